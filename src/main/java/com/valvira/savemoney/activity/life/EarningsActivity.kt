/*
 * Shows the earnings screen by giving the earnings container and the inherited helpers to
 * EarningsControl. It asks the control to refresh in every onStart, and a detail action opens
 * ReturnsDetailedActivity.
 */
package com.valvira.savemoney.activity.life

import android.view.View

import com.valvira.savemoney.R
import com.valvira.savemoney.base.BaseActivity
import com.valvira.savemoney.control.life.EarningsControl

class EarningsActivity : BaseActivity(){

    private lateinit var control:EarningsControl

    override fun getLayout(): Int {
        return R.layout.activity_earnings_layout
    }

    override fun initView() {
        control = EarningsControl(this,mHttpRequest,findViewById(R.id.rl_life_earning),loading)
    }

    override fun onStart() {
        super.onStart()
        // Reloads the figures each time the screen becomes visible again, for example after the
        // detail page closes; control must already be set by initView, or the lateinit read
        // throws.
        control.startRefresh()
    }

    override fun initData() {

    }

    fun earningsDetail(v: View){
        startActivity(ReturnsDetailedActivity::class.java)
    }

    fun goBack(v: View){
        finish()
    }
}
