/*
 * Shows the user's personal page: a blurred header background, member name, level and points, plus
 * entries for watch history, points, the disclaimer page and the about screen. Login state comes
 * from a "user" object stored under Constants.FILE_USER_INFO through WatchHistoryUtils. If that
 * object exists, its id and name go to UserPresenter, which answers through setUserInfo. If not, a
 * register prompt appears and tapping the user area opens UserLoginActivity with request code 1.
 * The presenter is attached when the fragment is constructed and detached in onDestroy, and
 * login() runs again on every onResume and after a successful login result.
 */
package com.hazz.kotlinvideo.ui.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.bumptech.glide.load.DecodeFormat
import com.hazz.kotlinvideo.Constants
import com.hazz.kotlinvideo.MyApplication
import com.hazz.kotlinvideo.R
import com.hazz.kotlinvideo.api.MovieUriConstant
import com.hazz.kotlinvideo.base.BaseFragment
import com.hazz.kotlinvideo.glide.BlurTransformation
import com.hazz.kotlinvideo.glide.GlideApp
import com.hazz.kotlinvideo.glide.GlideOptions.bitmapTransform
import com.hazz.kotlinvideo.mvp.contract.UserContract
import com.hazz.kotlinvideo.mvp.model.bean.UserBean
import com.hazz.kotlinvideo.mvp.model.bean.UserLocalBean
import com.hazz.kotlinvideo.mvp.presenter.UserPresenter
import com.hazz.kotlinvideo.ui.activity.AboutActivity
import com.hazz.kotlinvideo.ui.activity.NetActivity
import com.hazz.kotlinvideo.ui.activity.UserLoginActivity
import com.hazz.kotlinvideo.ui.activity.WatchHistoryActivity
import com.hazz.kotlinvideo.utils.WatchHistoryUtils
import kotlinx.android.synthetic.main.fragment_mine.*

// 个人主页
class MineFragment:BaseFragment(), UserContract.View{


    private val mPresenter by lazy { UserPresenter() }

    // Attaching here, at construction, means the presenter already holds this view before initView
    // or onResume can call requestUserInfo.
    init {
        mPresenter.attachView(this)
    }

    override fun setErrorMsg(errorMsg: String) {

    }

    companion object {
        /**
         * Arguments are always an empty Bundle, so the fragment's behaviour depends only on stored
         * user data.
         */
        fun getInstance(): MineFragment {
            val fragment = MineFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine
    }

    // The background loads first, then login() fills or prompts the header, then the four entry
    // rows get click handlers.
    override fun initView() {
        setBackground()
        login()

        watch_history_view.setOnClickListener { startActivity(Intent(activity, WatchHistoryActivity::class.java)) }
        point_view.setOnClickListener { extend() }
        disclaimer_view.setOnClickListener {
            val intent = Intent(activity, NetActivity::class.java)
            intent.putExtra("url",MovieUriConstant.BASE_URL+MovieUriConstant.Disclaimer_URL)
            startActivity(intent)
        }
        about_view.setOnClickListener{ startActivity(Intent(activity, AboutActivity::class.java)) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // This reacts only to request code 1, which login() uses to launch UserLoginActivity, and
        // only when the result is RESULT_FIRST_USER; any other result leaves the header as it is.
        if (requestCode == 1 && resultCode == Activity.RESULT_FIRST_USER) {
            login()
        }
    }

    // Opens the points page with the stored user id as aid, or aid=0 with no stored user; for
    // example, userId 42 gives BASE_URL + EXTEND_URL + "?aid=42".
    private fun extend(){
        if (WatchHistoryUtils.contains(Constants.FILE_USER_INFO, MyApplication.context, "user")){
            // The cast requires the stored "user" entry to be a UserLocalBean; any other stored
            // type throws ClassCastException here.
            val userBean = WatchHistoryUtils.getObject(Constants.FILE_USER_INFO, MyApplication.context, "user") as UserLocalBean
            val intent = Intent(activity, NetActivity::class.java)
            intent.putExtra("url",MovieUriConstant.BASE_URL + MovieUriConstant.EXTEND_URL + "?aid=" + userBean.userId)
            startActivity(intent)
        } else {
            val intent = Intent(activity, NetActivity::class.java)
            intent.putExtra("url",MovieUriConstant.BASE_URL + MovieUriConstant.EXTEND_URL + "?aid=0" )
            startActivity(intent)
        }
    }

    private fun login() {
        if (WatchHistoryUtils.contains(Constants.FILE_USER_INFO, MyApplication.context, "user")){
            val userBean = WatchHistoryUtils.getObject(Constants.FILE_USER_INFO, MyApplication.context, "user") as UserLocalBean
            // No header text is set here; name, level and points appear only when the presenter
            // calls setUserInfo.
            mPresenter.requestUserInfo(userBean.userId, userBean.userName, 0L)
        } else {
            tv_userType.text = "您还不是会员，请注册登录>>>"
            userInfo.setOnClickListener { startActivityForResult(Intent(activity, UserLoginActivity::class.java),1) }
        }
    }

    // The literal Chinese labels are concatenated with values, which triggers the SetTextI18n lint
    // warning this annotation silences.
    @SuppressLint("SetTextI18n")
    override fun setUserInfo(userBean: UserBean) {
        tv_userName.text = userBean.userName
        tv_userType.text = "会员等级：${userBean.type}"
        tv_points.text = "会员积分：${userBean.points}"
    }


    override fun lazyLoad() {
    }

    override fun showLoading() {
    }

    override fun dismissLoading() {
    }

    // The image is decoded as ARGB_8888, centre-cropped and blurred before it is placed in
    // mBackground.
    private fun setBackground() {
        GlideApp.with(this).load(R.mipmap.user_bg).centerCrop()
                .format(DecodeFormat.PREFER_ARGB_8888)
                .apply(bitmapTransform(BlurTransformation(1,1)))
                .into(mBackground)
    }

    // Re-checking on each resume refreshes the header after returning from any screen that may
    // have changed the stored user.
    override fun onResume() {
        super.onResume()
        login()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
