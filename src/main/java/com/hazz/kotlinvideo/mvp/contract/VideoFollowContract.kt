/*
 * View/presenter pair for a follow list: requestFollowList needs no input, loadMoreData takes
 * none, and the view accepts one VideoHomeBean.Issue per call.
 */
package com.hazz.kotlinvideo.mvp.contract

import com.hazz.kotlinvideo.base.IBaseView
import com.hazz.kotlinvideo.base.IPresenter
import com.hazz.kotlinvideo.mvp.model.bean.VideoHomeBean

interface VideoFollowContract{

    interface View: IBaseView{
        fun showError(errorMsg: String, errorCode: Int)

        fun setFollowInfo(issue: VideoHomeBean.Issue)
    }

    interface Presenter: IPresenter<View>{
        fun requestFollowList()

        fun loadMoreData()
    }

}
