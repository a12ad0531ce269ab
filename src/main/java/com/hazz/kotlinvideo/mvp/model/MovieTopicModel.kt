/*
 * Loads topic pages as MovieTopicBean.Issue rather than MovieHomeBean, using getTopicData for both
 * the first page and loadMoreData.
 */
package com.hazz.kotlinvideo.mvp.model

import com.hazz.kotlinvideo.mvp.model.bean.MovieTopicBean
import com.hazz.kotlinvideo.net.MovieRetrofitManager
import com.hazz.kotlinvideo.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class MovieTopicModel {
    fun getTopicList(apiUrl:String):Observable<MovieTopicBean.Issue>{
             return MovieRetrofitManager.SERVICE
                     .getTopicData(apiUrl)
                     .compose(SchedulerUtils.ioToMain())
    }

    /**
     * The body matches getTopicList, so the caller must supply the next-page url.
     */
    fun loadMoreData(url:String): Observable<MovieTopicBean.Issue> {
            return MovieRetrofitManager.SERVICE
                    .getTopicData(url)
                    .compose(SchedulerUtils.ioToMain())
    }

}
