package com.hazz.kotlinvideo

import android.os.Looper
import com.hazz.kotlinvideo.api.MovieUriConstant
import com.hazz.kotlinvideo.api.VideoUriConstant
import contentserver.ContentServer
import org.robolectric.Shadows.shadowOf
import java.net.ServerSocket
import java.net.URI

/**
 * The content server stand-in, started once per test sandbox, with the app pointed at it the way a
 * user's app finds its mirrors.
 */
object TestServer {
    private var current: ContentServer? = null

    val server: ContentServer
        get() = current ?: ContentServer.start(0).also {
            current = it
            MovieUriConstant.UrlArray = arrayOf(it.baseUrl())
            VideoUriConstant.BASE_URL = it.videoBaseUrl()
        }

    /** Stops the stand-in, runs [block], then serves again on the same port, where the app points. */
    fun whileStopped(block: () -> Unit) {
        val port = URI(server.baseUrl()).port
        server.stop()
        try {
            block()
        } finally {
            current = ContentServer.start(port)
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
