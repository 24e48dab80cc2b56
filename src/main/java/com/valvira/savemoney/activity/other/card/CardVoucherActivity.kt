/*
 * Reads the recharge type from the launching intent and passes it to a CardVoucherControl built
 * during initView, together with the ll_cVoucher container and the base class's loading and
 * request objects.
 */
package com.valvira.savemoney.activity.other.card

import android.view.View
import android.widget.LinearLayout

import com.valvira.savemoney.R
import com.valvira.savemoney.base.BaseActivity
import com.valvira.savemoney.control.card.CardVoucherControl

class CardVoucherActivity : BaseActivity() {
    override fun getLayout(): Int = R.layout.activity_cardvoucher_layout
    private lateinit var control: CardVoucherControl
    override fun initView() {
        // Falls back to 1 when the intent has no rechargeType extra.
        val rechargeType = intent.getIntExtra("rechargeType", 1)
        val llMain = findViewById<LinearLayout>(R.id.ll_cVoucher)
        control = CardVoucherControl(this, mHttpRequest, llMain, loading, rechargeType)
    }

    override fun initData() {}

    fun goBack(v: View) {
        finish()

    }

    fun jumpCardVouche(v: View) {}


}
