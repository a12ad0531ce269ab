package com.hazz.kotlinvideo

import android.app.Application
import android.content.Context
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger

/**
 * The application: keeps the application context and the server address chosen at start.
 */
class MyApplication : Application() {

    companion object {
        lateinit var context: Context

        /**
         * The content server's base url; "" until CheckBaseUri finds a server that answers.
         */
        var globalUrl = ""
    }

    override fun onCreate() {
        super.onCreate()
        context = applicationContext
        Logger.addLogAdapter(AndroidLogAdapter())
    }
}
