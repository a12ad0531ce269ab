/*
 * Declares the Retrofit endpoints of the movie backend, each returning an RxJava Observable parsed
 * by the client's converter. Fixed paths resolve against the base URL the Retrofit instance was
 * built with. Methods with @Url take an address from the caller, so one interface serves both the
 * menu lists and any issue, detail, related or topic page.
 */
package com.hazz.kotlinvideo.api

import com.hazz.kotlinvideo.mvp.model.bean.MovieHomeBean
import com.hazz.kotlinvideo.mvp.model.bean.MovieMapBean
import com.hazz.kotlinvideo.mvp.model.bean.MovieMenuBean
import com.hazz.kotlinvideo.mvp.model.bean.MovieTopicBean
import com.hazz.kotlinvideo.mvp.model.bean.UserBean

import io.reactivex.Observable

import java.util.ArrayList

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface MovieApiService {
    /**
     * Sent as a form-encoded POST, where videoId and consumption are written as their decimal
     * text.
     */
    @FormUrlEncoded
    @POST("points.php")
    fun getPoints(  @Field("user_id") userId: String, @Field("user_name") userName: String, @Field("video_id") videoId: Long,
                   @Field("consumption") consumption: Long): Observable<UserBean>

    /**
     * The path is relative, so the channel list comes from whichever mirror the client was built
     * on.
     */
    @GET("Channel.html")
    fun getChannel():Observable<ArrayList<MovieMenuBean>>


    /**
     * 获取导航菜单
     */
    @GET("app/html/menu/oneLevel.html")
    fun getIndexMenu(): Observable<ArrayList<MovieMenuBean>>


    /**
     * 获取导航菜单
     */
    @GET("app/html/menu/topOne.html")
    fun getTopOneMenu(): Observable<ArrayList<MovieMenuBean>>

    /**
     * 获取分类菜单
     */
    @GET
    fun getCategoryMenu(@Url url: String): Observable<ArrayList<MovieMenuBean>>


    /**
     * 获取分类二级地址
     */
    @GET("app/html/map.html")
    fun getMap(): Observable<ArrayList<MovieMapBean>>

    /**
     * 获取热门搜索词
     */
    @GET("app/html/hotSearch.html")
    fun getHotWord(): Observable<ArrayList<String>>

    /**
     * 搜索键词
     */
    @GET("search.php?page=1")
    fun getSearchData(@Query("searchword") query: String): Observable<MovieHomeBean.Issue>

    /**
     * Takes the whole address as the parameter named query and parses the reply the same way as
     * search results.
     */
    @GET
    fun getBase(@Url query: String): Observable<MovieHomeBean.Issue>

    /**
     * 根据地址获取数据
     */
    @GET
    fun getIssueData(@Url url: String): Observable<MovieHomeBean.Issue>


    /**
     * 根据地址获取详情数据
     */
    @GET
    fun getDetailData(@Url url: String): Observable<MovieHomeBean.Issue>

    /**
     * 根据地址获取相关数据
     */
    @GET
    fun getRelatedData(@Url url: String): Observable<MovieHomeBean.Issue>

    /**
     * 根据地址获取专题数据
     */
    @GET
    fun getTopicData(@Url url: String): Observable<MovieTopicBean.Issue>
}
