/*
 * Fetches a menu of MovieMenuBean items through getTopOneMenu; it takes no input and returns the
 * ioToMain-composed stream for the caller to subscribe.
 */
package com.hazz.kotlinvideo.mvp.model

import com.hazz.kotlinvideo.mvp.model.bean.MovieMenuBean
import com.hazz.kotlinvideo.net.MovieRetrofitManager
import com.hazz.kotlinvideo.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

import java.util.ArrayList

class MovieTopMenuModel {

    fun getMenuData(): Observable<ArrayList<MovieMenuBean>> {
              return MovieRetrofitManager.SERVICE
                      .getTopOneMenu()
                      .compose(SchedulerUtils.ioToMain())
    }
}
