package com.hazz.kotlinvideo.base

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.hazz.kotlinvideo.view.MultipleStatusView

/**
 * Inflates getLayoutId(), calls initView() in onViewCreated and lazyLoad() once, when the view
 * exists and the fragment is visible: at once outside a ViewPager, on selection inside one.
 */
abstract class BaseFragment : Fragment() {

    /** Whether the view has been created. */
    private var isViewPrepare = false

    /** Whether lazyLoad has run. */
    private var hasLoadData = false

    /** The status view of the layout (loading, error, no network, content). */
    var mLayoutStatusView: MultipleStatusView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            lazyLoadDataIfPrepared()
        }
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isViewPrepare = true
        initView()
        lazyLoadDataIfPrepared()
    }

    private fun lazyLoadDataIfPrepared() {
        if (userVisibleHint && isViewPrepare && !hasLoadData) {
            hasLoadData = true
            lazyLoad()
        }
    }

    /** The layout resource of the fragment. */
    abstract fun getLayoutId(): Int

    abstract fun initView()

    /** Loads the fragment's data; runs once. */
    abstract fun lazyLoad()
}
