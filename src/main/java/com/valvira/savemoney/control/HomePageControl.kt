/*
 * initTab builds the fixed first tab and page, shows that page, wires tab clicks to showPage and
 * then requests the categories. Each category in the reply adds another tab and page.
 * mClassificationList and fragments grow together, so a tab's index is also its page's index, and
 * showPage relies on that. showPage keeps lastPosition and loadFragments, so one transaction hides
 * the old page and adds or shows the new one.
 */
package com.valvira.savemoney.control

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.android.material.tabs.TabLayout
import com.valvira.savemoney.R
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.bean.home.ClassificationListBean
import com.valvira.savemoney.fragment.home.HomeItemOtherFragment
import com.valvira.savemoney.fragment.home.HomePageItemAllFragment
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.httpRequest.HttpRequest
import com.valvira.savemoney.tools.CommonUtil

/**
 * Content of the home page (HomePageFragment20): a tab row of "全部" and the server's goods
 * categories above one page container. "全部" is HomePageItemAllFragment, each category a
 * HomeItemOtherFragment. Pages are switched by hide/show, so the "all" page gets onHiddenChanged
 * and stops posting its banner colour while another tab is shown.
 */
class HomePageControl(activity: FragmentActivity, view: View, mHttpRequest: HttpRequest?) : BaseControl() {
    /**
     * Request parameters shared by this control, cleared before each request.
     */
    private val param = HashMap<String, String>()
    private val mClassificationList = ArrayList<ClassificationListBean>()
    private val fragments = ArrayList<Fragment>()//页面列表
    // Pages already added to the container, so each is added once and then only shown or hidden.
    private val loadFragments = ArrayList<Fragment>()
    /**
     * -1 means no page is shown yet, so the first showPage hides nothing.
     */
    private var lastPosition = -1

    init {
        this.viewLayout = view
        this.fragmentActivity = activity
        this.mHttpRequest = mHttpRequest
    }

    fun initTab() {
        // A second call would add the tabs again.
        if (mClassificationList.size > 0) return
        val all = ClassificationListBean()
        all.name = "全部"
        addTab(all, HomePageItemAllFragment())
        // The tab listener is not attached yet, so page 0 is shown directly here.
        showPage(0)
        viewLayout!!.findViewById<TabLayout>(R.id.tabs_homePage).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                showPage(tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        rqClassificationListData()
    }

    /**
     * The tab, bean and fragment are appended together, which keeps index i the same in the tab
     * row, mClassificationList and fragments.
     */
    private fun addTab(bean: ClassificationListBean, fragment: Fragment) {
        val tabs = viewLayout!!.findViewById<TabLayout>(R.id.tabs_homePage)
        tabs.addTab(tabs.newTab().setText(bean.name))
        val bundle = Bundle()
        // Each page receives its category bean under the key productCatsBean.
        bundle.putSerializable("productCatsBean", bean)
        fragment.arguments = bundle
        mClassificationList.add(bean)
        fragments.add(fragment)
    }

    private fun showPage(position: Int) {
        // Reselecting the tab that is already shown does nothing.
        if (position == lastPosition) return
        val transaction = fragmentActivity.supportFragmentManager.beginTransaction()
        if (lastPosition >= 0) transaction.hide(fragments[lastPosition])
        val target = fragments[position]
        // A page is added to fl_homePage the first time only. After that it is only shown or
        // hidden, so its views and state survive tab switches.
        if (loadFragments.contains(target)) {
            transaction.show(target)
        } else {
            transaction.add(R.id.fl_homePage, target)
            loadFragments.add(target)
        }
        // With commitAllowingStateLoss, a switch after the activity's state is saved does not
        // throw. It may be lost if the activity is later restored from that saved state.
        transaction.commitAllowingStateLoss()
        lastPosition = position
    }

    /**
     * 商品分类，每个分类一个标签页
     */
    private fun rqClassificationListData() {
        param.clear()
        mHttpRequest?.toGetRequest_T(API.ACCOUNT_TYPE_LIST, this, param, ClassificationListBean::class.java, object : HttpCallBack {
            override fun onSuccess(bean: BaseBean<*>) {
                if (bean.data != null) {
                    // Each category becomes a tab after 全部, in reply order. A null data adds no
                    // tabs.
                    for (ret in bean.data as MutableList<ClassificationListBean>) {
                        addTab(ret, HomeItemOtherFragment())
                    }
                }
            }

            override fun onFailed(bean: BaseBean<*>?) {
                // The message is null when there is no reply bean.
                CommonUtil.showToast(fragmentActivity, bean?.msg)
            }
        }, false, fragmentActivity)
    }
}
