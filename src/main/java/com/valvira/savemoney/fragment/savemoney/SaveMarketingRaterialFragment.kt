/*
 * Shows marketing material as tabs, one per category, each tab paging to its own item fragment.
 * initView calls initTabs and wires the "more" button, and initData starts the category request.
 * When the request succeeds, the categories are stored and initTabs builds the tabs, pages and
 * pager adapter. The "more" button opens a popup listing the same categories. Picking one there
 * selects the matching tab, because tabs are built in list order, so a list index equals a tab
 * index.
 */
package com.valvira.savemoney.fragment.savemoney

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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

//营销素材
class SaveMarketingRaterialFragment : BaseFragment() , OnItemClickListenerRV, View.OnClickListener {
    /**
     * Request parameters, reused and cleared before each request.
     */
    private val param: HashMap<String, String> = HashMap<String, String>()
    /**
     * Holds one page per category. Its size is the flag initTabs uses to build only once.
     */
    private val fragments: ArrayList<Fragment> = java.util.ArrayList<Fragment>()
    /**
     * Categories in response order. Tab titles, page arguments and popup rows are all taken from
     * this list.
     */
    private val mClassificationListList = ArrayList<ClassificationListBean>()
    private lateinit var viewPagerAdapter: LafViewPageAdapter
    /**
     * Set only in createPopup, so the item callback depends on a popup having been created first.
     */
    private lateinit var morePopWindow: CustomPopWindow

    override fun getLayout(): Int {
        return R.layout.fragment_save_material_layout
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        // The category list is still empty here, so this call adds no pages and the fragments list
        // stays empty.
        initTabs()
        viewLayout.findViewById<ImageView>(R.id.img_saveMoneyCircle_more0).setOnClickListener(this)
    }

    override fun initData() {
        rqClassificationListListData()
    }

    private fun rqClassificationListListData() {
        param.clear()
        // Asks for categories with "type" set to "2".
        param.put("type", "2")
        mHttpRequest?.toGetRequest_T(API.ACCOUNT_CIRCLE_AREA,activity, param, ClassificationListBean::class.java,object : HttpCallBack{
            override fun onSuccess(bean: BaseBean<*>) {
                if (bean.data != null) {
                    if (bean.data != null) {
                        // The response data is cast to a list of categories and appended. The list
                        // is never cleared, so a second successful response would add the same
                        // categories again.
                        mClassificationListList.addAll(bean.data as MutableList<ClassificationListBean>)
                    }
                    // This call builds the tabs only if no pages exist yet.
                    initTabs()
                }
            }

            override fun onFailed(bean: BaseBean<*>?) {
                CommonUtil.showToast(activity,bean?.msg)
            }
        },false,activity)
    }

    private fun initTabs() {
        // Makes later calls do nothing once pages exist, so tabs and pages are never added twice.
        // With an empty list, nothing is added and the guard stays open for the next call.
        if (fragments.size>0){
            return
        }
        for (mBean in mClassificationListList) {
            viewLayout.findViewById<TabLayout>(R.id.tabs_save_material)
                .addTab(viewLayout.findViewById<TabLayout>(R.id.tabs_save_material).newTab().setText(mBean.name))
            val mBundle = Bundle()
            // Each page receives its category under the key that the item fragments read.
            mBundle.putSerializable("productCatsBean", mBean)
            val mFragment = SaveMarketingReaterilItemFragment()
            mFragment.arguments = mBundle
            fragments.add(mFragment)
        }

        // The adapter gets the same category list and page list, so page i matches category i.
        viewPagerAdapter = LafViewPageAdapter(childFragmentManager, mClassificationListList, fragments);
        viewLayout.findViewById<ViewPager>(R.id.vp_view_save_material).setAdapter(viewPagerAdapter);
        viewLayout.findViewById<TabLayout>(R.id.tabs_save_material).setupWithViewPager(viewLayout.findViewById<ViewPager>(R.id.vp_view_save_material));


    }

    private  fun createPopup() {
        val view = LayoutInflater.from(context).inflate(R.layout.pop_save_money_circle_layout, null)
        // A new popup is built and shown at the top of the fragment's root view on every click of
        // the "more" button.
        morePopWindow = CustomPopWindow.PopupWindowBuilder(context)
            .setView(view)
            .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            .setBgDarkAlpha(0.0f)
            .enableBackgroundDark(false)
            .create()
            .showAtLocation(viewLayout, Gravity.TOP, 0, 0)
        val mRecyclerView = view.findViewById<RecyclerView>(R.id.rv_circle_more)
        mRecyclerView.setLayoutManager(FlowLayoutManager(activity, false))
        mRecyclerView.adapter = activity?.let {
            // The adapter is created only while the fragment is attached to an activity. It gets
            // the currently selected tab's category name, and this fragment receives its item
            // clicks.
            SaveMoneyCircleMoreAdapter(
                mClassificationListList,
                it,
                this,
                mClassificationListList[viewLayout.findViewById<TabLayout>(R.id.tabs_save_material).selectedTabPosition].name
            )
        }

        // Both the close text and the view_saveCircle view dismiss the popup.
        view.findViewById<TextView>(R.id.tv_pop_saveCircle).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                morePopWindow!!.dissmiss()
            }
        })
        view.findViewById<View>(R.id.view_saveCircle).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                morePopWindow!!.dissmiss()
            }
        })
    }

    override fun onItemClickListener(view: View, position: Int, type: String) {
        // The position clicked in the popup is used directly as the tab index.
        viewLayout.findViewById<TabLayout>(R.id.tabs_save_material).getTabAt(position)?.select()
        morePopWindow.dissmiss()
    }

    override fun onClick(v: View?) {

        when(v?.id){
            R.id.img_saveMoneyCircle_more0->{
                // The popup is opened only once categories have loaded.
                if (mClassificationListList.size > 0) {
                    createPopup()
                }
            }
        }
    }

}
