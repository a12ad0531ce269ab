/*
 * View/presenter pair for a query-driven Issue list, with the presenter bound to this View via
 * IPresenter<View>.
 */
package com.hazz.kotlinvideo.mvp.contract

import com.hazz.kotlinvideo.base.IBaseView
import com.hazz.kotlinvideo.base.IPresenter
import com.hazz.kotlinvideo.mvp.model.bean.MovieHomeBean

interface MovieBaseContract{

    interface View: IBaseView{
        fun showError(errorMsg: String, errorCode: Int)

        fun setNewBaseList(issue: MovieHomeBean.Issue)

        fun setMoreBaseList(issue: MovieHomeBean.Issue)
    }

    interface Presenter: IPresenter<View>{
        fun getBaseList(query: String)

        /**
         * Takes no argument, so any paging state must be kept by the implementation.
         */
        fun loadMoreData()
    }

}
