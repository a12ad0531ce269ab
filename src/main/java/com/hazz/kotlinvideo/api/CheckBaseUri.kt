/*
 * Probes every mirror in MovieUriConstant.UrlArray for a base URL and reports the outcome to a
 * registered Check. getData builds a Retrofit client per mirror and enqueues a request for its
 * state file. The first response with state "ok" stores its url in MyApplication.globalUrl and
 * calls success(1). Call setCheck before getData, because results reach mCheck asynchronously.
 */
package com.hazz.kotlinvideo.api

import com.hazz.kotlinvideo.MyApplication
import com.hazz.kotlinvideo.mvp.model.bean.UrlStateBean

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET

class CheckBaseUri {
    fun getData() {
        for (url in MovieUriConstant.UrlArray) {
            // This is tested only as each request is issued. Responses arrive asynchronously, so a
            // URL found while the loop is still running does not stop it.
            if (MyApplication.globalUrl != "") break
            val retrofit = Retrofit.Builder()
                    .baseUrl(url)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
            val apiService = retrofit.create(ApiService::class.java)
            apiService.getUrlData().enqueue(object : Callback<UrlStateBean> {
                override fun onResponse(call: Call<UrlStateBean>?, response: Response<UrlStateBean>?) {
                    if (response!!.body() != null) {
                        val urlStateBean = response.body()!!
                        // The empty-string check keeps the first "ok" mirror, and later "ok"
                        // replies are ignored.
                        if (urlStateBean.state == "ok" && MyApplication.globalUrl == "") {
                            MyApplication.globalUrl = urlStateBean.url
                            mCheck?.success(1)
                        }
                    }
                    // Successes and failures are counted alike. With seven mirrors, the seventh
                    // reply reports -1, even after an earlier 1.
                    if (++answered == MovieUriConstant.UrlArray.size) {
                        mCheck?.success(-1)
                    }
                }

                override fun onFailure(call: Call<UrlStateBean>?, t: Throwable?) {
                    if (++answered == MovieUriConstant.UrlArray.size) {
                        mCheck?.success(-1)
                    }
                }

            })
        }

    }

    interface ApiService {
        @GET("app/update/url.state.html")
        fun getUrlData(): Call<UrlStateBean>
    }

    private var mCheck: Check? = null
    private var answered = 0

    fun setCheck(check: Check) {
        mCheck = check
    }

    interface Check {
        fun success(success: Int)
    }


}
