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

/**
 * The movie grid of a videoBase row: cover, title and a tag line (score, else star) per movie in
 * item_follow_horizontal_two or item_follow_horizontal_three; a tap opens the detail screen.
 */
class ListHorizontalAdapter(context: Context, dataList: ArrayList<MovieHomeBean.Issue.Item>, layoutId: Int) :
        CommonAdapter<MovieHomeBean.Issue.Item>(context, dataList, layoutId) {

    override fun bindData(holder: ViewHolder, data: MovieHomeBean.Issue.Item, position: Int) {
        val itemData = data.data
        GlideApp.with(mContext)
                .load(itemData?.cover?.feed ?: "")
                .transform(RoundTransform(mContext, 2))
                .into(holder.getView<ImageView>(R.id.iv_cover_feed))
        holder.setText(R.id.tv_title, itemData?.title ?: "")
        // Empty fields become empty text, so a recycled cell never keeps the previous movie's line.
        val score = itemData?.score ?: ""
        holder.setText(R.id.tv_tag, if (score.isNotEmpty()) score else itemData?.star ?: "")
        holder.setOnItemClickListener(View.OnClickListener {
            goToMoviePlayer(mContext as Activity, holder.getView(R.id.iv_cover_feed), data)
        })
    }
}
