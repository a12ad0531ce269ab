/*
 * Binds mData to RecyclerView rows. With a MultipleType, getItemViewType returns each item's
 * layout id, and onCreateViewHolder inflates that id directly. Without one, every row inflates
 * mLayoutId. Subclasses fill each row in bindData, which onBindViewHolder calls with the item at
 * the bound position.
 */
package com.hazz.kotlinvideo.view.recyclerview.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.hazz.kotlinvideo.view.recyclerview.MultipleType
import com.hazz.kotlinvideo.view.recyclerview.ViewHolder

/**
 * A RecyclerView adapter over [mData] with one item layout, or one per item chosen by a
 * MultipleType (then the layout id is the view type).
 */
abstract class CommonAdapter<T>(var mContext: Context, var mData: ArrayList<T>, private var mLayoutId: Int)
    : RecyclerView.Adapter<ViewHolder>() {

    private var mTypeSupport: MultipleType<T>? = null

    /**
     * Passes -1 as the single layout id. It is never inflated, because onCreateViewHolder uses
     * viewType whenever mTypeSupport is set.
     */
    constructor(context: Context, data: ArrayList<T>, typeSupport: MultipleType<T>) : this(context, data, -1) {
        mTypeSupport = typeSupport
    }

    /**
     * Without a MultipleType, the default type is returned for every row, and onCreateViewHolder
     * ignores it in favour of mLayoutId.
     */
    override fun getItemViewType(position: Int): Int =
            mTypeSupport?.getLayoutId(mData[position], position) ?: super.getItemViewType(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutId = if (mTypeSupport != null) viewType else mLayoutId
        return ViewHolder(LayoutInflater.from(mContext).inflate(layoutId, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        bindData(holder, mData[position], position)
    }

    override fun getItemCount(): Int = mData.size

    protected abstract fun bindData(holder: ViewHolder, data: T, position: Int)
}
