/*
 * Shows one top-level movie menu passed in as a serialized MovieMenuBean. On lazy load it asks
 * MovieCategoryPresenter for that menu's entries, and the presenter replies through setMenuData.
 * setMenuData sorts each entry by type into a tab, a ViewPager page or a topic button. The
 * presenter is attached when the fragment is constructed and detached in onDestroy. The search
 * icon, the movie-base icon, each tab and the topic button start other activities.
 */
package com.hazz.kotlinvideo.ui.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.ActivityOptionsCompat
import android.support.v4.app.Fragment
import android.view.View
import android.widget.TextView
import com.hazz.kotlinvideo.R
import com.hazz.kotlinvideo.base.BaseFragment
import com.hazz.kotlinvideo.base.BaseFragmentAdapter
import com.hazz.kotlinvideo.mvp.contract.MovieCategoryContract
import com.hazz.kotlinvideo.mvp.model.bean.MovieHomeBean
import com.hazz.kotlinvideo.mvp.model.bean.MovieMenuBean
import com.hazz.kotlinvideo.mvp.presenter.MovieCategoryPresenter
import com.hazz.kotlinvideo.net.exception.ErrorStatus
import com.hazz.kotlinvideo.showToast
import com.hazz.kotlinvideo.ui.activity.MovieBaseActivity
import com.hazz.kotlinvideo.ui.activity.SearchActivity
import com.hazz.kotlinvideo.ui.activity.TopicDetailActivity
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_category.*

class CategoryFragment : BaseFragment(),MovieCategoryContract.View {

    companion object {
        /**
         * Stores the menu under the "oneLevelMenu" key that the lazy oneLevelMenu property reads
         * back. A fragment created without these arguments has a null menu, and lazyLoad then
         * requests nothing.
         */
        fun getInstance(oneLevelMenu: MovieMenuBean): CategoryFragment {
            val fragment = CategoryFragment()
            val bundle = Bundle()
            bundle.putSerializable("oneLevelMenu", oneLevelMenu)
            fragment.arguments = bundle
            return fragment
        }
    }

    private val mPresenter: MovieCategoryPresenter by lazy {
        MovieCategoryPresenter()
    }
    // Resolved on first access, and null when arguments are absent.
    private val oneLevelMenu: MovieMenuBean? by lazy { arguments?.getSerializable("oneLevelMenu") as MovieMenuBean? }

    private val mTabTitleList=ArrayList<String>()
    val mFragmentList=ArrayList<Fragment>()

    init {
        // Attaching here, before any view exists, lets the presenter call back as soon as lazyLoad
        // starts a request.
        mPresenter.attachView(this)
    }

    override fun getLayoutId(): Int = R.layout.fragment_category

    override fun lazyLoad() {
        // With a null or empty url no request is made, and the status view stays in its initial
        // state.
        if(oneLevelMenu?.url==null || oneLevelMenu?.url?.isEmpty() == true){
            return
        }
        oneLevelMenu?.let {
            mPresenter.getMenuData(it.url)
        }
    }

    override fun initView() {
        mLayoutStatusView = multipleStatusView
        iv_search.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                openSearchActivity()
            }
        })
        iv_movieBase.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                iv_movieBase.isSelected = true
                // The icon sends 0 in the first slot of the list. A tab at position p sends p + 1
                // there, so tapping position 0 sends [1, 0, 0].
                openMovieBaseActivity(MovieHomeBean.Issue.Item.Data.MoreBase(""+oneLevelMenu?.name,oneLevelMenu!!.id, arrayListOf(0,0,0)))
            }
        })
    }

    override fun showLoading() {
        multipleStatusView.showLoading()
    }

    override fun dismissLoading() {
        // The safe call avoids an exception when the synthetic view lookup yields null.
        multipleStatusView?.showContent()
    }

    override fun setMenuData(movieMenuList: ArrayList<MovieMenuBean>) {
        multipleStatusView.showContent()
        val idList = ArrayList<Int>()
        val nameList = ArrayList<String>()
        // There is no scheduler, so fromIterable emits synchronously and both lists are complete
        // before the size check below.
        Observable.fromIterable(movieMenuList).subscribe(object : Consumer<MovieMenuBean> {
            override fun accept(menu: MovieMenuBean) {
                //获取菜单
                when (menu.type) {
                    // Type 0 entries become tabs; their ids and names are added together, so both
                    // lists keep equal length.
                    0 -> {
                        idList.add(menu.id)
                        nameList.add(menu.name)
                    }
                    // Type 1 entries each become one pager page.
                    1 -> {
                        //分类内容
                        mFragmentList.add(CategoryPushFragment.getInstance(menu.url))
                    }
                    // Type 3 hides the tab strip and shows the topic button; types not listed here
                    // are ignored. If type 0 entries also exist, addTabLayout runs after the loop
                    // and makes the tab strip visible again.
                    3 -> {
                        //专题
                        iv_topic.text = menu.name
                        mTabLayout.visibility = View.GONE
                        iv_topic.visibility = View.VISIBLE
                        iv_topic.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                // The topic data is built from the entry captured for this button
                                // each time it is clicked.
                                val topicData = MovieHomeBean.Issue.Item.Data.MoreTopic(menu.name, menu.headerImage, menu.url)
                                val intent = Intent(activity, TopicDetailActivity::class.java)
                                intent.putExtra("topic", topicData)
                                startActivity(intent)
                            }
                        })
                    }
                }
            }
        })
        // With no type 0 entries the tab strip keeps whatever visibility it already had.
        if (idList.size > 0) {
            addTabLayout(mTabLayout, idList, nameList)
        }
        // The adapter is built only after the loop, so it sees every type 1 page.
        // childFragmentManager is used because the pages are nested in this fragment.
        mViewPager.adapter = BaseFragmentAdapter(childFragmentManager, mFragmentList, mTabTitleList)
    }
        @SuppressLint("InflateParams")
        private fun addTabLayout(mTabLayout: TabLayout, idList: ArrayList<Int>, nameList: ArrayList<String>) {
            // Clearing first means a repeated call rebuilds the tabs instead of appending to them.
            mTabLayout.removeAllTabs()
            val mListSize = idList.size
            val size = nameList.size
            for (i in 0 until size) {
                mTabLayout.addTab(mTabLayout.newTab())
                val tab = mTabLayout.getTabAt(i)
                tab?.apply {
                    setCustomView(R.layout.tab_category)
                    // The non-null assertion relies on setCustomView on the line above.
                    customView!!.findViewById<TextView>(R.id.tv_txt).text = nameList[i]
                }
            }
            mTabLayout.visibility = View.VISIBLE
            // The last tab is selected before the listener is attached, so this first selection
            // never opens an activity. A tap on the tab already selected reaches onTabReselected,
            // which opens it as onTabSelected does.
            var itemSelected = mListSize - 1
            mTabLayout.getTabAt(itemSelected)!!.select()
            mTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // For example, with three tabs, tapping position 0 sends [1, 0, 0]. The index
                    // is then reset to the last position, 2.
                    itemSelected = tab.position
                    openMovieBaseActivity(MovieHomeBean.Issue.Item.Data.MoreBase(""+oneLevelMenu?.name,oneLevelMenu!!.id, arrayListOf(itemSelected + 1,0,0)))
                    itemSelected = mListSize - 1
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {

                }

                override fun onTabReselected(tab: TabLayout.Tab) {
                    // Delegating here means tapping the current tab opens the activity again.
                    onTabSelected(tab)
                }
            })
    }

        /**
         * 获取偏移量
         * */
        private fun getOffsetWidth(index: Int, mTabTitleList: ArrayList<String>): Int {
            // The result adds 12 per preceding title and 14 per character in those titles. For
            // index 2 with titles "ab" and "cde" it gives 2*12 + 5*14 = 94. The index must not
            // exceed the list size.
            var str = ""
            for (i in 0 until index) {
                str += mTabTitleList[i]
            }
            return index * 12 + str.length * 14
        }

        @SuppressLint("PrivateResource")
        private fun openSearchActivity() {
            // The shared-element transition on iv_search's transitionName is used only on Lollipop
            // and later; older versions start the activity plainly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, iv_search, iv_search.transitionName)
                startActivity(Intent(activity, SearchActivity::class.java), options.toBundle())
            } else {
                startActivity(Intent(activity, SearchActivity::class.java))
            }
        }

        private fun openMovieBaseActivity(baseData: MovieHomeBean.Issue.Item.Data.MoreBase) {
            val intent = Intent(activity, MovieBaseActivity::class.java)
            // The MoreBase value travels under the "base" extra key.
            intent.putExtra("base", baseData)
            startActivity(intent)
        }

        override fun showError(errorMsg: String, errorCode: Int) {
            showToast(errorMsg)
            // A toast is shown for every error. Only NETWORK_ERROR switches to the no-network
            // view; every other code gets the generic error view.
            if (errorCode == ErrorStatus.NETWORK_ERROR) {
                multipleStatusView.showNoNetwork()
            } else {
                multipleStatusView.showError()
            }
        }

        override fun onDestroy() {
            super.onDestroy()
            // Detaching stops presenter callbacks from reaching a destroyed fragment.
            mPresenter.detachView()
        }
    }
