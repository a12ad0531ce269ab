/*
 * Singleton Retrofit service for the video API, built on the first access to service. It reuses
 * MovieRetrofitManager's OkHttp client, so both APIs share one connection pool and the 60 s
 * timeouts.
 */
package com.hazz.kotlinvideo.net

import com.hazz.kotlinvideo.api.VideoApiService
import com.hazz.kotlinvideo.api.VideoUriConstant
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The video API on VideoUriConstant.BASE_URL; built on first use.
 */
object VideoRetrofitManager {

    val service: VideoApiService by lazy {
        Retrofit.Builder()
                .baseUrl(VideoUriConstant.BASE_URL)
                .client(MovieRetrofitManager.okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(VideoApiService::class.java)
    }
}
