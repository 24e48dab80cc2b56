/*
 * Hosts the life-circle screen. It builds a LifeControl for the page's logic and wires three
 * header views to open the site picker, search and earnings screens. Each time the fragment
 * starts, it asks the control to refresh the site.
 */
package com.valvira.savemoney.fragment.life

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.valvira.savemoney.R
import com.valvira.savemoney.activity.life.EarningsActivity
import com.valvira.savemoney.activity.life.SearchActivity
import com.valvira.savemoney.activity.life.SelectSiteActivity
import com.valvira.savemoney.base.BaseFragment
import com.valvira.savemoney.control.life.LifeControl

/**
 *
 * 生活圈
 */

class LifeCircleFragment : BaseFragment() {

    private lateinit var control: LifeControl

    override fun getLayout(): Int {
        return R.layout.fragment_lifecircle_layout
    }


    override fun initView(view: View, savedInstanceState: Bundle?) {

        control = LifeControl(activity!! as Activity,
            mHttpRequest, viewLayout, loading)

        viewLayout.findViewById<TextView>(R.id.tv_life_site)
            .setOnClickListener {
                startActivity(SelectSiteActivity::class.java)
            }

        viewLayout.findViewById<LinearLayout>(R.id.ll_life_search)
            .setOnClickListener {
                startActivity(SearchActivity::class.java)
            }

        viewLayout.findViewById<TextView>(R.id.tv_life_earnings)
            .setOnClickListener {
                startActivity(EarningsActivity::class.java)
            }
    }

    override fun initData() {
    }

    override fun onStart() {
        super.onStart()
        // If initView has not yet set control, reading the lateinit property would throw, so the
        // refresh is skipped until it has. onStart runs again when the fragment comes back to the
        // foreground, such as after SelectSiteActivity closes, so the site is refreshed then.
        if (this::control.isInitialized) {
            control.refreshSite()
        }
    }
}
