/*
 * Both methods pass their url to getIssueData and compose ioToMain, so the first page and later
 * pages share one request path and differ only in the url the caller passes.
 */
package com.hazz.kotlinvideo.mvp.model

import com.hazz.kotlinvideo.mvp.model.bean.MovieHomeBean
import com.hazz.kotlinvideo.net.MovieRetrofitManager
import com.hazz.kotlinvideo.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class MoviePushModel {
    fun getPushList(apiUrl: String): Observable<MovieHomeBean.Issue> {
        return MovieRetrofitManager.SERVICE
                .getIssueData(apiUrl)
                .compose(SchedulerUtils.ioToMain())
    }

    fun loadMoreData(url:String): Observable<MovieHomeBean.Issue> {
        return MovieRetrofitManager.SERVICE
                .getIssueData(url)
                .compose(SchedulerUtils.ioToMain())
    }
}
