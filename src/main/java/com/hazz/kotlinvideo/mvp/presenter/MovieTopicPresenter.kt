/*
 * Requests a paged topic list from MovieTopicModel and gives each page to the view's setTopicList,
 * storing the response's next-page URL so loadMoreData can continue after getTopicList. No loading
 * indicator is shown; failures go through ExceptionHandle to showError, and every subscription is
 * passed to addSubscription.
 */
package com.hazz.kotlinvideo.mvp.presenter

import com.hazz.kotlinvideo.base.BasePresenter
import com.hazz.kotlinvideo.mvp.contract.MovieTopicContract
import com.hazz.kotlinvideo.mvp.model.MovieTopicModel
import com.hazz.kotlinvideo.net.exception.ExceptionHandle

/**
 * description : MovieTopicPresenter
 */

class MovieTopicPresenter : BasePresenter<MovieTopicContract.View>(), MovieTopicContract.Presenter {

    private val topicModel: MovieTopicModel by lazy { MovieTopicModel() }
    private var nextPageUrl: String? = null

    override fun getTopicList(apiUrl: String) {
        checkViewAttached()
        val subscription = topicModel.getTopicList(apiUrl)
            .subscribe({ t ->
                mRootView?.run {
                    //下一页的url
                    nextPageUrl = t.nextPageUrl
                    //在view层处理数据，model层只负责请求数据
                    setTopicList(t)
                }
            }, { t ->
                mRootView?.showError(ExceptionHandle.handleException(t), ExceptionHandle.errorCode)
            })
        addSubscription(subscription)
    }

    override fun loadMoreData() {
        // Skipped while nextPageUrl is null, which holds before the first page loads or once a
        // response has no next URL.
        nextPageUrl?.let {
            val disposable = topicModel.loadMoreData(it)
                .subscribe({ t ->
                    mRootView?.run {
                        // The URL is only updated inside the run block, so a response that arrives
                        // with no view attached leaves the old URL in place.
                        nextPageUrl = t.nextPageUrl
                        setTopicList(t)
                    }
                }, { t -> mRootView?.showError(ExceptionHandle.handleException(t), ExceptionHandle.errorCode) })
            addSubscription(disposable)
        }
    }
}
