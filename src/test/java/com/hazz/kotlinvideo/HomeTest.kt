/*
 * Exercises the home screen from launch. MainActivity's pager hosts IndexFragment, whose
 * menu-driven tabs hold the feed, category, topic and rank pages, all served by TestServer. Small
 * helpers reach into pagers, tabs and RecyclerViews, scroll with simulated frames to trigger
 * paging, and read which activity a tap started, resuming the main activity afterwards. The tests
 * cover each page's rows and targets, paging until nextPageUrl is null, reloading after recreate,
 * the update dialog, and the no-network state while the server is stopped.
 */
package com.hazz.kotlinvideo

import android.content.Intent
import android.os.Looper
import android.support.design.widget.TabLayout
import android.support.v4.app.*
import android.support.v4.view.ViewPager
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.*
import android.widget.TextView
import cn.bingoogolapple.bgabanner.BGABanner
import com.google.gson.Gson
import com.hazz.kotlinvideo.mvp.model.bean.MovieHomeBean.Issue.Item
import com.hazz.kotlinvideo.mvp.model.bean.MovieHomeBean.Issue.Item.Data.*
import com.hazz.kotlinvideo.net.MovieRetrofitManager
import com.hazz.kotlinvideo.ui.activity.*
import com.hazz.kotlinvideo.ui.adapter.MovieBaseAdapter
import com.hazz.kotlinvideo.ui.fragment.*
import com.hazz.kotlinvideo.utils.WatchHistoryUtils
import kotlinx.android.synthetic.main.activity_main.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.*
import java.time.Duration
import kotlin.reflect.KClass

@RunWith(RobolectricTestRunner::class)
class HomeTest {

    private lateinit var main: ActivityController<MainActivity>
    private val home get() = main.get()
    private val base get() = TestServer.server.baseUrl()

    /** Starts the app from the launcher; answers its home page with its menu. */
    private fun launch(): IndexFragment {
        // Reads TestServer.server first, so its initialization runs before the activity makes any
        // request.
        TestServer.server
        // Starts with an empty globalUrl, so the launch does not rely on a value left by another
        // test.
        MyApplication.globalUrl = ""
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Waits for the main pager's adapter, then for the index page's inner pager, before any
        // tab is touched.
        waitUntil { home.mMainViewPager.adapter != null }
        val index = page(home.mMainViewPager, 0) as IndexFragment
        waitUntil { index.view?.findViewById<ViewPager>(R.id.mViewPager)?.adapter != null }
        return index
    }

    /**
     * Advances the main looper 60 times by 17 ms, about 1020 ms in all, so smooth scrolls and the
     * paging they trigger can run.
     */
    private fun frames() = repeat(60) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17)) }

    private fun <T : View> Fragment.v(id: Int): T = view!!.findViewById(id)
    private fun page(pager: ViewPager, i: Int) = (pager.adapter as FragmentPagerAdapter).getItem(i)
    private fun pages(f: Fragment, i: Int) = page(f.v(R.id.mViewPager), i)
    /**
     * A TabLayout's first child holds its tab views, so clicking the view at i selects that tab.
     */
    private fun tab(tabs: TabLayout, i: Int) = (tabs.getChildAt(0) as ViewGroup).getChildAt(i).performClick()
    private fun Fragment.click(id: Int) = v<View>(id).performClick()
    private fun Fragment.tab(i: Int) = tab(v(R.id.mTabLayout), i)
    private fun titles(t: TabLayout) = (0 until t.tabCount).map { t.getTabAt(it)!!.text.toString() }
    private fun list(f: Fragment) = f.v<RecyclerView>(R.id.mRecyclerView)
    private fun count(rv: RecyclerView) = rv.adapter.itemCount
    private fun has(rv: RecyclerView, n: Int) = waitUntil { count(rv) == n }
    private fun ids(rv: RecyclerView) = (rv.adapter as MovieBaseAdapter).mData.map { it.data!!.id }
    /**
     * Scrolls to i and runs frames, so the holder at i is laid out before its view is returned.
     */
    private fun row(rv: RecyclerView, i: Int): View = rv.scrollToPosition(i).let { frames(); rv.findViewHolderForAdapterPosition(i)!!.itemView }
    private fun tap(rv: RecyclerView, i: Int, id: Int = 0) = row(rv, i).let { if (id == 0) it else it.findViewById<View>(id) }.performClick()

    /**
     * Smoothly scrolls to the last item, which is what makes these lists ask for their next page.
     */
    private fun toEnd(rv: RecyclerView) = rv.smoothScrollToPosition(count(rv) - 1).let { frames() }

    /** Texts of the TextViews shown under [v]. */
    private fun shown(v: View): List<String> = if (!v.isShown) emptyList() else when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { shown(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** What the last tap opened; then the user comes back (ending a shared-element exit). */
    private fun started(cls: KClass<*>?): Intent = shadowOf(home).nextStartedActivity.also {
        // Passing null expects an implicit intent, which has no component.
        assertEquals(cls?.java?.name, it.component?.className)
        main.pause().resume()
    }

    private fun movie() = (started(DetailActivity::class).getSerializableExtra(Constants.BUNDLE_VIDEO_DATA) as Item).data!!.id
    private fun topic() = (started(TopicDetailActivity::class).getSerializableExtra("topic") as MoreTopic).url
    private fun net() = started(NetActivity::class).getStringExtra("url")
    private fun library() = started(MovieBaseActivity::class).getSerializableExtra("base")

    @Test
    fun homeMenuOpensAPagePerEntry() {
        val index = launch()
        assertEquals(listOf("推荐", "电影", "专题", "排行", "会员"), titles(index.v(R.id.mTabLayout)))
        assertEquals(listOf(IndexPushFragment::class, CategoryFragment::class, TopicFragment::class,
                TopRankFragment::class, IndexPushFragment::class), (0..4).map { pages(index, it)::class })
    }

    @Test
    fun homeFeedShowsEveryRowOpensItsTargetAndPages() {
        // Two watched movies under time-ordered keys. The feed header shows the later one, t9, and
        // tapping it opens id 9.
        for ((key, id) in listOf("20180101120000" to 1, "20180102120000" to 9)) {
            val watched = Gson().fromJson("""{"type":"video","data":{"id":$id,"title":"t$id"}}""", Item::class.java)
            WatchHistoryUtils.putObject(Constants.FILE_WATCH_HISTORY_NAME, MyApplication.context, watched, key)
        }
        val feed = pages(launch(), 0)
        val rv = list(feed)
        // The first feed page holds 4 rows. Each end-scroll below adds a page, going from 4 to 8
        // to 9 rows, and row 8 is the last one.
        has(rv, 4)
        assertEquals("：t9", feed.v<TextView>(R.id.tv_watch_history).text.toString())
        feed.click(R.id.tv_watch_history)
        assertEquals(9L, movie())
        feed.click(R.id.iv_search)
        started(SearchActivity::class)
        feed.click(R.id.iv_history)
        started(WatchHistoryActivity::class)

        // Row 0 is a banner, and its first image opens movie 12.
        row(rv, 0).findViewById<BGABanner>(R.id.tvBanner).getItemImageView(0).performClick()
        assertEquals(12L, movie())
        tap(rv, 1, R.id.tv_follow)
        assertEquals(MoreBase("电影", 1, arrayListOf(0, 0, 0)), library())
        val grid = row(rv, 1).findViewById<RecyclerView>(R.id.fl_recyclerView)
        assertEquals(6, count(grid))
        tap(grid, 1)
        assertEquals(5L, movie())
        tap(rv, 2, R.id.topic_text)
        assertEquals("app/html/topic/1.html?page=1", topic())
        toEnd(rv)
        has(rv, 8)
        tap(rv, 4, R.id.topic_text)
        assertEquals(base + "app/extend/?aid=0", net())
        tap(rv, 5, R.id.tv_follow)
        assertEquals("app/html/topic/2.html?page=1", topic())
        tap(rv, 6, R.id.ad)
        assertEquals(base + "app/html/disclaimer.html", net())
        toEnd(rv)
        has(rv, 9)
        tap(rv, 8, R.id.ad)
        // The last ad row opens its link through an implicit intent, so the url is the intent's
        // data rather than an extra.
        assertEquals(base + "app/extend/?aid=0", started(null).dataString)
    }

    @Test
    fun categoryShowsSubCategoryTabsFeedPagesAndTheTopic() {
        val index = launch()
        index.tab(1)
        val category = pages(index, 1)
        val tabs = category.v<TabLayout>(R.id.mTabLayout)
        waitUntil { tabs.tabCount > 0 }
        val names = (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.tv_txt).text.toString() }
        val map = MovieRetrofitManager.SERVICE.getMap().blockingFirst().first { it.channelId == 1 }
        // The tab names are the sub-category names from getMap for channel 1, except the first
        // entry, which is not shown as a tab.
        assertEquals(map.category!![0].itemList.map { it.name }, listOf("全部") + names)
        // Tapping the same tab twice must open the library both times, not only when the selection
        // changes.
        repeat(2) {
            tab(tabs, 1)
            assertEquals(MoreBase("电影", 1, arrayListOf(2, 0, 0)), library())
        }
        category.click(R.id.iv_movieBase)
        assertEquals(MoreBase("电影", 1, arrayListOf(0, 0, 0)), library())
        assertEquals("科幻世界", category.v<TextView>(R.id.iv_topic).text.toString())
        category.click(R.id.iv_topic)
        assertEquals("app/html/topic/4.html?page=1", topic())
        val feed = pages(category, 0) as CategoryPushFragment
        // The category feed starts with 3 rows, and one end-scroll brings it to 6.
        waitUntil { feed.view != null && count(list(feed)) == 3 }
        toEnd(list(feed))
        has(list(feed), 6)
    }

    @Test
    fun topicsPageAndATopicShowsItsHeaderAndMovies() {
        val index = launch()
        index.tab(2)
        val rv = list(pages(index, 2))
        has(rv, 6)
        toEnd(rv)
        has(rv, 8)
        tap(rv, 0)
        val detail = Robolectric.buildActivity(TopicDetailActivity::class.java, started(TopicDetailActivity::class)).setup().get()
        assertEquals("年度高分榜单", detail.findViewById<TextView>(R.id.tv_topic_header_title).text.toString())
        val movies = detail.findViewById<RecyclerView>(R.id.mRecyclerView)
        has(movies, 6)
        toEnd(movies)
        has(movies, 8)
        // The topic's movies keep the server's order across both pages.
        assertEquals(listOf(12L, 9, 13, 1, 21, 19, 25, 15), ids(movies))
    }

    @Test
    fun rankShowsAPagedListPerTopOneEntry() {
        launch()
        tab(home.mMainTabLayout, 1)
        val top = page(home.mMainViewPager, 1)
        val tabs = top.v<TabLayout>(R.id.mTabLayout)
        waitUntil { tabs.tabCount == 3 }
        assertEquals(listOf("总榜", "月榜", "周榜"), titles(tabs))
        val all = list(pages(top, 0))
        has(all, 6)
        toEnd(all)
        has(all, 12)
        tap(all, 0)
        assertEquals(12L, movie())
        tab(tabs, 2)
        val week = list(pages(top, 2))
        has(week, 6)
        assertEquals(listOf(12L, 19, 13, 9, 15, 3), ids(week))
    }

    @Test
    fun pagesTheSystemRecreatesLoadWhatTheyWereGiven() {
        val before = launch()
        before.tab(1)
        waitUntil { pages(before, 1).childFragmentManager.fragments.isNotEmpty() }
        // recreate rebuilds MainActivity, and the fragment manager restores the old fragments.
        // Each one must then load from what it was given rather than from in-memory state.
        main.recreate()
        waitUntil { home.mMainViewPager.adapter != null }
        /** The page the pager of [f] shows at [i]: the one the system restored, not a new one. */
        fun restored(f: Fragment, i: Int) = f.childFragmentManager.findFragmentByTag("android:switcher:${R.id.mViewPager}:$i")!!
        // Takes the restored IndexFragment from the fragment manager instead of asking the pager
        // for an item.
        val index = home.supportFragmentManager.fragments.single { it is IndexFragment }
        waitUntil { index.view?.findViewById<ViewPager>(R.id.mViewPager)?.adapter != null }
        // Pairs of tab index and expected first-page size: the feed has 4 rows, topics 6 and rank
        // 6.
        for ((i, n) in listOf(0 to 4, 2 to 6, 3 to 6)) {
            index.tab(i)
            has(list(restored(index, i)), n)
        }
        index.tab(1)
        val category = restored(index, 1)
        waitUntil { category.v<TabLayout>(R.id.mTabLayout).tabCount > 0 }
        has(list(restored(category, 0)), 3)
        category.click(R.id.iv_movieBase)
        assertEquals(MoreBase("电影", 1, arrayListOf(0, 0, 0)), library())
    }

    @Test
    fun pagingStopsWhenNextPageUrlIsNull() {
        val index = launch()
        val feed = list(pages(index, 0))
        // Feed sizes after each end-scroll are 4, 8 and then 9. The page of 9 has no next url, so
        // the final scroll must not request more.
        for (n in listOf(4, 8, 9)) {
            has(feed, n)
            toEnd(feed)
        }
        index.tab(2)
        val topics = list(pages(index, 2))
        // Topics go from 6 to 8 rows, and 8 ends the list.
        for (n in listOf(6, 8)) {
            has(topics, n)
            toEnd(topics)
        }
        // Another list's round trip gives time to a page wrongly asked for.
        index.tab(3)
        has(list(pages(index, 3)), 6)
        assertEquals(listOf(9, 8), listOf(count(feed), count(topics)))
    }

    @Test
    fun unknownMenuTypeOpensAFeedWhoseUpdateAppOffersAnUpdate() {
        val index = launch()
        has(list(pages(index, 0)), 4)
        index.tab(4)
        // Menu entry 4 has a type the app does not know, so it shows a feed with 3 rows. The
        // update dialog, whose title carries versionName 1.1, appears alongside it.
        waitUntil { pages(index, 4).view != null && count(list(pages(index, 4))) == 3 && ShadowDialog.getLatestDialog() != null }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("发现新版本 1.1", dialog.findViewById<TextView>(android.support.v7.appcompat.R.id.alertTitle)!!.text.toString())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        frames()
        // The positive button opens the download url through an implicit view intent.
        assertEquals(base + "app/down/app.apk", started(null).dataString)
    }

    @Test
    fun serverStoppedShowsNoNetworkAndTheMessage() {
        val index = launch()
        val feed = pages(index, 0)
        has(list(feed), 4)
        // While the server is stopped, every load path must show the no-network view and exactly
        // one toast. The paths are paging the feed, each index tab, the rank tab, a fresh
        // MainActivity and a topic detail.
        TestServer.whileStopped {
            fails { toEnd(list(feed)); feed.view }
            for (i in 1..4) fails { index.tab(i); pages(index, i).view }
            fails { tab(home.mMainTabLayout, 1); page(home.mMainViewPager, 1).view }
            fails { page(Robolectric.buildActivity(MainActivity::class.java).setup().get().mMainViewPager, 0).view }
            val topic = Intent().putExtra("topic", MoreTopic("专题", "", "app/html/topic/1.html?page=1"))
            fails { Robolectric.buildActivity(TopicDetailActivity::class.java, topic).setup().get().window.decorView }
        }
    }

    /** [act]'s view shows the no-network state, and one toast ExceptionHandle's message. */
    private fun fails(act: () -> View?) {
        // Counts toasts before acting, so a second toast from the same failure fails the check.
        val toasts = ShadowToast.shownToastCount()
        val view = act()
        // The view is taken right after act, and the wait then polls until the failed answer has
        // switched it to the no-network state.
        waitUntil { view != null && "网络异常，请检查网络连接" in shown(view) }
        assertEquals(toasts + 1, ShadowToast.shownToastCount())
        assertEquals("网络连接异常", ShadowToast.getTextOfLatestToast())
    }
}
