/*
 * Shows a login page in a WebView and opens it with a form POST holding the user id and password
 * saved from an earlier login, or empty values if none is saved. Every link the page follows is
 * loaded in the same WebView, and the cookies for that URL are read after each such navigation.
 * When they contain a sea_user_id entry, the id, name and password values are saved under the key
 * "user" in Constants.FILE_USER_INFO through WatchHistoryUtils, and the listener given to setLogin
 * is called with 1. The host has to pass back-key presses to onKeyDown for the WebView to go back
 * through its history.
 */
package com.hazz.kotlinvideo.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.hazz.kotlinvideo.Constants
import com.hazz.kotlinvideo.MyApplication
import com.hazz.kotlinvideo.R
import com.hazz.kotlinvideo.api.MovieUriConstant
import com.hazz.kotlinvideo.base.BaseFragment
import com.hazz.kotlinvideo.mvp.model.bean.UserLocalBean
import com.hazz.kotlinvideo.utils.WatchHistoryUtils
import kotlinx.android.synthetic.main.fragment_user.*
import java.net.URLEncoder

/**
 * 电影 登录
 */
class UserFragment : BaseFragment() {


    private var mUserLocalBean: UserLocalBean? = null
    private var mLogin: Login? = null

    companion object {

        fun getInstance(): UserFragment {
            val fragment = UserFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.fragment_user
    }

    override fun initView() {
        showWebView()
    }

    override fun lazyLoad() {
    }

    private fun showWebView() {
        val url = MovieUriConstant.BASE_URL + MovieUriConstant.LOGIN_URL
        mWebView.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        mWebView.settings.loadWithOverviewMode = false
        mWebView.settings.javaScriptEnabled = true
        mWebView.settings.setSupportZoom(false)
        mWebView.settings.builtInZoomControls = false
        mWebView.settings.useWideViewPort = false
        mWebView.settings.savePassword = false
        mWebView.settings.saveFormData = false
        mWebView.settings.domStorageEnabled = true
        mWebView.settings.defaultTextEncodingName = "utf-8"
        mWebView.webChromeClient = WebChromeClient()

        mWebView.webViewClient = object : WebViewClient() {
            // Returning true after loadUrl keeps every navigation inside this WebView instead of
            // handing it to another app.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                view.loadUrl(url)
                val cm = CookieManager.getInstance()
                val cookies = cm.getCookie(url) ?: ""
                // Cookies come back as one "a=1; b=2" string, so a plain substring check decides
                // whether the login cookies exist yet.
                var pos = cookies.indexOf("sea_user_id")
                if (pos >= 0) {
                    var userId = ""
                    var userName = ""
                    var userPassword = ""
                    val cookieList = cookies.split(";")
                    for (cookie in cookieList) {
                        if (cookie.indexOf("sea_user_id") >= 0) {
                            // Keeps everything after the first '=': the piece " sea_user_id=42"
                            // gives "42". If a name appears twice, the later piece wins.
                            userId = cookie.substring(cookie.indexOf("=") + 1)
                        }
                        if (cookie.indexOf("sea_user_name") >= 0) {
                            userName = cookie.substring(cookie.indexOf("=") + 1)
                        }
                        if (cookie.indexOf("sea_user_password") >= 0) {
                            userPassword = cookie.substring(cookie.indexOf("=") + 1)
                        }
                    }
                    val userData = UserLocalBean(userId, userName, userPassword)
                    saveUserInfo(userData)
                    // Does nothing if setLogin has not been called yet.
                    mLogin?.success(1)
                }
                return true
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
            }
        }
        // getUserInfo casts without a check, so it is read only after containsUserInfo reports a
        // saved entry.
        if(containsUserInfo()){
            mUserLocalBean = getUserInfo()
        }
        val params = HashMap<String, String>()
        params["user_id"] = mUserLocalBean?.userId ?: ""
        params["user_password"] = mUserLocalBean?.userPassword ?: ""
        // The body is key=value pairs joined by '&' in the map's order, for example
        // "user_id=42&user_password=" when the password is empty.
        val data = getRequestData(params, "utf-8").toString().toByteArray()
        mWebView.postUrl(url, data)
    }


    /**
     * 将map型转为请求参数型
     *
     * @param data
     * @return
     */
    private fun getRequestData(data: Map<String, String>, encode: String): StringBuffer {
        val stringBuffer = StringBuffer()        //存储封装好的请求体信息
        try {
            for ((key, value) in data) {
                stringBuffer.append(key).append("=")
                    .append(URLEncoder.encode(value, encode))
                    .append("&")
            }
            // On an empty map the index is -1, so this throws, the catch prints the error, and an
            // empty buffer is returned. Here the map always holds two keys.
            stringBuffer.deleteCharAt(stringBuffer.length - 1)    //删除最后的一个"&"

        } catch (e: Exception) {
            e.printStackTrace()
        }

        return stringBuffer
    }


    /**
     * @Title: 数据是否存在
     */
    private fun containsUserInfo(): Boolean {
        return WatchHistoryUtils.contains(Constants.FILE_USER_INFO, MyApplication.context, "user")
    }

    /**
     * @Title: 保存登录信息
     */
    private fun saveUserInfo(userInfo: UserLocalBean) {
        // Clears the whole file before writing, so only one saved user is ever kept under "user".
        if (containsUserInfo()) {
            WatchHistoryUtils.clear(Constants.FILE_USER_INFO, MyApplication.context)
        }
        WatchHistoryUtils.putObject<UserLocalBean>(Constants.FILE_USER_INFO, MyApplication.context, userInfo, "user")
    }

    /**
     * @Title: 获取登录信息
     */
    private fun getUserInfo(): UserLocalBean {
        return WatchHistoryUtils.getObject(Constants.FILE_USER_INFO, MyApplication.context, "user")  as UserLocalBean
    }

    /**
     * @Title: 清除用户登录信息
     */
    private fun clearUserInfo() {
        WatchHistoryUtils.clear(Constants.FILE_USER_INFO, MyApplication.context)
    }

    // 同步 cookie
    fun synCookies(context: Context, url: String, cookie: String) {
        // Accepts cookies and sets the given cookie for the URL, then syncs the cookie store so
        // the WebView can send it on later requests.
        CookieSyncManager.createInstance(context)
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        cookieManager.setCookie(url, cookie)
        CookieSyncManager.getInstance().sync()
    }


    fun onKeyDown(keyCode: Int) {
        // Other keys, and a back key with no WebView history, are ignored here.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack()
        }
    }

    fun setLogin(loginInterface: Login) {
        mLogin = loginInterface
    }

    interface Login {
        fun success(success: Int)
    }
}
