/*
 * Shows the Meituan coupon screen: sets the header title, creates a TakeOutoControl, has it load
 * data with rqData(2, 0), and sends both redemption images and the share image to it, all with the
 * same index 0.
 */
package com.valvira.savemoney.activity.other

import android.view.View
import android.widget.TextView

import com.valvira.savemoney.R
import com.valvira.savemoney.base.BaseActivity
import com.valvira.savemoney.control.TakeOutoControl

class MeituanActivity : BaseActivity() {
    private lateinit var control: TakeOutoControl

    override fun getLayout(): Int = R.layout.activity_meituan_layout

    override fun initView() {
        (findViewById<View>(R.id.tv_header_00_title) as TextView).text = getString(R.string.strMeituan)
    }

    override fun initData() {
        // This is assigned in initData before any click listener is set, so the lateinit field is
        // ready for every click.
        control = TakeOutoControl(this, mHttpRequest)
        control.rqData(2, 0)
        findViewById<View>(R.id.img_mt_couponRedemption).setOnClickListener { control.couponRedemption(0) }
        findViewById<View>(R.id.img_mt_couponRedemption0).setOnClickListener { control.couponRedemption(0) }
        findViewById<View>(R.id.img_mt_share).setOnClickListener { control.sharePosters(0) }
    }

    fun goBack(v: View) {
        finish()

    }

}
