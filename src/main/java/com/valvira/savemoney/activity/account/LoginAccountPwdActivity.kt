/*
 * Password login screen. It checks that the phone has 11 characters and the password is not empty,
 * then hashes the password with the phone just as the reset screen does. The phone, the digest and
 * the password-login URL go to an AccountControl made in initData, which sends the request and
 * handles the result.
 */
package com.valvira.savemoney.activity.account

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.valvira.savemoney.R
import com.valvira.savemoney.base.BaseActivity
import com.valvira.savemoney.base.MyApplication
import com.valvira.savemoney.control.AccountControl
import com.valvira.savemoney.dialog.MyToast
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.tools.SHA256Util

/**
 * 账号密码登录：手机号 + 密码
 */
class LoginAccountPwdActivity : BaseActivity() {

    /**
     * Set in initData; calling goLogin before then throws, because the property is lateinit.
     */
    private lateinit var accountControl: AccountControl

    override fun initView() {
        findViewById<TextView>(R.id.tv_header_00_title).text = "密码登录"
    }

    override fun initData() {
        accountControl = AccountControl(this, mHttpRequest)
    }

    override fun getLayout(): Int {
        return R.layout.activity_login_account_pwd_layout
    }

    fun goLogin(v: View?) {
        val phoneTrim = findViewById<EditText>(R.id.et_phoneNum).text.toString().trim()
        if (TextUtils.isEmpty(phoneTrim) || phoneTrim.length != 11) {
            MyToast.showWarningToast(MyApplication.getInstance(), "请输入有效手机号")
            return
        }
        // The password is not trimmed. Beyond being non-empty it is not checked here for length or
        // letters, so any non-empty value is hashed and sent.
        val password = findViewById<EditText>(R.id.et_password).text.toString()
        if (TextUtils.isEmpty(password)) {
            MyToast.showWarningToast(MyApplication.getInstance(), "请输入密码")
            return
        }
        val param = HashMap<String, String>()
        param["mobile"] = phoneTrim
        // The same digest as at registration: key quark_blockchain + 手机号 + 密码
        param["password"] = SHA256Util.getSHA256String("quark_blockchain$phoneTrim$password")
        // AccountControl sends the request and handles the login result.
        accountControl.rqLogin(API.ACCOUNT_LOGINBYPWD, param)
    }

    /**
     * Opens the reset screen without finishing this one, so going back returns here.
     */
    fun goRetrievePassword(v: View) {
        startActivity(ForgotPasswordActivity::class.java)
    }

    fun goBack(v: View) {
        finish()
    }
}
