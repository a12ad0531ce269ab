/*
 * Shows a paged list of topic items loaded from the URL passed to getInstance, through a presenter
 * that calls back into this fragment as its view. The presenter is attached in the constructor and
 * detached in onDestroy. lazyLoad requests the first page, and a scroll listener asks for the next
 * page once the last row is visible. Each page reaches the adapter through setTopicList, and the
 * loadingMore flag, set by the listener and cleared by both result callbacks, keeps only one extra
 * request in flight.
 */
package com.hazz.kotlinvideo.ui.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.hazz.kotlinvideo.R
import com.hazz.kotlinvideo.base.BaseFragment
import com.hazz.kotlinvideo.mvp.contract.MovieTopicContract
import com.hazz.kotlinvideo.mvp.model.bean.MovieTopicBean
import com.hazz.kotlinvideo.mvp.presenter.MovieTopicPresenter
import com.hazz.kotlinvideo.net.exception.ErrorStatus
import com.hazz.kotlinvideo.showToast
import com.hazz.kotlinvideo.ui.adapter.TopicListAdapter
import kotlinx.android.synthetic.main.fragment_channel.*

/**
 * 电影详情专刊
 */
class TopicFragment : BaseFragment(), MovieTopicContract.View {

    private var itemList = arrayListOf<MovieTopicBean.Issue.Item>()
    private var loadingMore: Boolean = false

    private val mPresenter by lazy { MovieTopicPresenter() }
    // Built on first access in initView, so the fragment must already be attached to an activity,
    // or the !! throws.
    private val mAdapter by lazy { TopicListAdapter(activity!!, itemList, R.layout.item_topic) }

    init {
        mPresenter.attachView(this)
    }


    // Null when the fragment was not made through getInstance; lazyLoad then sends no request.
    private val apiUrl: String? by lazy { arguments?.getString("apiUrl") }

    override fun getLayoutId(): Int {
        return R.layout.fragment_channel
    }

    override fun initView() {

        mRecyclerView.layoutManager = LinearLayoutManager(activity)
        mRecyclerView.adapter = mAdapter

        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val itemCount = mRecyclerView.layoutManager!!.itemCount
                val lastVisibleItem = (mRecyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                // Fires only at the final row: with 10 items, lastVisibleItem must be 9. With no
                // items both sides are -1, so any scroll-state change also asks for more.
                if (!loadingMore && lastVisibleItem == itemCount - 1) {
                    loadingMore = true
                    mPresenter.loadMoreData()
                }
            }
        })

        mLayoutStatusView = multipleStatusView
    }

    override fun lazyLoad() {
        if (!apiUrl.isNullOrEmpty()) {
            mPresenter.getTopicList(apiUrl!!)
        }
    }

    override fun showLoading() {
        multipleStatusView.showLoading()
    }

    override fun dismissLoading() {
        multipleStatusView.showContent()
    }

    override fun setTopicList(issue: MovieTopicBean.Issue) {
        loadingMore = false
        // After this, itemList points at the latest page only, while the adapter keeps the list it
        // was built with.
        itemList = issue.itemList
        mAdapter.addData(itemList)
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        loadingMore = false
        showToast(errorMsg)
        // NETWORK_ERROR gets the no-network view, and every other code gets the generic error
        // view.
        if (errorCode == ErrorStatus.NETWORK_ERROR) {
            multipleStatusView.showNoNetwork()
        } else {
            multipleStatusView.showError()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    companion object {
        fun getInstance(apiUrl: String): TopicFragment {
            val fragment = TopicFragment()
            val bundle = Bundle()
            bundle.putString("apiUrl", apiUrl)
            fragment.arguments = bundle
            return fragment
        }
    }
}
