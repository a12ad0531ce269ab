/*
 * Shows one ranking list, from a url in the fragment arguments, as a three-column grid of movies
 * loaded page by page through MovieCategoryDetailPresenter. lazyLoad shows the loading view and
 * asks for the first page. setCateDetailList and showError are the presenter's two answers, and
 * both clear loadingMore so the next scroll to the end can request again. itemList is shared with
 * the adapter, so each appended page adds to it.
 */
package com.hazz.kotlinvideo.ui.fragment

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.hazz.kotlinvideo.R
import com.hazz.kotlinvideo.base.BaseFragment
import com.hazz.kotlinvideo.mvp.contract.MovieCategoryDetailContract
import com.hazz.kotlinvideo.mvp.model.bean.MovieHomeBean
import com.hazz.kotlinvideo.mvp.presenter.MovieCategoryDetailPresenter
import com.hazz.kotlinvideo.net.exception.ErrorStatus
import com.hazz.kotlinvideo.showToast
import com.hazz.kotlinvideo.ui.adapter.MovieBaseAdapter
import kotlinx.android.synthetic.main.fragment_channel.*

/**
 * 排行：a list of movies from one rank url, paged; a movie opens its detail screen.
 */
class TopRankFragment : BaseFragment(), MovieCategoryDetailContract.View {

    private val apiUrl: String? by lazy { arguments?.getString("apiUrl") }
    private var loadingMore = false
    private val itemList = ArrayList<MovieHomeBean.Issue.Item>()

    // Attached in init, before any lazyLoad, and detached in onDestroy.
    private val mPresenter by lazy { MovieCategoryDetailPresenter() }
    // Lazy: activity!! needs the fragment attached, which it is by the time initView touches the
    // adapter.
    private val mAdapter by lazy { MovieBaseAdapter(activity!!, itemList, R.layout.item_list_detail) }

    init {
        mPresenter.attachView(this)
    }

    companion object {
        fun getInstance(apiUrl: String): TopRankFragment {
            val fragment = TopRankFragment()
            fragment.arguments = Bundle().apply { putString("apiUrl", apiUrl) }
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_channel

    override fun initView() {
        mRecyclerView.layoutManager = GridLayoutManager(activity, 3)
        mRecyclerView.adapter = mAdapter
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val itemCount = mRecyclerView.layoutManager.itemCount
                // The cast holds because GridLayoutManager extends LinearLayoutManager. Positions
                // count items, not grid rows: 21 movies fill 7 rows, and a last visible position
                // of 20 equals 21 - 1 and triggers loadMoreData.
                val lastVisibleItem = (mRecyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                if (!loadingMore && lastVisibleItem == itemCount - 1) {
                    loadingMore = true
                    mPresenter.loadMoreData()
                }
            }
        })
        mLayoutStatusView = multipleStatusView
    }

    override fun lazyLoad() {
        // Without a url no request is made and the status view stays as it is.
        if (!apiUrl.isNullOrEmpty()) {
            showLoading()
            mPresenter.getCategoryDetailList(apiUrl!!)
        }
    }

    override fun showLoading() {
        multipleStatusView?.showLoading()
    }

    override fun dismissLoading() {
        multipleStatusView?.showContent()
    }

    /**
     * Every page (the first and each next one) is appended to what is shown.
     */
    override fun setCateDetailList(issue: MovieHomeBean.Issue) {
        loadingMore = false
        dismissLoading()
        mAdapter.addMoreData(issue.itemList)
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        loadingMore = false
        showToast(errorMsg)
        if (errorCode == ErrorStatus.NETWORK_ERROR) {
            // NETWORK_ERROR shows the no-network page; every other code shows the general error
            // page.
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
