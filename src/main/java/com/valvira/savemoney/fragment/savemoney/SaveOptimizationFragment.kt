/*
 * Shows server-supplied categories as tabs over a ViewPager, with one SaveOptimizationItemFragment
 * page per category and a popup list for jumping between them. initData requests the categories;
 * on success they are appended to mClassificationListList and initTabs builds the pages, giving
 * each its category under the "productCatsBean" key. The "more" icon opens the popup once
 * categories exist, and picking an entry selects the tab at that position and closes the popup.
 * List order, tab order and page order must therefore stay identical.
 */
package com.valvira.savemoney.fragment.savemoney

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.example.zhouwei.library.CustomPopWindow
import com.google.android.material.tabs.TabLayout
import com.valvira.savemoney.R
import com.valvira.savemoney.adapter.FlowLayoutManager
import com.valvira.savemoney.adapter.LafViewPageAdapter
import com.valvira.savemoney.adapter.circle.SaveMoneyCircleMoreAdapter
import com.valvira.savemoney.base.BaseFragment
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.bean.home.ClassificationListBean
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.listener.OnItemClickListenerRV
import com.valvira.savemoney.tools.CommonUtil

class SaveOptimizationFragment : BaseFragment(), View.OnClickListener, OnItemClickListenerRV {
    /**
     * Assigned only in createPopup; onItemClickListener dismisses it, so item clicks are expected
     * to come from an open popup.
     */
    private lateinit var morePopWindow: CustomPopWindow
    /**
     * Shared request parameters, cleared before each request so no stale keys are sent.
     */
    private var param: HashMap<String, String> = HashMap()
    /**
     * Also acts as a guard: once filled, initTabs does nothing more.
     */
    private var fragments: ArrayList<Fragment> = ArrayList()
    private lateinit var viewPagerAdapter: LafViewPageAdapter
    private var mClassificationListList: MutableList<ClassificationListBean> = ArrayList()

    override fun initView(view: View, savedInstanceState: Bundle?) {
        viewLayout.findViewById<ImageView>(R.id.img_saveMoneyCircle_more).setOnClickListener(this)
    }

    override fun initData() {
        rqClassificationListListData()
    }

    private fun rqClassificationListListData() {
        param.clear()
        param["type"] = "1"
        mHttpRequest?.toGetRequest_T(API.ACCOUNT_CIRCLE_AREA, activity, param, ClassificationListBean::class.java, object : HttpCallBack {
            override fun onSuccess(bean: BaseBean<*>) {
                if (bean.data != null) {
                    // Appends rather than replaces, while initTabs builds pages only on its first
                    // run with a non-empty list.
                    if (bean.data != null) mClassificationListList.addAll(bean.data as MutableList<ClassificationListBean>)
                    initTabs()
                }
            }

            override fun onFailed(bean: BaseBean<*>?) {
                CommonUtil.showToast(activity, bean?.msg)
            }
        }, false, activity)
    }

    private fun initTabs() {
        // If the first response was an empty list, nothing was added here, so a later response can
        // still build the tabs.
        if (fragments.size > 0) return

        mClassificationListList.forEach {
            // TabLayout.setupWithViewPager further down repopulates the tabs from the pager
            // adapter, so these tabs are replaced by the adapter's own.
            viewLayout.findViewById<TabLayout>(R.id.tabs_save_ooptimization).addTab(viewLayout.findViewById<TabLayout>(R.id.tabs_save_ooptimization).newTab().setText(it.name))
            val bundle = Bundle()
            bundle.putSerializable("productCatsBean", it)
            val mFragment = SaveOptimizationItemFragment()
            mFragment.arguments = bundle
            fragments.add(mFragment)
        }
        viewPagerAdapter = LafViewPageAdapter(childFragmentManager
                , mClassificationListList, fragments)
        viewLayout.findViewById<ViewPager>(R.id.vp_view_save_ooptimization).adapter = viewPagerAdapter
        // 设置缓存数量为3
        viewLayout.findViewById<ViewPager>(R.id.vp_view_save_ooptimization).offscreenPageLimit = 3
        viewLayout.findViewById<TabLayout>(R.id.tabs_save_ooptimization).setupWithViewPager(viewLayout.findViewById<ViewPager>(R.id.vp_view_save_ooptimization))
    }

    override fun getLayout(): Int {
        return R.layout.fragment_save_optimization_layout
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.img_saveMoneyCircle_more) {
            // The size check also keeps the list lookup in createPopup from running against an
            // empty list.
            if (mClassificationListList.size > 0) createPopup()
        }
    }

    private fun createPopup() {
        @SuppressLint("InflateParams") val view: View = LayoutInflater.from(context).inflate(R.layout.pop_save_money_circle_layout, null)
        // Full-width popup anchored to the top of the fragment's root view, with background
        // dimming turned off.
        morePopWindow = CustomPopWindow.PopupWindowBuilder(context)
                .setView(view)
                .size(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)//显示大小
                .setBgDarkAlpha(0.0f) // 0.0f-1.0f
                .enableBackgroundDark(false) //弹出popWindow时，背景是否变暗
                .create()
                .showAtLocation(viewLayout, Gravity.TOP, 0, 0)
        view.findViewById<RecyclerView>(R.id.rv_circle_more).layoutManager = FlowLayoutManager(activity, false)
        // The adapter gets the whole list, this fragment as click listener, and the name of the
        // selected category. That name is found by using the selected tab index as a list index,
        // e.g. tab 2 gives mClassificationListList[2].name. With no attached activity the list
        // gets no adapter.
        view.findViewById<RecyclerView>(R.id.rv_circle_more).adapter = if (activity != null) SaveMoneyCircleMoreAdapter(mClassificationListList, activity!!, this@SaveOptimizationFragment, mClassificationListList[viewLayout.findViewById<TabLayout>(R.id.tabs_save_ooptimization).selectedTabPosition].name) else null
        // Either the text view or the overlay view closes the popup.
        view.findViewById<TextView>(R.id.tv_pop_saveCircle).setOnClickListener { morePopWindow.dissmiss() }
        view.findViewById<View>(R.id.view_saveCircle).setOnClickListener { morePopWindow.dissmiss() }
    }

    /**
     * The popup position is used directly as a tab index, and type is ignored.
     */
    override fun onItemClickListener(view: View, position: Int, type: String) {
        viewLayout.findViewById<TabLayout>(R.id.tabs_save_ooptimization).getTabAt(position)?.select()
        morePopWindow.dissmiss()
    }
}
