/*
 * Shows the Ele retail screen through one TakeOutoControl: rqData(1, 2) loads its data, one image
 * redeems with index 2 and another calls copyAmbush, and unlike EleTakeActivity it has no share
 * button.
 */
package com.valvira.savemoney.activity.other.ele

import android.view.View
import android.widget.TextView

import com.valvira.savemoney.R
import com.valvira.savemoney.base.BaseActivity
import com.valvira.savemoney.control.TakeOutoControl

class EleRetailActivity : BaseActivity() {
    private lateinit var control: TakeOutoControl
    override fun getLayout(): Int = R.layout.activity_ele_retail_layout

    override fun initView() {
        (findViewById<View>(R.id.tv_header_00_title) as TextView).text = getString(R.string.strEleRetail)
    }

    override fun initData() {
        control = TakeOutoControl(this, mHttpRequest)
        // The second argument, 2, matches the index passed to couponRedemption below, so change
        // both together.
        control.rqData(1, 2)
        findViewById<View>(R.id.img_ele_couponRedemption0).setOnClickListener { control.couponRedemption(2) }
        findViewById<View>(R.id.img_ele_copy0).setOnClickListener { control.copyAmbush() }
    }

    fun goBack(v: View) {
        finish()

    }

}
