/*
 * View/presenter pair for video category detail, keyed by a Long id rather than a URL, with
 * loadMoreData for further pages.
 */
package com.hazz.kotlinvideo.mvp.contract

import com.hazz.kotlinvideo.base.IBaseView
import com.hazz.kotlinvideo.base.IPresenter
import com.hazz.kotlinvideo.mvp.model.bean.VideoHomeBean
import java.util.ArrayList

interface VideoCategoryDetailContract{

    interface View: IBaseView{
        fun showError(errorMsg: String, errorCode: Int)

        /**
         * Takes Items directly, not an Issue.
         */
        fun setCateDetailList(itemList: ArrayList<VideoHomeBean.Issue.Item>)
    }

    interface Presenter: IPresenter<View>{
        fun getCategoryDetailList(id: Long)

        fun loadMoreData()
    }

}
