/*
 * Declares the video API's Retrofit endpoints, each returning an RxJava Observable parsed into
 * VideoHomeBean or its Issue. The paging methods take a full nextPageUrl through @Url, which
 * replaces the relative path that would otherwise be resolved against the base url.
 */
package com.hazz.kotlinvideo.api

import com.hazz.kotlinvideo.mvp.model.bean.VideoHomeBean
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

interface VideoApiService {

    /**
     * 首页精选
     */
    @GET("feed")
    fun getFirstHomeData(@Query("num") num: Int): Observable<VideoHomeBean>

    /**
     * 根据 nextPageUrl 请求更多首页数据
     */
    @GET
    fun getMoreHomeData(@Url url: String): Observable<VideoHomeBean>

    /**
     * 获取分类详情List
     */
    @GET("category/videoList")
    fun getCategoryDetailList(@Query("id") id: Long): Observable<VideoHomeBean.Issue>

    /**
     * 根据 nextPageUrl 请求更多数据
     */
    @GET
    fun getIssueData(@Url url: String): Observable<VideoHomeBean.Issue>

    /**
     * 根据 id 获取相关视频
     */
    @GET("video/related")
    fun getRelatedData(@Query("id") id: Long): Observable<VideoHomeBean.Issue>
}
