/*
 * Robolectric tests of app start-up, where MainActivity picks a server from the mirror list
 * MovieUriConstant.UrlArray, stores it in MyApplication.globalUrl and then fills its pager. Each
 * test empties globalUrl so the lookup runs again, and swaps in mirrors backed by the test server,
 * unused ports or a slow local socket. The shared static list is put back in finally. waitUntil
 * pumps the main looper while replies arrive on other threads.
 */
package com.hazz.kotlinvideo

import android.view.View
import com.hazz.kotlinvideo.api.MovieUriConstant
import com.hazz.kotlinvideo.ui.activity.MainActivity
import kotlinx.android.synthetic.main.activity_main.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.net.ServerSocket
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class LauncherTest {

    @Test
    fun startReachesTheMainScreenWithThreeTabs() {
        // Reading server starts the test server on first use and makes its base URL the only
        // mirror, which is the value globalUrl should end up holding.
        val server = TestServer.server
        MyApplication.globalUrl = ""
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil { activity.mMainViewPager.adapter != null }

        assertEquals(server.baseUrl(), MyApplication.globalUrl)
        val tabs = activity.mMainTabLayout
        assertEquals(listOf("首页", "排行", "我的"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
    }

    @Test
    fun startSaysSoWhenNoMirrorAnswers() {
        val mirrors = MovieUriConstant.UrlArray
        // Both mirrors are ports nothing listens on, so every lookup fails: a toast naming the
        // server appears, the pager stays empty and globalUrl stays blank.
        MovieUriConstant.UrlArray = arrayOf(TestServer.closedUrl(), TestServer.closedUrl())
        MyApplication.globalUrl = ""
        try {
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            waitUntil { ShadowToast.getTextOfLatestToast() != null }

            assertTrue(ShadowToast.getTextOfLatestToast().contains("服务器"))
            assertEquals(null, activity.mMainViewPager.adapter)
            assertEquals("", MyApplication.globalUrl)
        } finally {
            MovieUriConstant.UrlArray = mirrors
        }
    }

    @Test
    fun aMirrorThatFailsFirstSaysNothingWhileAnEarlierOneMayStillAnswer() {
        val mirrors = MovieUriConstant.UrlArray
        val server = TestServer.server
        // The first mirror answers "ok" only after the second one has failed.
        val late = ServerSocket(0)
        thread {
            late.accept().use { s ->
                val request = s.getInputStream().bufferedReader()
                // Reads the request up to the blank line that ends its headers, so the reply goes
                // out only after the full request.
                while (request.readLine().isNotEmpty()) { }
                // The pause lets the closed second mirror fail first; that early failure must show
                // no toast while the first is still pending, and the first one's ok then starts
                // the app.
                Thread.sleep(500)
                val body = """{"state":"ok","url":"${server.baseUrl()}"}""".toByteArray()
                s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: ${body.size}\r\nConnection: close\r\n\r\n".toByteArray() + body)
            }
        }
        MovieUriConstant.UrlArray = arrayOf("http://127.0.0.1:${late.localPort}/", TestServer.closedUrl())
        MyApplication.globalUrl = ""
        try {
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            waitUntil { activity.mMainViewPager.adapter != null }

            assertEquals(null, ShadowToast.getTextOfLatestToast())
            assertEquals(View.GONE, activity.tv_main_message.visibility)
        } finally {
            MovieUriConstant.UrlArray = mirrors
            late.close()
        }
    }
}
