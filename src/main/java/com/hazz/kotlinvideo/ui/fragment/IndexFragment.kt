/*
 * Home-screen fragment that loads a list of menu entries through a presenter and shows one tab
 * page per entry. The presenter is attached when the fragment is constructed and detached in
 * onDestroy, and lazyLoad starts the request. The presenter then calls back into showLoading,
 * setMenuData or showError. setMenuData fills two parallel lists (titles and child fragments,
 * matched by index), and showMenu binds them to the pager and the tab strip.
 */
package com.hazz.kotlinvideo.ui.fragment

import android.os.Bundle
import android.support.v4.app.Fragment

import com.hazz.kotlinvideo.R
import com.hazz.kotlinvideo.base.BaseFragment
import com.hazz.kotlinvideo.base.BaseFragmentAdapter
import com.hazz.kotlinvideo.mvp.contract.MovieMenuContract
import com.hazz.kotlinvideo.mvp.model.bean.MovieMenuBean
import com.hazz.kotlinvideo.mvp.presenter.MovieMenuPresenter
import com.hazz.kotlinvideo.net.exception.ErrorStatus
import com.hazz.kotlinvideo.showToast

import io.reactivex.Observable
import kotlinx.android.synthetic.main.fragment_index.*

/**
 * @desc  首页的Fragment
 */
class IndexFragment : BaseFragment(), MovieMenuContract.View {

    override fun getLayoutId(): Int = R.layout.fragment_index

    private val mPresenter:MovieMenuPresenter by lazy {
        MovieMenuPresenter()
    }

    private val mTabTitleList = ArrayList<String>()
    private val mFragmentList = ArrayList<Fragment>()

    // Reading mPresenter here triggers its lazy creation, so the presenter exists and holds this
    // view from construction onward.
    init {
        mPresenter.attachView(this)
    }

    companion object {

        fun getInstance(): IndexFragment {
            val fragment = IndexFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun lazyLoad() {
        mPresenter.getMenuData()
    }

    override fun initView() {
        mLayoutStatusView = multipleStatusView
    }

    override fun showLoading() {
        multipleStatusView.showLoading()
    }

    override fun dismissLoading() {
        multipleStatusView?.showContent()
    }

    override fun setMenuData(movieMenuList: ArrayList<MovieMenuBean>) {
        multipleStatusView.showContent()
        // Clearing both lists first keeps a repeated load from duplicating tabs.
        mTabTitleList.clear()
        mFragmentList.clear()
       // fromIterable with no scheduler emits synchronously, so both lists are complete before
       // showMenu runs.
       Observable
                .fromIterable(movieMenuList)
                .subscribe { menu ->
                    mTabTitleList.add(menu.name)
                    // Maps the entry type to a page: for example, type 2 becomes a TopicFragment,
                    // while an unknown type such as 7 falls back to IndexPushFragment.
                    when(menu.type){
                        0 -> mFragmentList.add(CategoryFragment.getInstance(menu))
                        1 -> mFragmentList.add(IndexPushFragment.getInstance(menu.url))
                        2 -> mFragmentList.add(TopicFragment.getInstance(menu.url))
                        3 -> mFragmentList.add(TopRankFragment.getInstance(menu.url))
                        else -> mFragmentList.add(IndexPushFragment.getInstance(menu.url))
                    }
                }
        showMenu()
    }

    /**
     * 显示菜单
     */
    private fun showMenu() {
        mViewPager.adapter = BaseFragmentAdapter(childFragmentManager, mFragmentList, mTabTitleList)
        mTabLayout.setViewPager(mViewPager)
        // 防止viewpager嵌套fragment的时候，出现fragment销毁导致数据有重新刷新。
        mViewPager.offscreenPageLimit = 20
        // 默认选中第一个
        mViewPager.currentItem = 0
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        showToast(errorMsg)
        // Only the network error code shows the no-network view; every other code shows the
        // generic error view.
        if (errorCode == ErrorStatus.NETWORK_ERROR){
            multipleStatusView.showNoNetwork()
        }else{
            multipleStatusView.showError()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

}
