/*
 * Shows a paged list of movie items from the API URL passed in the fragment arguments, with a
 * header that links to one watch-history entry. `getInstance` stores the URL, `lazyLoad` asks
 * `MoviePushPresenter` for the first page, and the presenter reports back through `showLoading`,
 * `dismissLoading`, `setPushList` and `showError`. Reaching the last row makes the scroll listener
 * request the next page. The `loadingMore` flag, shared between the listener and those callbacks,
 * keeps only one page request in flight. The presenter is attached when the fragment is
 * constructed and detached in `onDestroy`.
 */
package com.hazz.kotlinvideo.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.app.ActivityOptionsCompat
import android.support.v4.util.Pair
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.hazz.kotlinvideo.Constants
import com.hazz.kotlinvideo.MyApplication
import com.hazz.kotlinvideo.R
import com.hazz.kotlinvideo.api.MovieUriConstant
import com.hazz.kotlinvideo.base.BaseFragment
import com.hazz.kotlinvideo.mvp.contract.MoviePushContract
import com.hazz.kotlinvideo.mvp.model.bean.MovieHomeBean
import com.hazz.kotlinvideo.mvp.presenter.MoviePushPresenter
import com.hazz.kotlinvideo.net.exception.ErrorStatus
import com.hazz.kotlinvideo.showToast
import com.hazz.kotlinvideo.ui.activity.DetailActivity
import com.hazz.kotlinvideo.ui.activity.SearchActivity
import com.hazz.kotlinvideo.ui.activity.WatchHistoryActivity
import com.hazz.kotlinvideo.ui.adapter.PushAdapter
import com.hazz.kotlinvideo.utils.WatchHistoryUtils
import com.hazz.kotlinvideo.utils.update.FirUpdater
import kotlinx.android.synthetic.main.fragment_push.*

import java.util.Arrays

@Suppress("UNCHECKED_CAST")
class IndexPushFragment : BaseFragment(), MoviePushContract.View {

    /**
     * Lazily read from the arguments bundle, so it is null when the fragment was not built through
     * `getInstance`.
     */
    private val apiUrl: String? by lazy { arguments?.getString("apiUrl") }

    private val mPresenter by lazy { MoviePushPresenter() }

    private var loadingMore = false

    private var itemList = ArrayList<MovieHomeBean.Issue.Item>()

    /**
     * Built on first access in `initView`, and `activity!!` requires the fragment to be attached
     * at that point.
     */
    private val mPushAdapter by lazy { PushAdapter(activity!!, itemList) }

    private var historyData = ArrayList<MovieHomeBean.Issue.Item>()

    init {
        // Attaching in the initializer means the presenter can call back as soon as a request is
        // made, and `onDestroy` is what releases it.
        mPresenter.attachView(this)
    }

    override fun getLayoutId(): Int = R.layout.fragment_push

    companion object {
        /**
         * Puts the URL under the "apiUrl" key, which is the same key that `apiUrl` later reads.
         */
        fun getInstance(apiUrl: String) =
                IndexPushFragment().apply {
                    arguments = Bundle().apply {
                        putString("apiUrl", apiUrl)
                    }
                }
    }

    override fun initView() {
        mRecyclerView.layoutManager = LinearLayoutManager(activity)
        mRecyclerView.adapter = mPushAdapter
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val layoutManager = mRecyclerView.layoutManager
                // The cast holds because `initView` installs a `LinearLayoutManager` on this
                // `RecyclerView`.
                val lastVisibleItem =
                        (layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                //当前RecyclerView显示出来的最后一个的item的position
                val totalItemCount = layoutManager.itemCount
                //当前RecyclerView的所有item的总数
                //判断是最后一个可见的item，同时不是正在加载状态
                if (!loadingMore && lastVisibleItem == totalItemCount - 1) {
                    // Set before requesting so repeated scroll-state callbacks at the last item
                    // don't start a second load; setPushList and showError clear it.
                    loadingMore = true
                    mPresenter.loadMoreData()
                }
            }
        })

        iv_search.setOnClickListener { openSearchActivity() }
        iv_history.setOnClickListener { openWatchHistoryActivity() }

        // Loaded here so that `onViewCreated` can fill the history header after its super call.
        historyData = queryWatchHistory()
        mLayoutStatusView = multipleStatusView
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (historyData.isNotEmpty()) {
            // Shows the title of the single entry returned by `queryWatchHistory`, and the click
            // handler opens that same item.
            tv_watch_history.text = "："+historyData[0].data!!.title
            tv_watch_history.setOnClickListener {
                goToMoviePlayer(activity!!, tv_watch_history, historyData[0])
            }
        }
    }

    override fun lazyLoad() {
        // A null or empty URL skips the request entirely, so the list stays empty.
        if (!apiUrl.isNullOrEmpty()) {
            mPresenter.getPushList(apiUrl!!)
        }
    }

    override fun showLoading() {
        multipleStatusView.showLoading()
    }

    override fun dismissLoading() {
        multipleStatusView.showContent()
    }

    override fun setPushList(issue: MovieHomeBean.Issue) {
        loadingMore = false
        // Each delivered page replaces `itemList` with that page's items, which are then appended
        // to the adapter rather than replacing what it already shows.
        this.itemList = issue.itemList
        mPushAdapter.addData(this.itemList)
        // When the response flags `updateApp` as 1, a version check runs against the APK address
        // built from the base URL.
        if (issue.updateApp == 1) {
            FirUpdater(activity).checkVersion(MovieUriConstant.BASE_URL + MovieUriConstant.APK_BASE_URL)
        }
    }

    private fun openSearchActivity() {
        // On Lollipop and later, the search icon is used as a shared element, matched by its
        // transition name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val options = ActivityOptionsCompat
                    .makeSceneTransitionAnimation(activity!!, iv_search, iv_search.transitionName)
            startActivity(Intent(activity, SearchActivity::class.java), options.toBundle())
        } else {
            startActivity(Intent(activity, SearchActivity::class.java))
        }
    }

    private fun openWatchHistoryActivity() {
        startActivity(Intent(activity, WatchHistoryActivity::class.java))
    }

    private fun queryWatchHistory(): ArrayList<MovieHomeBean.Issue.Item> {
        // This caps the number of history entries returned.
        val history = 1
        val watchList = ArrayList<MovieHomeBean.Issue.Item>()
        val hisAll = WatchHistoryUtils.getAll(Constants.FILE_WATCH_HISTORY_NAME, MyApplication.context)
        val keys = hisAll.keys.toTypedArray()
        Arrays.sort(keys)
        val len = keys.size
        // With 5 stored keys, `hisLength` is 1 and the loop reads `keys[4]`, the greatest key
        // after sorting. With 0 keys, `1..0` is empty and an empty list is returned.
        val hisLength = if (len > history) history else len
        for (i in 1..hisLength) {
            val bean = WatchHistoryUtils.getObject(Constants.FILE_WATCH_HISTORY_NAME
                    , MyApplication.context, keys[len - i]) as MovieHomeBean.Issue.Item
            watchList.add(bean)
        }
        return watchList
    }

    private fun goToMoviePlayer(activity: Activity, view: View, itemData: MovieHomeBean.Issue.Item) {
        val intent = Intent(activity, DetailActivity::class.java)
        intent.run {
            putExtra(Constants.BUNDLE_VIDEO_DATA, itemData)
            putExtra(DetailActivity.TRANSITION, true)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Pairs the clicked view with `DetailActivity.IMG_TRANSITION` so the detail screen can
            // animate it as a shared element.
            val pair = Pair(view, DetailActivity.IMG_TRANSITION)
            val activityOptions =
                    ActivityOptionsCompat.makeSceneTransitionAnimation(activity, pair)
            ActivityCompat.startActivity(activity, intent, activityOptions.toBundle())
        } else {
            activity.startActivity(intent)
            // Before Lollipop there is no shared element, so the custom enter and exit animations
            // are applied instead.
            activity.overridePendingTransition(R.anim.anim_in, R.anim.anim_out)
        }
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        // Clearing the flag lets a later scroll to the end retry after a failed load.
        loadingMore = false
        showToast(errorMsg)
        // Network failures get their own no-network layout, and every other error code shows the
        // generic error layout.
        when (errorCode) {
            ErrorStatus.NETWORK_ERROR -> multipleStatusView.showNoNetwork()
            else -> multipleStatusView?.showError()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the presenter so its callbacks stop reaching a destroyed fragment.
        mPresenter.detachView()
    }
}
