/*
 * Requests the index menu from MovieIndexMenuModel and passes the list to the attached view.
 * Loading is shown before subscribing and dismissed on success. Errors reach showError as a
 * handled message with ExceptionHandle.errorCode.
 */
package com.hazz.kotlinvideo.mvp.presenter

import com.hazz.kotlinvideo.base.BasePresenter
import com.hazz.kotlinvideo.mvp.contract.MovieMenuContract
import com.hazz.kotlinvideo.mvp.model.MovieIndexMenuModel
import com.hazz.kotlinvideo.net.exception.ExceptionHandle

class MovieMenuPresenter : BasePresenter<MovieMenuContract.View>(),
    MovieMenuContract.Presenter {

    private val movieIndexMenuModel by lazy { MovieIndexMenuModel() }

    override fun getMenuData() {
        checkViewAttached()
        mRootView?.showLoading()
        addSubscription(movieIndexMenuModel.getMenuData().subscribe({ menuList ->
            mRootView?.apply {
                // Inside apply, loading is dismissed first and then the menu is set, both only
                // when mRootView is non-null.
                dismissLoading()
                setMenuData(menuList)
            }
        }, {
            mRootView?.showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
        }))
    }
}
