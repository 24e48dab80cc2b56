/*
 * Shows the privilege screen. PrivilegeControl does the screen's work with the request helper, the
 * root layout and the loading view. The scroll view is linked to its header through
 * NestedScrollViewControl.
 */
package com.valvira.savemoney.activity.mine

import android.view.View
import android.widget.RelativeLayout

import androidx.core.widget.NestedScrollView

import com.valvira.savemoney.R
import com.valvira.savemoney.base.BaseActivity
import com.valvira.savemoney.control.NestedScrollViewControl
import com.valvira.savemoney.control.mine.PrivilegeControl

/**
 * @describe 特权
 */
class PrivilegeActivity : BaseActivity() {
    override fun initData() {
    }

    /**
     * Set in initView and not read anywhere else in this class.
     */
    private var control: PrivilegeControl? = null

    override fun initView() {
        control = PrivilegeControl(this, mHttpRequest, findViewById<RelativeLayout>(R.id.rl_privilege) as View, loading)
        NestedScrollViewControl.initNestedScrollView(findViewById<NestedScrollView>(R.id.nsl_privilege), findViewById<RelativeLayout>(R.id.rl_header_privilege))
    }

    fun goBack(v: View?) {
        finish()
    }

    override fun getLayout(): Int {
        return R.layout.activity_privilege_layout
    }
}
