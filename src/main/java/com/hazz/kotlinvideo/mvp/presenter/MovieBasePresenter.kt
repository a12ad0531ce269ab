/*
 * Drives a paged movie list for its view: getBaseList fetches the first page for a query, and
 * loadMoreData fetches the pages after it. Each response's nextPageUrl is stored in the presenter,
 * so loadMoreData follows that chain one page at a time and can only continue after a page has
 * arrived. Results and errors reach mRootView only while it is non-null, and each subscription is
 * passed to addSubscription.
 */
package com.hazz.kotlinvideo.mvp.presenter

import com.hazz.kotlinvideo.base.BasePresenter
import com.hazz.kotlinvideo.mvp.contract.MovieBaseContract
import com.hazz.kotlinvideo.mvp.model.MovieBaseModel
import com.hazz.kotlinvideo.net.exception.ExceptionHandle

class MovieBasePresenter : BasePresenter<MovieBaseContract.View>(), MovieBaseContract.Presenter {
    /**
     * Null until the first response arrives; a response carrying null also makes later
     * loadMoreData calls do nothing.
     */
    private var nextPageUrl: String? = null
    private val movieBaseModel: MovieBaseModel by lazy {
        MovieBaseModel()
    }

    override fun getBaseList(query: String) {
        checkViewAttached()
        val disposable = movieBaseModel.getBaseList(query)
                .subscribe(
                        {
                            mRootView?.apply {
                                this@MovieBasePresenter.nextPageUrl = it.nextPageUrl
                                // Only the first-page path calls dismissLoading; loading more
                                // pages does not.
                                dismissLoading()
                                setNewBaseList(it)
                            }
                        },
                        {
                            mRootView?.apply {
                                showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                            }
                        }
                )
        addSubscription(disposable)
    }

    override fun loadMoreData() {
        nextPageUrl?.let {
            movieBaseModel.loadMoreData(it)
                    .subscribe(
                            {
                                mRootView?.apply {
                                    this@MovieBasePresenter.nextPageUrl = it.nextPageUrl
                                    setMoreBaseList(it)
                                }
                            },
                            {
                                mRootView?.apply {
                                    showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                                }
                            }
                    )
        }?.apply {
            addSubscription(this)
        }
    }
}
