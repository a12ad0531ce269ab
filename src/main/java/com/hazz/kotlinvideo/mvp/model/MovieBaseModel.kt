/*
 * Wraps two SERVICE requests that each yield a MovieHomeBean.Issue stream with the
 * SchedulerUtils.ioToMain() transformer composed on. The class holds no fields, so every call is
 * independent of earlier ones.
 */
package com.hazz.kotlinvideo.mvp.model

import com.hazz.kotlinvideo.mvp.model.bean.MovieHomeBean
import com.hazz.kotlinvideo.net.MovieRetrofitManager
import com.hazz.kotlinvideo.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class MovieBaseModel {


    /**
     * The query goes to getBase unchanged, and nothing here checks it for emptiness.
     */
    fun getBaseList(query:String): Observable<MovieHomeBean.Issue> {
            return MovieRetrofitManager.SERVICE
                    .getBase(query)
                    .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Unlike getBaseList, a later page is fetched by a full url through getIssueData.
     */
    fun loadMoreData(url: String): Observable<MovieHomeBean.Issue> {
        return MovieRetrofitManager.SERVICE
                .getIssueData(url)
                .compose(SchedulerUtils.ioToMain())
    }
}
