/*
 * View/presenter pair for the video home feed, mirroring MovieContract with VideoHomeBean:
 * requestHomeData(num) starts it, and loadMoreData takes none.
 */
package com.hazz.kotlinvideo.mvp.contract

import com.hazz.kotlinvideo.base.IBaseView
import com.hazz.kotlinvideo.base.IPresenter
import com.hazz.kotlinvideo.mvp.model.bean.VideoHomeBean
import java.util.ArrayList

interface VideoContract{

    interface View: IBaseView{
        fun showError(msg: String, errorCode: Int)

        fun setHomeData(videoHomeBean: VideoHomeBean)

        /**
         * Takes bare Items, while setHomeData takes the whole bean.
         */
        fun setMoreData(itemList: ArrayList<VideoHomeBean.Issue.Item>)
    }

    interface Presenter: IPresenter<View>{
        fun requestHomeData(num: Int)

        fun loadMoreData()
    }

}
