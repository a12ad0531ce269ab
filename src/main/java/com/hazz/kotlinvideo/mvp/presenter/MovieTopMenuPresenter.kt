/*
 * Loads the top menu data from MovieTopMenuModel and hands it to the attached view's setMenuData,
 * or an ExceptionHandle message and code to showError on failure; the subscription goes to
 * addSubscription.
 */
package com.hazz.kotlinvideo.mvp.presenter

import com.hazz.kotlinvideo.base.BasePresenter
import com.hazz.kotlinvideo.mvp.contract.MovieMenuContract
import com.hazz.kotlinvideo.mvp.model.MovieTopMenuModel
import com.hazz.kotlinvideo.net.exception.ExceptionHandle

/**
 * description : MovieTopMenuPresenter
 */

class MovieTopMenuPresenter : BasePresenter<MovieMenuContract.View>(), MovieMenuContract.Presenter {

    private val movieTopMenuModel: MovieTopMenuModel by lazy { MovieTopMenuModel() }

    override fun getMenuData() {
        checkViewAttached()
        // No paging state is kept, so each call requests the whole menu again.
        val disposable = movieTopMenuModel.getMenuData()
            .subscribe({ t ->
                mRootView?.setMenuData(t)
            }, { t ->
                mRootView?.showError(ExceptionHandle.handleException(t), ExceptionHandle.errorCode)
            })
        addSubscription(disposable)
    }
}
