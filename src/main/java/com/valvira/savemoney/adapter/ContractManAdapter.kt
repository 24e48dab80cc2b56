/*
 * Backs a tabbed ViewPager: page i is fragments[i], titled titles[i]. The page count comes from
 * fragments, so titles must have at least as many entries, or getPageTitle throws.
 */
package com.valvira.savemoney.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Pages of fragments for a ViewPager with tabs, titled by the strings of titles.
 */
class ContractManAdapter(
    fm: FragmentManager,
    private val titles: List<String>,
    private val fragments: List<Fragment>
) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence? = titles[position]
}
