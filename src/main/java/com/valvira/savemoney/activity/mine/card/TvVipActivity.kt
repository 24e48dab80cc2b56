/*
 * Collects an 11-character account, confirms it in a popup, then posts it with the intent's coupon
 * id. immediateUs checks only the length, and createPop shows the account in a formatted prompt.
 * Confirming calls submit, which shows loading and posts to API.VIP_COUPON. Success shows a toast
 * and closes the page, and failure shows the server message.
 */
package com.valvira.savemoney.activity.mine.card

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import com.example.zhouwei.library.CustomPopWindow
import com.valvira.savemoney.R
import com.valvira.savemoney.base.BaseActivity
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.tools.AndroidBug5497Workaround
import com.valvira.savemoney.tools.CommonUtil

class TvVipActivity : BaseActivity() {

    private val param = HashMap<String,String>()
    private var account = ""
    private var couponID = ""

    override fun getLayout(): Int {
        return R.layout.activity_tvvip_layout
    }

    override fun initData() {
    }

    override fun initView() {
        AndroidBug5497Workaround.assistActivity(this)
        findViewById<TextView>(R.id.tv_header_00_title).text = getString(R.string.str_mgpcyd)
        couponID = intent.getStringExtra("couponID")
    }

    fun immediateUs(v : View?){
        account = findViewById<EditText>(R.id.edt_tvvip_account).text.toString()
        // Only the length is checked: 10 characters are rejected, while any 11 characters pass,
        // digits or not.
        if (account.length != 11){
            CommonUtil.showToast(this,"请输入有效的手机号！")
            return
        }

        createPop()
    }

    private fun createPop() {
        var contentView =  LayoutInflater.from(this).inflate(R.layout.pop_tvvip_confirm_layout, null)
        var mCustomPopWindow = CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)//显示大小
                .setBgDarkAlpha(0.7f)
                .enableBackgroundDark(true)
                .create()
                .showAtLocation(contentView, Gravity.CENTER, 0,0)

        contentView.findViewById<TextView>(R.id.tv_tvVip_account).text = account
        // The string resource is formatted with the account as its argument.
        contentView.findViewById<TextView>(R.id.tv_tvVip_pormpt).text = getString(R.string.str_qrhjzjffztv,account)

        // This button only dismisses the popup, leaving the typed account in the field to edit.
        contentView.findViewById<TextView>(R.id.tv_tvVip_update).setOnClickListener {
            mCustomPopWindow.dissmiss()
        }

        contentView.findViewById<TextView>(R.id.tv_tvVip_confirm).setOnClickListener {
            submit()
            mCustomPopWindow.dissmiss()
        }

    }

    private fun submit(){
        // The loading view shown here is dismissed in both callbacks.
        loadingShow()
        param.put("account",account)
        param.put("coupon",couponID)

        mHttpRequest?.toPostRequest(API.VIP_COUPON,this,param,BaseBean::class.java,object : HttpCallBack {
            override fun onSuccess(bean: BaseBean<*>) {
                CommonUtil.showToast(this@TvVipActivity,"充值成功！")
                loadingDismiss()
                finish()
            }

            override fun onFailed(bean: BaseBean<*>?) {
                CommonUtil.showToast(this@TvVipActivity,bean?.msg)
                loadingDismiss()
            }
        },true,this)
    }

    fun goBack(v : View){
        finish()
    }

}
