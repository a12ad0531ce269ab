/*
 * Fetches a category's issue list and its later pages through getIssueData on the shared SERVICE,
 * with ioToMain composed onto each stream.
 */
package com.hazz.kotlinvideo.mvp.model

import com.hazz.kotlinvideo.mvp.model.bean.MovieHomeBean
import com.hazz.kotlinvideo.net.MovieRetrofitManager
import com.hazz.kotlinvideo.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class MovieCategoryDetailModel {
    /**
     * apiUrl goes straight to getIssueData, the same call loadMoreData makes, so the two differ
     * only in the url the caller supplies.
     */
    fun getCategoryDetailList(apiUrl:String): Observable<MovieHomeBean.Issue> {
           return MovieRetrofitManager.SERVICE
                   .getIssueData(apiUrl)
                   .compose(SchedulerUtils.ioToMain())
    }

    fun loadMoreData(url: String): Observable<MovieHomeBean.Issue> {
        return MovieRetrofitManager.SERVICE
                .getIssueData(url)
                .compose(SchedulerUtils.ioToMain())
    }
}
