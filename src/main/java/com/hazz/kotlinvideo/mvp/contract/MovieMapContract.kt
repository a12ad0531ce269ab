/*
 * View/presenter pair for map data: getMapData takes no input, and the view accepts an ArrayList
 * of MovieMapBean or an error message with a code.
 */
package com.hazz.kotlinvideo.mvp.contract

import com.hazz.kotlinvideo.base.IBaseView
import com.hazz.kotlinvideo.base.IPresenter
import com.hazz.kotlinvideo.mvp.model.bean.MovieMapBean
import java.util.ArrayList

interface MovieMapContract{

    interface View: IBaseView{
        fun showError(errorMsg: String, errorCode: Int)

        fun setMapData(movieMapList: ArrayList<MovieMapBean>)
    }

    interface Presenter: IPresenter<View>{
        fun getMapData()
    }
}
