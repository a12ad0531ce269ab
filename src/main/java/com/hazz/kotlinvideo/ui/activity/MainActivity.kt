package com.hazz.kotlinvideo.ui.activity

import android.support.v4.app.Fragment
import android.view.View
import com.hazz.kotlinvideo.MyApplication
import com.hazz.kotlinvideo.R
import com.hazz.kotlinvideo.api.CheckBaseUri
import com.hazz.kotlinvideo.base.BaseActivity
import com.hazz.kotlinvideo.base.BaseFragmentAdapter
import com.hazz.kotlinvideo.showToast
import com.hazz.kotlinvideo.ui.fragment.IndexFragment
import com.hazz.kotlinvideo.ui.fragment.MineFragment
import com.hazz.kotlinvideo.ui.fragment.TopFragment
import kotlinx.android.synthetic.main.activity_main.*

/**
 * The launcher: finds a server through CheckBaseUri, then shows the three main tabs
 * (首页 / 排行 / 我的). With no server answering it says so.
 */
class MainActivity : BaseActivity() {

    private val checkBaseUri by lazy { CheckBaseUri() }
    private var mainShown = false

    override fun layoutId(): Int = R.layout.activity_main

    override fun initData() {
    }

    override fun initView() {
        tv_main_message.visibility = View.GONE
    }

    override fun start() {
        // CheckBaseUri stops before asking any mirror once a server is known, so it would not call
        // back: the main screen then opens at once.
        if (MyApplication.globalUrl != "") {
            showMain()
            return
        }
        checkBaseUri.setCheck(object : CheckBaseUri.Check {
            override fun success(success: Int) {
                if (isFinishing || isDestroyed) return
                if (success == 1) {
                    showMain()
                } else if (success == -1 && MyApplication.globalUrl == "") {
                    // -1 comes once every mirror has answered, also after one succeeded; only
                    // an unset globalUrl means no server was found.
                    showNoServer()
                }
            }
        })
        checkBaseUri.getData()
    }

    private fun showMain() {
        if (mainShown) return
        mainShown = true
        tv_main_message.visibility = View.GONE
        val titles = listOf("首页", "排行", "我的")
        val fragments = listOf<Fragment>(IndexFragment.getInstance(), TopFragment.getInstance(), MineFragment.getInstance())
        mMainViewPager.adapter = BaseFragmentAdapter(supportFragmentManager, fragments, titles)
        mMainViewPager.offscreenPageLimit = fragments.size - 1
        mMainTabLayout.setupWithViewPager(mMainViewPager)
        mMainTabLayout.visibility = View.VISIBLE
        mMainViewPager.visibility = View.VISIBLE
    }

    private fun showNoServer() {
        if (mainShown) return
        val message = "没有找到可用的服务器，请检查网络后重试"
        tv_main_message.text = message
        tv_main_message.visibility = View.VISIBLE
        showToast(this, message)
    }
}
