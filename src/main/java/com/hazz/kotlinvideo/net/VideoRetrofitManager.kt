package com.hazz.kotlinvideo.net

import com.hazz.kotlinvideo.api.VideoApiService
import com.hazz.kotlinvideo.api.VideoUriConstant
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The video API on VideoUriConstant.BASE_URL. The service is built on first use and again
 * whenever BASE_URL has changed since.
 */
object VideoRetrofitManager {

    private var baseUrl: String? = null
    private var mService: VideoApiService? = null

    val service: VideoApiService
        @Synchronized get() {
            val url = VideoUriConstant.BASE_URL
            if (mService == null || baseUrl != url) {
                mService = Retrofit.Builder()
                        .baseUrl(url)
                        .client(MovieRetrofitManager.okHttpClient)
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create())
                        .build()
                        .create(VideoApiService::class.java)
                baseUrl = url
            }
            return mService!!
        }
}
