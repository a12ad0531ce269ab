/*
 * Shows MineFragment full screen under its own toolbar titled 我的, whose navigation button finishes
 * the activity.
 */
package com.hazz.kotlinvideo.ui.activity

import com.hazz.kotlinvideo.R
import com.hazz.kotlinvideo.base.BaseActivity
import com.hazz.kotlinvideo.ui.fragment.MineFragment
import kotlinx.android.synthetic.main.activity_user.*

/**
 * The user's own page (MineFragment) outside the main tabs, opened from the detail screen.
 */
class UserActivity : BaseActivity() {

    override fun layoutId(): Int = R.layout.activity_user

    override fun initData() {
    }

    override fun initView() {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "我的"
        toolbar.setNavigationOnClickListener { finish() }

        // replace puts a MineFragment from getInstance into fl_container, removing any fragment
        // already there.
        supportFragmentManager.beginTransaction()
                .replace(R.id.fl_container, MineFragment.getInstance())
                .commit()
    }

    override fun start() {
    }
}
