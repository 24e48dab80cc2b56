/*
 * Site-selection screen: it sets the header title and builds a SelectSiteControl from the
 * container layout, mHttpRequest and loading. Everything else happens in that control's
 * constructor and what it sets up.
 */
package com.valvira.savemoney.activity.life

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.valvira.savemoney.R
import com.valvira.savemoney.base.BaseActivity
import com.valvira.savemoney.control.life.SelectSiteControl

/**
 *  选择基地点
 */
class SelectSiteActivity : BaseActivity() {
    private lateinit var control: SelectSiteControl

    override fun getLayout(): Int = R.layout.activity_selectsite_layout

    override fun initView() {
        findViewById<TextView>(R.id.tv_header_00_title).text = getString(R.string.str_pleaseSelectSite)
        control = SelectSiteControl(this, mHttpRequest, findViewById<LinearLayout>(R.id.ll_selectSite), loading)
    }

    override fun initData() {

    }

    fun goBack(v: View?) {
        finish()
    }

}
