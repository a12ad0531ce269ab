/*
 * Loads a parameterless list of MovieMapBean entries from getMap and returns the stream with
 * ioToMain applied, leaving subscription to the caller.
 */
package com.hazz.kotlinvideo.mvp.model

import com.hazz.kotlinvideo.mvp.model.bean.MovieMapBean
import com.hazz.kotlinvideo.net.MovieRetrofitManager
import com.hazz.kotlinvideo.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

import java.util.ArrayList

class MovieMapModel {
    fun getMapData(): Observable<ArrayList<MovieMapBean>> {
        return MovieRetrofitManager.SERVICE
                .getMap()
                .compose(SchedulerUtils.ioToMain())
    }
}
