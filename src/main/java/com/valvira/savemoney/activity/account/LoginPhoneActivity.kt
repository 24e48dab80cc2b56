/*
 * Logs in with a phone number and an SMS code. getVerifyCode validates the number and calls
 * sendSMS, which posts it to API.ACCOUNT_SENDSMS and starts a countdown on the code button once
 * the server accepts. goLogin validates the number and the typed code and passes them to
 * AccountControl.rqLogin. accountControl is set in initData, so goLogin depends on that having
 * run.
 */
package com.valvira.savemoney.activity.account

import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView
import com.valvira.savemoney.R
import com.valvira.savemoney.base.BaseActivity
import com.valvira.savemoney.base.MyApplication
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.control.AccountControl
import com.valvira.savemoney.dialog.MyToast
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.tools.TimeCountUtlils
import kotlinx.android.synthetic.main.activity_login_phone_layout.*

class LoginPhoneActivity : BaseActivity() {

    private val TAG = "LoginPhoneActivity"

    private lateinit var accountControl: AccountControl

    override fun initView() {
        findViewById<TextView>(R.id.tv_header_00_title).text = "手机登录"
    }

    override fun initData() {
        accountControl = AccountControl(this, mHttpRequest)

    }

    override fun getLayout(): Int {
        return R.layout.activity_login_phone_layout
    }

    fun getVerifyCode(v: View) {
        if (TextUtils.isEmpty(et_phoneNum.text.toString())) {
            MyToast.showWarningToast(this, "请输入手机号")
            return
        } else if (et_phoneNum.text.length != 11) {
            MyToast.showWarningToast(this, "请正确输入手机号")
            return
        }
        sendSMS("2")
    }

    //发送短信
    private fun sendSMS(type: String) {
        val param = HashMap<String, String>()
        param["mobile"] = et_phoneNum.text.toString()
        param["type"] = type
        //提交数据
        mHttpRequest?.toPostRequest(
            API.ACCOUNT_SENDSMS, this@LoginPhoneActivity, param, BaseBean::class.java, object : HttpCallBack {
                override fun onSuccess(bean: BaseBean<Any>) {
                    MyToast.showSuccessToast(this@LoginPhoneActivity, "发送成功")
                    // Built with a 60000 ms total and a 1000 ms step, which gives 60 one-second
                    // steps on txt_getVerficationCode; it starts only after a successful send, so
                    // a failed send starts no countdown.
                    TimeCountUtlils(60000, 1000, txt_getVerficationCode).start()

                }

                override fun onFailed(bean: BaseBean<Any>?) {
                    Log.d(TAG, "onFailed返回：" + bean?.code + " >>msg:" + bean?.msg)
                    if (!TextUtils.isEmpty(bean?.msg)) {
                        MyToast.showWarningToast(this@LoginPhoneActivity, bean?.msg)
                    }
                }
            }, false, this@LoginPhoneActivity
        )
    }

    fun goLogin(v: View?) {
        val phone = et_phoneNum.text.toString()
        val phoneTrim = phone.trim()
        // Unlike getVerifyCode, this checks the trimmed number, so surrounding spaces are dropped
        // before the 11-character rule and before sending.
        if (TextUtils.isEmpty(phoneTrim) || phoneTrim.length != 11) {
            MyToast.showWarningToast(MyApplication.getInstance(), "请输入有效手机号")
            return
        }
        val smsPwd = et_sms_code.text.toString()
        val sms_pwdTrim = smsPwd.trim()
        if (TextUtils.isEmpty(sms_pwdTrim)) {
            MyToast.showWarningToast(MyApplication.getInstance(), "请输入短信验证码")
            return
        }
        val param = HashMap<String, String>()
        param["mobile"] = phoneTrim
        param["code"] = sms_pwdTrim
        // The login request and whatever follows it are handled by AccountControl.rqLogin; this
        // method only builds the mobile and code fields.
        accountControl.rqLogin(API.ACCOUNT_LOGINBYMOBILE, param)
    }

    fun goRetrievePassword(v: View) {
        startActivity(ForgotPasswordActivity::class.java)
    }

    fun goBack(v: View) {
        finish()
    }

}
