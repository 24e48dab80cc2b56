/*
 * Shows a fixed authorization-failure screen: initView sets the header title from a string
 * resource, and goBack has the View-parameter signature of a layout click handler and only closes
 * the screen.
 */
package com.valvira.savemoney.activity.account

import android.view.View
import android.widget.TextView
import com.valvira.savemoney.R
import com.valvira.savemoney.base.BaseActivity

class AuthorizationFailureActivity : BaseActivity() {
    override fun getLayout(): Int {
        return R.layout.activity_authorizationfailure_layout
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_header_00_title).text = getString(R.string.str_authorizationFailure)
    }

    override fun initData() {
    }

    fun goBack(v: View) {
        finish()
    }
}
