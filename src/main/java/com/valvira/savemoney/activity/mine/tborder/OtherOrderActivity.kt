/*
 * Shows a two-tab order screen that hosts either MyOrderFragment or TeamOrderFragment in the
 * fl_order container. Switching tabs, picking a start and end time, or choosing an order type from
 * a popup each build a new fragment for the current tab and replace the container's contents. One
 * Bundle instance is shared by all of these paths, with its "source" entry naming the chosen order
 * type. Keys written by one path, such as startTime and endTime, stay in the bundle for later
 * fragments. fragmentManager is assigned in initView, and every replace path depends on it.
 */
package com.valvira.savemoney.activity.mine.tborder

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.example.zhouwei.library.CustomPopWindow
import com.google.android.material.tabs.TabLayout
import com.valvira.savemoney.R
import com.valvira.savemoney.adapter.PopListAdapter
import com.valvira.savemoney.base.BaseActivity
import com.valvira.savemoney.base.MyApplication
import com.valvira.savemoney.control.time.TimePickerSEControl
import com.valvira.savemoney.fragment.order.MyOrderFragment
import com.valvira.savemoney.fragment.order.TeamOrderFragment
import com.valvira.savemoney.listener.OnTimeStartEndSelectListener
import com.valvira.savemoney.tools.DateUtil
import kotlinx.android.synthetic.main.activity_other_order_layout.*
import java.util.Date

class OtherOrderActivity : BaseActivity(),OnTimeStartEndSelectListener {
    private val TAG = "OtherOrderActivity"
    private val tabsName = arrayOf("我的订单", "粉丝订单")
    lateinit var timeControl: TimePickerSEControl
    override fun initView() {
        val mUser = MyApplication.mUser
        val userinfo = mUser.userinfo
        // When isShowDD is 1, a seventh entry is added at position 6, which the popup maps to
        // source "8".
        if (userinfo.isShowDD==1){
           orderTypeName.add("当当订单")
        }
        initTabs()
        fragmentManager = supportFragmentManager
        // The first fragment shown is MyOrderFragment with the default source "2".
        fragment = MyOrderFragment()
        bundle.putString("source", source)
        fragment.arguments = bundle
        val transaction = fragmentManager.beginTransaction()
        transaction.add(fl_order.id, fragment).commit()
    }

    override fun initData() {
        val tabsOrderSelect = findViewById<TabLayout>(R.id.tabs_order_select)
        tabsOrderSelect.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Position 0 is the first tab, and any other position shows the team fragment;
                // reselecting a tab reloads nothing.
                if (tab.position==0){
                    fragment =  MyOrderFragment()
                }else{
                    fragment =  TeamOrderFragment()
                }
                // The same bundle is reused, so a time range set earlier is still passed along
                // here.
                bundle.putString("source", source)
                fragment.arguments = bundle
                val transaction = fragmentManager.beginTransaction()
                transaction.replace(fl_order.id, fragment).commit()
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }
        })
    }

    fun initTabs() {
        for (name in tabsName) {
            tabs_order_select.addTab(tabs_order_select.newTab().setText(name))
        }
    }


    override fun getLayout(): Int {
        return R.layout.activity_other_order_layout
    }


    private lateinit var fragment: Fragment
    private val bundle = Bundle()
    /**
     * The default "2" matches popup position 1, which is the row lastPos starts on.
     */
    private var source = "2"
    private var lastPos =1
    private val orderTypeName = arrayListOf("拼多多订单","京东订单","唯品会订单","饿了么订单","美团订单","苏宁易购订单")

    override fun onTimeSelect(startData: Date?, endData: Date?) {
        if (tabs_order_select.selectedTabPosition==0){
            fragment =  MyOrderFragment()
        }else{
            fragment =  TeamOrderFragment()
        }

        bundle.putString("source", source)
        // A missing date is stored as the literal text "null" rather than leaving the key out.
        bundle.putString("startTime", if (startData != null) DateUtil.formatDate(startData) else "null")
        bundle.putString("endTime", if (endData != null) DateUtil.formatDate(endData) else "null")
        fragment.arguments = bundle
        val transaction = fragmentManager.beginTransaction()
        transaction.replace(fl_order.id, fragment).commit()
    }
    fun goSelectTime(v: View) {
        // The picker control is created on first use and reused after that.
        if (!this::timeControl.isInitialized){
            timeControl = TimePickerSEControl(this,this)
        }
        timeControl.showTimePickerStartAndEnd(null)
    }

    fun goBack(v:View){
        finish()
    }

    fun goSearchTbOrder(v:View){
        bundle.putString("source", source)
        // The search screen gets the shared bundle, so it sees the current source and any stored
        // time range.
        startActivity(bundle,TbOrderSearchActivity::class.java)
    }

    fun goSelectOrder(v:View){
        val contentView = LayoutInflater.from(this).inflate(R.layout.pop_order_select_layout, null)
        initOrderSelectView(contentView)
        // A new popup and a new adapter are built on every call.
        orderSelectPop = CustomPopWindow.PopupWindowBuilder(this).setView(contentView).size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            .enableBackgroundDark(false).setBgDarkAlpha(0f).create()
        orderSelectPop.showAtLocation(ll_selectOrder, Gravity.TOP, 0, 0)

    }
    private lateinit var orderSelectPop: CustomPopWindow
    private lateinit var popListAdapter: PopListAdapter
    private lateinit var fragmentManager: FragmentManager
    private fun initOrderSelectView(contentView: View) {
        initRecyclerView(contentView.findViewById(R.id.rv_pop))
        // lastPos tells the adapter which row starts out checked.
        popListAdapter = PopListAdapter(this, orderTypeName,lastPos)
        contentView.findViewById<RecyclerView>(R.id.rv_pop).adapter = popListAdapter
        contentView.findViewById<View>(R.id.view_saveCircle).setOnClickListener {
            orderSelectPop.dissmiss()
        }

        popListAdapter.setOnItemClickListener { _, view, position ->
            if (popListAdapter.lastView != view) {
                view.findViewById<ImageView>(R.id.checked_img).visibility = View.VISIBLE
                view.findViewById<ImageView>(R.id.checked_img).setBackgroundResource(R.mipmap.ic_gou)
                popListAdapter.lastView.findViewById<ImageView>(R.id.checked_img).visibility = View.GONE
                popListAdapter.lastView = view
                lastPos = position
            }
            // Map the list position to the order source code passed to the fragments
            source = when (position) {
                // For example, position 0 gives "3" and position 1 gives "2". Positions 2 to 5
                // give "4" to "7" through position + 2, and an added seventh row gives "8".
                0 -> "3"
                1 -> "2"
                else -> ("${position + 2}")
            }
            // The title shows the name of the chosen order type.
            findViewById<TextView>(R.id.tv_orderTitle).text = orderTypeName[position]
            // The fragment type follows the tab that is currently selected, so changing the order
            // type keeps the user on the same tab.
            if (tabs_order_select.selectedTabPosition==0){
                fragment =  MyOrderFragment()
            }else{
                fragment =  TeamOrderFragment()
            }
            bundle.putString("source", source)
            fragment.arguments = bundle
            val transaction = fragmentManager.beginTransaction()
            transaction.replace(fl_order.id, fragment).commit()
            orderSelectPop.dissmiss()
        }
    }


}
