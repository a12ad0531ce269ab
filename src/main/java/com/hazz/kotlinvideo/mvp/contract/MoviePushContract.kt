/*
 * View/presenter pair for a push list: getPushList starts from a URL, loadMoreData takes none, and
 * the view accepts each page as one Issue.
 */
package com.hazz.kotlinvideo.mvp.contract

import com.hazz.kotlinvideo.base.IBaseView
import com.hazz.kotlinvideo.base.IPresenter
import com.hazz.kotlinvideo.mvp.model.bean.MovieHomeBean

interface MoviePushContract{

    interface View: IBaseView{
        fun showError(errorMsg: String, errorCode: Int)

        fun setPushList(issue: MovieHomeBean.Issue)
    }

    interface Presenter: IPresenter<View>{
        fun getPushList(apiUrl: String)

        fun loadMoreData()
    }

}
