/*
 * View/presenter pair for video categories: getCategoryData takes no input, and the view accepts
 * an ArrayList of VideoCategoryBean or an error with a code.
 */
package com.hazz.kotlinvideo.mvp.contract

import com.hazz.kotlinvideo.base.IBaseView
import com.hazz.kotlinvideo.base.IPresenter
import com.hazz.kotlinvideo.mvp.model.bean.VideoCategoryBean
import java.util.ArrayList

interface VideoCategoryContract{

    interface View: IBaseView{
        fun showError(errorMsg: String, errorCode: Int)

        fun setCategory(videoCategoryList: ArrayList<VideoCategoryBean>)
    }

    interface Presenter: IPresenter<View>{
        fun getCategoryData()
    }
}
