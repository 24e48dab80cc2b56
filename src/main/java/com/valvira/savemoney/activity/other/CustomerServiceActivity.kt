/*
 * Customer service screen that sets its header title from a string resource and, when asked,
 * copies the service code string resource to the clipboard, passing the copy-success string along
 * with it.
 */
package com.valvira.savemoney.activity.other

import android.view.View
import android.widget.TextView

import com.valvira.savemoney.R
import com.valvira.savemoney.base.BaseActivity
import com.valvira.savemoney.tools.ClipboardUtils

class CustomerServiceActivity : BaseActivity() {
    override fun initData() {}
    override fun getLayout(): Int = R.layout.activity_customerservices_layout

    override fun initView() {
        findViewById<TextView>(R.id.tv_header_01_title).setText(getString(R.string.str_customerService))

    }

    fun copyServiceCode(v: View) {
        ClipboardUtils.copyText(this, getString(R.string.str_serviceCode), getString(R.string.str_copySuccess))
    }

    fun goBack(v: View) {
        finish()
    }
}
