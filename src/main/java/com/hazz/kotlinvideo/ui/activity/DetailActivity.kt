/*
 * Shows one movie's detail screen: it takes the item passed in the intent, has the presenter load
 * its full info, its play sources and related videos, and plays the chosen URL in an X5 WebView.
 * Loading starts from initView through initTransition, either at once or after the shared-element
 * enter transition ends. The presenter then calls back into setVideoInfo, setVideo,
 * setRecentRelatedVideo and setUserInfo. Playback always goes through permission(): free items
 * play at once, while paid items need a stored local user whose server-side info decides in
 * setUserInfo whether to play, offer to spend points or suggest an upgrade. mPlayUrl and itemData
 * are the state these paths share, and each call to showVideo writes a watch-history entry.
 */
package com.hazz.kotlinvideo.ui.activity

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PixelFormat
import android.net.Uri
import android.os.Build
import android.os.CountDownTimer
import android.support.v4.view.ViewCompat
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.transition.Transition
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.bumptech.glide.load.DecodeFormat
import com.hazz.kotlinvideo.Constants
import com.hazz.kotlinvideo.MyApplication
import com.hazz.kotlinvideo.R
import com.hazz.kotlinvideo.api.MovieUriConstant
import com.hazz.kotlinvideo.base.BaseActivity
import com.hazz.kotlinvideo.glide.BlurTransformation
import com.hazz.kotlinvideo.glide.GlideApp
import com.hazz.kotlinvideo.glide.GlideOptions
import com.hazz.kotlinvideo.mvp.contract.MovieDetailContract
import com.hazz.kotlinvideo.mvp.model.bean.AdBean
import com.hazz.kotlinvideo.mvp.model.bean.MovieHomeBean
import com.hazz.kotlinvideo.mvp.model.bean.UserBean
import com.hazz.kotlinvideo.mvp.model.bean.UserLocalBean
import com.hazz.kotlinvideo.mvp.presenter.MovieDetailPresenter
import com.hazz.kotlinvideo.net.PlayTimeAdRetrofit
import com.hazz.kotlinvideo.ui.adapter.DetailAdapter
import com.hazz.kotlinvideo.utils.CleanLeakUtils
import com.hazz.kotlinvideo.utils.StatusBarUtil
import com.hazz.kotlinvideo.utils.WatchHistoryUtils
import com.orhanobut.logger.Logger
import com.scwang.smartrefresh.header.MaterialHeader
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.timmy.tdialog.TDialog
import com.timmy.tdialog.base.BindViewHolder
import com.timmy.tdialog.base.TBaseAdapter
import com.timmy.tdialog.list.TListDialog
import kotlinx.android.synthetic.main.activity_movie_detail.*
import java.text.SimpleDateFormat
import java.util.Date

/**
 * The lint suppression covers mFormat, whose SimpleDateFormat is built without an explicit locale.
 */
@SuppressLint("SimpleDateFormat")
/**
 * Description:电影详情
 */
class DetailActivity : BaseActivity(), MovieDetailContract.View {

    /**
     * Filled from the intent in initData, then replaced by the full item in setVideoInfo;
     * permission(), setUserInfo and showVideo read it, so it must be set before any of them runs.
     */
    private lateinit var itemData: MovieHomeBean.Issue.Item
    private var isPause = false

    /**
     * Read from the TRANSITION extra; it decides whether loading waits for the shared-element
     * transition and how back navigation animates.
     */
    private var isTransition = false
    /**
     * Stays null until setVideo runs; the refresh listener checks it, but permission() and
     * setUserInfo dereference it with !!, so they must only run after a URL is set.
     */
    private var mPlayUrl: String? = null
    /**
     * Kept in a field so the listener added in addTransitionListener can remove itself once the
     * transition ends.
     */
    private var transition: Transition? = null
    private var mMaterialHeader: MaterialHeader? = null
    private val mPresenter: MovieDetailPresenter by lazy { MovieDetailPresenter() }
    private val mAdapter: DetailAdapter by lazy { DetailAdapter(this, itemList) }
    /**
     * Produces the 14-digit year-to-second string used as the watch-history key for each save.
     */
    private val mFormat: SimpleDateFormat by lazy { SimpleDateFormat("yyyyMMddHHmmss") }
    /**
     * Its result reaches this screen only through the Check callback registered in initView.
     */
    private val checkAd: PlayTimeAdRetrofit by lazy { PlayTimeAdRetrofit() }
    /**
     * An off-screen WebView that only requests the count URL; it is created once and reused for
     * later items, then destroyed in onDestroy.
     */
    private var countWebView: WebView? = null
    /**
     * Held so onDestroy can cancel the countdown before its onFinish touches views of a closed
     * screen.
     */
    private var adTimer: CountDownTimer? = null
    private var itemList: ArrayList<MovieHomeBean.Issue.Item> = ArrayList()

    override fun layoutId(): Int =R.layout.activity_movie_detail

    /**
     * TRANSITION is the intent extra key for isTransition; IMG_TRANSITION is the transition name
     * given to the background image.
     */
    companion object {
        val IMG_TRANSITION = "IMG_TRANSITION"
        val TRANSITION = "TRANSITION"
    }

    /**
     * Needs initData to have run first, because initTransition reads isTransition and may call
     * loadVideoInfo at once. attachView comes before initTransition so the presenter already has a
     * view when its results arrive.
     */
    override fun initView() {
        StatusBarUtil.darkMode(this)
        StatusBarUtil.setPaddingSmart(this, webView)
        mPresenter.attachView(this)
        initTransition()
        initVideoViewConfig()
        webView.setBackgroundColor(Color.BLACK)
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.adapter = mAdapter
        back.setImageDrawable(resources.getDrawable(R.mipmap.android_arrow_back))
        back.setOnClickListener { finish() }
        //选集
        mAdapter.setOnItemDetailClick {
            // Picking another item reloads through the presenter, which calls setVideoInfo again
            // and replaces itemData.
            mPresenter.loadVideoInfo(it)
        }
        mRefreshLayout.setEnableHeaderTranslationContent(true)
        mRefreshLayout.setOnRefreshListener {
            // A refresh re-runs the permission check and reloads the player; showVideo ends the
            // refresh. Before any URL exists, the refresh is closed at once.
            if (mPlayUrl == null) mRefreshLayout.finishRefresh() else permission()
        }
        mMaterialHeader = mRefreshLayout.refreshHeader as MaterialHeader?
        mMaterialHeader?.setShowBezierWave(true)
        mRefreshLayout.setPrimaryColorsId(R.color.color_light_black, R.color.color_title_bg)
        // The ad is shown only for state 1, and only if the screen is not destroyed, since the
        // reply can arrive after the user has left.
        checkAd.getData()
        checkAd.setCheck(object : PlayTimeAdRetrofit.Check {
            override fun success(adBean: AdBean) {
                if (adBean.state == 1 && !isDestroyed) {
                    downTimer(adBean)
                }
            }
        })
    }

    override fun start() {

    }

    /**
     * Uses a translucent pixel format for video surfaces and keeps the keyboard hidden, resizing
     * the layout if it opens.
     */
    private fun initVideoViewConfig() {
        window.setFormat(PixelFormat.TRANSLUCENT)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
    }

    override fun initData() {
        // The cast throws if the extra is missing or has another type, so callers must always pass
        // the item.
        itemData = intent.getSerializableExtra(Constants.BUNDLE_VIDEO_DATA) as MovieHomeBean.Issue.Item
        isTransition = intent.getBooleanExtra(TRANSITION, false)
    }

    override fun showLoading() {

    }

    override fun dismissLoading() {

    }

    private fun loadVideoInfo() {
        mPresenter.loadVideoInfo(itemData)
    }

    /**
     * Draws a blurred, center-cropped copy of the cover behind the player, decoded in ARGB_8888.
     */
    override fun setBackground(url: String) {
        GlideApp.with(this)
                .load(url)
                .centerCrop()
                .format(DecodeFormat.PREFER_ARGB_8888)
                .apply(GlideOptions.bitmapTransform(BlurTransformation(2, 150)))
                .into(mVideoBackground)
    }

    /**
     * Requests related videos by the item's url and sends the item id to the count URL through the
     * off-screen WebView; data!! throws if the item has no data.
     */
    override fun setVideoInfo(itemInfo: MovieHomeBean.Issue.Item) {
        itemData = itemInfo
        mAdapter.addData(itemInfo)
        mPresenter.requestRelatedVideo(itemInfo.data!!.url)
        if (countWebView == null) countWebView = WebView(this)
        countWebView!!.loadUrl(MovieUriConstant.BASE_URL + MovieUriConstant.COUNT_URL + "?id=" + itemInfo.data.id)
    }

    override fun setVideo(playInfo: ArrayList<MovieHomeBean.Issue.Item.Data.PlayInfo>) {
        // The first URL of the first source becomes the default and playback is attempted at once;
        // an empty source or URL list throws here.
        mPlayUrl = playInfo[0].urlList[0].url
        permission()
        // The adapter's callbacks swap the URL and re-check permission, open the episode chooser
        // for the selected source index, or open the share page.
        mAdapter.setPlayUrl(object : DetailAdapter.PlayUrl {
            override fun url(url: String) {
                mPlayUrl = url
                permission()
            }
        })
        mAdapter.episodeOnclick(object : DetailAdapter.Episode {
            override fun onclick(sourceSelected: Int) {
                rankListDialog(playInfo[sourceSelected])
            }
        })
        mAdapter.setShare(object : DetailAdapter.Share {
            override fun share() {
                // The share link carries the stored user's id as aid, or 0 when no user is saved
                // locally.
                if (WatchHistoryUtils.contains(Constants.FILE_USER_INFO, MyApplication.context, "user")) {
                    val userBean = WatchHistoryUtils.getObject(Constants.FILE_USER_INFO, MyApplication.context, "user") as UserLocalBean
                    val intent = Intent(this@DetailActivity, NetActivity::class.java)
                    intent.putExtra("url", MovieUriConstant.BASE_URL + MovieUriConstant.EXTEND_URL + "?aid=" + userBean.userId)
                    startActivity(intent)
                } else {
                    val intent = Intent(this@DetailActivity, NetActivity::class.java)
                    intent.putExtra("url", MovieUriConstant.BASE_URL + MovieUriConstant.EXTEND_URL + "?aid=" + 0)
                    startActivity(intent)
                }
            }
        })
    }

    override fun setRecentRelatedVideo(itemList: ArrayList<MovieHomeBean.Issue.Item>) {
        mAdapter.addData(itemList)
        // Replaces the field with the new list; the adapter already received the items through
        // addData.
        this.itemList = itemList
    }

    /**
     * Decides playback from server user data. With gid "3", the video plays directly. Otherwise it
     * acts only when consumption is "-1": for example, with points "120" and an item cost of 100
     * it asks to spend points, while with "50" it offers the upgrade page. points.toInt() throws
     * on non-numeric text.
     */
    override fun setUserInfo(userBean: UserBean) {
        if (userBean.gid != "3" && userBean.consumption == "-1") {
            if (userBean.points.toInt() >= itemData.data!!.consumption) {
                val builder = AlertDialog.Builder(this@DetailActivity)
                builder.setMessage("你还不是永久会员，观看本部片需要消耗" + itemData.data!!.consumption + "个积分，马上观看吗？")
                builder.setCancelable(false)
                builder.setNeutralButton("暂时不") { dialog, which ->
                    dialog.dismiss()
                    finish()
                }
                builder.setPositiveButton("马上观看") { dialog, which ->
                    dialog.dismiss()
                    //扣积分
                    mPresenter.requestUserInfo(userBean.userId, userBean.userName, itemData.data!!.id, itemData.data!!.consumption)
                    // Playback starts right away, without waiting for the deduction request to
                    // answer.
                    showVideo(mPlayUrl!!)
                }
                val dialog = builder.create()
                dialog.show()
                // Buttons exist only after show(), so the colors are set after the dialog is
                // displayed.
                dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(resources.getColor(R.color.color_title_gray))
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(resources.getColor(R.color.on_click))
            } else {
                val builder = AlertDialog.Builder(this@DetailActivity)
                builder.setMessage("你的积分不够，推荐5个朋友安装本APP，即可免费升级为永久会员，无限制观看！")
                builder.setCancelable(false)
                builder.setNeutralButton("暂时不") { dialog, which ->
                    dialog.dismiss()
                    finish()
                }
                builder.setPositiveButton("马上升级") { dialog, which ->
                    dialog.dismiss()
                    startActivity(Intent(this@DetailActivity, UserActivity::class.java))
                }
                val dialog = builder.create()
                dialog.show()
                dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(resources.getColor(R.color.color_title_gray))
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(resources.getColor(R.color.on_click))
            }
        }
        if (userBean.gid == "3") {
            showVideo(mPlayUrl!!)
        }
    }

    override fun setErrorMsg(errorMsg: String) {

    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)

    }

    /**
     * Request code 1 is the login started from permission(). RESULT_FIRST_USER re-runs the check
     * with the new user, cancel closes the screen, and any other result leaves it as is.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 && resultCode == Activity.RESULT_FIRST_USER) {
            permission()
        }
        if (requestCode == 1 && resultCode == Activity.RESULT_CANCELED) {
            finish()
        }
    }

    private fun permission() {
        // A positive consumption marks a paid item. A stored user triggers a request with zero id
        // and cost, whose answer arrives in setUserInfo. Without a stored user, a dialog offers
        // login or closes the screen.
        if (itemData.data!!.consumption > 0) {
            if (WatchHistoryUtils.contains(Constants.FILE_USER_INFO, MyApplication.context, "user")) {
                val userBean = WatchHistoryUtils.getObject(Constants.FILE_USER_INFO, MyApplication.context, "user") as UserLocalBean
                mPresenter.requestUserInfo(userBean.userId, userBean.userName, 0, 0)
            } else {
                val builder = AlertDialog.Builder(this@DetailActivity)
                builder.setMessage("该片需要会员才能观看，请先免费注册登录再尝试！")
                builder.setCancelable(false)
                builder.setNeutralButton("暂时不") { dialog, which ->
                    dialog.dismiss()
                    finish()
                }
                builder.setPositiveButton("立刻登录") { dialog, which ->
                    dialog.dismiss()
                    startActivityForResult(Intent(this, UserLoginActivity::class.java), 1)
                }
                val dialog = builder.create()
                dialog.show()
                dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(resources.getColor(R.color.color_title_gray))
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(resources.getColor(R.color.on_click))
            }

        } else {
            // Free items play directly, so mPlayUrl must already be set by setVideo or an adapter
            // callback.
            showVideo(mPlayUrl!!)
        }
    }

    /**
     * 倒计时广告最后显示样式
     */
    @SuppressLint("SetTextI18n")
    private fun downTimer(adBean: AdBean) {
        GlideApp.with(this).load(adBean.pic).into(ad_view)
        ad_view.setOnClickListener {
            // Type 1 opens the ad URL in the in-app NetActivity, type 2 hands it to any app
            // handling ACTION_VIEW, and other types ignore the click.
            if (adBean.type == 1) {
                val intent = Intent(this@DetailActivity, NetActivity::class.java)
                intent.putExtra("url", adBean.url)
                startActivity(intent)
            }
            if (adBean.type == 2) {
                val uri = Uri.parse(adBean.url)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                startActivity(intent)
            }
        }
        // adBean.time is in seconds, so a value of 5 gives a 5000 ms countdown ticking each
        // second. The integer division truncates, so a tick at 4999 ms shows 4.
        val countDownTimer = object : CountDownTimer(adBean.time * 1000L, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                start_skip_count_down.setText("还剩" + millisUntilFinished / 1000 + "秒")
            }

            override fun onFinish() {
                start_skip_count_down.setText("")
                // Once the countdown ends, the ad image is removed from the layout and the label
                // cleared.
                ad_view.setVisibility(View.GONE)
            }
        }
        countDownTimer.start()
        adTimer = countDownTimer
    }

    /**
     * Reconfigures the player WebView on every call, including each episode pick and refresh, then
     * loads the URL.
     */
    private fun showVideo(movieUrl: String) {
        webView.webChromeClient = WebChromeClient()
        webView.requestFocus()
        webView.setFocusable(true)
        webView.getSettings().setDomStorageEnabled(true)// 开启DOM store API 功能，允许DOM

        webView.settings.useWideViewPort =false
        webView.drawingCacheEnabled = true
        val webSettings = webView.settings
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        webSettings.loadWithOverviewMode = false
        webSettings.setSavePassword(false)
        webSettings.saveFormData = false
        webSettings.setGeolocationEnabled(false)

        webSettings.javaScriptEnabled = true
        webSettings.setAppCacheEnabled(true)
        // Cached pages are used whenever present, even if stale, and the network is used only when
        // nothing is cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK)
        webSettings.setDomStorageEnabled(true)

        webSettings.displayZoomControls = false
        webSettings.useWideViewPort = false
        webSettings.setSupportZoom(false)
        webSettings.builtInZoomControls = false
        // Together with javaScriptCanOpenWindowsAutomatically, this lets page scripts request new
        // windows; opening them is left to the WebChromeClient.
        webSettings.setSupportMultipleWindows(true)
        webSettings.allowFileAccess = true
        webSettings.allowFileAccess = true

        webSettings.javaScriptCanOpenWindowsAutomatically = true

        webSettings.loadsImagesAutomatically = true
        webSettings.defaultTextEncodingName = "utf-8"

        val decorView = window.decorView

        // hide the QQ browser button the X5 kernel adds to the layout
        decorView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                val outView = ArrayList<View>()
                // Matches views by their visible text, and only the first match is hidden.
                window.decorView.findViewsWithText(outView, "QQ浏览器", View.FIND_VIEWS_WITH_TEXT)
                if (outView.size > 0) {
                    outView[0].setVisibility(View.GONE)
                }
            }

        })
        webView.webViewClient = object : WebViewClient() {
            // Loads every navigation in this same WebView and returns true so no outside browser
            // opens; view!! throws if the kernel passes null.
            override fun shouldOverrideUrlLoading(view: com.tencent.smtt.sdk.WebView?, url: String?): Boolean {
                view!!.loadUrl(url)
                return true
            }

            override fun onPageStarted(view: com.tencent.smtt.sdk.WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: com.tencent.smtt.sdk.WebView?, url: String?) {
                super.onPageFinished(view, url)
                // The loading spinner shown before loadUrl is hidden here. The page's myFunction
                // is called afterwards, which has an effect only if the page defines it.
                spinKit_view.visibility = View.GONE
                view?.loadUrl("javascript:myFunction()")
            }

            override fun onReceivedError(view: com.tencent.smtt.sdk.WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                super.onReceivedError(view, errorCode, description, failingUrl)
            }
        }
        spinKit_view.visibility = View.VISIBLE
        webView.loadUrl(movieUrl)
        // Ends a pull-to-refresh that led here; playback counts as a view, so the history is saved
        // under the current itemData.
        mRefreshLayout.finishRefresh()
        saveWatchVideoHistoryInfo(itemData)
    }

    /**
     * 保存最近看过的视频信息
     *
     * @param watchItem 单个视频的信息
     */
    private fun saveWatchVideoHistoryInfo(watchItem: MovieHomeBean.Issue.Item) {
        // Removes each stored entry equal to this item, so a rewatched video keeps a single entry,
        // saved under a fresh key.
        val historyMap = WatchHistoryUtils.getAll(Constants.FILE_WATCH_HISTORY_NAME, MyApplication.context)
        val iterator = historyMap.entries.iterator()
        while (iterator.hasNext()) {
            val (key) = iterator.next()
            if (watchItem == WatchHistoryUtils.getObject(Constants.FILE_WATCH_HISTORY_NAME, MyApplication.context, key)) {

                WatchHistoryUtils.remove(Constants.FILE_WATCH_HISTORY_NAME, MyApplication.context, key)
            }
        }
        // The keys are read again after the removals. If the count is SAVE_HISTORY_MAX or more,
        // one key (the last in the array) is removed before the new entry is added.
        val historyKeys = WatchHistoryUtils.getAll(Constants.FILE_WATCH_HISTORY_NAME, MyApplication.context).keys.toTypedArray()
        var historyKeysSize: Int = historyKeys.size
        if (historyKeysSize > (Constants.SAVE_HISTORY_MAX - 1)) {
            WatchHistoryUtils.remove(Constants.FILE_WATCH_HISTORY_NAME, MyApplication.context, historyKeys[historyKeysSize - 1])
        }
        // The key is the current time from mFormat, so two saves within the same second get the
        // same key.
        WatchHistoryUtils.putObject(Constants.FILE_WATCH_HISTORY_NAME, MyApplication.context, watchItem
                , mFormat.format(Date()))
    }

    /**
     * 选集对话框
     */
    private fun rankListDialog(playInfo: MovieHomeBean.Issue.Item.Data.PlayInfo) {
        val rankList: ArrayList<String> = ArrayList()
        val mMovieUrl: ArrayList<String> = ArrayList()
        // Labels run backwards while URLs keep their order: with 3 URLs the labels are
        // "3","2","1", so tapping "3" at position 0 plays urlList[0].
        for (i in (1..playInfo.urlList.size)) {
            rankList.add("" + (playInfo.urlList.size-i+1))
        }
        for (info in playInfo.urlList) {
            mMovieUrl.add("" + info.url)
        }
        // A bottom sheet at full width and a third of the screen height.
        TListDialog.Builder(supportFragmentManager)
                .setListLayoutRes(R.layout.dialog_choice_recycler, 0)
                .setScreenHeightAspect(this, 0.33f)
                .setScreenWidthAspect(this, 1f)
                .setGravity(Gravity.BOTTOM)
                .setAdapter(object : TBaseAdapter<String>(R.layout.item_simple_text, rankList) {
                    override fun onBind(holder: BindViewHolder, position: Int, str: String) {
                        holder.setText(R.id.tv, str)
                    }
                })
                .setOnAdapterItemClickListener(object : TBaseAdapter.OnAdapterItemClickListener<Any> {
                    override fun onItemClick(holder: BindViewHolder?, position: Int, item: Any?, tDialog: TDialog?) {
                        tDialog!!.dismiss()
                        // The position indexes mMovieUrl, so it plays that URL directly without
                        // calling permission() again.
                        showVideo(mMovieUrl[position])
                    }

                })
                .setOnDismissListener { }.create().show()
    }

    override fun onBackPressed() {
        // Without a transition, or below Lollipop, it finishes with custom animations. Otherwise
        // the default back lets the shared element animate back.
        if (!isTransition || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            finish()
            overridePendingTransition(R.anim.anim_out, R.anim.anim_in)
        } else {
            super.onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        isPause = false
    }

    override fun onPause() {
        super.onPause()
        isPause = true
    }

    /**
     * The WebViews are destroyed and the ad timer cancelled so no callback touches views after
     * destruction; detachView stops presenter results from reaching this screen.
     */
    override fun onDestroy() {
        CleanLeakUtils.fixInputMethodManagerLeak(this)
        super.onDestroy()
        webView.destroy()
        webView.removeAllViews()
        countWebView?.destroy()
        adTimer?.cancel()
        mPresenter.detachView()
    }

    private fun initTransition() {
        // The enter transition is postponed, the image gets the shared transition name and a
        // listener, then the transition resumes. Loading waits for onTransitionEnd so network work
        // does not run during the animation.
        if (isTransition && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            postponeEnterTransition()
            ViewCompat.setTransitionName(mVideoBackground, IMG_TRANSITION)
            addTransitionListener()
            startPostponedEnterTransition()
        } else {
            loadVideoInfo()
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun addTransitionListener() {
        // The listener is added only when the window has a shared-element enter transition.
        transition = window.sharedElementEnterTransition
        transition?.addListener(object : Transition.TransitionListener {
            override fun onTransitionResume(transition: Transition?) {

            }

            override fun onTransitionPause(transition: Transition?) {

            }

            override fun onTransitionCancel(transition: Transition?) {

            }

            override fun onTransitionStart(transition: Transition?) {

            }

            override fun onTransitionEnd(transition: Transition?) {
                Logger.d("onTransitionEnd()------")
                // Starts the load once the animation ends, then removes the listener so later
                // transitions on this window do not load again.
                loadVideoInfo()
                this@DetailActivity.transition?.removeListener(this)
            }

        })
    }
}
