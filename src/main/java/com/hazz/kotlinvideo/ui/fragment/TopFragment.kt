/*
 * Hosts the home page as a set of tabs, one per ranking menu entry returned by
 * MovieTopMenuPresenter. No request is made until lazyLoad. When setMenuData receives the list,
 * each item adds its name to mTabTitleList and a TopRankFragment built from its url to
 * mFragmentList, at the same index in both lists. showMenu then binds both lists to the ViewPager
 * and tab strip. Loading, content and error states are shown through multipleStatusView.
 */
package com.hazz.kotlinvideo.ui.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import com.hazz.kotlinvideo.R
import com.hazz.kotlinvideo.base.BaseFragment
import com.hazz.kotlinvideo.base.BaseFragmentAdapter
import com.hazz.kotlinvideo.mvp.contract.MovieMenuContract
import com.hazz.kotlinvideo.mvp.model.bean.MovieMenuBean
import com.hazz.kotlinvideo.mvp.presenter.MovieTopMenuPresenter
import com.hazz.kotlinvideo.net.exception.ErrorStatus
import com.hazz.kotlinvideo.showToast
import io.reactivex.Observable
import kotlinx.android.synthetic.main.fragment_index.*
import java.util.ArrayList

// 主页
class TopFragment:BaseFragment(), MovieMenuContract.View{

    private val mPresenter by lazy { MovieTopMenuPresenter() }
    private val mTabTitleList = ArrayList<String>()
    private val mFragmentList = ArrayList<Fragment>()

    init {
        mPresenter.attachView(this)
    }

    /**
     * A NETWORK_ERROR code shows the no-network layout; any other code shows the generic error
     * layout, and both also show a toast.
     */
    override fun showError(errorMsg: String, errorCode: Int) {
        showToast(errorMsg)
        if (errorCode == ErrorStatus.NETWORK_ERROR){
            multipleStatusView.showNoNetwork()
        } else{
            multipleStatusView.showError()
        }
    }

    override fun lazyLoad() {
        mPresenter.getMenuData()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_index
    }

    override fun initView() {
        // The fragment's own status view is handed to the shared mLayoutStatusView field.
        mLayoutStatusView = multipleStatusView//多布局
    }

    companion object {
        fun getInstance(): TopFragment {
            val fragment = TopFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun showLoading() {
        multipleStatusView.showLoading()
    }

    override fun dismissLoading() {
        // The safe call makes this a no-op when multipleStatusView resolves to null.
        multipleStatusView?.showContent()
    }

    override fun setMenuData(movieMenuList: ArrayList<MovieMenuBean>) {
        multipleStatusView.showContent()
        // With no scheduler, this subscription runs synchronously, so both lists are filled before
        // showMenu runs.
        Observable.fromIterable(movieMenuList).subscribe{
            mTabTitleList.add(it.name)
            mFragmentList.add(TopRankFragment.getInstance(it.url))
        }
        showMenu()
    }


    /**
     * The adapter takes titles and fragments by position, so both lists must hold the same number
     * of entries.
     */
    private fun showMenu() {
        mViewPager.adapter = BaseFragmentAdapter(childFragmentManager, mFragmentList, mTabTitleList)
        mTabLayout.setViewPager(mViewPager)
        // Keeping up to 20 pages alive on each side avoids recreating ranking tabs while the user
        // swipes between them.
        mViewPager.offscreenPageLimit = 20
        mViewPager.currentItem = 0
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
