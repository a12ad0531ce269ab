/*
 * Requests user points through the same getPoints call that MovieDetailModel uses.
 */
package com.hazz.kotlinvideo.mvp.model

import com.hazz.kotlinvideo.mvp.model.bean.UserBean
import com.hazz.kotlinvideo.net.MovieRetrofitManager
import com.hazz.kotlinvideo.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class UserModel {
    /**
     * videoId is always sent as 0L, so no video is tied to the request; consumption passes through
     * unchanged.
     */
    fun getUserInfoData(userId:String, userName:String, consumption:Long):Observable<UserBean>{
           return MovieRetrofitManager.SERVICE
                   .getPoints(userId, userName, 0L, consumption)
                   .compose(SchedulerUtils.ioToMain())
    }
}
