/*
 * Shows the source 4 shopping area as two fixed tabs titled from tabsName, each backed by a
 * ZoneGoodsVipshopFragment in a ViewPager. No server request is made: initView sets the title,
 * binds the views and builds the tabs at once, and initData does nothing.
 */
package com.valvira.savemoney.activity.shoprebate

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.valvira.savemoney.R
import com.valvira.savemoney.activity.SearchPageActivity
import com.valvira.savemoney.adapter.LafViewPageAdapter
import com.valvira.savemoney.base.BaseActivity
import com.valvira.savemoney.bean.home.ClassificationListBean
import com.valvira.savemoney.fragment.shoprebate.ZoneGoodsVipshopFragment
import kotlinx.android.synthetic.main.activity_area_vipshop_layout.*

class AreaVipshopActivity : BaseActivity() {
    private lateinit var mViewPager: ViewPager
    private lateinit var tabs : TabLayout
    private val fragments = ArrayList<Fragment>()
    private lateinit var viewPagerAdapter : LafViewPageAdapter
    private val mClassificationListList : MutableList<ClassificationListBean> = mutableListOf()
    // Tab order sets the cat_id each page receives: the first title gets "0" and the second gets
    // "1".
    private val tabsName = arrayOf("高佣返现","爆款推荐")

    override fun getLayout(): Int {
        return R.layout.activity_area_vipshop_layout
    }

    override fun initView() {
        tv_header_00_title.text = intent.getStringExtra("typeName")
        mViewPager = findViewById(R.id.vp_view_area)
        tabs = findViewById(R.id.tabs_area)
        initTabs()
        ll_home_searcha.setOnClickListener {
            // Search is opened with source fixed at 4 rather than read from the intent.
            startActivity(Intent().setClass(this@AreaVipshopActivity, SearchPageActivity::class.java)
                .putExtra("source",4))
        }
    }
    override fun initData() {

    }
    private fun initTabs(){
        // Returns early so that a repeated call adds no second set of tabs and fragments.
        if(fragments.size>0)return
        tabsName.forEachIndexed { index, s ->
            tabs.addTab(tabs.newTab().setText(s))
            // A ClassificationListBean is built locally in place of a server category, with source
            // fixed at 4 and cat_id set to the tab index as a string.
            val bean = ClassificationListBean()
            bean.name = s
            bean.source = 4
            bean.cat_id = index.toString()
            mClassificationListList.add(bean)
            val bundle = Bundle()
            bundle.putSerializable("productCatsBean",mClassificationListList[index])
            val mFragment = ZoneGoodsVipshopFragment()
            mFragment.arguments = bundle
            fragments.add(mFragment)
        }
        viewPagerAdapter = LafViewPageAdapter(supportFragmentManager, mClassificationListList, fragments)
        mViewPager.adapter = viewPagerAdapter
        tabs.setupWithViewPager(mViewPager)
    }

    // Takes a View so it can serve as a click handler; it closes the screen.
    fun goBack(v: View) {
        finish()
    }

}
