/*
 * Drives DetailActivity and NetActivity end to end against TestServer. Each test opens a movie the
 * way a list does, completes the shared-element transition by hand, then taps rows, dialogs and
 * buttons. It checks results by reading back the url the inner WebView was told to load. Login
 * state and watch history live in WatchHistoryUtils files, which the tests write directly to set
 * up a visitor, a user with points or a member. Points held on the server are read back to check
 * what a play actually cost.
 */
package com.hazz.kotlinvideo

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.support.design.widget.TabLayout
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.transition.Transition
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import com.hazz.kotlinvideo.mvp.model.bean.MovieHomeBean
import com.hazz.kotlinvideo.mvp.model.bean.UserLocalBean
import com.hazz.kotlinvideo.net.MovieRetrofitManager
import com.hazz.kotlinvideo.ui.activity.DetailActivity
import com.hazz.kotlinvideo.ui.activity.MovieBaseActivity
import com.hazz.kotlinvideo.ui.activity.NetActivity
import com.hazz.kotlinvideo.ui.activity.UserActivity
import com.hazz.kotlinvideo.ui.activity.UserLoginActivity
import com.hazz.kotlinvideo.ui.adapter.DetailAdapter
import com.hazz.kotlinvideo.ui.adapter.goToMoviePlayer
import com.hazz.kotlinvideo.utils.WatchHistoryUtils
import com.timmy.tdialog.list.TListDialog
import kotlinx.android.synthetic.main.activity_movie_detail.*
import kotlinx.android.synthetic.main.activity_net.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWebView
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DetailTest {

    private val server = TestServer.server
    private val base = server.baseUrl()

    @Before
    fun pointAtServer() {
        // Every test starts pointed at the test server. The user-info file is not reset here, so
        // tests that need a visitor clear it themselves.
        MyApplication.globalUrl = base
    }

    /**
     * Finds a movie by searching for its title and takes the first hit, so the item matches what
     * the server serves.
     */
    private fun movie(title: String): MovieHomeBean.Issue.Item =
            MovieRetrofitManager.SERVICE.getSearchData(title).blockingFirst().itemList[0]

    /** Opens the detail as a list does, and ends the shared-element transition as the system would. */
    private fun open(item: MovieHomeBean.Issue.Item, beforeInfo: (DetailActivity) -> Unit = {}): DetailActivity {
        // A plain host activity launches the detail screen through goToMoviePlayer. The intent it
        // recorded is what the detail activity is then built from.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        goToMoviePlayer(host, View(host), item)
        val a = Robolectric.buildActivity(DetailActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // Lets a test act on the screen while the enter transition has not yet ended.
        beforeInfo(a)
        shadowOf(host).nextStartedActivityForResult
        // Transition keeps its listeners in the private mListeners field. Reading that field by
        // reflection lets the test call onTransitionEnd itself.
        val t = a.window.sharedElementEnterTransition
        @Suppress("UNCHECKED_CAST")
        val listeners = Transition::class.java.getDeclaredField("mListeners").apply { isAccessible = true }.get(t)
                as ArrayList<Transition.TransitionListener>
        // Iterates over a copy, because a listener may remove itself from mListeners when it ends.
        // Removing during iteration of the original list would throw a
        // ConcurrentModificationException.
        ArrayList(listeners).forEach { it.onTransitionEnd(t) }
        // More than one row means the related items have arrived after the header row.
        waitUntil { a.mRecyclerView.adapter!!.itemCount > 1 }
        return a
    }

    private fun open(title: String) = open(movie(title))

    /** What the X5 stand-in's inner WebView was last asked to load. */
    private fun played(a: DetailActivity) = shadowOf(a.webView.getChildAt(0) as android.webkit.WebView).lastLoadedUrl

    /**
     * Builds the play url the activity is expected to load. For example, play(15, 1, 30) gives
     * base + app/play/15/1/30.html.
     */
    private fun play(id: Int, source: Int, n: Int) = base + "app/play/$id/$source/$n.html"

    private fun row(a: DetailActivity, position: Int) = a.mRecyclerView.at(position)

    /**
     * Scrolls first, because a RecyclerView only has holders for positions it has laid out.
     * waitUntil gives the layout pass time to run.
     */
    private fun RecyclerView.at(position: Int): View {
        scrollToPosition(position)
        waitUntil { findViewHolderForAdapterPosition(position) != null }
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Taps the dialog's positive button; its click arrives as a message. */
    private fun AlertDialog.ok() {
        getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun alert(text: String): AlertDialog {
        // Waits for the newest dialog to be a showing AlertDialog whose message contains the text,
        // since dialogs appear only after an asynchronous server answer.
        waitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true && message().contains(text) }
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    private fun message() = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString()

    /**
     * Creates the user on the server and always sets its group, but sets points only when they are
     * positive. It then stores the credentials in the user-info file the app reads.
     */
    private fun login(name: String, points: Int = 0, gid: String = "1"): String {
        val id = server.addUser(name, "pw")
        if (points > 0) server.setPoints(id, points)
        server.setGroup(id, gid)
        WatchHistoryUtils.putObject(Constants.FILE_USER_INFO, MyApplication.context, UserLocalBean(id, name, "pw"), "user")
        return id
    }

    @Test
    fun freeMoviePlaysWithEpisodesSourcesShareAndTheAdCountdown() {
        // A pull to refresh before the play info has come plays nothing and ends.
        val a = open(movie("山海人家")) { it.mRefreshLayout.autoRefresh() }
        // Row 0 is the header and shows the opened movie's title.
        assertEquals("山海人家", row(a, 0).findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals(play(15, 1, 30), played(a))
        // The loading spinner stays up until onPageFinished, which the test fires by hand on the
        // inner WebView.
        assertEquals(View.VISIBLE, a.spinKit_view.visibility)
        val inner = a.webView.getChildAt(0) as android.webkit.WebView
        shadowOf(inner).webViewClient.onPageFinished(inner, play(15, 1, 30))
        assertEquals(View.GONE, a.spinKit_view.visibility)

        // The choice view opens a TListDialog with all 30 items of source 1. The list counts down,
        // so tapping position 4 plays n = 30 - 4 = 26.
        row(a, 1).findViewById<View>(R.id.choice_view).performClick()
        waitUntil { a.supportFragmentManager.findFragmentByTag(TListDialog::class.java.name)?.view != null }
        val dialog = a.supportFragmentManager.findFragmentByTag(TListDialog::class.java.name) as TListDialog
        val list = dialog.view as RecyclerView
        assertEquals(30, list.adapter!!.itemCount)
        list.at(4).performClick()
        assertEquals(play(15, 1, 26), played(a))

        // Selecting the second spinner entry switches to source 2, whose newest n is 28, shown as
        // 28 tabs. The tabs also count down, so the tab at index 2 plays 26.
        row(a, 1).findViewById<Spinner>(R.id.spinner).setSelection(1)
        waitUntil { played(a) == play(15, 2, 28) }
        val tabs = row(a, 1).findViewById<TabLayout>(R.id.tabLayout_view)
        assertEquals(28, tabs.tabCount)
        tabs.getTabAt(2)!!.customView!!.findViewById<View>(R.id.tv_txt).performClick()
        assertEquals(play(15, 2, 26), played(a))

        row(a, 0).findViewById<View>(R.id.tv_action_share).performClick()
        val share = shadowOf(a).nextStartedActivity
        assertEquals(NetActivity::class.java.name, share.component!!.className)
        assertEquals(base + "app/extend/?aid=0", share.getStringExtra("url"))

        // The countdown text appears once the ad answer arrives. Six seconds of main-looper time
        // later, the ad view is hidden again.
        waitUntil { a.start_skip_count_down.text.startsWith("还剩") }
        assertEquals(View.VISIBLE, a.ad_view.visibility)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertEquals(View.GONE, a.ad_view.visibility)

        // Closed before the ad has come: its answer starts nothing on the closed screen.
        Robolectric.buildActivity(DetailActivity::class.java, Intent().putExtra(Constants.BUNDLE_VIDEO_DATA, movie("山海人家"))).create().destroy()
        // Waits until OkHttp has no running calls, then idles the looper so any late callback
        // reaches the destroyed activity. The check passes if nothing throws.
        waitUntil { MovieRetrofitManager.okHttpClient.dispatcher().runningCallsCount() == 0 }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun relatedItemsOpenTheirTargetsAndASmallCardOpensInPlace() {
        val a = open("长河落日")
        val items = (a.mRecyclerView.adapter as DetailAdapter).mData
        // The related data starts with two video rows and a text card, and it ends with an ad row.
        assertEquals(listOf("video", "video", "textCard"), items.take(3).map { it.type })
        assertEquals("ad", items.last().type)

        row(a, 2).findViewById<View>(R.id.tv_text_card).performClick()
        val library = shadowOf(a).nextStartedActivity
        assertEquals(MovieBaseActivity::class.java.name, library.component!!.className)
        assertEquals(1, (library.getSerializableExtra("base") as MovieHomeBean.Issue.Item.Data.MoreBase).channelId)

        row(a, items.size - 1).findViewById<View>(R.id.ad).performClick()
        assertEquals(base + "app/html/disclaimer.html", shadowOf(a).nextStartedActivity.getStringExtra("url"))

        val card = items[3].data!!
        // Tapping the small card at row 3 reloads the same DetailActivity. It plays that card at
        // source 1, n 1, and row 0 takes the card's title.
        row(a, 3).performClick()
        waitUntil { played(a) == play(card.id.toInt(), 1, 1) }
        assertEquals(card.title, row(a, 0).findViewById<TextView>(R.id.tv_title).text.toString())
    }

    @Test
    fun paidMovieAsksAVisitorToLogInThenSpendsWhatTheUserConfirms() {
        // Clearing the user file makes the opener a visitor, so the paid movie first asks them to
        // log in.
        WatchHistoryUtils.clear(Constants.FILE_USER_INFO, MyApplication.context)
        val a = open("午夜快车")
        alert("请先免费注册登录").ok()
        val request = shadowOf(a).nextStartedActivityForResult
        assertEquals(UserLoginActivity::class.java.name, request.intent.component!!.className)
        // The login screen is started for result with request code 1, and nothing plays until it
        // returns.
        assertEquals(1, request.requestCode)
        assertNull(played(a))

        val id = login("detail_rich", points = 5)
        // Returns result code 1 from login after the user has been stored. The activity then asks
        // to spend 3 points, and 5 - 3 leaves 2 on the server.
        shadowOf(a).receiveResult(request.intent, 1, null)
        alert("需要消耗3个积分").ok()
        assertEquals(play(3, 1, 1), played(a))
        waitUntil { server.points(id) == 2 }
    }

    @Test
    fun tooFewPointsOfferTheUserPageAMemberPlaysAtOnceAndALeftLoginLeaves() {
        // Nine points are not enough for this movie. The dialog sends the user to the user page,
        // nothing plays, and no points are taken.
        val poor = login("detail_poor", points = 9)
        val a = open("第九行星")
        alert("你的积分不够").ok()
        assertEquals(UserActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        assertNull(played(a))
        assertEquals(9, server.points(poor))

        // Counting the shown dialogs first proves that a group 3 user plays at once, with no new
        // prompt, and pays nothing.
        val shown = ShadowDialog.getShownDialogs().size
        val member = login("detail_member", gid = "3")
        val b = open("第九行星")
        waitUntil { played(b) == play(13, 1, 1) }
        assertEquals(shown, ShadowDialog.getShownDialogs().size)
        assertEquals(0, server.points(member))

        WatchHistoryUtils.clear(Constants.FILE_USER_INFO, MyApplication.context)
        val c = open("第九行星")
        alert("请先免费注册登录").ok()
        // Returning result 0 from login means the visitor gave up, so the detail screen finishes.
        shadowOf(c).receiveResult(shadowOf(c).nextStartedActivityForResult.intent, 0, null)
        assertTrue(c.isFinishing)
    }

    @Test
    fun theWatchHistoryKeepsOneEntryPerMovie() {
        val item = movie("铁骑追风")
        val ctx = MyApplication.context
        // Stores this movie and another under two older keys. Opening this movie must leave two
        // entries, one of which is the movie, and the other movie's key must survive.
        WatchHistoryUtils.putObject(Constants.FILE_WATCH_HISTORY_NAME, ctx, item, "20180101000000")
        WatchHistoryUtils.putObject(Constants.FILE_WATCH_HISTORY_NAME, ctx, movie("雪山营救"), "20180101000001")
        val a = open(item)
        assertEquals(play(2, 1, 1), played(a))
        val history = WatchHistoryUtils.getAll(Constants.FILE_WATCH_HISTORY_NAME, ctx).keys
        assertEquals(2, history.size)
        assertEquals(1, history.count { WatchHistoryUtils.getObject(Constants.FILE_WATCH_HISTORY_NAME, ctx, it) == item })
        assertTrue("20180101000001" in history)
    }

    @Test
    fun aFullWatchHistoryDropsItsOldestForANewMovieAndStaysFullOnAReplay() {
        val ctx = MyApplication.context
        val file = Constants.FILE_WATCH_HISTORY_NAME
        val stored = movie("铁骑追风")
        // Fills the history up to SAVE_HISTORY_MAX, with keys ordered by their last two digits.
        // Only index 10 holds the stored movie itself. The others are copies with a distinct type,
        // so they compare unequal to it.
        val keys = (1..Constants.SAVE_HISTORY_MAX).map { "201801010000%02d".format(it) }
        keys.forEachIndexed { i, key -> WatchHistoryUtils.putObject(file, ctx, if (i == 10) stored else stored.copy(type = "own$i"), key) }

        val fresh = movie("欢喜冤家")
        open(fresh)
        val afterNew = WatchHistoryUtils.getAll(file, ctx).keys.toList()
        // getAll lists the newest key first. After a new movie, the fresh key leads and the old
        // keys follow in reverse order, minus the oldest one.
        assertEquals(keys.drop(1).reversed(), afterNew.drop(1))
        assertEquals(fresh, WatchHistoryUtils.getObject(file, ctx, afterNew[0]))

        // Waits a second so that the replay gets a key later than the one the previous open wrote.
        Thread.sleep(1000)
        open(stored)
        val afterReplay = WatchHistoryUtils.getAll(file, ctx).keys.toList()
        // Replaying removes the stored movie's old key, keys[10], and adds a new newest key, so
        // the count stays at the maximum.
        assertEquals(afterNew - keys[10], afterReplay.drop(1))
        assertEquals(stored, WatchHistoryUtils.getObject(file, ctx, afterReplay[0]))
    }

    @Test
    fun webPageLoadsItsUrlTakesTheTitleAndSavesALongPressedImage() {
        val url = base + "app/extend/?aid=0"
        val intent = Intent(MyApplication.context, NetActivity::class.java).putExtra("url", url)
        val a = Robolectric.buildActivity(NetActivity::class.java, intent).setup().get()
        // The WebView shadow records the last loaded url and exposes the client and the long-click
        // listener the activity installed.
        val web = shadowOf(a.mWebView)
        assertEquals(url, web.lastLoadedUrl)
        val title = a.mWebView.title
        // Firing onPageFinished copies the page title into the header.
        web.webViewClient.onPageFinished(a.mWebView, url)
        assertEquals(title, a.header_title.text.toString())

        // Fakes a long press on an image. The listener must consume it and offer the save dialog.
        web.setHitTestResult(ShadowWebView.createHitTestResult(android.webkit.WebView.HitTestResult.IMAGE_TYPE,
                base + "app/img/extend/0.png"))
        assertTrue(web.onLongClickListener.onLongClick(a.mWebView))
        alert("保存图片").ok()
        // The toast names the saved file's path, which must exist and be non-empty.
        waitUntil { ShadowToast.getTextOfLatestToast()?.startsWith("图片已保存至 ") == true }
        assertTrue(File(ShadowToast.getTextOfLatestToast().removePrefix("图片已保存至 ")).length() > 0)
    }
}
