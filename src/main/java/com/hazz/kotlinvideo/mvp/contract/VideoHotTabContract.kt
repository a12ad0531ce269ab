/*
 * View/presenter pair for tab info: getTabInfo takes no input, and the view accepts a single
 * VideoTabInfoBean or an error with a code.
 */
package com.hazz.kotlinvideo.mvp.contract

import com.hazz.kotlinvideo.base.IBaseView
import com.hazz.kotlinvideo.base.IPresenter
import com.hazz.kotlinvideo.mvp.model.bean.VideoTabInfoBean

interface VideoHotTabContract{

    interface View: IBaseView{
        fun showError(errorMsg: String, errorCode: Int)

        fun setTabInfo(videoTabInfoBean: VideoTabInfoBean)
    }

    interface Presenter: IPresenter<View>{
        fun getTabInfo()
    }

}
