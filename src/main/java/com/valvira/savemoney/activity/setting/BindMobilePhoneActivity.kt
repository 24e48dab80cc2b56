/*
 * Shows the signed-in user's phone number with its middle digits masked, and lets the user prove
 * they own it before changing it. A tap on the code button sends an SMS request for the stored
 * number. A tap on the continue button posts that number with the typed code. Only a response with
 * code 0 opens ChangePhoneActivity and closes this screen. Both requests read the number from
 * MyApplication.mUser, not from the masked text on screen.
 */
package com.valvira.savemoney.activity.setting

import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView

import com.valvira.savemoney.R
import com.valvira.savemoney.base.BaseActivity
import com.valvira.savemoney.base.MyApplication
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.dialog.MyToast
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.tools.TimeCountUtlils
import kotlinx.android.synthetic.main.activity_bind_mobilephone_layout.*

class BindMobilePhoneActivity : BaseActivity() {
    private val TAG = "BindMobilePhoneActivity"


    override fun getLayout(): Int {
        return R.layout.activity_bind_mobilephone_layout
    }

    override fun initView() {

        tv_header_00_title.text = "当前绑定手机号"
    }

    override fun initData() {
        // Keeps the first three and last four characters, so "13812345678" becomes "138****5678";
        // the substring bounds assume the stored number has at least 11 characters.
        tv_phoneNum.text = if (!TextUtils.isEmpty(MyApplication.mUser.phone))
            MyApplication.mUser.phone.substring(0, 3) + "****" + MyApplication.mUser.phone.substring(7, 11)
        else ""
    }

    /**
     * 校验当前手机号后请求短信验证码
     */
    fun getVerifyCode(v: View) {
        // The check reads the masked label, which is empty only when the stored number is empty;
        // the request itself sends the unmasked number from mUser.
        if (TextUtils.isEmpty(tv_phoneNum.text.toString())) {
            MyToast.showWarningToast(this, "手机号不能为空")
            return
        }
        sendSMS("1")
    }

    /**
     * 获取手机验证码
     */
    private fun sendSMS(type: String) {
        val params = HashMap<String, String>()
        params["mobile"] = MyApplication.mUser.phone
        params["type"] = type
        mHttpRequest?.apply {
            toPostRequest(API.ACCOUNT_SENDSMS, this@BindMobilePhoneActivity, params, BaseBean::class.java, object : HttpCallBack {
                override fun onSuccess(bean: BaseBean<*>) {
                    MyToast.showSuccessToast(this@BindMobilePhoneActivity, "发送成功")
                    // The timer is created with 60000, 1000 and the code button only after the
                    // server accepts the request, so a failed send leaves the button untouched.
                    val timeCount = TimeCountUtlils(60000, 1000, findViewById<View>(R.id.txt_getVerficationCode) as TextView)
                    timeCount.start()
                }

                override fun onFailed(bean: BaseBean<*>?) {
                    Log.d(TAG, "onFailed返回：" + bean?.code + " >>msg:" + bean?.msg)
                    if (!TextUtils.isEmpty(bean?.msg)) {
                        MyToast.showWarningToast(this@BindMobilePhoneActivity, bean?.msg)
                    }
                }
            }, false, this@BindMobilePhoneActivity)
        }
    }


    /**
     * 校验短信验证码后进入绑定新手机号页面
     */
    fun goChangePhoneNum(v: View) {

        if (TextUtils.isEmpty(et_sms_code.text.toString())) {
            MyToast.showWarningToast(MyApplication.getInstance(), "请输入短信验证码")
            return
        }
        val params = HashMap<String, String>()
        params["mobile"] = MyApplication.mUser.phone
        params["code"] = et_sms_code.text.toString()

        mHttpRequest?.apply {
            toPostRequest(API.ACCOUNT_CHANGEMOBILEFIRST, this@BindMobilePhoneActivity, params, BaseBean::class.java, object : HttpCallBack {
                override fun onSuccess(bean: BaseBean<*>) {
                    // Any other code delivered to onSuccess does nothing, and the user stays on
                    // this screen.
                    if (bean.code == 0) {
                        startActivity(ChangePhoneActivity::class.java)
                        finish()

                    }
                }

                override fun onFailed(bean: BaseBean<*>?) {
                    if (!TextUtils.isEmpty(bean?.msg))
                        MyToast.showWarningToast(this@BindMobilePhoneActivity, bean?.msg)
                }
            }, true, this@BindMobilePhoneActivity)
        }
    }


    //   返回按钮
    fun goBack(v: View) {
        finish()
    }


}
