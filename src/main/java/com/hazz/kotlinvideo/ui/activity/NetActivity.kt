/*
 * Shows a web page from the "url" extra in a WebView, keeps link navigation inside it, copies the
 * page title into the header and offers to save long-pressed images. initView wires it all: the
 * WebViewClient handles link loads and post-load title and padding, while the long-click listener
 * opens a dialog whose confirm button has Glide fetch the image as a Bitmap for
 * mSavePicByUrlUtils. initData and start do nothing.
 */
package com.hazz.kotlinvideo.ui.activity

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import android.webkit.WebView
import android.webkit.WebViewClient
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.hazz.kotlinvideo.R
import com.hazz.kotlinvideo.base.BaseActivity
import com.hazz.kotlinvideo.glide.GlideApp
import com.hazz.kotlinvideo.utils.SavePicByUrlUtils
import com.scwang.smartrefresh.layout.util.DensityUtil
import kotlinx.android.synthetic.main.activity_net.*
import java.util.Locale

class NetActivity : BaseActivity() {

    private val mSavePicByUrlUtils: SavePicByUrlUtils by lazy { SavePicByUrlUtils() }       //保存图片到相册的逻辑处理

    override fun layoutId(): Int = R.layout.activity_net

    override fun initData() {
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        toolbar.setNavigationOnClickListener {
            finish()
        }
        // The cast throws if the extra is missing or is not a String.
        val url = intent.getSerializableExtra("url") as String
        mWebView.loadUrl(url)
        // JavaScript is needed for the javascript: URL that onPageFinished loads to set the body
        // padding.
        mWebView.settings.javaScriptEnabled = true
        mWebView.webViewClient = object : WebViewClient() {

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Loading the URL here and returning true keeps each clicked link in this WebView.
                view.loadUrl(url)
                return true
            }

            override fun onPageFinished(view: WebView, url: String) {
                // Padding is converted from px to dp and formatted with %f, so a paddingTop of 0
                // becomes '0.000000px'.
                super.onPageFinished(view, url)
                val title = view.title
                // A null or empty title leaves the header text unchanged.
                if (!TextUtils.isEmpty(title)) {
                    header_title.text = title
                }
                //根据需要调整页面Body的padding
                view.loadUrl(String.format(Locale.CHINA, "javascript:document.body.style.paddingTop='%fpx'; void 0",
                        DensityUtil.px2dp(mWebView.paddingTop.toFloat())))
            }
        }
        //长按监听
        mWebView.setOnLongClickListener {
            val result = (it as WebView).hitTestResult
            // Returning false leaves the long press unconsumed.
            if (null == result)
                false
            else when (result.type) {
                WebView.HitTestResult.UNKNOWN_TYPE -> false
                // Only image hits open the dialog; unknown hits return false and other types
                // return true.
                WebView.HitTestResult.IMAGE_TYPE -> {
                    // For IMAGE_TYPE, extra holds the image URL handed to Glide.
                    val saveImgUrl = result.extra
                    //对话框
                    val builder = AlertDialog.Builder(this)
                    builder.setMessage("保存图片")
                    builder.setCancelable(true)
                    builder.setNeutralButton("取消"
                    ) { dialog, _ -> dialog.dismiss() }
                    builder.setPositiveButton("确定"
                    ) { dialog, _ ->
                        dialog.dismiss()
                        //执行下载事件
                        val bitmapTarget = object : SimpleTarget<Bitmap>() {
                            override fun onResourceReady(resource: Bitmap?,
                                                         transition: Transition<in Bitmap>?) {
                                mSavePicByUrlUtils.savePic2Phone(this@NetActivity, resource)
                            }
                        }
                        //设置相关属性，缓存
                        val options = RequestOptions()
                        // ALL caches both the fetched source and the transformed result on disk.
                        options.diskCacheStrategy(DiskCacheStrategy.ALL)
                        options.centerInside()
                        // asBitmap matches bitmapTarget, which hands the Bitmap to savePic2Phone.
                        GlideApp.with(this).asBitmap().load(saveImgUrl).apply(options).into(bitmapTarget)
                    }
                    val dialog = builder.create()
                    dialog.show()
                    // The buttons are recolored after show(), because the dialog builds its
                    // buttons on show.
                    dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(resources.getColor(R.color.color_title_gray))
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(resources.getColor(R.color.on_click))
                    // Returning true consumes the long press.
                    true
                }
                else -> true
            }
        }
    }

    override fun start() {
    }
}
