/*
 * View/presenter pair for video channels, which reuses MovieMenuBean as the item type and names
 * the view callback showChannel rather than a setter.
 */
package com.hazz.kotlinvideo.mvp.contract

import com.hazz.kotlinvideo.base.IBaseView
import com.hazz.kotlinvideo.base.IPresenter
import com.hazz.kotlinvideo.mvp.model.bean.MovieMenuBean
import java.util.ArrayList

interface VideoChannelContract{

    interface View: IBaseView{
        fun showError(errorMsg: String, errorCode: Int)

        fun showChannel(videoChannelList: ArrayList<MovieMenuBean>)
    }

    interface Presenter: IPresenter<View>{
        fun getChannelData()
    }

}
