/*
 * Robolectric tests of the channel library screen (MovieBaseActivity) and of SearchActivity, both
 * served by the test server's search.php. A library is opened with a MoreBase extra holding the
 * channel name, the channel id and one preselected tab per filter row. The tests then check the
 * filter tabs, the list in the RecyclerView's CommonAdapter, paging on scroll and the query
 * strings the server recorded. The search tests cover hot words, typed keywords, paging, blank and
 * unmatched keywords, and opening a result in DetailActivity. Checks wait through waitUntil
 * because results arrive from network threads.
 */
package com.hazz.kotlinvideo

import android.content.Intent
import android.os.Looper
import android.support.design.widget.TabLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.hazz.kotlinvideo.mvp.model.bean.MovieHomeBean
import com.hazz.kotlinvideo.ui.activity.DetailActivity
import com.hazz.kotlinvideo.ui.activity.MovieBaseActivity
import com.hazz.kotlinvideo.ui.activity.SearchActivity
import com.hazz.kotlinvideo.view.recyclerview.adapter.CommonAdapter
import kotlinx.android.synthetic.main.activity_movie_base.*
import kotlinx.android.synthetic.main.activity_search.*
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LibrarySearchTest {

    private val server = TestServer.server

    @Before
    fun pointAtServer() {
        // Skips the mirror lookup by setting globalUrl directly; reading server above has already
        // started the test server.
        MyApplication.globalUrl = server.baseUrl()
    }

    private fun library(channel: String, channelId: Int, vararg type: Int): MovieBaseActivity {
        // type holds one selected tab index per filter row: 0, 2, 0 selects the third tab of the
        // second row. The spread copies it into the ArrayList that MoreBase takes.
        val base = MovieHomeBean.Issue.Item.Data.MoreBase(channel, channelId, arrayListOf(*type.toTypedArray()))
        val intent = Intent(RuntimeEnvironment.getApplication(), MovieBaseActivity::class.java).putExtra("base", base)
        return Robolectric.buildActivity(MovieBaseActivity::class.java, intent).setup().get()
    }

    @Suppress("UNCHECKED_CAST")
    private fun items(rv: RecyclerView) = (rv.adapter as CommonAdapter<MovieHomeBean.Issue.Item>).mData

    /**
     * Query strings the test server received for search.php; tests compare sizes to tell whether a
     * request went out and read last() as the newest.
     */
    private fun searches() = server.queries("search.php")

    /** Brings the last row into view and flings on, as a user reaching the end of the list. */
    private fun scrollToEnd(rv: RecyclerView) {
        rv.scrollToPosition(rv.adapter.itemCount - 1)
        // Idling lets the list lay out the scrolled position before the fling, so the fling starts
        // from the end.
        shadowOf(Looper.getMainLooper()).idle()
        rv.fling(0, 8000)
        rv.stopScroll()
    }

    /**
     * Clicks the tab's own view, the custom view's parent, which is what selects the tab.
     */
    private fun tap(tabs: TabLayout, position: Int) = (tabs.getTabAt(position)!!.customView!!.parent as View).performClick()

    /**
     * Labels live in the tabs' custom TextViews, not in the tab text.
     */
    private fun tabNames(tabs: TabLayout) = (0 until tabs.tabCount).map { (tabs.getTabAt(it)!!.customView as TextView).text.toString() }

    @Test
    fun libraryFiltersAndPagesTheChannelsMovies() {
        // The name has a space, yet the header reads 电影片库 below, so the screen drops it.
        val activity = library("电 影", 1, 0, 0, 0)
        // The first page holds 6 items; scrolling to the end loads a second page of 6, for 12.
        waitUntil { items(activity.mRecyclerView).size == 6 }

        assertEquals("电影片库", activity.tv_choice.text.toString())
        assertEquals(listOf("全部", "动作片", "喜剧片", "爱情片", "科幻片"), tabNames(activity.mTabLayout1))
        assertEquals(0, activity.mTabLayout1.selectedTabPosition)
        scrollToEnd(activity.mRecyclerView)
        waitUntil { items(activity.mRecyclerView).size == 12 }
        assertEquals(setOf(1), items(activity.mRecyclerView).map { it.data!!.channelId }.toSet())

        // Tab 2 of the first row, 喜剧片, replaces the 12 items with its 4 rather than adding to
        // them.
        tap(activity.mTabLayout1, 2)
        waitUntil { items(activity.mRecyclerView).size == 4 }
        assertEquals(setOf("喜剧片"), items(activity.mRecyclerView).map { it.data!!.category }.toSet())
        assertEquals(View.GONE, activity.no_data.visibility)
    }

    @Test
    fun aChoiceThatFailsSaysSoAndTheNextOneShowsItsList() {
        val activity = library("电影", 1, 0, 0, 0)
        waitUntil { items(activity.mRecyclerView).size == 6 }
        // With the server stopped this choice's request fails, so a toast appears and the list is
        // hidden; the server is back on the same port before the next tap.
        TestServer.whileStopped {
            tap(activity.mTabLayout1, 2)
            waitUntil { ShadowToast.getTextOfLatestToast() == "网络连接异常" }
            assertEquals(false, activity.mRecyclerView.isShown)
        }
        tap(activity.mTabLayout1, 1)
        waitUntil { activity.mRecyclerView.isShown && items(activity.mRecyclerView).size == 4 }
        assertEquals(setOf("动作片"), items(activity.mRecyclerView).map { it.data!!.category }.toSet())
    }

    @Test
    fun libraryQueryKeepsTheChannelForTidZeroAndSkipsAll() {
        val before = searches().size
        val activity = library("电视剧", 2, 0, 2, 0)
        // Waits for both a new request and a filled list, so last() below is this screen's query.
        waitUntil { searches().size > before && items(activity.mRecyclerView).isNotEmpty() }

        assertEquals(listOf(0, 2, 0), listOf(activity.mTabLayout1, activity.mTabLayout2, activity.mTabLayout3).map { it.selectedTabPosition })
        // Tab 0 of the first row sends the channel id 2 as tid, tab 2 of the second row sends area
        // 香港, and position 0 in the third row adds nothing.
        assertEquals("page=1&searchtype=5&tid=2&area=香港", searches().last())
        assertEquals(listOf("风起半山"), items(activity.mRecyclerView).map { it.data!!.title })

        tap(activity.mTabLayout1, 1)
        waitUntil { activity.no_data.visibility == View.VISIBLE }
        // Tab 1 replaces tid with that category's id, 20, and keeps the area; nothing matches, so
        // the empty message shows and the list is cleared.
        assertEquals("page=1&searchtype=5&tid=20&area=香港", searches().last())
        assertEquals("该类型暂时没有数据", activity.no_data.text.toString())
        assertEquals(0, items(activity.mRecyclerView).size)
    }

    @Test
    fun searchShowsHotWordsSearchesPagesAndOpensAResult() {
        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        val hot = activity.mRecyclerView_hot
        // Waits for row 0 to be laid out too, since findViewHolderForAdapterPosition gives null
        // until then.
        waitUntil { hot.adapter.itemCount == 8 && hot.findViewHolderForAdapterPosition(0) != null }

        // Tapping a hot word puts it in the search box and searches it.
        hot.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val results = activity.mRecyclerView_result
        waitUntil { items(results).size == 1 }
        assertEquals("星际边缘", activity.et_search_view.text.toString())
        assertEquals("星际边缘", items(results)[0].data!!.title)

        activity.et_search_view.setText("山")
        // Sends the keyboard's search action, the same path as pressing search on the keyboard.
        activity.et_search_view.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitUntil { items(results).size == 6 }
        scrollToEnd(results)
        // 6 results fill the first page; scrolling to the end adds 1 more, for 7.
        waitUntil { items(results).size == 7 }
        assertEquals(true, items(results).all { it.data!!.run { "$title$star$director".contains("山") } })

        results.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(DetailActivity::class.java.name, started.component!!.className)
        // The clicked item itself travels to DetailActivity in the extra.
        assertEquals(items(results)[0], started.getSerializableExtra(Constants.BUNDLE_VIDEO_DATA))
    }

    @Test
    fun searchIgnoresAnEmptyKeywordAndSaysWhenNothingMatches() {
        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        val before = searches().size
        // A keyword of spaces counts as empty: a toast, no request and the hot words stay shown.
        activity.et_search_view.setText("  ")
        activity.tv_search.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast())
        assertEquals(before, searches().size)
        assertEquals(View.VISIBLE, activity.layout_hot_words.visibility)

        activity.et_search_view.setText("无此影片")
        activity.tv_search.performClick()
        waitUntil { activity.tv_no_result.visibility == View.VISIBLE }
        assertEquals("没有找到相关内容", activity.tv_no_result.text.toString())
        assertEquals(0, items(activity.mRecyclerView_result).size)
    }
}
