/*
 * View/presenter pair for a video detail screen: the presenter takes an Item, a related-video URL
 * and user details, and the view gets play info, text, background, related videos and user data.
 */
package com.hazz.kotlinvideo.mvp.contract

import com.hazz.kotlinvideo.base.IBaseView
import com.hazz.kotlinvideo.base.IPresenter
import com.hazz.kotlinvideo.mvp.model.bean.MovieHomeBean
import com.hazz.kotlinvideo.mvp.model.bean.UserBean
import java.util.ArrayList

interface MovieDetailContract{

    interface View: IBaseView{
        fun setErrorMsg(errorMsg: String)

        fun setVideo(playInfo: ArrayList<MovieHomeBean.Issue.Item.Data.PlayInfo>)

        fun setVideoInfo(itemInfo: MovieHomeBean.Issue.Item)

        fun setBackground(url: String)

        fun setRecentRelatedVideo(itemList: ArrayList<MovieHomeBean.Issue.Item>)

        fun setUserInfo(userBean: UserBean)

    }

    interface Presenter: IPresenter<View>{
        fun loadVideoInfo(itemInfo: MovieHomeBean.Issue.Item)

        /**
         * Unlike UserContract, this also takes a videoId.
         */
        fun requestUserInfo(userId: String, userName: String, videoId: Long, consumption: Long)

        fun requestRelatedVideo(apiUrl: String)
    }
}
