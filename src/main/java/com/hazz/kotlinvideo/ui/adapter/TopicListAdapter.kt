/*
 * Renders topic rows with a rounded header image and a title, grows by appended pages, and opens a
 * topic's detail screen on tap.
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
import com.hazz.kotlinvideo.mvp.model.bean.MovieTopicBean
import com.hazz.kotlinvideo.view.recyclerview.ViewHolder
import com.hazz.kotlinvideo.view.recyclerview.adapter.CommonAdapter
import java.util.ArrayList

/**
 * Topic list rows (item_topic): the topic's image and title; a tap opens TopicDetailActivity.
 */
class TopicListAdapter(context: Context, dataList: ArrayList<MovieTopicBean.Issue.Item>, layoutId: Int) :
        CommonAdapter<MovieTopicBean.Issue.Item>(context, dataList, layoutId) {

    /**
     * Appends a page of topics after those already shown.
     */
    fun addData(dataList: ArrayList<MovieTopicBean.Issue.Item>) {
        mData.addAll(dataList)
        // Rebinds every row, not only the appended ones.
        notifyDataSetChanged()
    }

    override fun bindData(holder: ViewHolder, data: MovieTopicBean.Issue.Item, position: Int) {
        GlideApp.with(mContext)
                .load(data.headerImage)
                .transform(RoundTransform(mContext, 2))
                .into(holder.getView<ImageView>(R.id.iv_topic_image))
        holder.setText(R.id.tv_topic_title, data.headerTitle)
        holder.setOnItemClickListener(View.OnClickListener {
            // mContext must be an Activity for this cast. The MoreTopic built here carries the
            // title, image and url that TopicDetailActivity reads back from its "topic" extra to
            // draw its header and fetch its movies.
            openTopicDetailActivity(mContext as Activity,
                    MovieHomeBean.Issue.Item.Data.MoreTopic(data.headerTitle, data.headerImage, data.url))
        })
    }
}
