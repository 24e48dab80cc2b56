/*
 * Shows the invalid card voucher screen. It hides the header's right button, sets the title, and
 * hands the list container, the shared HTTP request and the loading view to CardVoucherControl
 * with mode 1. Then it refreshes at once, so the list loads when the screen opens.
 */
package com.valvira.savemoney.activity.mine

import android.view.View
import android.widget.TextView
import com.valvira.savemoney.R
import com.valvira.savemoney.base.BaseActivity
import com.valvira.savemoney.control.mine.CardVoucherControl

/**
 * 实现了以下功能：
 * 1.卡券信息加载
 */
class InvalidCardVoucherActivity : BaseActivity() {

    private lateinit var control:CardVoucherControl

    override fun getLayout() = R.layout.activity_mycardvoucher_layout

    override fun initView() {
        findViewById<TextView>(R.id.tv_card_right).visibility = View.GONE
        findViewById<TextView>(R.id.tv_card_title).text = getString(R.string.strInvalidCardVoucher)
        control = CardVoucherControl(this,mHttpRequest,findViewById(R.id.rl_myCardvoucher), loading, 1)
        control.onRefresh()
    }

    override fun initData() {

    }

    fun goBack(v:View?){
        finish()
    }
}
