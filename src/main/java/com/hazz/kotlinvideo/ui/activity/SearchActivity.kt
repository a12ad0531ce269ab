/*
 * Implements SearchContract.View. Hot words show first, and any search (typed, sent with Enter, or
 * from a tapped hot word) goes through search(), which swaps in the result grid. More results load
 * when scrolling stops at the last item. loadingMore allows one page request at a time and is
 * cleared by each result or error callback and by a new search. The presenter is attached in init
 * and detached in onDestroy.
 */
package com.hazz.kotlinvideo.ui.activity

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import com.hazz.kotlinvideo.R
import com.hazz.kotlinvideo.base.BaseActivity
import com.hazz.kotlinvideo.mvp.contract.SearchContract
import com.hazz.kotlinvideo.mvp.model.bean.MovieHomeBean
import com.hazz.kotlinvideo.mvp.presenter.SearchPresenter
import com.hazz.kotlinvideo.net.exception.ErrorStatus
import com.hazz.kotlinvideo.showToast
import com.hazz.kotlinvideo.ui.adapter.HotWordAdapter
import com.hazz.kotlinvideo.ui.adapter.SearchDetailAdapter
import kotlinx.android.synthetic.main.activity_search.*

/**
 * 搜索：hot words to tap, a keyword box, and the paged results.
 */
class SearchActivity : BaseActivity(), SearchContract.View {

    private val mPresenter by lazy { SearchPresenter() }

    private val hotWordList = ArrayList<String>()
    private val resultList = ArrayList<MovieHomeBean.Issue.Item>()

    private val mHotWordAdapter by lazy { HotWordAdapter(this, hotWordList, R.layout.item_hot_word) }
    private val mResultAdapter by lazy { SearchDetailAdapter(this, resultList, R.layout.item_list_detail) }

    private var loadingMore = false

    // Attaching at construction, before onCreate, means checkViewAttached already passes when
    // start calls getHotWord.
    init {
        mPresenter.attachView(this)
    }

    override fun layoutId(): Int = R.layout.activity_search

    override fun initData() {
    }

    override fun initView() {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        toolbar.setNavigationOnClickListener { finish() }

        // A tapped word fills the box and puts the cursor at its end before searching.
        mHotWordAdapter.onWordClick = { word ->
            et_search_view.setText(word)
            et_search_view.setSelection(word.length)
            search(word)
        }
        mRecyclerView_hot.layoutManager = GridLayoutManager(this, 3)
        mRecyclerView_hot.adapter = mHotWordAdapter

        // GridLayoutManager extends LinearLayoutManager, so the cast in the scroll listener holds
        // for this grid.
        mRecyclerView_result.layoutManager = GridLayoutManager(this, 3)
        mRecyclerView_result.adapter = mResultAdapter
        mRecyclerView_result.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Runs on each scroll state change, not on every pixel scrolled. Example: with 18
            // items, last visible position 17 requests the next page, while 16 does nothing.
            override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val itemCount = mRecyclerView_result.layoutManager.itemCount
                val lastVisibleItem = (mRecyclerView_result.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                // itemCount > 0 keeps an empty result list from requesting a page.
                if (!loadingMore && itemCount > 0 && lastVisibleItem == itemCount - 1) {
                    loadingMore = true
                    mPresenter.loadMoreData()
                }
            }
        })

        // Handles both the keyboard's search action and a hardware Enter key-down; returning true
        // marks the event as handled.
        et_search_view.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN)) {
                search(et_search_view.text.toString())
                true
            } else {
                false
            }
        }
        tv_search.setOnClickListener { search(et_search_view.text.toString()) }

        layout_hot_words.visibility = View.VISIBLE
        layout_result.visibility = View.GONE
        tv_no_result.visibility = View.GONE
    }

    override fun start() {
        mPresenter.getHotWord()
    }

    /**
     * Searches [keyword] (trimmed); an empty one searches nothing and says so.
     */
    private fun search(keyword: String) {
        // Example: "  cat " searches "cat", while "   " only shows the toast.
        val word = keyword.trim()
        if (word.isEmpty()) {
            showToast(this, "请输入搜索内容")
            return
        }
        hideKeyboard()
        // Resets the paging flag so the new search's results can load more pages.
        loadingMore = false
        tv_no_result.visibility = View.GONE
        layout_hot_words.visibility = View.GONE
        layout_result.visibility = View.VISIBLE
        // The presenter shows loading and drops the old cursor before the first page arrives.
        mPresenter.getSearchData(word)
    }

    private fun hideKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.hideSoftInputFromWindow(et_search_view.windowToken, 0)
    }

    override fun setHotWordData(hotWordList: ArrayList<String>) {
        mHotWordAdapter.setData(hotWordList)
    }

    override fun setSearchResult(issue: MovieHomeBean.Issue) {
        loadingMore = false
        // Per the contract, the first page replaces any earlier results; an empty page shows the
        // no-result text.
        mResultAdapter.addNewData(issue.itemList)
        if (issue.itemList.isEmpty()) {
            tv_no_result.text = "没有找到相关内容"
            tv_no_result.visibility = View.VISIBLE
        } else {
            tv_no_result.visibility = View.GONE
        }
    }

    override fun setMoreSearchResult(issue: MovieHomeBean.Issue) {
        loadingMore = false
        mResultAdapter.addMoreData(issue.itemList)
    }

    override fun showLoading() {
        multipleStatusView?.showLoading()
    }

    override fun dismissLoading() {
        multipleStatusView?.showContent()
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        loadingMore = false
        showToast(this, errorMsg)
        // A failed hot-word request leaves the result area as it is.
        if (layout_result.visibility == View.VISIBLE) {
            // ExceptionHandle gives NETWORK_ERROR for timeouts, refused connections and unknown
            // hosts; every other code shows the general error state.
            if (errorCode == ErrorStatus.NETWORK_ERROR) {
                multipleStatusView.showNoNetwork()
            } else {
                multipleStatusView.showError()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes pending requests so no late response reaches views that are gone.
        mPresenter.detachView()
    }
}
