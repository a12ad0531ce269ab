/*
 * Fetches map data from MovieMapModel and delivers the resulting list to the attached view.
 * Loading is shown first and dismissed on success, and the subscription goes through
 * addSubscription. On failure the handled message and ExceptionHandle.errorCode go to showError.
 */
package com.hazz.kotlinvideo.mvp.presenter

import com.hazz.kotlinvideo.base.BasePresenter
import com.hazz.kotlinvideo.mvp.contract.MovieMapContract
import com.hazz.kotlinvideo.mvp.model.MovieMapModel
import com.hazz.kotlinvideo.net.exception.ExceptionHandle

class MovieMapPresenter : BasePresenter<MovieMapContract.View>(),
    MovieMapContract.Presenter {

    private val movieMapModel by lazy {
        MovieMapModel()
    }

    override fun getMapData() {
        checkViewAttached()
        mRootView?.showLoading()
        addSubscription(
                movieMapModel.getMapData().subscribe({ mapList ->
                    mRootView?.apply {
                        // dismissLoading runs before setMapData, and both are skipped when
                        // mRootView is null.
                        dismissLoading()
                        setMapData(mapList)
                    }
                }, {
                    mRootView?.showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                }))
    }
}
