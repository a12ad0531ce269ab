/*
 * Loads the index menu as MovieMenuBean items with no parameters and returns the getIndexMenu
 * stream with ioToMain composed on, leaving subscription to the caller.
 */
package com.hazz.kotlinvideo.mvp.model

import com.hazz.kotlinvideo.mvp.model.bean.MovieMenuBean
import com.hazz.kotlinvideo.net.MovieRetrofitManager
import com.hazz.kotlinvideo.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

import java.util.ArrayList

class MovieIndexMenuModel {
    fun getMenuData(): Observable<ArrayList<MovieMenuBean>> {
          return MovieRetrofitManager.SERVICE
                  .getIndexMenu()
                  .compose(SchedulerUtils.ioToMain())
    }
}
