/*
 * Fetches one category menu as an ArrayList of MovieMenuBean from apiUrl and composes the ioToMain
 * transformer onto the request stream before returning it.
 */
package com.hazz.kotlinvideo.mvp.model

import com.hazz.kotlinvideo.mvp.model.bean.MovieMenuBean
import com.hazz.kotlinvideo.net.MovieRetrofitManager
import com.hazz.kotlinvideo.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

import java.util.ArrayList

class MovieCategoryModel {
    fun getMenuData(apiUrl:String): Observable<ArrayList<MovieMenuBean>> {
            return MovieRetrofitManager.SERVICE
                    .getCategoryMenu(apiUrl)
                    .compose(SchedulerUtils.ioToMain())
    }
}
