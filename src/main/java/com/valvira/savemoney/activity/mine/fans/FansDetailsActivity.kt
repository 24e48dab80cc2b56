/*
 * Shows the fan list as three tabbed pages, each holding a FansFragment, and forwards sort and
 * filter choices to the page they belong to. initView builds the tabs, the fragments and the pager
 * adapter in one pass, so list index i, tab i and page i all refer to the same category. A single
 * bold TextView is moved onto whichever tab is selected. A FansSortControl is created on the first
 * tap of the sort button and reports its result back through onSortListener.
 */
package com.valvira.savemoney.activity.mine.fans

import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.valvira.savemoney.R
import com.valvira.savemoney.adapter.LafViewPageAdapter
import com.valvira.savemoney.base.BaseActivity
import com.valvira.savemoney.bean.home.ClassificationListBean
import com.valvira.savemoney.control.fans.FansSortControl
import com.valvira.savemoney.fragment.fans.FansFragment
import com.valvira.savemoney.listener.OnSortListener

import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap

class FansDetailsActivity : BaseActivity(), OnSortListener {

    private lateinit var viewPage: ViewPager
    private val tabsName = arrayOf("全部", "直邀", "推荐")
    private val mClassificationListList = ArrayList<ClassificationListBean>()
    private val fragments = ArrayList<Fragment>()
    private lateinit var viewPagerAdapter: LafViewPageAdapter
    private lateinit var tab: TabLayout
    /**
     * Holds the same instances as fragments, typed so that onSortListener can reach each page's
     * control by tab index.
     */
    private val fansFragments = ArrayList<FansFragment>()
    lateinit var sortControl : FansSortControl
    override fun getLayout(): Int = R.layout.activity_fans_detils_layout

    override fun initView() {
        viewPage = findViewById(R.id.vip_fans)
        tab = findViewById(R.id.tabs_fans)
        initTabs()
    }

    override fun initData() {

    }

    /**
     * Each category's id is its loop index, so tab position, list position and fragment position
     * stay equal. This is the rule onSortListener relies on.
     */
    private fun initTabs() {

        for (i in tabsName.indices) {
            val title = tabsName[i]
            tab.addTab(tab.newTab().setText(title))
            val productCatsBean = ClassificationListBean()
            productCatsBean.name = title
            productCatsBean.id = i
            mClassificationListList.add(productCatsBean)

            val bundle = Bundle()
            bundle.putSerializable("productCatsBean", productCatsBean as Serializable)
            val fragment = FansFragment().apply {
                arguments = bundle
            }
            fragments.add(fragment)
            fansFragments.add(fragment)
        }

        viewPagerAdapter = LafViewPageAdapter(
            supportFragmentManager,
            mClassificationListList,
            fragments
        )

        viewPage.adapter = viewPagerAdapter

        // setupWithViewPager rebuilds the tab row from the adapter and drops the tabs added in the
        // loop. initTabSelect therefore has to run afterwards, so that tab 0 is one of the rebuilt
        // tabs.
        tab.setupWithViewPager(viewPage)
        initTabSelect(tab)
    }

    /**
     * Requires at least one tab, because of the non-null assertion on tab 0. One TextView is
     * shared by all tabs. TabLayout fires unselect before select, so the view is detached from the
     * old tab before it is attached to the new one.
     */
    private fun initTabSelect(tabLayout: TabLayout) {
        val tabAt = tabLayout.getTabAt(0)
        val view = TextView(this)
        view.setTextColor(ContextCompat.getColor(this, R.color.colorBlack))
        view.typeface = Typeface.DEFAULT_BOLD
        view.text = tabAt!!.text
        view.gravity = Gravity.CENTER
        tabAt.customView = view
        // The selected tab shows the bold custom view, the others fall back to the default one
        tabLayout.addOnTabSelectedListener(object : TabLayout.BaseOnTabSelectedListener<TabLayout.Tab> {
            override fun onTabReselected(p0: TabLayout.Tab?) {

            }
            override fun onTabUnselected(p0: TabLayout.Tab?) {
                p0?.customView = null
            }
            override fun onTabSelected(p0: TabLayout.Tab?) {
                view.text = p0!!.text
                p0.customView = view

            }

        })
    }

    fun onClick(v: View) {
       when(v.id){
           R.id.tv_fansDetail_search -> startActivity(FansSearchActivity::class.java)
           // The control is created once and reused on later taps. Each call passes the currently
           // selected tab position.
           R.id.tv_fansDetail_sort ->{
               if (!::sortControl.isInitialized){
                   sortControl = FansSortControl(this,this)
               }
               sortControl.showPopWindow(findViewById(R.id.rl_header_fans),tab.selectedTabPosition)
           }

       }
    }

    /**
     * If the map has a "type" entry, it is parsed as a tab index and that tab is selected. For
     * example, "1" selects the second tab and forwards the map to fansFragments[1]. Without that
     * entry, the current tab's page gets the map. A value that is not numeric, or not within 0..2,
     * throws.
     */
    override fun onSortListener(hashMap: HashMap<String, String>) {
        var index = tab.selectedTabPosition
        if (hashMap.containsKey("type")){
            index = hashMap["type"]!!.toInt()
            tab.getTabAt(index)?.select()
        }
        fansFragments[index].control.resetParameter(hashMap)
    }
    fun goBack(v: View) {
        finish()
    }
}
