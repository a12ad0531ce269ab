/*
 * Feeds a ViewPager from fixed fragment and title lists; the page count comes from the fragment
 * list alone.
 */
package com.hazz.kotlinvideo.base

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

/**
 * Pages of a ViewPager, one fragment per title.
 */
class BaseFragmentAdapter(fm: FragmentManager, private val fragmentList: List<Fragment>,
                          private val titles: List<String>) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment = fragmentList[position]

    override fun getCount(): Int = fragmentList.size

    /**
     * When the titles list is shorter than the fragment list, the extra pages get a null title
     * instead of throwing.
     */
    override fun getPageTitle(position: Int): CharSequence? =
            if (position < titles.size) titles[position] else null
}
