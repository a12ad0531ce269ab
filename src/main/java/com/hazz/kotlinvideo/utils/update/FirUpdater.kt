package com.hazz.kotlinvideo.utils.update

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.support.v7.app.AlertDialog
import com.google.gson.Gson
import com.hazz.kotlinvideo.net.MovieRetrofitManager
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * Offers a newer version of the app: reads the update info off the main thread and, when its
 * versionCode is above the installed one, shows a dialog on the main thread whose button opens
 * the download url in a browser.
 */
class FirUpdater(private val activity: Activity?) {

    /** The update info served as {"versionCode","versionName","changelog","url"}. */
    private class UpdateInfo(val versionCode: Int, val versionName: String?, val changelog: String?, val url: String?)

    /** Fetches the update info at [url]; failures and older or equal versions show nothing. */
    fun checkVersion(url: String) {
        val activity = activity ?: return
        val request = try {
            Request.Builder().url(url).build()
        } catch (e: IllegalArgumentException) {
            return
        }
        MovieRetrofitManager.okHttpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
            }

            override fun onResponse(call: Call, response: Response) {
                // peekBody reads the whole body the same way in OkHttp 3 and 4.
                val json = response.use { if (it.isSuccessful) it.peekBody(Long.MAX_VALUE).string() else null } ?: return
                val info = try {
                    Gson().fromJson(json, UpdateInfo::class.java)
                } catch (e: Exception) {
                    null
                } ?: return
                if (info.versionCode > installedVersionCode(activity)) {
                    Handler(Looper.getMainLooper()).post { showDialog(activity, info) }
                }
            }
        })
    }

    @Suppress("DEPRECATION")
    private fun installedVersionCode(activity: Activity): Int = try {
        activity.packageManager.getPackageInfo(activity.packageName, 0).versionCode
    } catch (e: Exception) {
        Int.MAX_VALUE
    }

    private fun showDialog(activity: Activity, info: UpdateInfo) {
        if (activity.isFinishing) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed) return
        AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + (info.versionName ?: ""))
                .setMessage(info.changelog ?: "")
                .setNegativeButton("以后再说") { dialog, _ -> dialog.dismiss() }
                .setPositiveButton("立即下载") { dialog, _ ->
                    dialog.dismiss()
                    try {
                        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(info.url)))
                    } catch (e: Exception) {
                        // No browser or no url: nothing to open.
                    }
                }
                .show()
    }
}
