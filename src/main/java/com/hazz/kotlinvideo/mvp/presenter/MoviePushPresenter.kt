/*
 * Requests a paged list of push items from MoviePushModel and gives each page to the attached
 * view, keeping the response's next-page URL so loadMoreData can fetch the following page after
 * getPushList. getPushList shows a loading indicator and dismisses it on success. Failures become
 * an ExceptionHandle message and code for showError, and each subscription goes to
 * addSubscription.
 */
package com.hazz.kotlinvideo.mvp.presenter

import com.hazz.kotlinvideo.base.BasePresenter
import com.hazz.kotlinvideo.mvp.contract.MoviePushContract
import com.hazz.kotlinvideo.mvp.model.MoviePushModel
import com.hazz.kotlinvideo.net.exception.ExceptionHandle

/**
 * description : MoviePushPresenter
 */

class MoviePushPresenter : BasePresenter<MoviePushContract.View>(), MoviePushContract.Presenter {

    private val pushModel: MoviePushModel by lazy { MoviePushModel() }
    /**
     * Stays null until a page arrives, and a response whose next URL is null also resets it, so
     * later loadMoreData calls then do nothing.
     */
    private var nextPageUrl: String? = null

    override fun getPushList(apiUrl: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val subscription = pushModel.getPushList(apiUrl)
            .subscribe({ t ->
                mRootView?.run {
                    dismissLoading()
                    //下一页的url
                    nextPageUrl = t.nextPageUrl
                    //在view层处理数据，model层只负责请求数据
                    setPushList(t)
                }
            }, { t ->
                mRootView?.showError(ExceptionHandle.handleException(t), ExceptionHandle.errorCode)
            })
        addSubscription(subscription)
    }

    override fun loadMoreData() {
        nextPageUrl?.let {
            val disposable = pushModel.loadMoreData(it)
                .subscribe({ t ->
                    mRootView?.run {
                        nextPageUrl = t.nextPageUrl
                        setPushList(t)
                    }
                }, { t -> mRootView?.showError(ExceptionHandle.handleException(t), ExceptionHandle.errorCode) })
            addSubscription(disposable)
        }
    }

}
