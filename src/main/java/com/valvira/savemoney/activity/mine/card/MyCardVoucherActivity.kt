/*
 * Shows the user's card vouchers through a CardVoucherControl bound to the page layout, and
 * reloads them each time the activity starts, except on return from InvalidCardVoucherActivity.
 */
package com.valvira.savemoney.activity.mine.card

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.valvira.savemoney.R
import com.valvira.savemoney.activity.mine.InvalidCardVoucherActivity
import com.valvira.savemoney.base.BaseActivity
import com.valvira.savemoney.control.mine.CardVoucherControl

class MyCardVoucherActivity : BaseActivity() {

    private lateinit var control: CardVoucherControl
    private var isRefresh = true

    override fun getLayout(): Int {
        return R.layout.activity_mycardvoucher_layout
    }

    override fun initData() {
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_card_right).setOnClickListener {
            // Clearing the flag before leaving makes the next onStart skip one reload, and onStart
            // then sets it back to true.
            isRefresh = false
            startActivity(InvalidCardVoucherActivity::class.java)
        }

        control = CardVoucherControl(this, mHttpRequest, findViewById<RelativeLayout>(R.id.rl_myCardvoucher), loading,0)
    }

    override fun onStart() {
        super.onStart()
        if (isRefresh) control.onRefresh()
        isRefresh = true
    }

    fun goBack(v : View?){
        finish()
    }
}
