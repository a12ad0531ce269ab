/*
 * Requests items related to a video, identified by a Long id, from VideoRetrofitManager.service
 * and returns the ioToMain-composed VideoHomeBean.Issue stream.
 */
package com.hazz.kotlinvideo.mvp.model

import com.hazz.kotlinvideo.mvp.model.bean.VideoHomeBean
import com.hazz.kotlinvideo.net.VideoRetrofitManager
import com.hazz.kotlinvideo.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class VideoDetailModel {
    fun requestRelatedData(id:Long): Observable<VideoHomeBean.Issue> {
             return VideoRetrofitManager
                     .service
                     .getRelatedData(id)
                     .compose(SchedulerUtils.ioToMain())
    }
}
