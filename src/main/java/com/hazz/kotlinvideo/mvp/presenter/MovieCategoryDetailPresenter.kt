/*
 * Loads category detail pages for an apiUrl and hands each page to the view. getCategoryDetailList
 * fetches the first page, and loadMoreData follows the stored nextPageUrl. Both deliver through
 * setCateDetailList, so the view receives the first page and later pages through the same call.
 * The nextPageUrl from every response overwrites the stored one, and that value drives the next
 * loadMoreData. Callbacks reach the view only while mRootView is non-null.
 */
package com.hazz.kotlinvideo.mvp.presenter

import com.hazz.kotlinvideo.base.BasePresenter
import com.hazz.kotlinvideo.mvp.contract.MovieCategoryDetailContract
import com.hazz.kotlinvideo.mvp.model.MovieCategoryDetailModel
import com.hazz.kotlinvideo.net.exception.ExceptionHandle

class MovieCategoryDetailPresenter :
        BasePresenter<MovieCategoryDetailContract.View>(),
        MovieCategoryDetailContract.Presenter {
    private var nextPageUrl: String? = null
    private val categoryDetailModel: MovieCategoryDetailModel by lazy {
        MovieCategoryDetailModel()
    }

    /**
     * 获取分类详情列表
     */
    override fun getCategoryDetailList(apiUrl: String) {
        checkViewAttached()
        val disposable = categoryDetailModel.getCategoryDetailList(apiUrl)
                .subscribe(
                        {
                            mRootView?.apply {
                                // Inside apply, this is the view, so the label makes sure the
                                // presenter's own field receives the next page address.
                                this@MovieCategoryDetailPresenter.nextPageUrl = it.nextPageUrl
                                setCateDetailList(it)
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
        // Nothing is fetched when no nextPageUrl is known, for example before the first page
        // arrives or after a response carrying null.
        nextPageUrl?.let {
            categoryDetailModel.loadMoreData(it)
                    .subscribe(
                            {
                                mRootView?.apply {
                                    this@MovieCategoryDetailPresenter.nextPageUrl = it.nextPageUrl
                                    setCateDetailList(it)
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
