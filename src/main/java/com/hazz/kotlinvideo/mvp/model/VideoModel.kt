/*
 * Produces whole VideoHomeBean pages rather than single Issue objects. The first page is requested
 * by the Int num through getFirstHomeData and later ones by url through getMoreHomeData.
 */
package com.hazz.kotlinvideo.mvp.model

import com.hazz.kotlinvideo.mvp.model.bean.VideoHomeBean
import com.hazz.kotlinvideo.net.VideoRetrofitManager
import com.hazz.kotlinvideo.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class VideoModel {
    fun requestHomeData(num: Int): Observable<VideoHomeBean> {
            return VideoRetrofitManager
                    .service
                    .getFirstHomeData(num)
                    .compose(SchedulerUtils.ioToMain())
    }

    /**
     * The first and later pages use separate service calls, so a url cannot be passed to
     * requestHomeData.
     */
    fun loadMoreData(url: String): Observable<VideoHomeBean> {
        return VideoRetrofitManager
                .service
                .getMoreHomeData(url)
                .compose(SchedulerUtils.ioToMain())
    }

}
