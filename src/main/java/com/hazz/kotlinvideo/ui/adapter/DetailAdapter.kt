/*
 * Binds a detail-page list whose first row is always the movie info header and whose other rows
 * are chosen by each item's type string: play info, text card, small related-video card or ad. The
 * host fills it in two steps: addData with one item resets the list to that header, then addData
 * with a list appends the rest from index 1. User actions leave through a lambda and four
 * one-method listener interfaces registered by setters. The selected play source and episode index
 * live in fields, so rebinding the play-info row rebuilds the spinner and tabs while keeping the
 * earlier choice.
 */
package com.hazz.kotlinvideo.ui.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.support.design.widget.TabLayout
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView

import com.hazz.kotlinvideo.MyApplication
import com.hazz.kotlinvideo.R
import com.hazz.kotlinvideo.glide.GlideApp
import com.hazz.kotlinvideo.glide.RoundTransform
import com.hazz.kotlinvideo.mvp.model.bean.MovieHomeBean
import com.hazz.kotlinvideo.utils.SpinnerArrayAdapter
import com.hazz.kotlinvideo.view.recyclerview.MultipleType
import com.hazz.kotlinvideo.view.recyclerview.ViewHolder
import com.hazz.kotlinvideo.view.recyclerview.adapter.CommonAdapter

/**
 * desc: 详情页的适配器
 */
class DetailAdapter(mContext: Context, data: ArrayList<MovieHomeBean.Issue.Item>) : CommonAdapter<MovieHomeBean.Issue.Item>(mContext, data, object : MultipleType<MovieHomeBean.Issue.Item> {

    /**
     * Position 0 gets the header layout whatever its type; other rows are picked by the type of
     * the constructor list's item at that position, and any unknown type throws
     * IllegalAccessException, so binding stops on an unexpected API type.
     */
    override fun getLayoutId(item: MovieHomeBean.Issue.Item, position: Int): Int {
        return when {

            position == 0 -> {
                R.layout.item_movie_detail_info
            }
            data[position].type == "video" -> {
                R.layout.item_movie_play_info
            }
            data[position].type == "textCard" -> {
                R.layout.item_movie_text_card
            }
            data[position].type == "videoSmallCard" -> {
                R.layout.item_movie_small_card
            }
            data[position].type == "ad" -> {
                R.layout.item_ad
            }
            else -> {
                throw IllegalAccessException("Api 解析出错了，出现其他类型")
            }
        }
    }
}) {
    //视频列表的点击事件
    private var mOnItemClickRelatedVideo: ((MovieHomeBean.Issue.Item) -> Unit)? = null
    private var channel: String? = null
    private var mShare: Share? = null
    private var mEpisode: Episode? = null
    private var mSource: Source? = null
    private var mPlayUrl: PlayUrl? = null
    // Index into the item's playInfo list chosen through the spinner; it persists across rebinds
    // and starts at the first source.
    private var playSourceSelected: Int = 0
    // Index into the current source's urlList; addTabLayout resets it to 0 when a newly chosen
    // source has fewer entries.
    private var playUrlSelected: Int = 0
    // Expand state of the description text: 1 means the next tap expands it, 2 means the next tap
    // collapses it to three lines.
    private var mStringState: Int = 1

    /**
     * 默认添加index  = 0 的
     */
    fun addData(item: MovieHomeBean.Issue.Item) {
        // Clearing and notifying before the insert drops every old row, so this overload must run
        // before the list overload, which assumes the header is alone at index 0.
        mData.clear()
        notifyDataSetChanged()
        mData.add(item)
        notifyItemInserted(0)
        channel = item.data?.channel

    }

    /**
     * 默认添加index  = 1 的
     */

    fun addData(item: ArrayList<MovieHomeBean.Issue.Item>) {
        mData.addAll(item)
        // The range starts at 1 because the header is expected to be the only row already present.
        notifyItemRangeInserted(1, item.size)
    }

    fun setOnItemDetailClick(mItemRelatedVideo: (MovieHomeBean.Issue.Item) -> Unit) {
        mOnItemClickRelatedVideo = mItemRelatedVideo
    }


    // Branches in the same order as getLayoutId, so each layout receives the views it defines;
    // unknown types throw here too.
    override fun bindData(holder: ViewHolder, data: MovieHomeBean.Issue.Item, position: Int) {
        if (position == 0) {
            setVideoDetailInfo(data, holder)
        } else if (data.type == "video") {
            val playInfos = data.data?.playInfo
            // With no playInfo the choice, tab and line views keep whatever visibility the layout
            // gives them.
            if (playInfos != null) {
                holder.setViewVisibility(R.id.choice_view, View.VISIBLE)
                holder.setViewVisibility(R.id.tabLayout_view, View.VISIBLE)
                holder.setViewVisibility(R.id.line_view, View.VISIBLE)
                holder.getView<View>(R.id.choice_view).setOnClickListener { mEpisode?.onclick(playSourceSelected) }
                val mSourceName = arrayListOf<String>()
                val mSourceTitleList = arrayListOf<String>()
                for (i in 1..playInfos.size) {
                    mSourceTitleList.add("播放源$i")
                }
                playInfos.mapTo(mSourceName) { "${it.source}" }
                val mSpinner = holder.getView<Spinner>(R.id.spinner)
                mSpinner.adapter = SpinnerArrayAdapter(MyApplication.context, mSourceName.toTypedArray())
                // Restores the earlier source; the pos != playSourceSelected check below ignores
                // callbacks reporting the source already selected, so tabs are rebuilt only on a
                // real change.
                mSpinner.setSelection(playSourceSelected)
                mSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onNothingSelected(parent: AdapterView<*>?) {
                    }

                    override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
                        if (pos != playSourceSelected) {
                            playSourceSelected = pos
                            mSource?.source(mSourceName[playSourceSelected])
                            // Passing 1 makes addTabLayout push the new source's episode URL to
                            // mPlayUrl; the first build below passes 0 and sends no URL.
                            addTabLayout(holder.getView<TabLayout>(R.id.tabLayout_view), playInfos, holder.getView<TextView>(R.id.tv_play), 1)
                        }
                    }
                }
                addTabLayout(holder.getView<TabLayout>(R.id.tabLayout_view), playInfos, holder.getView<TextView>(R.id.tv_play), 0)
            }
        } else if (data.type == "ad") {
            // Ad rows require a header; a null one throws NullPointerException through the !!.
            val header = data.data?.header!!
            if (header.adSet != null) {
                GlideApp.with(mContext).load(header.adSet.pic).transform(RoundTransform(mContext, 2)).into(holder.getView<ImageView>(R.id.ad))
                holder.getView<ImageView>(R.id.ad).setOnClickListener {
                    // adSet type 1 opens the in-app page and type 2 the external browser; any
                    // other type makes the click do nothing.
                    if (header.adSet.type == 1) {
                        (mContext as Activity).openNetActivity(header.adSet.url)
                    }
                    if (header.adSet.type == 2) {
                        (mContext as Activity).openBrowser(header.adSet.url)
                    }
                }
            }
        } else if (data.type == "textCard") {
            val header = data.data?.header!!
            holder.setText(R.id.tv_text_card, header.title)
            holder.getView<TextView>(R.id.tv_text_card).setOnClickListener {
                // Both checks run, so a header with both moreTopic and moreBase opens two screens
                // on one tap.
                if (header.moreTopic != null) {
                    (mContext as Activity).openTopicDetailActivity(header.moreTopic)
                }
                if (header.moreBase != null) {
                    (mContext as Activity).openMovieBaseActivity(header.moreBase)
                }
            }
        } else if (data.type == "videoSmallCard") {
            val title = data.data?.title!!
            holder.setText(R.id.tv_title, title)
            holder.setText(R.id.tv_tag, data.data.category  + " · " + data.data.year)
            holder.setText(R.id.tv_star, "主演：" + data.data.star)
            holder.setText(R.id.tv_director, "导演：" + data.data.director)
            // Prefixing with an empty string turns any value, including null, into its string
            // form.
            holder.setText(R.id.tv_remark, "" + data.data.remark)
            holder.setText(R.id.tv_score, "" + data.data.score)
            // The cover's feed path is handed to the holder, whose loader callback draws it with a
            // rounded transform of radius 2.
            holder.setImagePath(R.id.iv_video_small_card, object : ViewHolder.HolderImageLoader(data.data.cover.feed) {
                override fun loadImage(iv: ImageView, path: String) {
                    GlideApp.with(mContext).load(path).optionalTransform(RoundTransform(mContext, 2)).into(iv)
                }

            })
            // Tapping anywhere on the card passes this item to the lambda registered with
            // setOnItemDetailClick.
            holder.itemView.setOnClickListener {
                mOnItemClickRelatedVideo?.invoke(data)
            }
        } else {
            throw IllegalAccessException("Api 解析出错了，出现其他类型")
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setVideoDetailInfo(data: MovieHomeBean.Issue.Item, holder: ViewHolder) {

        data.data?.title?.let { holder.setText(R.id.tv_title, it) }
        // String concatenation prints a missing category or score as the text null.
        holder.setText(R.id.tv_tag, "#" + data.data?.category + " / " + data.data?.score)
        holder.setText(R.id.tv_action_favorites, "" + data.data?.countClick?.allClick)

        //分享
        holder.setText(R.id.tv_action_share, "")
        val view = holder.getView<TextView>(R.id.expandable_text)
        view.text = "主演：${data.data?.star} / 导演：${data.data?.director} / 年份：${data.data?.year} / 简介： ${data.data?.description}"

        holder.getView<TextView>(R.id.tv_action_share).setOnClickListener {
            mShare?.share()
        }
        // Toggles the description between three lines and fully expanded
        holder.getView<TextView>(R.id.expandable_text).setOnClickListener {
            val line = 3
            val expandableText = holder.getView<TextView>(R.id.expandable_text)
            // The state is a single adapter field, so the first tap after binding expands, and
            // requestLayout makes the view remeasure at its new height.
            when (mStringState) {
                1 -> {
                    expandableText.maxLines = Integer.MAX_VALUE
                    expandableText.requestLayout()
                    mStringState = 2
                }
                2 -> {
                    expandableText.maxLines = line
                    expandableText.requestLayout()
                    mStringState = 1
                }
            }
        }
    }

     fun setSource(sourceInterface: DetailAdapter.Source) {
        mSource = sourceInterface
    }

     fun episodeOnclick(episodeInterface: DetailAdapter.Episode) {
        mEpisode = episodeInterface
    }

     fun setPlayUrl(playUrlInterface: DetailAdapter.PlayUrl) {
        mPlayUrl = playUrlInterface
    }

     fun setShare(shareInterface: DetailAdapter.Share) {
        mShare = shareInterface
    }

    //展示数据
    internal fun addTabLayout(mTabLayout: TabLayout, mPlayInfo: ArrayList<MovieHomeBean.Issue.Item.Data.PlayInfo>, tvPlay: TextView, sourceSelected: Int) {
        // Removing old tabs first lets a source switch replace the episode row instead of
        // appending to it.
        mTabLayout.removeAllTabs()
        val mPlayNameList = arrayListOf<String>()
        val mTabTitleList = arrayListOf<String>()
        val mMovieUrl = arrayListOf<String>()
        val mTabOnClickListener: View.OnClickListener = View.OnClickListener {
            // The tag is the tab index stored on each tab's text view when the tabs are built
            // below.
            val pos = it.tag as Int
            val tab = mTabLayout.getTabAt(pos)
            tab?.select()
            playUrlSelected = pos
            tvPlay.text = "#${mPlayNameList[playUrlSelected]}"
            mPlayUrl?.url(mMovieUrl[playUrlSelected])
        }
        // Reads the source from the playSourceSelected field; the sourceSelected parameter only
        // decides whether a URL is emitted.
        val mUrlList = mPlayInfo[playSourceSelected].urlList
        for (i in 1..mUrlList.size) {
            // Titles count down: three URLs give 3, 2, 1; they are used only to estimate the
            // scroll offset.
            mTabTitleList.add("${mUrlList.size - i + 1}")
        }
        mUrlList.forEach {
            mMovieUrl.add("${it.url}")
            mPlayNameList.add("${it.rank}")
        }
        // An empty URL list leaves the tab row empty and the play label unchanged.
        if (mPlayNameList.size > 0) {
            for (i in 0 until mPlayNameList.size) {
                mTabLayout.addTab(mTabLayout.newTab())
                val tab = mTabLayout.getTabAt(i)
                if (tab != null) {
                    tab.setCustomView(R.layout.tab_layout)
                    val customView = tab.customView!!
                    val text = customView.findViewById<TextView>(R.id.tv_txt)
                    text.text = mPlayNameList[i]
                    if (tab.customView != null) {
                        text.tag = i
                        text.setOnClickListener(mTabOnClickListener)
                    }
                }
            }
            // Example: episode index 5 was chosen, the new source has 3 URLs, so the index falls
            // back to 0.
            if (playUrlSelected > mPlayNameList.size - 1) {
                playUrlSelected = 0
            }
            if (sourceSelected > 0) {
                mPlayUrl?.url(mMovieUrl[playUrlSelected])
            }
            tvPlay.text = "#${mPlayNameList[playUrlSelected]}"
            // The clamp above keeps this index within the tabs just added.
            mTabLayout.getTabAt(playUrlSelected)!!.select()
            getOffsetWidth(mTabLayout, playUrlSelected, mTabTitleList)
        }
    }

    // Estimates how far to scroll so the selected tab is visible, from the title lengths of the
    // tabs before it.
    private fun getOffsetWidth(mTabLayout: TabLayout, index: Int, mTabTitleList: ArrayList<String>) {
        var str = ""
        for (i in 0 until index) {
            str += mTabTitleList[i]
        }
        // Example: index 2 with titles 12 and 11 gives a length of 4, (4*30 + 2*12) = 144, times
        // density 2.0 = 288 pixels.
        val width: Int = ((str.length * 30 + index * 12) * MyApplication.context.resources.displayMetrics.density).toInt()
        // Posting defers the scroll until the tabs just added have been laid out.
        mTabLayout.post { mTabLayout.scrollTo(width, 0) }
    }

    // Receives the URL of the episode chosen by a tab tap or by a source switch.
    interface PlayUrl {
        fun url(url: String)
    }

    // Called when the share action in the header is tapped.
    interface Share {
        fun share()
    }

    // Receives the current source index when the choice view is tapped.
    interface Episode {
        fun onclick(sourceSelected: Int)
    }

    // Receives the source name after the spinner moves to a different source.
    interface Source {
        fun source(source: String)
    }
}
