package com.hazz.kotlinvideo.base

/**
 * A presenter bound to one view between attachView and detachView.
 */
interface IPresenter<in V : IBaseView> {

    fun attachView(mRootView: V)

    fun detachView()
}
