/*
 * Binds each hot-word string to a row and forwards a tapped row's word to a callback set by the
 * owner.
 */
package com.hazz.kotlinvideo.ui.adapter

import android.content.Context
import android.view.View
import com.hazz.kotlinvideo.R
import com.hazz.kotlinvideo.view.recyclerview.ViewHolder
import com.hazz.kotlinvideo.view.recyclerview.adapter.CommonAdapter
import java.util.ArrayList

/**
 * The search screen's hot words (item_hot_word); a tap hands the word to [onWordClick].
 */
class HotWordAdapter(context: Context, dataList: ArrayList<String>, layoutId: Int) :
        CommonAdapter<String>(context, dataList, layoutId) {

    /**
     * While null, taps do nothing.
     */
    var onWordClick: ((String) -> Unit)? = null

    fun setData(dataList: ArrayList<String>) {
        // Clearing before adding makes setData a replacement, not an append.
        mData.clear()
        mData.addAll(dataList)
        notifyDataSetChanged()
    }

    override fun bindData(holder: ViewHolder, data: String, position: Int) {
        holder.setText(R.id.tv_hot_word, data)
        holder.setOnItemClickListener(View.OnClickListener { onWordClick?.invoke(data) })
    }
}
