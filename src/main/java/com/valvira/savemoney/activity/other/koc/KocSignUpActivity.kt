/*
 * Builds a two-page tabbed screen: initTabs pairs each tab title with a ClassificationListBean and
 * a fragment in parallel lists, passes both lists to a LafViewPageAdapter on the ViewPager, links
 * the TabLayout to it and then styles the tabs. All setup runs from initView, and initData does
 * nothing.
 */
package com.valvira.savemoney.activity.other.koc

import android.graphics.Typeface
import android.view.View

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.valvira.savemoney.R
import com.valvira.savemoney.adapter.LafViewPageAdapter
import com.valvira.savemoney.base.BaseActivity
import com.valvira.savemoney.bean.home.ClassificationListBean
import com.valvira.savemoney.fragment.koc.KocRecommendedSignUpFragment
import com.valvira.savemoney.fragment.koc.KocSignUpFragment
import com.valvira.savemoney.tools.CommonUtil

class KocSignUpActivity : BaseActivity() {

    override fun getLayout(): Int = R.layout.activity_kocsignup_layout

    private lateinit var tabs: TabLayout
    private lateinit var mViewPager: ViewPager

    //    fragment顺序
    private val fragments = ArrayList<Fragment>()

    /**
     * Holds one bean per tab in the same order as fragments, because the adapter receives both
     * lists side by side.
     */
    private val mClassificationListList = ArrayList<ClassificationListBean>()


    private lateinit var viewPagerAdapter:LafViewPageAdapter


    override fun initView() {
        tabs=findViewById(R.id.tabs_koc)
        mViewPager=findViewById(R.id.vp_koc)
        initTabs()
    }

    override fun initData() {

    }

    private fun initTabs() {
        val listData = arrayOf("KOC报名","KOC推荐报名")
        for (i in 0..1) {
            val name=listData[i]
            tabs!!.addTab(tabs!!.newTab().setText(name))
            val mClassificationListBean = ClassificationListBean()
            mClassificationListBean.name=name
            mClassificationListList.add(mClassificationListBean)
            // Index 0 gets KocSignUpFragment and index 1 gets KocRecommendedSignUpFragment,
            // matching the order of the titles in listData.
            fragments.add(if (i==0)KocSignUpFragment() else KocRecommendedSignUpFragment())
        }

        viewPagerAdapter = LafViewPageAdapter(supportFragmentManager,mClassificationListList, fragments)
        mViewPager!!.adapter = viewPagerAdapter
        // setupWithViewPager rebuilds the TabLayout's tabs from the adapter's page titles, so the
        // styling call has to come after it.
        tabs!!.setupWithViewPager(mViewPager)
        CommonUtil.setTabSelectStyle(this,tabs,15f,
            Typeface.DEFAULT_BOLD, R.color.colorWhite)

    }

    fun goBack(v: View) {
        finish()
    }
}
