/*
 * Fetches the channel list as an ArrayList of MovieMenuBean; getChannel takes no arguments, so
 * every call asks SERVICE for the same resource.
 */
package com.hazz.kotlinvideo.mvp.model

import com.hazz.kotlinvideo.mvp.model.bean.MovieMenuBean
import com.hazz.kotlinvideo.net.MovieRetrofitManager
import com.hazz.kotlinvideo.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

import java.util.ArrayList

class MovieChannelModel {
    fun getChannelData(): Observable<ArrayList<MovieMenuBean>> {
            return MovieRetrofitManager.SERVICE
                    .getChannel()
                    .compose(SchedulerUtils.ioToMain())
    }
}
