/*
 * Builds a two-page team screen in which each entry of tabsName becomes a tab, a
 * ClassificationListBean and a MyTeamFragment. initView must call initTabs before initTabClick:
 * initTabs fills mClassificationListList and fragments in the same order, binds them to the
 * ViewPager through LafViewPageAdapter and links the TabLayout to the pager. The selection
 * listener then looks up both lists by tab position. Every fragment receives its bean in its
 * arguments under "productCatsBean".
 */
package com.valvira.savemoney.activity.mine

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.valvira.savemoney.R
import com.valvira.savemoney.activity.mine.team.TeamInvitationSearchActivity
import com.valvira.savemoney.adapter.LafViewPageAdapter
import com.valvira.savemoney.base.BaseActivity
import com.valvira.savemoney.bean.home.ClassificationListBean
import com.valvira.savemoney.fragment.myteam.MyTeamFragment

/**
 * @describe 我的团队
 */
class MyTeamActivity : BaseActivity() {
    override fun initData() {
    }



    /**
     * The order of these names sets both the page order and the ids given to the beans.
     */
    private val tabsName = arrayOf("直邀","间邀")
    private val mClassificationListList = ArrayList<ClassificationListBean>()
    private val fragments = ArrayList<Fragment>()
    private lateinit var viewPagerAdapter: LafViewPageAdapter

    override fun initView() {
        initTabs()
        //初始化tab的点击
        val tabs_myTeam = findViewById<TabLayout>(R.id.tabs_myTeam)
        val vp_myTeam = findViewById<ViewPager>(R.id.vp_myTeam)
        initTabClick(tabs_myTeam, vp_myTeam)
    }

    private fun initTabs() {
        for ((index, name) in tabsName.withIndex()) {
            findViewById<TabLayout>(R.id.tabs_myTeam).addTab(findViewById<TabLayout>(R.id.tabs_myTeam).newTab().setText(name))
            val cb = ClassificationListBean()
            cb.name=name
            // Ids start at 1, so the first name gets id 1 and the second gets id 2.
            cb.id=index+1
            mClassificationListList.add(cb)
            val bundle = Bundle()
            bundle.putSerializable("productCatsBean", cb)
            val fragment =MyTeamFragment()
            fragment.arguments=bundle
            fragments.add(fragment)
        }
        // The titles list and the fragments list have the same length and order, so page n shows
        // fragments[n] with the bean mClassificationListList[n].
        viewPagerAdapter = LafViewPageAdapter(supportFragmentManager, mClassificationListList, fragments)
        findViewById<ViewPager>(R.id.vp_myTeam).adapter = viewPagerAdapter
        // setupWithViewPager rebuilds the tabs from the pager's adapter, so the tabs added in the
        // loop above are replaced by tabs for the adapter's pages.
        findViewById<TabLayout>(R.id.tabs_myTeam).setupWithViewPager(findViewById<ViewPager>(R.id.vp_myTeam))
    }

    private fun initTabClick(tab: TabLayout, vp: ViewPager) {
        tab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabUnselected(tab: TabLayout.Tab) {

            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }

            // Moves the pager to the selected page and puts the bean at that position back into
            // that fragment's arguments. The position indexes both lists directly, so it must stay
            // below their size.
            override fun onTabSelected(tab: TabLayout.Tab) {
                val position = tab.position
                vp.currentItem = position
                val bundle = Bundle()
                bundle.putSerializable("productCatsBean", mClassificationListList[position])
                val fragment =fragments[position]
                fragment.arguments=bundle
            }
        })
    }

    //前往搜索界面
    fun goSearch(v:View?){
        startActivity(TeamInvitationSearchActivity::class.java)
    }
    fun goBack(v:View){
        finish()
    }

    override fun getLayout(): Int {
       return R.layout.activity_myteam_layout
    }
}
