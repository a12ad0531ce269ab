/*
 * Drives the movie detail screen. loadVideoInfo fills the background and info from an item the
 * caller already has. requestRelatedVideo fetches related items and takes the player sources from
 * them. requestUserInfo fetches user data. Results and errors reach the view through its setter
 * calls, and both network requests are registered with addSubscription.
 */
package com.hazz.kotlinvideo.mvp.presenter

import com.hazz.kotlinvideo.base.BasePresenter
import com.hazz.kotlinvideo.mvp.contract.MovieDetailContract
import com.hazz.kotlinvideo.mvp.model.MovieDetailModel
import com.hazz.kotlinvideo.mvp.model.bean.MovieHomeBean
import com.hazz.kotlinvideo.mvp.model.bean.UserBean
import com.hazz.kotlinvideo.net.exception.ExceptionHandle

class MovieDetailPresenter : BasePresenter<MovieDetailContract.View>(),
    MovieDetailContract.Presenter {


    private val movieDetailModel by lazy {
        MovieDetailModel()
    }

    override fun loadVideoInfo(itemInfo: MovieHomeBean.Issue.Item) {
        checkViewAttached()
        // The cover's feed is the background source, and the !! throws if either data or cover is
        // null.
        mRootView?.setBackground(itemInfo.data?.cover!!.feed)
        mRootView?.setVideoInfo(itemInfo)
    }

    override fun requestRelatedVideo(apiUrl: String) {
        mRootView?.showLoading()
        addSubscription(movieDetailModel.requestRelatedData(apiUrl)
                .subscribe({ t: MovieHomeBean.Issue ->
                    mRootView?.apply {
                        dismissLoading()
                        // Player sources come from the first related item only, so itemList must
                        // hold at least one item with a playInfo list, or this line throws.
                        setVideo(t.itemList[0].data?.playInfo!!)
                        setRecentRelatedVideo(t.itemList)
                    }


                }, { t: Throwable ->
                    mRootView?.apply {
                        // Errors go to setErrorMsg as a handled message only, with no error code,
                        // after loading is dismissed.
                        dismissLoading()
                        setErrorMsg(ExceptionHandle.handleException(t))
                    }


                }))
    }

    /**
     * All four arguments pass unchanged to the model. Success hands the UserBean to setUserInfo,
     * and this request never touches the loading state.
     */
    override fun requestUserInfo(userId: String, userName: String, videoId: Long,consumption: Long) {
        addSubscription(movieDetailModel.getUserInfoData(userId, userName, videoId, consumption)
                .subscribe({ t: UserBean ->
                    mRootView?.setUserInfo(t)

                }, {
                    mRootView?.setErrorMsg(ExceptionHandle.handleException(it))
                }))
    }
}
