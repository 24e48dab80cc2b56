/*
 * Lists the goods of one category. The header shows the "typeName" extra, and the "typeId" extra
 * goes to LifeGoodsItemControl together with the list container, the HTTP helper and the loading
 * view.
 */
package com.valvira.savemoney.activity.life

import android.view.View
import android.widget.TextView

import com.valvira.savemoney.R
import com.valvira.savemoney.base.BaseActivity
import com.valvira.savemoney.control.life.LifeGoodsItemControl

class LifeGoodsItemActivity : BaseActivity() {

    private lateinit var control: LifeGoodsItemControl

    override fun getLayout(): Int {
        return R.layout.activity_lifegoods_layout
    }

    override fun initView() {
        val tvTitle = findViewById<TextView>(R.id.tv_header_00_title)
        tvTitle.text = intent.getStringExtra("typeName")
        // Passed on unchecked, so it is null when the extra is absent; unlike the detail screens,
        // nothing here validates it.
        val typeId = intent.getStringExtra("typeId")
        control = LifeGoodsItemControl(
            this,
            mHttpRequest,
            findViewById(R.id.ll_lifeGoods),
            loading,
            typeId
        )
    }

    override fun initData() {

    }

    fun goBack(v: View) {
        finish()
    }
}
