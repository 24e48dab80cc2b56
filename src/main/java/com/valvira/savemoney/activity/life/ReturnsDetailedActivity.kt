/*
 * Shows the earnings detail screen. After setting the header title, it creates
 * EarningsDetailsControl with the detail container, the inherited HTTP helper and the loading
 * view, and leaves any data loading to that control.
 */
package com.valvira.savemoney.activity.life

import android.view.View
import android.widget.TextView

import com.valvira.savemoney.R
import com.valvira.savemoney.base.BaseActivity
import com.valvira.savemoney.control.life.EarningsDetailsControl

class ReturnsDetailedActivity : BaseActivity(){

    private lateinit var control: EarningsDetailsControl

    override fun getLayout(): Int {
        return R.layout.activity_life_returnsdetailed_layout
    }

    override fun initView() {
        val tvTitle = findViewById<TextView>(R.id.tv_header_00_title)
        tvTitle.text=getString(R.string.str_earningsDetail)
        control=EarningsDetailsControl(this,mHttpRequest,findViewById(R.id.ll_lifeEarningsDetails),loading)

    }

    override fun initData() {

    }

    fun goBack(v:View){
        finish()
    }
}
