package com.hazz.kotlinvideo.base

import android.os.Bundle
import android.support.v7.app.AppCompatActivity

/**
 * Sets the layout, then calls initData, initView and start in that order.
 */
abstract class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId())
        initData()
        initView()
        start()
    }

    /** The layout resource of the screen. */
    abstract fun layoutId(): Int

    /** Reads the intent; runs before initView. */
    abstract fun initData()

    abstract fun initView()

    /** Starts the first requests. */
    abstract fun start()
}
