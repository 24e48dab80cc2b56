/*
 * Shows the entry login screen, with WeChat authorization or navigation to the password, phone and
 * registration screens. initView reads isBackMain from the launching intent, and initData builds
 * the AccountControl. The WeChat result arrives later through onNewIntent, which passes its code
 * to AccountControl.rqLogin. The back key and the header back button both go through dealWithBack,
 * so isBackMain decides whether leaving restarts MainActivity.
 */
package com.valvira.savemoney.activity.account

import android.content.Intent
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.valvira.savemoney.R
import com.valvira.savemoney.activity.MainActivity
import com.valvira.savemoney.base.BaseActivity
import com.valvira.savemoney.base.MyApplication
import com.valvira.savemoney.control.AccountControl
import com.valvira.savemoney.httpRequest.API
import com.tencent.mm.opensdk.modelmsg.SendAuth

class LoginActivity : BaseActivity() {

    /**
     * A nonzero value means leaving must rebuild MainActivity; 0, which is also the default when
     * the extra is absent, means just finish.
     */
    private var isBackMain: Int = 0
    private lateinit var accountControl: AccountControl

    override fun initView() {
        isBackMain = intent.getIntExtra("isBackMain", 0)
        val tv_00_title = findViewById<TextView>(R.id.tv_header_00_title)
        tv_00_title.text = "登录"

    }

    override fun initData() {
        accountControl = AccountControl(this, mHttpRequest)
    }

    fun goWxLogin(v: View) {
        // Checked before building the request, so with WeChat missing only a toast appears and
        // nothing is sent; sendReq returns no login result here, and the result comes later via
        // onNewIntent.
        if (!MyApplication.wx_api!!.isWXAppInstalled) {
            Toast.makeText(this@LoginActivity, "请安装微信后再进行授权登录", Toast.LENGTH_SHORT).show()
            return
        }
        // 发送授权登陆信息
        val req = SendAuth.Req()
        // snsapi_userinfo  微信授权，获取用户信息
        req.scope = "snsapi_userinfo"
        req.state = "wechat_sdk_demo_test"
        MyApplication.wx_api?.sendReq(req)
    }

    override fun getLayout(): Int {
        return R.layout.activity_login_layout
    }

    override fun onNewIntent(intent: Intent?) {
        // Relies on initData having set accountControl. An intent with a non-empty wxCode is
        // treated as a login result and leaves isBackMain unchanged; any other intent refreshes
        // isBackMain, defaulting to 0.
        val wxCode = intent?.getStringExtra("wxCode")
        if (!TextUtils.isEmpty(wxCode)) {
            // WeChat's answer to goWxLogin, handed back by WXEntryActivity: log in with its code.
            accountControl.rqLogin(API.ACCOUNT_LOGINBYWX, hashMapOf("code" to wxCode!!))
        } else if (intent != null) {
            isBackMain = intent.getIntExtra("isBackMain", 0)
        }
        super.onNewIntent(intent)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                dealWithBack()
                // Consuming the key keeps the default back handling from also finishing the
                // activity.
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun dealWithBack() {
        if (isBackMain != 0) {
            // With isBackMain = 1, NEW_TASK plus CLEAR_TASK makes MainActivity the only activity
            // in a fresh task; with 0, finish just returns to whatever was below.
            startActivity(
                Intent(this, MainActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            )
        }
        finish()
    }

    //账号密码登录页
    fun goAccountPwdLogin(v: View) {
        startActivity(LoginAccountPwdActivity::class.java)
    }

    //手机号登录页
    fun goPhoneLogin(v: View) {
        startActivity(LoginPhoneActivity::class.java)
    }
    //注册页
    fun goRegistered(v: View) {
        startActivity(RegisteredActivity::class.java)
    }

    fun goBack(v: View?) {
        dealWithBack()
    }

}
