/*
 * Shows the Alipay validation screen with its header title set, and goBack closes it.
 */
package com.valvira.savemoney.activity.mine

import android.view.View
import android.widget.TextView

import com.valvira.savemoney.R
import com.valvira.savemoney.base.BaseActivity

/**
 * 验证支付宝
 */
class ValidationZFBActivity : BaseActivity() {
    override fun initData() {
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_header_00_title).text = "验证支付宝"
    }

    fun goBack(v:View){
        finish()
    }

    override fun getLayout(): Int {
        return R.layout.activity_bind_zfb_layout
    }
}
