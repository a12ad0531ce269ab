package com.hazz.kotlinvideo.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * Shows its content (the children given in the layout XML) or one of the loading, error and
 * no-network views, which it builds in code when first shown.
 */
class MultipleStatusView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    /** Holds the XML children, so hiding it keeps each child's own visibility. */
    private val mContentView = FrameLayout(context)
    private var mLoadingView: View? = null
    private var mErrorView: View? = null
    private var mNoNetworkView: View? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        val children = (0 until childCount).map { getChildAt(it) }
        removeAllViews()
        children.forEach { mContentView.addView(it, it.layoutParams) }
        addView(mContentView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun showLoading() {
        if (mLoadingView == null) {
            val layout = LinearLayout(context)
            layout.orientation = LinearLayout.VERTICAL
            layout.gravity = Gravity.CENTER
            layout.addView(ProgressBar(context))
            layout.addView(statusText("加载中…"))
            mLoadingView = addStatusView(layout)
        }
        show(mLoadingView)
    }

    fun showError() {
        if (mErrorView == null) mErrorView = addStatusView(statusText("加载失败，请稍后重试"))
        show(mErrorView)
    }

    fun showNoNetwork() {
        if (mNoNetworkView == null) mNoNetworkView = addStatusView(statusText("网络异常，请检查网络连接"))
        show(mNoNetworkView)
    }

    fun showContent() {
        show(null)
    }

    private fun statusText(text: String): TextView {
        val textView = TextView(context)
        textView.text = text
        textView.gravity = Gravity.CENTER
        return textView
    }

    /** Adds a status view over the whole area; it takes the clicks so the content gets none. */
    private fun addStatusView(view: View): View {
        view.isClickable = true
        view.visibility = View.GONE
        addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        return view
    }

    /** Shows [statusView] alone, or the content when it is null. */
    private fun show(statusView: View?) {
        mContentView.visibility = if (statusView == null) View.VISIBLE else View.GONE
        for (view in arrayOf(mLoadingView, mErrorView, mNoNetworkView)) {
            view?.visibility = if (view === statusView) View.VISIBLE else View.GONE
        }
    }
}
