/*
 * View/presenter pair for a home feed: requestHomeData(num) asks for the first MovieHomeBean, and
 * the view has setMoreData for further Item lists.
 */
package com.hazz.kotlinvideo.mvp.contract

import com.hazz.kotlinvideo.base.IBaseView
import com.hazz.kotlinvideo.base.IPresenter
import com.hazz.kotlinvideo.mvp.model.bean.MovieHomeBean
import java.util.ArrayList

interface MovieContract{

    interface View: IBaseView{
        fun showError(msg: String, errorCode: Int)

        fun setHomeData(movieHomeBean: MovieHomeBean)

        /**
         * Takes bare Items rather than an Issue, unlike setHomeData, which takes the whole bean.
         */
        fun setMoreData(itemList: ArrayList<MovieHomeBean.Issue.Item>)
    }

    interface Presenter: IPresenter<View>{
        fun requestHomeData(num: Int)

        fun loadMoreData()
    }

}
