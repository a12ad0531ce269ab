/*
 * Uses VideoRetrofitManager.service rather than the movie SERVICE. The first page is requested by
 * a numeric category id and later pages by url through getIssueData, both composed with ioToMain.
 */
package com.hazz.kotlinvideo.mvp.model

import com.hazz.kotlinvideo.mvp.model.bean.VideoHomeBean
import com.hazz.kotlinvideo.net.VideoRetrofitManager
import com.hazz.kotlinvideo.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class VideoCategoryDetailModel {
    /**
     * id goes through as-is; moving to a later page requires a url, not another id.
     */
    fun getCategoryDetailList(id: Long): Observable<VideoHomeBean.Issue> {
        return VideoRetrofitManager
                .service
                .getCategoryDetailList(id)
                .compose(SchedulerUtils.ioToMain())
    }

    fun loadMoreData(url: String): Observable<VideoHomeBean.Issue> {
        return VideoRetrofitManager
                .service
                .getIssueData(url)
                .compose(SchedulerUtils.ioToMain())
    }
}
