/*
 * Searches orders by keyword in two tabs, loading MyOrderFragment or TeamOrderFragment into
 * fl_order only once the keyword box is non-empty. No fragment is added up front, so the container
 * stays empty until the first search. The tab listener and the search button both build the
 * fragment the same way, writing source and the typed keyword into one shared Bundle. source is
 * read from the launching intent once, in initView.
 */
package com.valvira.savemoney.activity.mine.tborder

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.google.android.material.tabs.TabLayout
import com.valvira.savemoney.R
import com.valvira.savemoney.base.BaseActivity
import com.valvira.savemoney.dialog.MyToast
import com.valvira.savemoney.fragment.order.MyOrderFragment
import com.valvira.savemoney.fragment.order.TeamOrderFragment
import kotlinx.android.synthetic.main.activity_tborder_search_layout.*

class TbOrderSearchActivity : BaseActivity() {
    private val TAG = "TbOrderSearchActivity"
    private lateinit var fragmentManager: FragmentManager
    private lateinit var fragment: Fragment
    private val tabsName = arrayOf("我的订单", "粉丝订单")
    // Holds the last selected tab so the search button loads the list for the tab the user is on.
    private var tabPosition = 0
    private var source = "1"
    private val bundle = Bundle()

    override fun initView() {
        // If extras exist but lack a source key, getString gives null and toString turns it into
        // the text "null". With no extras at all, the default "1" is used.
        source = if (intent.extras != null) {
            intent.extras?.getString("source").toString()
        } else {
            "1"
        }
        initTabs()
        fragmentManager = supportFragmentManager
    }

    override fun initData() {
        tabs_order_select.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                // This is stored before the empty-keyword check, so a tab picked with no keyword
                // still decides which list a later search shows.
                tabPosition = tab.position
                // An empty keyword only shows a warning and leaves the current fragment as it is.
                if (TextUtils.isEmpty(et_search_keyword.text.toString())) {
                    MyToast.showWarningToast(
                        this@TbOrderSearchActivity,
                        resources.getString(R.string.str_inputGoodsTitleOrOrderNum)
                    )
                    return
                }
                fragment = if (tab.position == 0) {
                    MyOrderFragment()
                } else {
                    TeamOrderFragment()
                }
                bundle.putString("source", source)
                bundle.putString("keyword", et_search_keyword.text.toString())
                fragment.arguments = bundle
                // replace works whether or not a fragment is already in the container, so it
                // covers the first search too.
                fragmentManager.beginTransaction()
                    .replace(fl_order.id, fragment)
                    .commit()
            }
        })

        tv_btn_search.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (TextUtils.isEmpty(et_search_keyword.text.toString())) {
                    MyToast.showWarningToast(
                        this@TbOrderSearchActivity,
                        resources.getString(R.string.str_inputGoodsTitleOrOrderNum)
                    )
                    return
                }
                // This makes the same choice as the tab listener, but uses the stored tabPosition
                // because no tab event is at hand.
                fragment = if (tabPosition == 0) {
                    MyOrderFragment()
                } else {
                    TeamOrderFragment()
                }
                bundle.putString("source", source)
                bundle.putString("keyword", et_search_keyword.text.toString())
                fragment.arguments = bundle
                fragmentManager.beginTransaction()
                    .replace(fl_order.id, fragment)
                    .commit()
            }
        })

    }

    fun initTabs() {
        for (tabName in tabsName) {
            tabs_order_select.addTab(tabs_order_select.newTab().setText(tabName))
        }
    }

    fun goBack(v: View) {
        finish()
    }

    override fun getLayout(): Int {
        return R.layout.activity_tborder_search_layout
    }
}
