/*
 * Final cancellation screen: cancellationAccount clears stored login state through
 * LoginOutUtils.resetInfo, opens LoginActivity and finishes, while goBack only closes the screen.
 */
package com.valvira.savemoney.activity.account

import android.view.View
import com.valvira.savemoney.R
import com.valvira.savemoney.base.BaseActivity
import com.valvira.savemoney.tools.LoginOutUtils

class Cancellation2Activity : BaseActivity() {
    override fun getLayout(): Int {
        return R.layout.activity_accountcancellation2_layout
    }

    override fun initView() {
    }

    override fun initData() {
    }

    fun cancellationAccount(v: View) {
        LoginOutUtils.resetInfo(this)
        startActivity(LoginActivity::class.java)
        finish()
    }

    fun goBack(v: View) {
        finish()
    }
}
