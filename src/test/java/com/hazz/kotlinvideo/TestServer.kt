package com.hazz.kotlinvideo

import android.os.Looper
import com.hazz.kotlinvideo.api.MovieUriConstant
import com.hazz.kotlinvideo.api.VideoUriConstant
import contentserver.ContentServer
import org.robolectric.Shadows.shadowOf
import java.net.ServerSocket

/**
 * The content server stand-in, started once per test sandbox, with the app pointed at it the way a
 * user's app finds its mirrors.
 */
object TestServer {
    val server: ContentServer by lazy {
        ContentServer.start(0).also {
            MovieUriConstant.UrlArray = arrayOf(it.baseUrl())
            VideoUriConstant.BASE_URL = it.videoBaseUrl()
        }
    }

    /** A local address that nothing listens on. */
    fun closedUrl(): String {
        val port = ServerSocket(0).use { it.localPort }
        return "http://127.0.0.1:$port/"
    }
}

/** Runs the main looper until [done] holds, as the app's callbacks arrive from other threads. */
fun waitUntil(seconds: Int = 15, done: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000L
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}
