/*
 * Builds the mixed home feed: each item's type string picks one of several row layouts, and
 * bindData routes the same item to a matching setter that fills that layout. Banner rows show a
 * carousel of covers, videoBase rows nest a grid RecyclerView backed by ListHorizontalAdapter, and
 * topic, text-ad and ad rows show a single clickable view that opens another screen. The type
 * checks in getLayoutId and bindData must stay in step, because each setter looks up views that
 * exist only in the layout chosen for its type.
 */
package com.hazz.kotlinvideo.ui.adapter

import android.app.Activity
import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.bingoogolapple.bgabanner.BGABanner
import com.hazz.kotlinvideo.R
import com.hazz.kotlinvideo.glide.GlideApp
import com.hazz.kotlinvideo.glide.RoundTransform
import com.hazz.kotlinvideo.mvp.model.bean.MovieHomeBean
import com.hazz.kotlinvideo.view.recyclerview.MultipleType
import com.hazz.kotlinvideo.view.recyclerview.ViewHolder
import com.hazz.kotlinvideo.view.recyclerview.adapter.CommonAdapter
import io.reactivex.Observable
import java.util.ArrayList

class PushAdapter(context: Context, dataList: ArrayList<MovieHomeBean.Issue.Item>) : CommonAdapter<MovieHomeBean.Issue.Item>(context, dataList,
        object : MultipleType<MovieHomeBean.Issue.Item> {
            /**
             * topic and textAd share one layout and differ only in what their tap opens; any other
             * type string throws IllegalAccessException here.
             */
            override fun getLayoutId(item: MovieHomeBean.Issue.Item, position: Int): Int {
               return when {
                   item.type  == "videoBar" -> R.layout.item_follow_banner
                   item.type == "videoBase" -> R.layout.item_follow
                   item.type == "topic"-> R.layout.item_follow_topic
                   item.type == "textAd"-> R.layout.item_follow_topic
                   item.type == "ad"-> R.layout.item_ad
                   else -> throw IllegalAccessException("Api 解析出错了，出现其他类型")
               }

            }
        }) {


    // Appends a page to mData and refreshes the whole list; existing items are never cleared.
    fun addData(dataList: ArrayList<MovieHomeBean.Issue.Item>) {
        mData.addAll(dataList)
        notifyDataSetChanged()
    }

    override fun bindData(holder: ViewHolder, data: MovieHomeBean.Issue.Item, position: Int) {
        when {
            data.type  == "videoBar" 	-> setVideoBar(data, holder)
            data.type == "videoBase" -> setCategoryInfo(data, holder)
            data.type == "topic"-> setTopic(data, holder)
            data.type == "textAd"-> setTextAd(data, holder)
            data.type == "ad"-> setAd(data, holder)
        }
    }

    //    设置首页轮播 videoBar
    private fun setVideoBar(item: MovieHomeBean.Issue.Item, holder: ViewHolder) {
        val data = item.data
        val itemList = data?.itemList
        val videoBarList = ArrayList<MovieHomeBean.Issue.Item>()
        val feedList = ArrayList<String>()
        val tipsList = ArrayList<String>()
        // With no scheduler given, subscribe runs synchronously, so the three lists are filled in
        // the same order and index n of each refers to the same item; the click delegate relies on
        // this to map a banner position back to videoBarList. itemList must be non-null, because
        // fromIterable rejects null.
        Observable.fromIterable(itemList)
                .subscribe { t ->
                    videoBarList.add(t)
                    feedList.add(t.data?.cover?.feed ?: "")
                    tipsList.add(t.data?.title ?: "")
                }
        holder.getView<BGABanner>(R.id.tvBanner)
                .run {
                    // A single image is shown without auto-play; auto-play starts only with two or
                    // more covers.
                    setAutoPlayAble(feedList.size > 1)
                    setData(feedList, tipsList)
                    setAdapter(object : BGABanner.Adapter<ImageView, String> {
                        override fun fillBannerItem(banner: BGABanner?, imageView: ImageView?, feedImageUrl: String?, position: Int) {
                            GlideApp.with(mContext)
                                    .load(feedImageUrl)
                                    .placeholder(R.drawable.placeholder_banner)
                                    .into(imageView)
                        }
                    })
                    setDelegate(object : BGABanner.Delegate<View, Any> {
                        override fun onBannerItemClick(banner: BGABanner?, imageView: View?, model: Any?, position: Int) {
                            goToMoviePlayer(mContext as Activity, imageView!!, videoBarList[position])
                        }
                    })
                }
    }

    //    设置首页 videoBase
    private fun setCategoryInfo(item: MovieHomeBean.Issue.Item, holder: ViewHolder) {
        val data = item.data
        // A videoBase item without a header fails the bind with NullPointerException; setAd,
        // setTopic and setTextAd follow the same rule.
        val header = data?.header ?: throw  NullPointerException()
        holder.setText(R.id.tv_three,header.title)
        holder.getView<TextView>(R.id.tv_follow)
            .setOnClickListener {
                // Both checks run, so a header carrying both moreTopic and moreBase opens both
                // screens, topic detail first.
                if (header.moreTopic!=null)   openTopicDetailActivity(mContext as Activity,header.moreTopic)
                if (header.moreBase!=null)     openMovieBaseActivity(mContext as Activity,header.moreBase)
            }
        val recyclerView = holder.getView<RecyclerView>(R.id.fl_recyclerView)
        recyclerView.layoutManager=GridLayoutManager(mContext as Activity,item.data.spanSet)
        // spanSet sets both the grid column count and the cell layout: 2 uses the two-column cell,
        // while any other value, for example 4, keeps four columns but uses the three-column cell
        // layout.
        when(item.data.spanSet) {
            2 -> recyclerView.adapter= ListHorizontalAdapter(mContext,item.data.itemList, R.layout.item_follow_horizontal_two)
            3 -> recyclerView.adapter= ListHorizontalAdapter(mContext,item.data.itemList, R.layout.item_follow_horizontal_three)
            else -> recyclerView.adapter= ListHorizontalAdapter(mContext,item.data.itemList, R.layout.item_follow_horizontal_three)
        }
    }
    private fun setAd(item: MovieHomeBean.Issue.Item, holder: ViewHolder){
        val data = item.data
        val header = data?.header ?: throw  NullPointerException()
        if (header.adSet != null){
            GlideApp.with(mContext).load(header.adSet.pic)
                    .transform(RoundTransform(mContext,2)).into(holder.getView<ImageView>(R.id.ad))
            holder.getView<ImageView>(R.id.ad).setOnClickListener {
                // type 1 opens the url inside the app, type 2 hands it to an external browser, and
                // any other type makes the tap do nothing.
                if (header.adSet.type==1){
                    openNetActivity(mContext as Activity,header.adSet.url)
                }
                if (header.adSet.type==2){
                    openBrowser(mContext as Activity,header.adSet.url)}
            }
        }
    }
    private fun setTopic(item: MovieHomeBean.Issue.Item, holder: ViewHolder){
        val data = item.data
        val header = data?.header ?: throw  NullPointerException()
        // moreTopic is read without a null check, so a topic or textAd header must carry it.
        holder.setText(R.id.topic_text,header.moreTopic.headerTitle)
        holder.getView<TextView>(R.id.topic_text).setOnClickListener {
            openTopicDetailActivity(mContext as Activity,header.moreTopic)
        }
    }
    private fun setTextAd(item: MovieHomeBean.Issue.Item, holder: ViewHolder){
        val data = item.data
        val header = data?.header ?: throw  NullPointerException()
        holder.setText(R.id.topic_text,header.moreTopic.headerTitle)
        holder.getView<TextView>(R.id.topic_text).setOnClickListener {
            // Unlike setTopic, which opens topic detail, a text ad sends the moreTopic url to the
            // in-app web screen.
            openNetActivity(mContext as Activity,header.moreTopic.url)
        }
    }
}
