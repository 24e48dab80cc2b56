/*
 * Resets a password in two steps. getVerifyCode asks for an SMS code for the typed phone.
 * resetPassword then checks the form top to bottom, stopping at the first failure with a single
 * warning. If every check passes, it hashes the new password together with the phone and posts
 * phone, code and digest. A success shows a toast and finishes the screen; a failure shows the
 * server's message.
 */
package com.valvira.savemoney.activity.account

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.valvira.savemoney.R
import com.valvira.savemoney.base.BaseActivity
import com.valvira.savemoney.control.GetVerificationCodeControl
import com.valvira.savemoney.base.MyApplication
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.dialog.MyToast
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.tools.PwdCheckUtil
import com.valvira.savemoney.tools.SHA256Util

/**
 * 找回密码：短信验证码验证手机号后设置新密码
 */
class ForgotPasswordActivity : BaseActivity() {


    override fun initView() {
        findViewById<TextView>(R.id.tv_header_00_title).text = "找回密码"
    }

    override fun initData() {
    }

    override fun getLayout(): Int {
        return R.layout.activity_forgot_password_layout
    }

    /**
     * The trimmed phone goes to GetVerificationCodeControl unchecked, along with the
     * txt_getVerficationCode view. mHttpRequest must already be set by BaseActivity, or the !!
     * throws.
     */
    fun getVerifyCode(v: View) {
        // SMS type 3: 找回密码 (1 binds a phone, 2 logs in).
        GetVerificationCodeControl(this, mHttpRequest!!).sendVCode(findViewById<EditText>(R.id.et_phoneNum).text.toString().trim(),
            3, false, findViewById(R.id.txt_getVerficationCode))
    }

    /**
     * 重置密码
     */
    fun resetPassword(v: View) {
        val phoneNum = findViewById<EditText>(R.id.et_phoneNum).text.toString().trim()
        // Only the length is checked: any 11-character string passes, whether or not it is all
        // digits.
        if (TextUtils.isEmpty(phoneNum) || phoneNum.length != 11) {
            MyToast.showWarningToast(MyApplication.getInstance(), "请输入有效手机号")
            return
        }
        val smsCode = findViewById<EditText>(R.id.et_sms_code).text.toString().trim()
        if (TextUtils.isEmpty(smsCode)) {
            MyToast.showWarningToast(MyApplication.getInstance(), "请输入短信验证码")
            return
        }
        // Unlike the phone and the SMS code, the password is not trimmed. Spaces therefore count
        // toward its length and reach the hash.
        val password = findViewById<EditText>(R.id.et_password).text.toString()
        if (TextUtils.isEmpty(password)) {
            MyToast.showWarningToast(MyApplication.getInstance(), "请设置密码")
            return
        }
        //密码必须为数字和字母
        if (!PwdCheckUtil.isLetterDigit(password)) {
            MyToast.showWarningToast(MyApplication.getInstance(), "密码必须为数字和字母")
            return
        }
        //密码是8-16个字符
        if (password.length < 8 || password.length > 16) {
            MyToast.showWarningToast(MyApplication.getInstance(), "密码长度为8-16个字符")
            return
        }
        val param = HashMap<String, String>()
        param["mobile"] = phoneNum
        param["code_sms"] = smsCode
        //密码SHA256加密 key quark_blockchain + 手机号 + 密码
        param["password"] = SHA256Util.getSHA256String("quark_blockchain$phoneNum$password")
        // The digest includes the phone, so login must hash the same string the same way
        // (LoginAccountPwdActivity does). With a null mHttpRequest the safe call sends nothing and
        // shows nothing.
        mHttpRequest?.toPostRequest(
            API.ACCOUNT_FORGETPWD, this@ForgotPasswordActivity, param, BaseBean::class.java, object : HttpCallBack {
                override fun onSuccess(bean: BaseBean<*>) {
                    MyToast.showSuccessToast(this@ForgotPasswordActivity, "密码修改成功")
                    finish()
                }

                override fun onFailed(bean: BaseBean<*>?) {
                    // If the bean is null or its msg is empty, nothing is shown on failure.
                    if (!TextUtils.isEmpty(bean?.msg)) {
                        MyToast.showWarningToast(this@ForgotPasswordActivity, bean?.msg)
                    }
                }
            }, false, this@ForgotPasswordActivity
        )
    }

    fun goBack(v: View) {
        finish()
    }
}
