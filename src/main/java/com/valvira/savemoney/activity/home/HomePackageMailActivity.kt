/*
 * Shows free-shipping goods as swipeable tabs, one PackageMailFragment page per category. initData
 * seeds the category list with a local "全部" entry whose id is 0, then requests the server
 * categories and appends them after it. initTabs turns that list into tabs and fragments at
 * matching indices and binds them to the ViewPager. Only the first initTabs call that finds a
 * non-empty list builds anything, and initTabClick keeps the pager and fragment arguments in step
 * with the selected tab.
 */
package com.valvira.savemoney.activity.home

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.valvira.savemoney.R
import com.valvira.savemoney.adapter.LafViewPageAdapter
import com.valvira.savemoney.base.BaseActivity
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.bean.home.ClassificationListBean
import com.valvira.savemoney.fragment.home.PackageMailFragment
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack

//包邮专区
class HomePackageMailActivity : BaseActivity() {


    private val TAG = "HomePackageMailActivity"
    private val param = HashMap<String, String>()

    /**
     * Shared by initTabs and the tab listener; index 0 is always the local "全部" entry, and server
     * categories follow in response order.
     */
    private val mClassificationListList: MutableList<ClassificationListBean> = ArrayList()

    private lateinit var viewPagerAdapter: LafViewPageAdapter

    /**
     * Index i is the page for mClassificationListList[i]; once non-empty it is never cleared,
     * which freezes the tab set.
     */
    private val fragments = ArrayList<Fragment>()

    override fun getLayout(): Int = R.layout.activity_packagemail_layout

    override fun initView() {
        initTabs()
        var tab=findViewById<TabLayout>(R.id.tabs_packageMail)
        var vp=findViewById<ViewPager>(R.id.vp_packageMail)
        initTabClick(tab,vp)
    }


    override fun initData() {
        var rqbean = ClassificationListBean()
        rqbean.name = "全部"
        rqbean.id = 0
        mClassificationListList.add(rqbean)
        rqClassificationListListData()
    }


    /**
     * 商品分类
     */
    private fun rqClassificationListListData() {
        param.clear()
        mHttpRequest?.toGetRequest_T(API.GOODS_CSG_TYPE, this, param, ClassificationListBean::class.java, object : HttpCallBack {
            override fun onSuccess(bean: BaseBean<*>) {
                Log.d(TAG, "onSuccess返回：" + bean.code + " >>msg:" + bean.msg)
                if (bean.data != null) {
                    // The response data is cast unchecked to a category list and appended, so it
                    // lands after "全部" rather than replacing it.
                    mClassificationListList.addAll(bean.data as MutableList<ClassificationListBean>)
                }
                initTabs()

            }

            // A failed request still builds tabs from the local "全部" entry.
            override fun onFailed(bean: BaseBean<*>?) {
                Log.d(TAG, "onFailed返回：" + bean?.code + " >>msg:" + bean?.msg)
                initTabs()
            }
        }, false, this)

    }


    private fun initTabs() {
        // The loop below adds a tab for every category, so a second pass would duplicate them all;
        // an empty list leaves this guard open for a later call.
        if (fragments.size > 0) {
            return
        }
        for (index in mClassificationListList.indices) {
            var bean = mClassificationListList[index]
            findViewById<TabLayout>(R.id.tabs_packageMail).addTab(findViewById<TabLayout>(R.id.tabs_packageMail).newTab().setText(bean.name))

            var bundle = Bundle()
            bundle.putSerializable("productCatsBean", bean)
            var tagFragment = PackageMailFragment()
            tagFragment.arguments = bundle
            fragments.add(tagFragment)

        }
        // The adapter gets the category list and the fragment list side by side and relies on
        // their indices lining up.
        viewPagerAdapter = LafViewPageAdapter(this.supportFragmentManager, mClassificationListList, fragments)
        var vp = findViewById<ViewPager>(R.id.vp_packageMail)
        vp.adapter = viewPagerAdapter
        findViewById<TabLayout>(R.id.tabs_packageMail).setupWithViewPager(findViewById(R.id.vp_packageMail))
    }

    private fun initTabClick(tab:TabLayout,vp:ViewPager) {
        tab.addOnTabSelectedListener(
                object : TabLayout.OnTabSelectedListener {
                    override fun onTabUnselected(tab: TabLayout.Tab) {
                    }

                    override fun onTabReselected(tab: TabLayout.Tab) {

                    }

                    // Each selection moves the pager to the tab's index and, except for tab 0,
                    // replaces that fragment's arguments with a new bundle holding the same
                    // category bean under "productCatsBean".
                    override fun onTabSelected(tab: TabLayout.Tab) {
                        val position = tab.position
                        vp.currentItem = position
                        if (tab.position != 0) {
                            var bundle = Bundle()
                            bundle.putSerializable("productCatsBean", mClassificationListList[position])
                            fragments[position].arguments = bundle
                        }
                    }
                }
        )
    }

    /**
     * 返回上级界面
     */
    fun goBack(v: View) {
        finish()
    }
}
