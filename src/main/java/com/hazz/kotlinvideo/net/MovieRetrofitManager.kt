package com.hazz.kotlinvideo.net

import com.hazz.kotlinvideo.api.MovieApiService
import com.hazz.kotlinvideo.api.MovieUriConstant
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * The movie API on MovieUriConstant.BASE_URL; built on first use, so only after a server is chosen.
 */
object MovieRetrofitManager {

    val SERVICE: MovieApiService by lazy {
        Retrofit.Builder()
                .baseUrl(MovieUriConstant.BASE_URL)
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(MovieApiService::class.java)
    }

    /** A client with 60 s connect, read and write timeouts, shared by the Retrofit managers. */
    internal val okHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
                .connectTimeout(60L, TimeUnit.SECONDS)
                .readTimeout(60L, TimeUnit.SECONDS)
                .writeTimeout(60L, TimeUnit.SECONDS)
                .build()
    }
}
