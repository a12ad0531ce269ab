package com.hazz.kotlinvideo.mvp.contract

import com.hazz.kotlinvideo.base.IBaseView
import com.hazz.kotlinvideo.base.IPresenter
import com.hazz.kotlinvideo.mvp.model.bean.MovieHomeBean

/**
 * Search: the hot words, the first page of a keyword's results, and the pages after it.
 */
interface SearchContract {

    interface View : IBaseView {
        fun setHotWordData(hotWordList: ArrayList<String>)

        /**
         * The first page of a new search: replaces the results shown.
         */
        fun setSearchResult(issue: MovieHomeBean.Issue)

        /**
         * A next page of the current search: appended to the results shown.
         */
        fun setMoreSearchResult(issue: MovieHomeBean.Issue)

        fun showError(errorMsg: String, errorCode: Int)
    }

    interface Presenter : IPresenter<View> {
        fun getHotWord()

        fun getSearchData(keyword: String)

        fun loadMoreData()
    }
}
