/*
 * Loads the channel list from MovieChannelModel and hands it to the attached view. The view shows
 * loading before the request, and the subscription is registered through addSubscription. Failures
 * become a handled message plus ExceptionHandle.errorCode for showError.
 */
package com.hazz.kotlinvideo.mvp.presenter

import com.hazz.kotlinvideo.base.BasePresenter
import com.hazz.kotlinvideo.mvp.contract.MovieChannelContract
import com.hazz.kotlinvideo.mvp.model.MovieChannelModel
import com.hazz.kotlinvideo.net.exception.ExceptionHandle

class MovieChannelPresenter : BasePresenter<MovieChannelContract.View>(),
    MovieChannelContract.Presenter {

    private val movieChannelModel by lazy { MovieChannelModel() }

    override fun getChannelData() {
        checkViewAttached()
        mRootView?.showLoading()
        addSubscription(movieChannelModel.getChannelData().subscribe({ channelList ->
            mRootView?.apply {
                // Both calls run inside apply, so both are skipped when mRootView is null.
                dismissLoading()
                setChannelData(channelList)
            }
        }, {
            mRootView?.showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
        }))
    }
}
