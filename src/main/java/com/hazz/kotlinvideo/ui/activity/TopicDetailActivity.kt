/*
 * Shows the topic passed in the "topic" extra: its header image and title, then a three-column
 * grid of its movies loaded page by page. initData reads the extra, initView builds the toolbar,
 * header and grid, and start asks MovieCategoryDetailPresenter for the first page from the topic's
 * url. The presenter answers through setCateDetailList or showError. Each page is appended to
 * itemList, which the adapter shares, and loadingMore stops the scroll listener from asking for
 * another page until one of those answers arrives.
 */
package com.hazz.kotlinvideo.ui.activity

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.hazz.kotlinvideo.R
import com.hazz.kotlinvideo.base.BaseActivity
import com.hazz.kotlinvideo.glide.GlideApp
import com.hazz.kotlinvideo.mvp.contract.MovieCategoryDetailContract
import com.hazz.kotlinvideo.mvp.model.bean.MovieHomeBean
import com.hazz.kotlinvideo.mvp.presenter.MovieCategoryDetailPresenter
import com.hazz.kotlinvideo.net.exception.ErrorStatus
import com.hazz.kotlinvideo.showToast
import com.hazz.kotlinvideo.ui.adapter.MovieBaseAdapter
import kotlinx.android.synthetic.main.activity_topic_detail.*

/**
 * 专题详情：the topic of the "topic" extra (MoreTopic): its image and title, then its movies, paged.
 */
class TopicDetailActivity : BaseActivity(), MovieCategoryDetailContract.View {

    // Attached in init, at construction and so before start requests anything; detached in
    // onDestroy.
    private val mPresenter by lazy { MovieCategoryDetailPresenter() }
    private val itemList = ArrayList<MovieHomeBean.Issue.Item>()
    private val mAdapter by lazy { MovieBaseAdapter(this, itemList, R.layout.item_list_detail) }

    private var topic: MovieHomeBean.Issue.Item.Data.MoreTopic? = null
    // Set when a next page is requested and cleared by either presenter answer, so repeated scroll
    // stops at the end do not stack requests.
    private var loadingMore = false

    init {
        mPresenter.attachView(this)
    }

    override fun layoutId(): Int = R.layout.activity_topic_detail

    override fun initData() {
        // A missing extra leaves topic null: the header and title show empty text and start loads
        // nothing.
        topic = intent.getSerializableExtra("topic") as MovieHomeBean.Issue.Item.Data.MoreTopic?
    }

    override fun initView() {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = topic?.headerTitle ?: ""
        toolbar.setNavigationOnClickListener { finish() }

        tv_topic_header_title.text = topic?.headerTitle ?: ""
        GlideApp.with(this)
                .load(topic?.headerImage)
                .centerCrop()
                .into(iv_topic_header)

        mRecyclerView.layoutManager = GridLayoutManager(this, 3)
        mRecyclerView.adapter = mAdapter
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val itemCount = mRecyclerView.layoutManager.itemCount
                // The cast holds because GridLayoutManager extends LinearLayoutManager. With 30
                // movies loaded, a scroll that stops with position 29 visible gives 29 == 30 - 1,
                // so one next page is requested.
                val lastVisibleItem = (mRecyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                if (!loadingMore && lastVisibleItem == itemCount - 1) {
                    loadingMore = true
                    mPresenter.loadMoreData()
                }
            }
        })
    }

    override fun start() {
        val url = topic?.url
        // A null or empty url skips the request, so the loading view is never shown.
        if (!url.isNullOrEmpty()) {
            showLoading()
            mPresenter.getCategoryDetailList(url)
        }
    }

    override fun showLoading() {
        multipleStatusView?.showLoading()
    }

    override fun dismissLoading() {
        multipleStatusView?.showContent()
    }

    /**
     * The first page and every next one are appended in turn.
     */
    override fun setCateDetailList(issue: MovieHomeBean.Issue) {
        loadingMore = false
        dismissLoading()
        mAdapter.addMoreData(issue.itemList)
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        loadingMore = false
        showToast(this, errorMsg)
        // A network failure gets the no-network page; every other code gets the general error
        // page.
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
