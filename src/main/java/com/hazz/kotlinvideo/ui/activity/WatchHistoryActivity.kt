/*
 * Lists the movies saved in the watch-history preferences file, newest first, in a three-column
 * grid, with a 暂无观看记录 notice when there are none. start and onRestart both rebuild the list from
 * storage through showHistory, which gets the entries from queryWatchHistory and hands them to the
 * adapter.
 */
package com.hazz.kotlinvideo.ui.activity

import android.support.v7.widget.GridLayoutManager
import android.view.View
import com.hazz.kotlinvideo.Constants
import com.hazz.kotlinvideo.MyApplication
import com.hazz.kotlinvideo.R
import com.hazz.kotlinvideo.base.BaseActivity
import com.hazz.kotlinvideo.mvp.model.bean.MovieHomeBean
import com.hazz.kotlinvideo.ui.adapter.SearchDetailAdapter
import com.hazz.kotlinvideo.utils.WatchHistoryUtils
import kotlinx.android.synthetic.main.activity_watch_history.*

/**
 * 观看记录：every stored movie, newest first; each opens its detail screen.
 */
class WatchHistoryActivity : BaseActivity() {

    private val itemList = ArrayList<MovieHomeBean.Issue.Item>()
    // Built on itemList; showHistory passes each freshly read history list through addNewData.
    private val mAdapter by lazy { SearchDetailAdapter(this, itemList, R.layout.item_list_detail) }

    override fun layoutId(): Int = R.layout.activity_watch_history

    override fun initData() {
    }

    override fun initView() {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "观看记录"
        toolbar.setNavigationOnClickListener { finish() }

        mRecyclerView.layoutManager = GridLayoutManager(this, 3)
        mRecyclerView.adapter = mAdapter
    }

    override fun start() {
        showHistory()
    }

    /**
     * Back from a detail screen the history may hold a new entry.
     */
    override fun onRestart() {
        super.onRestart()
        showHistory()
    }

    private fun showHistory() {
        val history = queryWatchHistory()
        mAdapter.addNewData(history)
        // An empty history shows the notice; otherwise the notice is hidden.
        if (history.isEmpty()) {
            tv_no_data.text = "暂无观看记录"
            tv_no_data.visibility = View.VISIBLE
        } else {
            tv_no_data.visibility = View.GONE
        }
    }

    /**
     * Keys are yyyyMMddHHmmss times, so the largest key is the newest entry.
     */
    private fun queryWatchHistory(): ArrayList<MovieHomeBean.Issue.Item> {
        val watchList = ArrayList<MovieHomeBean.Issue.Item>()
        val hisAll = WatchHistoryUtils.getAll(Constants.FILE_WATCH_HISTORY_NAME, MyApplication.context)
        // Keys are compared as strings; because each has the same fourteen digits, string order
        // equals time order.
        val keys = hisAll.keys.map { it.toString() }.sortedDescending()
        for (key in keys) {
            val item = WatchHistoryUtils.getObject(Constants.FILE_WATCH_HISTORY_NAME, MyApplication.context, key)
            // A key whose value cannot be read back gives null, which fails this check just as an
            // object of another type does, so both are skipped.
            if (item is MovieHomeBean.Issue.Item) {
                watchList.add(item)
            }
        }
        return watchList
    }
}
