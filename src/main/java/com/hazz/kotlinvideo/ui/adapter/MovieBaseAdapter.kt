/*
 * Feeds a list of movie items through CommonAdapter, drawing each row with a rounded cover image,
 * title, score and star text, and opening the movie player when the row is tapped. addNewData
 * empties the shared mData list inherited from CommonAdapter and refills it, while addMoreData
 * appends a further page and then refreshes the list.
 */
package com.hazz.kotlinvideo.ui.adapter

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import com.hazz.kotlinvideo.R
import com.hazz.kotlinvideo.glide.GlideApp
import com.hazz.kotlinvideo.glide.RoundTransform
import com.hazz.kotlinvideo.mvp.model.bean.MovieHomeBean
import com.hazz.kotlinvideo.view.recyclerview.ViewHolder
import com.hazz.kotlinvideo.view.recyclerview.adapter.CommonAdapter
import java.util.ArrayList

class MovieBaseAdapter(context: Context, dataList: ArrayList<MovieHomeBean.Issue.Item>, layoutId: Int) : CommonAdapter<MovieHomeBean.Issue.Item>(context, dataList, layoutId) {

    fun addNewData(dataList: ArrayList<MovieHomeBean.Issue.Item>) {
        mData.clear()
        notifyDataSetChanged()
        mData.addAll(dataList)
    }

    fun addMoreData(dataList: ArrayList<MovieHomeBean.Issue.Item>) {
        mData.addAll(dataList)
        notifyDataSetChanged()
    }


    override fun bindData(holder: ViewHolder, data: MovieHomeBean.Issue.Item, position: Int) {
        setMovieItem(holder, data)
    }

    private fun setMovieItem(holder: ViewHolder, item: MovieHomeBean.Issue.Item) {
        val itemData = item.data
        val cover = itemData?.cover?.feed ?: ""
        GlideApp.with(mContext)
                .load(cover)
                .transform(RoundTransform(mContext, 2))
                .into(holder.getView<ImageView>(R.id.iv_image))
        // A null item.data, or any missing field in it, shows as empty text instead of failing the
        // bind.
        holder.setText(R.id.tv_three, itemData?.title ?: "")
        holder.setText(R.id.tv_score, itemData?.score ?: "")
        holder.setText(R.id.tv_tag, itemData?.star ?: "")
        // mContext is cast to Activity on each tap, so this adapter must be built with an Activity
        // context or the click throws ClassCastException.
        holder.setOnItemClickListener(View.OnClickListener {
            goToMoviePlayer(mContext as Activity, holder.getView(R.id.iv_image), item)
        })
    }
}
