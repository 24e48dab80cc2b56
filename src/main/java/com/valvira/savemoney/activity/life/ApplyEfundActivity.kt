/*
 * Sets up the refund-application screen. It puts the refund title in the header, then hands the
 * activity, the inherited HTTP helper, the refund container view and the loading indicator to
 * ApplyRefundControl, which handles the rest of the screen.
 */
package com.valvira.savemoney.activity.life

import android.view.View
import android.widget.TextView

import com.valvira.savemoney.R
import com.valvira.savemoney.base.BaseActivity
import com.valvira.savemoney.control.life.ApplyRefundControl

class ApplyEfundActivity : BaseActivity(){

    private lateinit var control:ApplyRefundControl

    override fun getLayout(): Int {
        return R.layout.activity_life_apply_refund_layout
    }

    override fun initView() {
        val tvTitle = findViewById<TextView>(R.id.tv_header_00_title)
        tvTitle.text=getString(R.string.str_applyRefund)
        control= ApplyRefundControl(this,mHttpRequest,findViewById(R.id.ll_life_applyRefund),loading)
    }

    override fun initData() {

    }

    /**
     * Closes this screen; the View parameter matches the signature Android requires for layout
     * onClick handlers.
     */
    fun goBack(v: View){
        finish()
    }
}
