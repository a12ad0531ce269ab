/*
 * View/presenter pair for category detail: getCategoryDetailList starts from a URL, and
 * loadMoreData takes none.
 */
package com.hazz.kotlinvideo.mvp.contract

import com.hazz.kotlinvideo.base.IBaseView
import com.hazz.kotlinvideo.base.IPresenter
import com.hazz.kotlinvideo.mvp.model.bean.MovieHomeBean

interface MovieCategoryDetailContract{

    interface View: IBaseView{
        fun showError(errorMsg: String, errorCode: Int)

        /**
         * Takes one Issue per call, and the contract gives no separate method for appended pages.
         */
        fun setCateDetailList(issue: MovieHomeBean.Issue)
    }

    interface Presenter: IPresenter<View>{
        fun getCategoryDetailList(apiUrl: String)

        fun loadMoreData()
    }

}
