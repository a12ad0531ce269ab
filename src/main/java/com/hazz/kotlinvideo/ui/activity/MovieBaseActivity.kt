/*
 * Shows one channel's catalogue as up to three rows of filter tabs above a three-column grid that
 * loads more results on scroll. start asks the map presenter for category data, and setMapData
 * builds the tab rows from the entry matching the channel passed in the "base" extra. Each row
 * writes its selected value into the shared choiceList. getBaseData turns choiceList into a search
 * URL for the list presenter, whose callbacks replace or append the grid, and every tab change
 * runs that query again. channelData must be set by initData before map data arrives, since
 * setMapData and getBaseData read it with !!.
 */
package com.hazz.kotlinvideo.ui.activity

import android.annotation.SuppressLint
import android.support.design.widget.AppBarLayout
import android.support.design.widget.TabLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.hazz.kotlinvideo.R
import com.hazz.kotlinvideo.showToast
import com.hazz.kotlinvideo.api.MovieUriConstant
import com.hazz.kotlinvideo.base.BaseActivity
import com.hazz.kotlinvideo.mvp.contract.MovieBaseContract
import com.hazz.kotlinvideo.mvp.contract.MovieMapContract
import com.hazz.kotlinvideo.mvp.model.bean.MovieHomeBean
import com.hazz.kotlinvideo.mvp.model.bean.MovieMapBean
import com.hazz.kotlinvideo.mvp.presenter.MovieBasePresenter
import com.hazz.kotlinvideo.mvp.presenter.MovieMapPresenter
import com.hazz.kotlinvideo.net.exception.ErrorStatus
import com.hazz.kotlinvideo.ui.adapter.MovieBaseAdapter
import com.hazz.kotlinvideo.view.AppBarStateChangeListener
import kotlinx.android.synthetic.main.activity_movie_base.*

import java.io.Serializable

/**
 * Serves as the view for both presenters, one for the filter categories and one for the result
 * list.
 */
class MovieBaseActivity : BaseActivity(), MovieBaseContract.View, MovieMapContract.View {

    private val mMapPresenter: MovieMapPresenter by lazy { MovieMapPresenter() }

    private val mPresenter: MovieBasePresenter by lazy { MovieBasePresenter() }

    private val mAdapter: MovieBaseAdapter by lazy {
        MovieBaseAdapter(this, itemList, R.layout.item_list_detail)
    }

    /**
     * Read from the intent in initData. channelName is that channel with every space removed and
     * is shown in the header.
     */
    private var channelData: MovieHomeBean.Issue.Item.Data.MoreBase? = null
    private var channelName: String? = null
    private var loadingMore: Boolean = false
    /**
     * Holds only the most recent page delivered by a callback, not the whole list shown in the
     * grid.
     */
    private var itemList: ArrayList<MovieHomeBean.Issue.Item> = arrayListOf()
    /**
     * One entry per category type plus the "tid" row, each holding the value currently selected in
     * that row.
     */
    private var choiceList: ArrayList<ChoiceBean> = arrayListOf()

    /**
     * Both presenters are attached here, when their lazy properties are first read, so they are
     * ready before any lifecycle callback runs. onDestroy detaches them.
     */
    init {
        mMapPresenter.attachView(this)
        mPresenter.attachView(this)
    }

    override fun initData() {
        // Null when the extra is missing. The later !! reads would then throw.
        channelData = intent.getSerializableExtra("base") as MovieHomeBean.Issue.Item.Data.MoreBase?
        channelName = channelData?.channel?.replace(" ", "")
    }

    override fun layoutId() = R.layout.activity_movie_base

    @SuppressLint("SetTextI18n")
    override fun initView() {
        setSupportActionBar(toolbar)
        //显示返回按钮
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.elevation = 3.0f
        toolbar.setNavigationOnClickListener { finish() }

        tv_choice.text = "${channelName}片库"
        mRecyclerView.layoutManager = GridLayoutManager(this, 3)
        mRecyclerView.adapter = mAdapter

        // loadingMore stops repeated requests while a page is in flight. The set*BaseList
        // callbacks and showError clear it. The cast works because GridLayoutManager extends
        // LinearLayoutManager.
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val layoutManager = mRecyclerView.layoutManager
                val itemCount = layoutManager.itemCount
                val lastVisibleItem = (mRecyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                // An empty list also matches this test, because itemCount - 1 and
                // RecyclerView.NO_POSITION are both -1.
                if (!loadingMore && lastVisibleItem == itemCount - 1) {
                    loadingMore = true
                    mPresenter.loadMoreData()
                }
            }
        })

        // The shortcut label is visible only while the bar is fully collapsed, which is when the
        // filter tabs are scrolled out of view.
        app_bar.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: State) {
                if (state == State.EXPANDED) {
                    tv_choice_more.visibility = View.GONE
                } else if (state == State.COLLAPSED) {
                    tv_choice_more.visibility = View.VISIBLE
                    // Tapping the label expands the app bar and brings the tabs back. The click
                    // listener is reassigned on every collapse.
                    tv_choice_more.setOnClickListener { app_bar.setExpanded(true) }
                } else {
                    tv_choice_more.visibility = View.GONE
                }
            }
        })
    }

    override fun start() {
        mMapPresenter.getMapData()
    }

    /**
     * Builds a page-1 query from choiceList. For example, with channelId 1 and choices
     * ("tid","0"), ("a","x") and ("b","全部"), tid stays "1" and args is "&a=x", which gives
     * "...search.php?page=1&searchtype=5&tid=1&a=x".
     */
    fun getBaseData() {
        var args = ""
        var tid = channelData!!.channelId.toString()
        for (choice in choiceList) {
            when (choice.type) {
                "tid" -> if (choice.value.toInt() > 0) tid = choice.value
                else -> {
                    // Choices whose value is "全部" are left out of the query entirely. The tid
                    // value replaces the channel id only when it is positive.
                    if (choice.value != "全部") args = args + "&" + choice.type + "=" + choice.value
                }
            }
        }
        mPresenter.getBaseList(MovieUriConstant.BASE_URL + "search.php?page=1&searchtype=5&tid=$tid$args")
    }

    /**
     * Only the entry whose channelId equals this channel's is used. Category i fills tab row i,
     * and channelData.type[i] gives that row's default selection. getBaseData runs once at the
     * end, even when no entry matched.
     */
    override fun setMapData(movieMapList: ArrayList<MovieMapBean>) {
        val idList1 = arrayListOf<String>()
        val nameList1 = arrayListOf<String>()
        val idList2 = arrayListOf<String>()
        val nameList2 = arrayListOf<String>()
        val idList3 = arrayListOf<String>()
        val nameList3 = arrayListOf<String>()
        for (map in movieMapList) {
            if (map.channelId == channelData!!.channelId && map.category != null) {
                val mCategoryList = map.category
                if (mCategoryList!!.size > 0) {
                    val mItemList1 = mCategoryList[0].itemList
                    for (item in mItemList1) {
                        // Only the first row stores numeric ids, because its choices can become
                        // the tid. Rows two and three use the item name as both value and label.
                        idList1.add("" + item.id)
                        nameList1.add(item.name)
                    }
                    val type = mCategoryList[0].type
                    addTabLayout(0, type, mTabLayout1, idList1, nameList1, channelData!!.type[0])
                }
                if (mCategoryList.size > 1) {
                    val mItemList2 = mCategoryList[1].itemList
                    for (item in mItemList2) {
                        idList2.add(item.name)
                        nameList2.add(item.name)
                    }
                    val type = mCategoryList[1].type
                    addTabLayout(1, type, mTabLayout2, idList2, nameList2, channelData!!.type[1])
                }
                if (mCategoryList.size > 2) {
                    val mItemList3 = mCategoryList[2].itemList
                    for (item in mItemList3) {
                        idList3.add(item.name)
                        nameList3.add(item.name)
                    }
                    val type = mCategoryList[2].type
                    addTabLayout(2, type, mTabLayout3, idList3, nameList3, channelData!!.type[2])
                }
            }
        }
        getBaseData()
    }

    /**
     * Rebuilds one tab row, selects the tab at index selected, records that choice without
     * fetching, and then refetches on every later tap.
     */
    private fun addTabLayout(mPosition: Int, mType: String, mTabLayout: TabLayout, idList: ArrayList<String>, nameList: ArrayList<String>, selected: Int) {
        mTabLayout.removeAllTabs()
        var choiceFound = false
        val size = nameList.size
        for (index in 0..size - 1) {
            mTabLayout.addTab(mTabLayout.newTab())
            val tab = mTabLayout.getTabAt(index)
            if (tab != null) {
                tab.setCustomView(R.layout.tab_layout_choice)
                val view = tab.customView!!
                val tv_txt = view.findViewById<TextView>(R.id.tv_txt)
                tv_txt.text = nameList[index]
            }
        }
        mTabLayout.visibility = View.VISIBLE
        var itemSelected = selected
        val tab = mTabLayout.getTabAt(itemSelected)
        tab!!.select()
        val offsetWidth = (getOffsetWidth(itemSelected, nameList) * resources.displayMetrics.density).toInt()
        // Posting the scroll delays it until the tabs are laid out.
        mTabLayout.post {
            mTabLayout.scrollTo(offsetWidth, 0)
        }
        // Updates the entry for this row's type, or appends one, so choiceList keeps a single
        // entry per type.
        for (choice in choiceList) {
            if (choice.type == mType) {
                choice.value = idList[itemSelected]
                choiceFound = true
            }
        }
        if (!choiceFound) {
            choiceList.add(ChoiceBean(mType, idList[itemSelected]))
            choiceFound = false
        }

        mTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            // A tap stores the new tab's value for this row and reloads page 1 with all current
            // choices.
            override fun onTabSelected(tab: TabLayout.Tab) {
                itemSelected = tab.position
                for (choice in choiceList) {
                    if (choice.type == mType) {
                        choice.value = idList[itemSelected]
                        choiceFound = true
                    }
                }
                if (!choiceFound) {
                    choiceList.add(ChoiceBean(mType, idList[itemSelected]))
                    choiceFound = false
                }
                getBaseData()
            }
        })
    }

    /**
     * Estimates, in dp, how far the selected tab sits from the left: 14 per character of the
     * earlier titles plus 12 per earlier tab. For example, index 2 with titles "ab" and "cde"
     * gives 5×14 + 2×12 = 94.
     */
    private fun getOffsetWidth(index: Int, mTabTitleList: ArrayList<String>): Int {
        var str = ""
        for (i in 0..index - 1) {
            str += mTabTitleList[i]
        }
        val tab = 12
        val length = str.length * 14
        val tabWidth = index * tab
        return length + tabWidth
    }

    override fun showLoading() {
        multipleStatusView.showLoading()
    }

    override fun dismissLoading() {
        multipleStatusView?.showContent()
    }

    /**
     * Replaces the grid with a fresh first page and shows the no-data message when the page is
     * empty.
     */
    override fun setNewBaseList(issue: MovieHomeBean.Issue) {
        loadingMore = false
        itemList = issue.itemList
        mAdapter.addNewData(itemList)
        if (itemList.size == 0) {
            no_data.text = "该类型暂时没有数据"
            no_data.visibility = View.VISIBLE
        } else no_data.visibility = View.GONE
    }

    /**
     * Appends the next page to the grid.
     */
    override fun setMoreBaseList(issue: MovieHomeBean.Issue) {
        loadingMore = false
        itemList = issue.itemList
        mAdapter.addMoreData(itemList)
    }

    /**
     * Clearing loadingMore lets the next scroll to the end retry. A network error shows the
     * no-network view, and any other error shows the generic error view.
     */
    override fun showError(errorMsg: String, errorCode: Int) {
        loadingMore = false
        showToast(this@MovieBaseActivity, errorMsg)
        if (errorCode == ErrorStatus.NETWORK_ERROR) {
            multipleStatusView.showNoNetwork()
        } else {
            multipleStatusView.showError()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mMapPresenter.detachView()
        mPresenter.detachView()
    }

    /**
     * type is a category type or "tid", and value is the selected id or name. Both fields are
     * mutable, so existing entries are updated in place.
     */
    data class ChoiceBean(var type: String, var value: String) : Serializable
}
