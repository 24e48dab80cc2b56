/*
 * Shows the VIP benefits screen. VipInterestsControl does the screen's work, and the scroll view
 * is linked to its header through NestedScrollViewControl. When the activity receives a new
 * intent, the control reloads its base data.
 */
package com.valvira.savemoney.activity.mine

import android.content.Intent
import android.view.View
import android.widget.RelativeLayout

import androidx.core.widget.NestedScrollView

import com.valvira.savemoney.R
import com.valvira.savemoney.base.BaseActivity
import com.valvira.savemoney.control.NestedScrollViewControl
import com.valvira.savemoney.control.mine.VipInterestsControl

/**
 * @describe VIP权益
 */
class VipInterestsActivity : BaseActivity() {
    override fun initData() {
    }

    private lateinit var control: VipInterestsControl
    override fun initView() {
        control = VipInterestsControl(this,mHttpRequest,findViewById<RelativeLayout>(R.id.rl_vip),loading)
        NestedScrollViewControl.initNestedScrollView(findViewById<NestedScrollView>(R.id.nsv_vip),findViewById<RelativeLayout>(R.id.rl_vip_header))
    }

    override fun onNewIntent(intent: Intent?) {
        // onNewIntent can arrive before initView has assigned the lateinit control. The
        // isInitialized check skips the reload in that case instead of throwing
        // UninitializedPropertyAccessException.
        if (this::control.isInitialized) {
            control.rqBaseData()
        }
        super.onNewIntent(intent)
    }

    fun goBack(v:View?){
        finish()
    }

    override fun getLayout(): Int {
        return R.layout.activity_vipinterests_layout
    }
}
