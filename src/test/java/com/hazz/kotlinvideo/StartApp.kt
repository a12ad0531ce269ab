package com.hazz.kotlinvideo

import android.support.design.widget.TabLayout
import com.hazz.kotlinvideo.ui.activity.MainActivity
import com.hazz.kotlinvideo.ui.fragment.IndexFragment
import kotlinx.android.synthetic.main.activity_main.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The start command (see README; not part of the test run): the content server stand-in and the
 * launcher under Robolectric, printing what the main screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        println("content server stand-in: " + TestServer.server.baseUrl())
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil { activity.mMainViewPager.adapter != null }
        println("main screen tabs: " + titles(activity.mMainTabLayout))
        val home = activity.supportFragmentManager.fragments.filterIsInstance<IndexFragment>().first()
        val menu = home.view!!.findViewById<TabLayout>(R.id.mTabLayout)
        waitUntil { menu.tabCount > 0 }
        println("home menu tabs: " + titles(menu))
    }

    private fun titles(tabs: TabLayout) = (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text }
}
