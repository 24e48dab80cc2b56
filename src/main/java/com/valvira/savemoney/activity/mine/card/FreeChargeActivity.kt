/*
 * Lets the user pick one option across two radio groups, enter an order number and submit it with
 * a coupon id in two requests. confirmFreeCharge checks the order number, then posts with type 0.
 * On success a popup shows the order number and the pay and free amounts from the returned
 * FreeBean. Confirming the popup posts again with type 1, and success of that request opens
 * WithdrawalActivity. The fields source, orderNo and couponID and the shared param map carry state
 * from the first request to the second.
 */
package com.valvira.savemoney.activity.mine.card

import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView

import com.example.zhouwei.library.CustomPopWindow
import com.valvira.savemoney.R
import com.valvira.savemoney.activity.mine.withdrawal.WithdrawalActivity
import com.valvira.savemoney.base.BaseActivity
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.bean.other.FreeBean
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.tools.CommonUtil

class FreeChargeActivity : BaseActivity(),RadioGroup.OnCheckedChangeListener{

    /**
     * These flags track whether each group currently holds a check, so a check in one group clears
     * the other only when the other holds the selection.
     */
    private var isSelect0 : Boolean = true
    private var isSelect1 : Boolean = false
    /**
     * Maps the radio button ids of both groups to the value posted as "source".
     */
    private val rbMap = mapOf(R.id.rb_freeCharge_0 to 1,R.id.rb_freeCharge_1 to 2,R.id.rb_freeCharge_2 to 3,
                                R.id.rb_freeCharge_3 to 4,R.id.rb_freeCharge_4 to 7,R.id.rb_freeCharge_5 to 8)

    /**
     * Starts at 1, the value of the first button, so a user who never changes the selection still
     * sends a source.
     */
    private var source = 1
    /**
     * The same map serves both requests, and each put overwrites its key, so the type 1 call
     * resends the type 0 values with only "type" changed.
     */
    private val param = HashMap<String,String>()
    private var orderNo = ""
    private var couponID = ""

    override fun getLayout(): Int {
        return R.layout.activity_freecharge_layout
    }

    override fun initData() {
    }

    override fun initView() {
        // Read from the launching intent and posted as "coupon".
        couponID = intent.getStringExtra("couponID")
        findViewById<TextView>(R.id.tv_header_00_title).text = getString(R.string.str_zgsymdk)

        // Both groups share one listener, and onCheckedChanged tells them apart by comparing the
        // group instance.
        findViewById<RadioGroup>(R.id.rg_freecharge_0).setOnCheckedChangeListener(this)
        findViewById<RadioGroup>(R.id.rg_freecharge_1).setOnCheckedChangeListener(this)
    }

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        // Selecting in one group clears the other; the flags are checked before they are updated
        if (group == findViewById<RadioGroup>(R.id.rg_freecharge_0)){
            // Example: group 1 holds the check (isSelect1 true, isSelect0 false) and the user taps
            // in group 0. clearCheck on group 1 calls this listener again with -1, which sets
            // isSelect1 false, and then isSelect0 becomes true here.
            if (checkedId > -1 && isSelect1 && !isSelect0) findViewById<RadioGroup>(R.id.rg_freecharge_1).clearCheck()
            isSelect0 = checkedId > -1
        }
        else if (group == findViewById<RadioGroup>(R.id.rg_freecharge_1)){
            if (checkedId > -1 && isSelect0 && !isSelect1) findViewById<RadioGroup>(R.id.rg_freecharge_0).clearCheck()
            isSelect1 = checkedId > -1
        }

        // The -1 sent by clearCheck is skipped, so source keeps the last chosen value.
        if (checkedId > -1) source = rbMap[checkedId] ?: error("")
    }

    /**
     * Empty input stops here with a toast; otherwise the first request goes out with type 0.
     */
    fun confirmFreeCharge(v : View?){
        orderNo = findViewById<EditText>(R.id.edt_freeCharge_orderNo).text.toString()

        if (TextUtils.isEmpty(orderNo)){
            CommonUtil.showToast(this,"请输入所选平台的订单编号！")
            return
        }

        confirmSubmit(0)
    }

    /**
     * A success for type 0 opens the confirmation popup, and a success for any other type opens
     * WithdrawalActivity.
     */
    private fun confirmSubmit(type : Int){
        param.put("type",type.toString())
        param.put("coupon",couponID)
        param.put("source",source.toString())
        param.put("order_sn",orderNo)

        mHttpRequest?.toPostRequest(API.CARD_FREECHARGE,this,param,FreeBean::class.java,object : HttpCallBack {
            override fun onSuccess(bean: BaseBean<*>) {
                if (type == 0)createConfirmPop(bean.data as FreeBean)
                else startActivity(WithdrawalActivity::class.java)
            }

            override fun onFailed(bean: BaseBean<*>?) {
                // Codes 6 and 7 show the server message in a prompt popup; other failures,
                // including a null bean, show it as a toast.
                if (bean?.code==6 || bean?.code==7)createFailedPop(bean.msg)
                else  CommonUtil.showToast(this@FreeChargeActivity,bean?.msg)
            }
        },true,this)
    }

    private fun createConfirmPop(data: FreeBean) {
        var contentView =  LayoutInflater.from(this).inflate(R.layout.pop_confirmfreecharge_layout, null)
        var mCustomPopWindow = CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)//显示大小
                .setBgDarkAlpha(0.7f)
                .enableBackgroundDark(true)
                .create()
                .showAtLocation(contentView, Gravity.CENTER, 0,0)

        // The order number comes from the field checked in confirmFreeCharge, and the amounts come
        // from the type 0 response.
        contentView.findViewById<TextView>(R.id.tv_popFreeCharge_orderNo).text = CommonUtil.htmlToString("订单编号：<font color=\"#333333\">${orderNo}</font>")
        contentView.findViewById<TextView>(R.id.tv_popFreeCharge_amount).text = CommonUtil.htmlToString("支付金额：<font color=\"#333333\">￥${data.pay}</font>")
        contentView.findViewById<TextView>(R.id.tv_popFreeCharge_amount0).text = CommonUtil.htmlToString("可免单金额：<font color=\"#FF5A5B\">￥${data.free}</font>")

        contentView.findViewById<TextView>(R.id.tv_popFreeCharge_cancel).setOnClickListener {
            mCustomPopWindow.dissmiss()
        }

        contentView.findViewById<TextView>(R.id.tv_popFreeCharge_confirm).setOnClickListener {
            // The popup is dismissed right after the type 1 request is sent, without waiting for
            // its result.
            confirmSubmit(1)
            mCustomPopWindow.dissmiss()
        }
    }

    private fun createFailedPop(msg: String?) {
        var contentView =  LayoutInflater.from(this).inflate(R.layout.pop_freechargeprompt_layout, null)
        var mCustomPopWindow = CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBgDarkAlpha(0.7f)
                .enableBackgroundDark(true)
                .create()
                .showAtLocation(contentView, Gravity.CENTER, 0,0)

        // The only button dismisses the popup, so the user can correct the input and submit again.
        contentView.findViewById<TextView>(R.id.tv_popFreeCharge_prompt).text = msg

        contentView.findViewById<TextView>(R.id.tv_popFreeCharge_know).setOnClickListener {
            mCustomPopWindow.dissmiss()
        }
    }

    fun goBack(v : View){
        finish()
    }

}
