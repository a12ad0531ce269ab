/*
 * Holds the mirror list and the relative paths of the movie backend. Its base URL is read from
 * MyApplication.globalUrl, which the mirror probe fills.
 */
package com.hazz.kotlinvideo.api

import com.hazz.kotlinvideo.MyApplication

object MovieUriConstant {
    /**
     * Evaluated on first access only, so reading it before a mirror is chosen fixes whatever
     * globalUrl held at that moment.
     */
    val BASE_URL: String by lazy {
        getUrl()
    }

    /**
     * The size of this array is the reply count at which the probe reports -1.
     */
    var UrlArray = arrayOf(
            "http://www.mirror1.example/",
            "http://www.mirror2.example/",
            "http://www.mirror3.example/",
            "http://wx.mirror4.example/",
            "http://www.mirror5.example/",
            "http://www.mirror6.example/",
            "http://www.mirror7.example/")
    val VIP_URL = "app/html/push/vip.html"
    val COUNT_URL = "count.php"
    val LOGIN_URL = "login.php"
    val APK_BASE_URL: String = "app/update/update.html"
    val Disclaimer_URL: String = "app/html/disclaimer.html"
    val EXTEND_URL: String = "app/extend/"
    val Menu_Middle_Pic: String = "app/asd/img/menu_middle_pic.png"
    val Menu_Middle_URL: String = "app/asd/menu_middle_ad.html"
    val Play_Time_AD_URL: String = "app/asd/play_time_ad.html"
    val CHANNEL_URL:String = "app/down/channel.php"

    fun getUrl(): String {
        return MyApplication.globalUrl
    }
}
