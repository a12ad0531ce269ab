/*
 * View/presenter pair for channel data: getChannelData takes no input, and the view accepts an
 * ArrayList of MovieMenuBean or an error with a code.
 */
package com.hazz.kotlinvideo.mvp.contract

import com.hazz.kotlinvideo.base.IBaseView
import com.hazz.kotlinvideo.base.IPresenter
import com.hazz.kotlinvideo.mvp.model.bean.MovieMenuBean
import java.util.ArrayList

interface MovieChannelContract{

    interface View: IBaseView{
        fun showError(errorMsg: String, errorCode: Int)

        fun setChannelData(movieChannelList: ArrayList<MovieMenuBean>)
    }

    interface Presenter: IPresenter<View>{
        fun getChannelData()
    }

}
