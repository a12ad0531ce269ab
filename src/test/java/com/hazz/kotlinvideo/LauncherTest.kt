package com.hazz.kotlinvideo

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

@RunWith(RobolectricTestRunner::class)
class LauncherTest {

    @Test
    fun startReachesTheMainScreenWithThreeTabs() {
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
}
