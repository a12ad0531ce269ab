/*
 * Shows the app label and its version. All the work happens in initView; initData and start have
 * nothing to do.
 */
package com.hazz.kotlinvideo.ui.activity

import android.annotation.SuppressLint
import android.content.pm.PackageManager
import com.hazz.kotlinvideo.R
import com.hazz.kotlinvideo.base.BaseActivity
import kotlinx.android.synthetic.main.activity_about.*

/**
 * 关于：the app's name and version.
 */
class AboutActivity : BaseActivity() {

    override fun layoutId(): Int = R.layout.activity_about

    override fun initData() {
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "关于"
        toolbar.setNavigationOnClickListener { finish() }

        tv_app_name.text = packageManager.getApplicationLabel(applicationInfo)
        tv_version.text = "版本 " + versionName()
    }

    private fun versionName(): String {
        return try {
            // A null versionName and a NameNotFoundException both give "", so the version text
            // then ends right after "版本 ".
            packageManager.getPackageInfo(packageName, 0).versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
    }

    override fun start() {
    }
}
