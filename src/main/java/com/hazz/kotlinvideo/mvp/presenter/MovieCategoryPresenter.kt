package com.hazz.kotlinvideo.mvp.presenter

import com.hazz.kotlinvideo.base.BasePresenter
import com.hazz.kotlinvideo.mvp.contract.MovieCategoryContract
import com.hazz.kotlinvideo.mvp.model.MovieCategoryModel
import com.hazz.kotlinvideo.net.exception.ExceptionHandle

class MovieCategoryPresenter : BasePresenter<MovieCategoryContract.View>(),
    MovieCategoryContract.Presenter {

    private val movieCategoryModel by lazy { MovieCategoryModel() }

    /**
     * Loading is shown before subscribing. Success passes the list straight to setMenuData, and
     * failure goes to showError with a message and code.
     */
    override fun getMenuData(apiUrl: String) {
        checkViewAttached()
        mRootView?.showLoading()
        addSubscription(movieCategoryModel.getMenuData(apiUrl).subscribe({ menuList ->
            mRootView?.setMenuData(menuList)
        },
                { throwable ->
                    mRootView?.showError(ExceptionHandle.handleException(throwable), ExceptionHandle.errorCode)
                })
        )
    }
}
