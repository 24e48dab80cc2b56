/*
 * Shows the recharge record screen: it sets the header title, then passes the record container,
 * request object and loading view to RechargeRecordControl along with the recharge type.
 */
package com.valvira.savemoney.activity.other.recharge

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.valvira.savemoney.R
import com.valvira.savemoney.base.BaseActivity
import com.valvira.savemoney.control.recharge.RechargeRecordControl

class RechargeRecordActivity : BaseActivity() {


    override fun getLayout(): Int = R.layout.activity_recharge_record_layout
    override fun initData() {

    }

    private lateinit var control: RechargeRecordControl
    override fun initView() {
        findViewById<TextView>(R.id.tv_header_00_title).text = getString(R.string.str_rechargeRecord)
        // The "rechargeType" extra defaults to 1 when the launching intent does not carry it.
        control = RechargeRecordControl(this, mHttpRequest, findViewById<LinearLayout>(R.id.ll_rechargeRecord), loading, intent.getIntExtra("rechargeType", 1))
    }

    fun goBack(v: View) = finish()

}
