/*
 * Confirms an order. It gives PlaceOrderControl the order container and the "position" extra,
 * which defaults to 0 when absent. Payment results arrive as EventBus MessageEvent posts: an OK
 * code opens PaySuccessActivity and closes this page, while any other code shows the event's
 * message.
 */
package com.valvira.savemoney.activity.life

import android.view.View
import android.widget.TextView

import com.tencent.mm.opensdk.modelbase.BaseResp
import com.valvira.savemoney.R
import com.valvira.savemoney.base.BaseActivity
import com.valvira.savemoney.bean.life.LifeGoodsDetailsBean
import com.valvira.savemoney.control.life.PlaceOrderControl
import com.valvira.savemoney.model.MessageEvent
import com.valvira.savemoney.tools.CommonUtil

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *确认订单页面
 * */
class PlaceOrderActivity : BaseActivity() {

    private lateinit var control: PlaceOrderControl

    override fun getLayout(): Int {
        return R.layout.activity_place_order_layout
    }

    override fun initView() {
        val tvTitle = findViewById<TextView>(R.id.tv_header_00_title)
        tvTitle.text = getText(R.string.str_orderConfirmation)
        val position = intent.getIntExtra("position", 0)
        control = PlaceOrderControl(
            this,
            mHttpRequest,
            findViewById(R.id.ll_placeOrder),
            loading,
            position
        )
    }

    override fun initData() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    fun payEventBus(msgEvent: MessageEvent) {
        // The code is compared with the WeChat SDK's BaseResp.ErrCode.ERR_OK, so events are
        // expected to carry WeChat payment result codes.
        if (msgEvent.code == BaseResp.ErrCode.ERR_OK) {
            startActivity(PaySuccessActivity::class.java)
            finish()
        } else {
            CommonUtil.showToast(this, msgEvent.msg)
        }
    }

    fun goBack(v: View) {
        finish()
    }

    object GoodsBean {
        /**
         * Held on a singleton object, so the value outlives this activity; reading it before any
         * assignment throws UninitializedPropertyAccessException.
         */
        lateinit var goodsBean: LifeGoodsDetailsBean
    }
}
