/*
 * Checks the model and presenter layers against TestServer under Robolectric. One test attaches a
 * fake view to MovieChannelPresenter and records the callbacks it gets, in order. The other walks
 * the video feed, the category list and the related videos page by page. The await helper turns
 * each Observable into a plain value, so the assertions read as sequential steps.
 */
package com.hazz.kotlinvideo

import com.hazz.kotlinvideo.mvp.contract.MovieChannelContract
import com.hazz.kotlinvideo.mvp.model.VideoCategoryDetailModel
import com.hazz.kotlinvideo.mvp.model.VideoDetailModel
import com.hazz.kotlinvideo.mvp.model.VideoModel
import com.hazz.kotlinvideo.mvp.model.bean.MovieMenuBean
import com.hazz.kotlinvideo.mvp.presenter.MovieChannelPresenter
import io.reactivex.Observable
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ApiTest {
    private val server = TestServer.server

    /** Subscribes as a caller does and waits for the answer on the main thread. */
    private fun <T : Any> Observable<T>.await(): T {
        var result: T? = null
        var error: Throwable? = null
        subscribe({ result = it }, { error = it })
        // Polls until either callback has fired. An error is rethrown, so the test fails with the
        // request's own exception rather than with a wait that never ends.
        waitUntil { result != null || error != null }
        return result ?: throw error!!
    }

    @Test
    fun channelPresenterHandsTheChannelsToItsView() {
        // Points the app at the test server before the presenter issues any request.
        MyApplication.globalUrl = server.baseUrl()
        var channels: List<MovieMenuBean>? = null
        val calls = ArrayList<String>()
        val presenter = MovieChannelPresenter()
        presenter.attachView(object : MovieChannelContract.View {
            override fun showLoading() { calls += "loading" }
            override fun dismissLoading() { calls += "dismiss" }
            override fun showError(errorMsg: String, errorCode: Int) { calls += errorMsg }
            override fun setChannelData(movieChannelList: ArrayList<MovieMenuBean>) { channels = movieChannelList }
        })

        presenter.getChannelData()
        waitUntil { channels != null }

        assertEquals(listOf("电影", "电视剧", "动漫"), channels!!.map { it.name })
        // Loading must be shown and then dismissed, once each, with no error message recorded
        // between them.
        assertEquals(listOf("loading", "dismiss"), calls)
    }

    @Test
    fun videoModelsReturnWhatTheVideoApiHolds() {
        val home = VideoModel().requestHomeData(1).await()
        val titles = home.issueList[0].itemList.map { it.data!!.title }.toMutableList()
        var next = home.nextPageUrl
        // The first feed page links to the next one with num=2. The loop then follows nextPageUrl
        // until it is null.
        assertEquals(server.videoBaseUrl() + "feed?num=2", next)
        while (next != null) {
            val page = VideoModel().loadMoreData(next).await()
            titles += page.issueList[0].itemList.map { it.data!!.title }
            next = page.nextPageUrl
        }
        // Counting distinct titles catches a page served twice or a page skipped during the walk.
        assertEquals(26, titles.toSet().size)

        val category = VideoCategoryDetailModel().getCategoryDetailList(1).await()
        // The first category page holds 6 of 14 items. Two more pages follow: 6 + 6 + 2 = 14, so
        // the third page holds the last 2 items and has no next url.
        assertEquals(listOf(6, 14), listOf(category.count, category.total))
        var more = VideoCategoryDetailModel().loadMoreData(category.nextPageUrl!!).await()
        more = VideoCategoryDetailModel().loadMoreData(more.nextPageUrl!!).await()
        assertEquals(2, more.itemList.size)
        assertNull(more.nextPageUrl)

        val video = category.itemList[0].data!!
        val related = VideoDetailModel().requestRelatedData(video.id).await().itemList.map { it.data!! }
        assertTrue(related.isNotEmpty())
        // Related videos share the category of the video they were asked for and never include
        // that video itself.
        assertTrue(related.all { it.category == video.category && it.id != video.id })
        assertTrue(related.all { it.playUrl.startsWith(server.baseUrl()) && it.cover!!.feed.isNotEmpty() })
    }
}
