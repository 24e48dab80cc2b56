/*
 * Binds a new phone number: the user enters the number, requests an SMS code for it, then sets a
 * password and submits all three. Input is checked on the client first, and the password is sent
 * only as a SHA-256 digest of a fixed prefix, the new number and the password. When the server
 * answers with code 0, the locally stored login is reset through LoginOutUtils and the user is
 * sent to LoginActivity, so the next session starts with the new number.
 */
package com.valvira.savemoney.activity.setting

import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView

import com.valvira.savemoney.R
import com.valvira.savemoney.activity.account.LoginActivity
import com.valvira.savemoney.base.BaseActivity
import com.valvira.savemoney.base.MyApplication
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.dialog.MyToast
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.tools.CommonUtil
import com.valvira.savemoney.tools.LoginOutUtils
import com.valvira.savemoney.tools.PwdCheckUtil
import com.valvira.savemoney.tools.SHA256Util
import com.valvira.savemoney.tools.TimeCountUtlils
import kotlinx.android.synthetic.main.activity_change_phone_layout.*

class ChangePhoneActivity : BaseActivity() {
    private val TAG = "ChangePhoneActivity"


    override fun getLayout(): Int {
        return R.layout.activity_change_phone_layout
    }

    override fun initView() {
        tv_header_00_title.text = "绑定新手机号"
    }

    override fun initData() {
    }

    /**
     * 校验输入的新手机号后请求短信验证码
     */
    fun getVerifyCode(v: View) {
        // Accepts only non-empty input of exactly 11 characters, so "1381234567" (10 characters)
        // is rejected before any request is made; goSavePhoneNum applies the same test.
        if (!TextUtils.isEmpty(et_phoneNum.text.toString()) &&
            et_phoneNum.text.length == 11
        ) {
            //                请求发送短信接口
            sendSMS("1")

        } else {
            MyToast.showWarningToast(this, "请输入有效手机号")
        }
    }

    /**
     * 获取手机验证码
     */
    private fun sendSMS(type: String) {
        val params = HashMap<String, String>()
        // Unlike the bind screen, the code is sent to the number typed here, not to the one in
        // MyApplication.mUser.
        params["mobile"] = et_phoneNum.text.toString()
        params["type"] = type
        mHttpRequest?.apply {
            toPostRequest(API.ACCOUNT_SENDSMS, this@ChangePhoneActivity, params, BaseBean::class.java, object : HttpCallBack {
                override fun onSuccess(bean: BaseBean<*>) {
                    MyToast.showSuccessToast(this@ChangePhoneActivity, "发送成功")
                    val timeCount = TimeCountUtlils(60000, 1000, findViewById<View>(R.id.txt_getVerficationCode) as TextView)
                    timeCount.start()
                }

                override fun onFailed(bean: BaseBean<*>?) {
                    Log.d(TAG, "onFailed返回：" + bean?.code + " >>msg:" + bean?.msg)
                    if (!TextUtils.isEmpty(bean?.msg)) {
                        MyToast.showWarningToast(this@ChangePhoneActivity, bean?.msg)
                    }
                }
            }, false, this@ChangePhoneActivity)
        }
    }


    /**
     * 保存新手机号和登录密码
     */
    fun goSavePhoneNum(v: View) {
        if (!TextUtils.isEmpty(et_phoneNum.text.toString()) &&
            et_phoneNum.text.length == 11
        ) {

            // Checks run in a fixed order and stop at the first failure: password present, SMS
            // code present, password accepted by PwdCheckUtil.isLetterDigit, then length.
            if (TextUtils.isEmpty(et_password.text.toString())) {
                MyToast.showWarningToast(this, "请设置密码")
                return
            }

            if (TextUtils.isEmpty(et_sms_code.text.toString())) {
                MyToast.showWarningToast(MyApplication.getInstance(), "请输入短信验证码")
                return
            }

            if (!PwdCheckUtil.isLetterDigit(et_password.text.toString())) {
                MyToast.showWarningToast(MyApplication.getInstance(), "密码必须为数字和字母")
                return
            }
            // Both bounds are inclusive: a 7-character password is rejected, lengths 8 and 16 are
            // accepted, and 17 is rejected.
            if (et_password.text.length < 8 || et_password.text.length > 16) {
                MyToast.showWarningToast(MyApplication.getInstance(), "密码长度为8-16个字符")
                return
            }


            val params = HashMap<String, String>()
            params["mobile"] = et_phoneNum.text.toString()

            // Because the new number is part of the hashed text, the same password typed with a
            // different number produces a different digest; the raw password itself is never put
            // into params.
            val orgText: String = "quark_blockchain" + et_phoneNum.text.toString() + et_password.text
            val shaStr = SHA256Util.getSHA256String(orgText)
            params["password"] = shaStr
            params["code"] = et_sms_code.text.toString()

            mHttpRequest?.apply {
                toPostRequest(API.ACCOUNT_CHANGEMOBILESAVE, this@ChangePhoneActivity, params, BaseBean::class.java, object : HttpCallBack {
                    override fun onSuccess(bean: BaseBean<*>) {
                        // Only code 0 resets the login; any other code leaves the form filled so
                        // the user can retry.
                        if (bean.code == 0) {
                            MyToast.showSuccessToast(this@ChangePhoneActivity, "更改成功")
                            LoginOutUtils.resetInfo(this@ChangePhoneActivity)
                            startActivity(LoginActivity::class.java)
                            finish()

                        }
                    }

                    override fun onFailed(bean: BaseBean<*>?) {
                        // Failure messages go through CommonUtil.showToast here rather than
                        // through MyToast.
                        CommonUtil.showToast(this@ChangePhoneActivity, bean?.msg)
                    }
                }, true, this@ChangePhoneActivity)
            }
            return
        } else {
            MyToast.showWarningToast(this, "请输入有效手机号")
        }
    }


    //   返回按钮
    fun goBack(v: View) {
        finish()
    }


}
