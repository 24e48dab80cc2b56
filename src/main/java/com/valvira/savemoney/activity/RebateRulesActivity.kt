/*
 * Shows the rebate rules layout, and initView only sets its header title.
 */
package com.valvira.savemoney.activity

import android.view.View

import com.valvira.savemoney.R
import com.valvira.savemoney.base.BaseActivity

import kotlinx.android.synthetic.main.activity_rebate_rules_layout.*

/**
 * 返利规则
 */
class RebateRulesActivity: BaseActivity() {

    override fun getLayout(): Int {
        return R.layout.activity_rebate_rules_layout
    }

    override fun initView() {
        tv_header_00_title.text = "返利规则"
    }

    override fun initData() {
    }

    // Takes a View to match a layout onClick handler, and just closes the screen.
    fun goBack(v: View){
        finish()
    }

}
