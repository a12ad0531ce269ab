/*
 * Requests the play-time ad once per getData, building a new Retrofit each time but sharing
 * MovieRetrofitManager's OkHttp client. The call is enqueued, so the result comes back through
 * Retrofit's callback executor, which is the main thread on Android. mCheck is read only when the
 * response arrives, so setCheck must be called before that.
 */
package com.hazz.kotlinvideo.net

import com.hazz.kotlinvideo.api.MovieUriConstant
import com.hazz.kotlinvideo.mvp.model.bean.AdBean
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Url

/**
 * Fetches the play-time ad (MovieUriConstant.Play_Time_AD_URL) and hands it to the Check set with
 * setCheck; a failed request or an empty answer reports nothing.
 */
class PlayTimeAdRetrofit {

    fun getData() {
        val retrofit = Retrofit.Builder()
                .baseUrl(MovieUriConstant.BASE_URL)
                .client(MovieRetrofitManager.okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
        val apiService = retrofit.create(ApiService::class.java)
        // The full address goes through @Url; because it is absolute, Retrofit uses it in place of
        // the base url.
        apiService.getAdData(MovieUriConstant.BASE_URL + MovieUriConstant.Play_Time_AD_URL)
                .enqueue(object : Callback<AdBean> {
                    override fun onResponse(call: Call<AdBean>, response: Response<AdBean>) {
                        // Retrofit gives a null body for non-2xx responses, so HTTP errors are
                        // dropped just like failures.
                        val adBean = response.body()
                        if (adBean != null) {
                            mCheck?.success(adBean)
                        }
                    }

                    override fun onFailure(call: Call<AdBean>, t: Throwable) {
                    }
                })
    }

    interface ApiService {
        @GET
        fun getAdData(@Url url: String): Call<AdBean>
    }

    private var mCheck: Check? = null

    fun setCheck(check: Check) {
        mCheck = check
    }

    interface Check {
        fun success(adBean: AdBean)
    }
}
