/*
 * Drives the search screen: hot words, a keyword's first page, and then further pages found by
 * following the nextPageUrl that each page carries. That cursor is reset by each new search and
 * replaced by every page received, so loadMoreData does nothing until getSearchData has delivered
 * a page. Each subscription goes through addSubscription, so detachView disposes it.
 */
package com.hazz.kotlinvideo.mvp.presenter

import com.hazz.kotlinvideo.base.BasePresenter
import com.hazz.kotlinvideo.mvp.contract.SearchContract
import com.hazz.kotlinvideo.mvp.model.SearchModel
import com.hazz.kotlinvideo.net.exception.ExceptionHandle

class SearchPresenter : BasePresenter<SearchContract.View>(), SearchContract.Presenter {

    /**
     * The model is created on the first request.
     */
    private val searchModel: SearchModel by lazy { SearchModel() }

    /**
     * Paging cursor of the current search; null or empty means no further page.
     */
    private var nextPageUrl: String? = null

    override fun getHotWord() {
        checkViewAttached()
        val disposable = searchModel.getHotWord()
                .subscribe({ hotWords ->
                    mRootView?.setHotWordData(hotWords)
                }, { t ->
                    mRootView?.showError(ExceptionHandle.handleException(t), ExceptionHandle.errorCode)
                })
        addSubscription(disposable)
    }

    override fun getSearchData(keyword: String) {
        checkViewAttached()
        // A new search drops the cursor of the previous one until its first page arrives.
        nextPageUrl = null
        mRootView?.showLoading()
        val disposable = searchModel.getSearchData(keyword)
                .subscribe({ issue ->
                    mRootView?.apply {
                        dismissLoading()
                        // On the last page this is null, which makes later loadMoreData calls
                        // return at once.
                        this@SearchPresenter.nextPageUrl = issue.nextPageUrl
                        setSearchResult(issue)
                    }
                }, { t ->
                    mRootView?.apply {
                        dismissLoading()
                        showError(ExceptionHandle.handleException(t), ExceptionHandle.errorCode)
                    }
                })
        addSubscription(disposable)
    }

    override fun loadMoreData() {
        val url = nextPageUrl
        // Covers three cases: no search yet, a first page still loading, and the last page
        // reached. It returns without calling the view back.
        if (url.isNullOrEmpty()) return
        val disposable = searchModel.loadMoreData(url)
                .subscribe({ issue ->
                    mRootView?.apply {
                        // The cursor only advances while a view is attached, because this runs
                        // inside apply on mRootView.
                        this@SearchPresenter.nextPageUrl = issue.nextPageUrl
                        setMoreSearchResult(issue)
                    }
                }, { t ->
                    mRootView?.showError(ExceptionHandle.handleException(t), ExceptionHandle.errorCode)
                })
        // Registered so detachView disposes it if the page arrives after the screen is gone.
        addSubscription(disposable)
    }
}
