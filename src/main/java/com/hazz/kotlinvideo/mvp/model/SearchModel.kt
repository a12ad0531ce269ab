/*
 * Wraps the movie API's search calls. Each is composed with ioToMain, so the request runs on the
 * io scheduler and its result arrives on the main thread. Subscribing and disposing are left to
 * SearchPresenter.
 */
package com.hazz.kotlinvideo.mvp.model

import com.hazz.kotlinvideo.mvp.model.bean.MovieHomeBean
import com.hazz.kotlinvideo.net.MovieRetrofitManager
import com.hazz.kotlinvideo.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class SearchModel {

    fun getHotWord(): Observable<ArrayList<String>> {
        return MovieRetrofitManager.SERVICE
                .getHotWord()
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * The first page of the keyword's results (search.php?page=1&searchword=...).
     */
    fun getSearchData(keyword: String): Observable<MovieHomeBean.Issue> {
        return MovieRetrofitManager.SERVICE
                .getSearchData(keyword)
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * SearchPresenter passes the nextPageUrl of the last page it received.
     */
    fun loadMoreData(url: String): Observable<MovieHomeBean.Issue> {
        return MovieRetrofitManager.SERVICE
                .getIssueData(url)
                .compose(SchedulerUtils.ioToMain())
    }
}
