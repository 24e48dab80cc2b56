/*
 * Shows order lists in two tabs, mine and fans', by swapping a MyOrderFragment or
 * TeamOrderFragment into the fl_order container. One Bundle is shared by every fragment it creates
 * and by the search screen it opens, so keys written to it, such as the time range, remain for
 * later fragments. initView adds the first fragment and sets fragmentManager, and the tab listener
 * and time callback later replace that fragment.
 */
package com.valvira.savemoney.activity.mine.tborder

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.google.android.material.tabs.TabLayout
import com.valvira.savemoney.R
import com.valvira.savemoney.base.BaseActivity
import com.valvira.savemoney.control.time.TimePickerSEControl
import com.valvira.savemoney.fragment.order.MyOrderFragment
import com.valvira.savemoney.fragment.order.TeamOrderFragment
import com.valvira.savemoney.listener.OnTimeStartEndSelectListener
import com.valvira.savemoney.tools.DateUtil
import kotlinx.android.synthetic.main.activity_tborder_layout.*

import java.util.Date

class TbOrderActivity : BaseActivity(), OnTimeStartEndSelectListener {
    private val TAG = "TbOrderActivity"
    private lateinit var fragmentManager: FragmentManager
    private lateinit var fragment: Fragment
    private val tabsName = arrayOf("我的订单", "粉丝订单")
    private lateinit var timeControl: TimePickerSEControl
    /**
     * Reused for every fragment and for the search launch rather than recreated, and putString
     * overwrites keys but never removes them.
     */
    private val bundle = Bundle()

    override fun initView() {
        initTabs()

        fragmentManager = supportFragmentManager

        // Tab 0 is selected at start, so its MyOrderFragment is shown before any tab event fires.
        fragment = MyOrderFragment()
        bundle.putString("source", "1")
        fragment.arguments = bundle
        // This uses add rather than replace because the container is still empty at this point.
        fragmentManager.beginTransaction().add(fl_order.id, fragment).commit()
    }

    override fun initData() {
        tabs_order_select.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                // Positions follow tabsName, so 0 gives MyOrderFragment and any other position
                // gives TeamOrderFragment.
                fragment = if (tab.position == 0){
                    MyOrderFragment()
                } else {
                    TeamOrderFragment()
                }
                bundle.putString("source", "1")
                fragment.arguments = bundle
                fragmentManager.beginTransaction().replace(fl_order.id, fragment).commit()
            }
        })
    }


    fun initTabs() {
        for (tabName in tabsName) {
            tabs_order_select.addTab(tabs_order_select.newTab().setText(tabName))
        }
    }

    fun goSelectTime(v: View) {
        // The picker is built on the first tap and reused afterwards.
        if (!this::timeControl.isInitialized) {
            timeControl = TimePickerSEControl(this, this)
        }
        timeControl.showTimePickerStartAndEnd(null)
    }

    override fun onTimeSelect(startData: Date?, endData: Date?) {
        fragment = if (tabs_order_select.selectedTabPosition == 0){
            MyOrderFragment()
        } else {
            TeamOrderFragment()
        }
        bundle.putString("source", "1")
        // A null date is sent as the text "null" rather than leaving the key out. After a pick,
        // startTime and endTime stay in the shared bundle and go with later tab switches and the
        // search launch.
        bundle.putString("startTime", if(startData == null) "null" else DateUtil.formatDate(startData))
        bundle.putString("endTime", if(endData == null) "null" else DateUtil.formatDate(endData))
        fragment.arguments = bundle
        fragmentManager.beginTransaction().replace(fl_order.id, fragment).commit()
    }

    fun goBack(v: View) {
        finish()
    }

    fun goSearchTbOrder(v: View) {
        // Any time range chosen earlier is still in the bundle and is passed along with source.
        bundle.putString("source", "1")
        startActivity(bundle, TbOrderSearchActivity::class.java)
    }

    override fun getLayout(): Int {
        return R.layout.activity_tborder_layout
    }
}
