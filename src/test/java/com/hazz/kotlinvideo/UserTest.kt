/*
 * Robolectric tests of the user pages: logging in through UserLoginActivity's WebView, the back
 * key inside it, the user page in UserActivity for a stored user and for a visitor, the
 * watch-history list and the about page. Stored state lives in WatchHistoryUtils files, one
 * holding the user under the key "user" and one holding watch history under time-stamp keys; setUp
 * clears both so tests do not see each other's data. Login is driven by calling the WebView
 * client's shouldOverrideUrlLoading with the URLs the page would load. The activity then reads the
 * user from cookies and finishes with result code 1, or with 0 when left by back.
 */
package com.hazz.kotlinvideo

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebView
import com.hazz.kotlinvideo.mvp.model.bean.MovieHomeBean
import com.hazz.kotlinvideo.mvp.model.bean.UserLocalBean
import com.hazz.kotlinvideo.net.MovieRetrofitManager
import com.hazz.kotlinvideo.ui.activity.*
import com.hazz.kotlinvideo.ui.adapter.SearchDetailAdapter
import com.hazz.kotlinvideo.utils.WatchHistoryUtils
import kotlinx.android.synthetic.main.activity_about.*
import kotlinx.android.synthetic.main.activity_watch_history.*
import kotlinx.android.synthetic.main.fragment_mine.view.*
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class UserTest {
    private val server = TestServer.server
    /**
     * A getter, so each use reads MyApplication.context at that moment rather than when the test
     * object is built.
     */
    private val ctx get() = MyApplication.context

    @Before
    fun setUp() {
        MyApplication.globalUrl = server.baseUrl()
        WatchHistoryUtils.clear(Constants.FILE_USER_INFO, ctx)
        WatchHistoryUtils.clear(Constants.FILE_WATCH_HISTORY_NAME, ctx)
    }

    /**
     * Null when no user is stored.
     */
    private fun storedUser() = WatchHistoryUtils.getObject(Constants.FILE_USER_INFO, ctx, "user") as UserLocalBean?

    private fun loginWebView(activity: Activity) = activity.findViewById<WebView>(R.id.mWebView)

    @Test
    fun loginStoresTheUserFromTheCookiesAndReturnsOne() {
        val activity = Robolectric.buildActivity(UserLoginActivity::class.java).setup().get()
        val webView = loginWebView(activity)
        // A link to a page that has no cookies logs nobody in.
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "http://elsewhere.example/")
        assertFalse(activity.isFinishing)
        // The page's form: the stand-in answers a correct login with the sea_user_* cookies.
        val post = URL(server.baseUrl() + "login.php").openConnection() as HttpURLConnection
        post.doOutput = true
        // Posts user xiaohong with password 654321, which the test server answers with 3 cookies.
        post.outputStream.use { it.write("user_name=xiaohong&user_password=654321".toByteArray()) }
        val cookies = post.headerFields.filterKeys { "Set-Cookie".equals(it, true) }.values.flatten()
        assertEquals(3, cookies.size)
        // Hands the cookies to CookieManager under the server URL where the activity reads them;
        // setting them alone logs nobody in, as the null below shows.
        cookies.forEach { CookieManager.getInstance().setCookie(server.baseUrl(), it) }
        assertNull(storedUser())

        // Loading login.php?state=ok with those cookies set makes the activity store the user and
        // finish.
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, server.baseUrl() + "login.php?state=ok")

        val user = storedUser()!!
        assertEquals(listOf("3", "xiaohong"), listOf(user.userId, user.userName))
        // The stored password has 32 characters, not the 6 of the typed one.
        assertEquals(32, user.userPassword.length)
        // Result code 1 tells the caller a user logged in; the visitor test below feeds the same 1
        // back through receiveResult.
        assertEquals(1, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun backGoesBackInTheLoginPageThenLeavesWithZero() {
        val activity = Robolectric.buildActivity(UserLoginActivity::class.java).setup().get()
        val webView = loginWebView(activity)
        // The pages the user went through: the login form, then a page it links to.
        shadowOf(webView).pushEntryToHistory(server.baseUrl() + "login.php")
        shadowOf(webView).pushEntryToHistory(server.baseUrl() + "app/html/disclaimer.html")
        val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)

        // The first back goes back one page in the WebView, since it has history, and keeps the
        // activity open.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back)
        assertFalse(activity.isFinishing)
        assertEquals(server.baseUrl() + "login.php", webView.url)

        // With only the login page left, back leaves the activity with result 0 and stores no
        // user.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back)
        assertTrue(activity.isFinishing)
        assertEquals(0, shadowOf(activity).resultCode)
        assertNull(storedUser())
    }

    @Test
    fun userPageShowsTheStoredUserAndOpensItsEntries() {
        // addUser returns the new user's id, used below for the points and for the points page
        // link.
        val id = server.addUser("mine", "pw")
        server.setPoints(id, 7)
        // Storing the user before the activity starts makes the page show it as logged in.
        WatchHistoryUtils.putObject(Constants.FILE_USER_INFO, ctx, UserLocalBean(id, "mine", "pw"), "user")
        val activity = Robolectric.buildActivity(UserActivity::class.java).setup().get()
        val mine = activity.supportFragmentManager.fragments[0].view!!
        // Points arrive from the server after start-up, so the test waits for them before
        // checking.
        waitUntil { mine.tv_points.text.isNotEmpty() }

        assertEquals("mine", mine.tv_userName.text.toString())
        assertEquals("会员等级：普通会员", mine.tv_userType.text.toString())
        assertEquals("会员积分：7", mine.tv_points.text.toString())
        // Clicks a row and returns the Intent it started, so each row can be checked by target
        // class or url extra.
        fun open(v: View): Intent { v.performClick(); return shadowOf(activity).nextStartedActivity }
        assertEquals(WatchHistoryActivity::class.java.name, open(mine.watch_history_view).component!!.className)
        // The points row opens app/extend with the user's id as aid.
        assertEquals(server.baseUrl() + "app/extend/?aid=$id", open(mine.point_view).getStringExtra("url"))
        assertEquals(server.baseUrl() + "app/html/disclaimer.html", open(mine.disclaimer_view).getStringExtra("url"))
        assertEquals(AboutActivity::class.java.name, open(mine.about_view).component!!.className)
    }

    @Test
    fun mineAsVisitorOpensLoginAndShowsTheUserAfterIt() {
        val activity = Robolectric.buildActivity(UserActivity::class.java).setup().get()
        val mine = activity.supportFragmentManager.fragments[0].view!!
        assertEquals("您还不是会员，请注册登录>>>", mine.tv_userType.text.toString())

        mine.userInfo.performClick()
        val login = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(UserLoginActivity::class.java.name, login.component!!.className)
        // Stores the user the login screen would have stored before its result is delivered.
        WatchHistoryUtils.putObject(Constants.FILE_USER_INFO, ctx, UserLocalBean("2", "xiaoming", "123456"), "user")
        // Delivers result code 1 to the activity, after which the page shows the stored user.
        shadowOf(activity).receiveResult(login, 1, null)
        waitUntil { mine.tv_userName.text.toString() == "xiaoming" }
        // Only the prefix is checked, since user 2's points come from the server's own data.
        assertTrue(mine.tv_points.text.startsWith("会员积分："))
    }

    @Test
    fun watchHistoryListsNewestFirstAndOpensTheDetail() {
        val empty = Robolectric.buildActivity(WatchHistoryActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, empty.tv_no_data.visibility)
        assertEquals("暂无观看记录", empty.tv_no_data.text.toString())

        // Loads real items through the app's Retrofit service from the first rank page to fill the
        // history.
        val movies = MovieRetrofitManager.SERVICE.getIssueData(server.baseUrl() + "app/html/rank/all.html?page=1")
                .blockingFirst().itemList
        // Keys are time stamps in year-to-second digits; newest first gives 20190101100000 (index
        // 1), then 20180601100000 (index 2), then 20180101100000 (index 0), the order checked
        // below.
        listOf("20180101100000", "20190101100000", "20180601100000").forEachIndexed { i, key ->
            WatchHistoryUtils.putObject(Constants.FILE_WATCH_HISTORY_NAME, ctx, movies[i], key)
        }
        val activity = Robolectric.buildActivity(WatchHistoryActivity::class.java).setup().get()
        val list: RecyclerView = activity.mRecyclerView
        // Measuring and laying out the list creates its view holders, so
        // findViewHolderForAdapterPosition(0) below finds row 0.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        assertEquals(View.GONE, activity.tv_no_data.visibility)
        val titles = (list.adapter as SearchDetailAdapter).mData.map { it.data!!.title }
        assertEquals(listOf(1, 2, 0).map { movies[it].data!!.title }, titles)

        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(DetailActivity::class.java.name, detail.component!!.className)
        val first = detail.getSerializableExtra(Constants.BUNDLE_VIDEO_DATA) as MovieHomeBean.Issue.Item
        // The newest item, index 1, is the one passed to the detail screen.
        assertEquals(movies[1].data!!.title, first.data!!.title)
    }

    @Test
    fun aboutShowsTheAppNameAndVersion() {
        val activity = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        assertEquals("影视", activity.tv_app_name.text.toString())
        assertEquals("版本 1.0", activity.tv_version.text.toString())
    }
}
