/*
 * Groups three requests behind a detail view: the item itself, its related items, and a points
 * call keyed by user and video. Each request goes through SERVICE with ioToMain composed on.
 */
package com.hazz.kotlinvideo.mvp.model

import com.hazz.kotlinvideo.mvp.model.bean.MovieHomeBean
import com.hazz.kotlinvideo.mvp.model.bean.UserBean
import com.hazz.kotlinvideo.net.MovieRetrofitManager
import com.hazz.kotlinvideo.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class MovieDetailModel {
    fun getDetailData(apiUrl:String): Observable<MovieHomeBean.Issue> {
                 return MovieRetrofitManager.SERVICE
                         .getDetailData(apiUrl)
                         .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Returns the same Issue type as getDetailData but through getRelatedData, so the caller
     * decides which url each method receives.
     */
    fun requestRelatedData(apiUrl:String): Observable<MovieHomeBean.Issue> {
            return MovieRetrofitManager.SERVICE
                    .getRelatedData(apiUrl)
                    .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Forwards all four arguments to getPoints in order; UserModel hits the same call with videoId
     * fixed at 0L.
     */
    fun getUserInfoData(userId:String, userName:String, videoId:Long, consumption:Long):Observable<UserBean>{
          return MovieRetrofitManager.SERVICE
                  .getPoints(userId, userName, videoId, consumption)
                  .compose(SchedulerUtils.ioToMain())
    }
}
