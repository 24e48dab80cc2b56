/*
 * Shows one order, identified by the "orderId" extra, through OrderDetailsControl; the activity is
 * passed both as context and again as the last argument.
 */
package com.valvira.savemoney.activity.life

import android.text.TextUtils
import android.view.View

import com.valvira.savemoney.R
import com.valvira.savemoney.base.BaseActivity
import com.valvira.savemoney.control.life.OrderDetailsControl
import com.valvira.savemoney.tools.CommonUtil

class OrderDetailsActivity : BaseActivity(){

    private lateinit var control:OrderDetailsControl

    override fun getLayout(): Int {
        return R.layout.activity_order_details_layout
    }

    override fun initView() {
        val orderId=intent.getStringExtra("orderId")
        // A null or empty id shows an error toast and closes the screen at once, so the page does
        // not stay open without a control.
        if (!TextUtils.isEmpty(orderId)){
            control= OrderDetailsControl(this,mHttpRequest,findViewById(R.id.ll_lifeOrderDetails),loading,orderId,this)

        }else{
            CommonUtil.showToast(this,"参数非法！")
            finish()
        }
    }

    override fun initData() {

    }

    fun goBack(v: View){
        finish()
    }
}
