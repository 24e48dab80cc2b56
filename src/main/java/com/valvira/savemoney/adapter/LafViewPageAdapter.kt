/*
 * Pages like ContractManAdapter, but each tab title is the name of a ClassificationListBean. The
 * FragmentManager is forced non-null, so a null fm throws at construction.
 */
package com.valvira.savemoney.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.valvira.savemoney.bean.home.ClassificationListBean

/**
 * Pages of fragments for a ViewPager with tabs; page i shows fragments[i] under the tab titled
 * by titles[i].name. Both lists are read live, so they must stay the same length.
 */
class LafViewPageAdapter(
    fm: FragmentManager?,
    private val titles: List<ClassificationListBean>,
    private val fragments: List<Fragment>
) : FragmentPagerAdapter(fm!!) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    /**
     * A null name gives a tab with a null title.
     */
    override fun getPageTitle(position: Int): CharSequence? = titles[position].name
}
