/*
 * Shows the Ele takeout coupon screen under the same header title as EleActivity; a
 * TakeOutoControl loads data with rqData(1, 1) and handles redemption and sharing at index 1 as
 * well as the copy action.
 */
package com.valvira.savemoney.activity.other.ele

import android.view.View
import android.widget.TextView

import com.valvira.savemoney.R
import com.valvira.savemoney.base.BaseActivity
import com.valvira.savemoney.control.TakeOutoControl

class EleTakeActivity : BaseActivity() {
    private lateinit var control: TakeOutoControl
    override fun getLayout(): Int = R.layout.activity_ele_take_layout

    override fun initView() {
        (findViewById<View>(R.id.tv_header_00_title) as TextView).text = getString(R.string.strEleCoupons)
    }

    override fun initData() {
        control = TakeOutoControl(this, mHttpRequest)
        // Uses the same first argument as EleRetailActivity but 1 as the second, which is the
        // index also passed to couponRedemption and sharePosters below.
        control.rqData(1, 1)
        findViewById<View>(R.id.img_ele_couponRedemption).setOnClickListener { control.couponRedemption(1) }
        findViewById<View>(R.id.img_ele_copy).setOnClickListener { control.copyAmbush() }
        findViewById<View>(R.id.img_ele_share).setOnClickListener { control.sharePosters(1) }

    }

    fun goBack(v: View) {
        finish()

    }

}
