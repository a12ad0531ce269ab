/*
 * Shows one paged feed of a category through PushAdapter in a vertical list. getInstance stores
 * the feed url in the fragment arguments, lazyLoad starts the first request through
 * MoviePushPresenter, and the presenter answers with setPushList or showError. Each page is
 * appended to itemList, which the adapter shares, and loadingMore stops the scroll listener from
 * asking for another page until an answer arrives.
 */
package com.hazz.kotlinvideo.ui.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.hazz.kotlinvideo.R
import com.hazz.kotlinvideo.base.BaseFragment
import com.hazz.kotlinvideo.mvp.contract.MoviePushContract
import com.hazz.kotlinvideo.mvp.model.bean.MovieHomeBean
import com.hazz.kotlinvideo.mvp.presenter.MoviePushPresenter
import com.hazz.kotlinvideo.net.exception.ErrorStatus
import com.hazz.kotlinvideo.showToast
import com.hazz.kotlinvideo.ui.adapter.PushAdapter
import kotlinx.android.synthetic.main.fragment_channel.*

/**
 * One feed page of a category (the channel's type 1 menu entries): the rows of PushAdapter, paged.
 */
class CategoryPushFragment : BaseFragment(), MoviePushContract.View {

    // Read from the arguments on first use; null when the fragment was built without getInstance.
    private val apiUrl: String? by lazy { arguments?.getString("apiUrl") }
    private var loadingMore = false
    private val itemList = ArrayList<MovieHomeBean.Issue.Item>()

    private val mPresenter by lazy { MoviePushPresenter() }
    // Lazy, so activity!! is read only when initView first touches the adapter, with the fragment
    // attached.
    private val mPushAdapter by lazy { PushAdapter(activity!!, itemList) }

    init {
        mPresenter.attachView(this)
    }

    companion object {
        /**
         * The url goes into arguments, which the framework keeps when it recreates the fragment,
         * unlike constructor parameters.
         */
        fun getInstance(apiUrl: String): CategoryPushFragment {
            val fragment = CategoryPushFragment()
            fragment.arguments = Bundle().apply { putString("apiUrl", apiUrl) }
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_channel

    override fun initView() {
        mRecyclerView.layoutManager = LinearLayoutManager(activity)
        mRecyclerView.adapter = mPushAdapter
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val itemCount = mRecyclerView.layoutManager.itemCount
                val lastVisibleItem = (mRecyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                // Fires when the final item is visible after a scroll state change: with 10 rows
                // loaded, last visible 9 equals 10 - 1.
                if (!loadingMore && lastVisibleItem == itemCount - 1) {
                    loadingMore = true
                    mPresenter.loadMoreData()
                }
            }
        })
        // Shares this status view with the base class through mLayoutStatusView.
        mLayoutStatusView = multipleStatusView
    }

    override fun lazyLoad() {
        if (!apiUrl.isNullOrEmpty()) {
            mPresenter.getPushList(apiUrl!!)
        }
    }

    override fun showLoading() {
        multipleStatusView?.showLoading()
    }

    override fun dismissLoading() {
        multipleStatusView?.showContent()
    }

    override fun setPushList(issue: MovieHomeBean.Issue) {
        loadingMore = false
        mPushAdapter.addData(issue.itemList)
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        loadingMore = false
        showToast(errorMsg)
        if (errorCode == ErrorStatus.NETWORK_ERROR) {
            multipleStatusView?.showNoNetwork()
        } else {
            multipleStatusView?.showError()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
