/*
 * Hosts the VIP recharge screen, handing the recharge container to RechargeControl and opening the
 * record screen from the log link.
 */
package com.valvira.savemoney.activity.other.recharge

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.valvira.savemoney.R
import com.valvira.savemoney.base.BaseActivity
import com.valvira.savemoney.control.recharge.RechargeControl

class VipRechargeActivity : BaseActivity() {

    override fun getLayout(): Int = R.layout.activity_viprecharge_layout

    private lateinit var control: RechargeControl
    override fun initView() {
        control = RechargeControl(this, mHttpRequest, findViewById<LinearLayout>(R.id.ll_recharge), loading, intent.getIntExtra("rechargeType", 1))

        // This reuses the activity's own intent, so the "rechargeType" extra carries over to
        // RechargeRecordActivity, which reads it with the same default of 1.
        findViewById<TextView>(R.id.tv_recharge_log).setOnClickListener { startActivity(intent.setClass(this, RechargeRecordActivity::class.java)) }

    }

    fun goBack(v: View) = finish()

    override fun initData() {

    }


}
