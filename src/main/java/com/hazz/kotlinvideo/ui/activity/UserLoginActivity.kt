/*
 * Hosts UserFragment in fl_container as a login screen and reports to the caller whether a login
 * happened. The result starts as cancelled in initData; the Login callback set on the fragment
 * switches it to RESULT_FIRST_USER and finishes. The back key first walks back through the
 * fragment's WebView history.
 */
package com.hazz.kotlinvideo.ui.activity

import android.app.Activity
import android.view.KeyEvent
import com.hazz.kotlinvideo.R
import com.hazz.kotlinvideo.base.BaseActivity
import com.hazz.kotlinvideo.ui.fragment.UserFragment
import kotlinx.android.synthetic.main.activity_user_login.*
import kotlinx.android.synthetic.main.fragment_user.*

/**
 * 登录：hosts UserFragment (login.php in a WebView). Returns result 1 after a login, 0 when left.
 */
class UserLoginActivity : BaseActivity() {

    // Lazy, so the callback set in initView, the committed fragment and onKeyDown all use one
    // instance.
    private val userFragment by lazy { UserFragment.getInstance() }

    override fun layoutId(): Int = R.layout.activity_user_login

    override fun initData() {
        // Leaving without a login reports 0.
        setResult(Activity.RESULT_CANCELED)
    }

    override fun initView() {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "登录"
        toolbar.setNavigationOnClickListener { finish() }

        userFragment.setLogin(object : UserFragment.Login {
            override fun success(success: Int) {
                // The callback's argument is not read; any reported success gives the same result.
                setResult(Activity.RESULT_FIRST_USER)
                finish()
            }
        })
        supportFragmentManager.beginTransaction()
                .replace(R.id.fl_container, userFragment)
                .commit()
    }

    override fun start() {
    }

    /**
     * Back goes back in the login WebView while it can (UserFragment.onKeyDown); otherwise it
     * leaves the screen.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // view is checked first because mWebView is read from the fragment's view, which does
            // not exist before it is created or after it is destroyed.
            if (userFragment.view != null && userFragment.mWebView.canGoBack()) {
                userFragment.onKeyDown(keyCode)
            } else {
                finish()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
