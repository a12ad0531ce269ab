/*
 * Fetches a user's info through the lazily created UserModel and passes either the result or a
 * handled error message to the attached view, registering each subscription with the base
 * presenter.
 */
package com.hazz.kotlinvideo.mvp.presenter

import com.hazz.kotlinvideo.base.BasePresenter
import com.hazz.kotlinvideo.mvp.contract.UserContract
import com.hazz.kotlinvideo.mvp.model.UserModel
import com.hazz.kotlinvideo.net.exception.ExceptionHandle

import io.reactivex.functions.Consumer

class UserPresenter: BasePresenter<UserContract.View>(), UserContract.Presenter {

    /**
     * 懒加载来获取UserModel句柄
     * 数据从Model层获取后传递给View层
     */
    private val userModel: UserModel by lazy { UserModel() }


    override fun requestUserInfo(userId: String, userName: String, consumption: Long) {
        val disposable = userModel.getUserInfoData(userId, userName, consumption)
                .subscribe(Consumer {
                    // The safe call drops the result if no view is attached.
                    userInfo-> mRootView?.setUserInfo(userInfo)
                }, Consumer {
                    // The throwable is converted by ExceptionHandle before the view shows it.
                    throwable -> mRootView?.setErrorMsg(ExceptionHandle.handleException(throwable))
                })

        addSubscription(disposable)
    }

}
