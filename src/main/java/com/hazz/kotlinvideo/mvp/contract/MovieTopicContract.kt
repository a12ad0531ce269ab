/*
 * View/presenter pair for a topic list built on MovieTopicBean.Issue rather than MovieHomeBean;
 * getTopicList takes a URL, and loadMoreData takes none.
 */
package com.hazz.kotlinvideo.mvp.contract

import com.hazz.kotlinvideo.base.IBaseView
import com.hazz.kotlinvideo.base.IPresenter
import com.hazz.kotlinvideo.mvp.model.bean.MovieTopicBean

interface MovieTopicContract{

    interface View: IBaseView{
        fun showError(errorMsg: String, errorCode: Int)

        fun setTopicList(issue: MovieTopicBean.Issue)
    }

    interface Presenter: IPresenter<View>{
        fun getTopicList(apiUrl: String)

        fun loadMoreData()
    }

}
