/*
 * Shows the goods details layout as a screen with no view setup or data loading of its own, and
 * closes it when goBack is called.
 */
package com.valvira.savemoney.activity.shopping

import android.view.View

import com.valvira.savemoney.R
import com.valvira.savemoney.base.BaseActivity

/**
 * 商品详情
 */
class GoodsDetailsActivity : BaseActivity() {
    override fun getLayout(): Int {
        return R.layout.activity_goods_details_layout
    }

    override fun initView() {
    }

    override fun initData() {
    }

    fun goBack(v: View) {
        finish()
    }
}
