/*
 * Shows the flash-sale screen. It hands the lastTime and lastDate extras and the ll_kill container
 * to SecondsKillControl, which fills the layout.
 */
package com.valvira.savemoney.activity

import android.view.View
import android.widget.LinearLayout
import com.valvira.savemoney.R
import com.valvira.savemoney.base.BaseActivity
import com.valvira.savemoney.control.goods.SecondsKillControl

class SecondsKillActivity : BaseActivity() {
    private lateinit var control:SecondsKillControl
    override fun getLayout(): Int {
      return R.layout.activity_seconds_kill_layout
    }

    override fun initView() {

    }

    override fun initData() {
        val lastTime=intent.getStringExtra("lastTime")
        val lastDate=intent.getStringExtra("lastDate")
        control = SecondsKillControl(this,
            findViewById<LinearLayout>(R.id.ll_kill),mHttpRequest)
        // The position from the extras is set before the first request, rqGoodsKillPointData(0),
        // is made.
        control.apply {  setLastPos(lastTime,lastDate)
            rqGoodsKillPointData(0)
        }

    }

    fun goBack(v:View){
        finish()
    }
}
