/*
 * Registration screen: it collects a phone number, an SMS code, a password and an optional invite
 * code, checks them locally, then posts them to the account-register endpoint. getVerifyCode hands
 * SMS-code requests to a graphic-code dialog. goRegister checks the fields in order and stops at
 * the first failure with a warning toast, so only fully valid input reaches the network. On
 * success the screen closes; on failure it shows the server message, if there is one.
 */
package com.valvira.savemoney.activity.account

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.valvira.savemoney.R
import com.valvira.savemoney.activity.PublicWebViewActivity1
import com.valvira.savemoney.base.BaseActivity
import com.valvira.savemoney.base.MyApplication
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.dialog.GetGraphicCodeDialog
import com.valvira.savemoney.dialog.MyToast
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.httpRequest.LocalAPI
import com.valvira.savemoney.tools.ClipboardUtils
import com.valvira.savemoney.tools.PwdCheckUtil
import com.valvira.savemoney.tools.SHA256Util
import java.util.HashMap

class RegisteredActivity : BaseActivity() {

    /**
     * 初始化视图
     */
    override fun initView() {
        findViewById<TextView>(R.id.tv_header_00_title).text = "注册"
        // Opens the service agreement in the web view screen, passing the URL, a header flag of
        // "1" and the page title as extras.
        findViewById<TextView>(R.id.tv_registered_privace).setOnClickListener {
            startActivity(Intent().setClass(this, PublicWebViewActivity1::class.java)
                    .putExtra("webUrl", LocalAPI.H5_REGISTRATION)
                    .putExtra("isHeader", "1")
                    .putExtra("webTitle", "服务协议"))
        }
    }

    /**
     * 初始化数据
     */
    override fun initData() {
        findViewById<TextView>(R.id.tv_getInviteCode).setOnClickListener {
            getInviteCode()
        }
        findViewById<TextView>(R.id.tv_goRegister).setOnClickListener {
            goRegister()
        }
    }

    /**
     * 返回
     */
    fun goBack(v:View){
        finish()
    }

    /**
     * 获取手机验证码
     */
    fun getVerifyCode(v:View){
        val phoneNum = findViewById<EditText>(R.id.et_phoneNum).text.toString()
        // The phone number must be exactly 11 characters; the empty case is checked first so it
        // gets its own message.
        if (TextUtils.isEmpty(phoneNum)){
            MyToast.showWarningToast(MyApplication.getInstance(), "请输入手机号")
            return
        }
        if (findViewById<EditText>(R.id.et_phoneNum).text.length!=11){
            MyToast.showWarningToast(MyApplication.getInstance(), "请正确输入手机号")
            return
        }
        // The dialog gets the phone number, the get-code text view and the "register" scenario
        // string; the SMS code is requested from there, not here.
        GetGraphicCodeDialog(this, findViewById<EditText>(R.id.et_phoneNum).text.toString()
                , findViewById<TextView>(R.id.txt_getVerficationCode), "register").show()
    }

    /**
     * 获取粘贴板邀请码
     */
    private fun getInviteCode(){
        // Only non-empty clipboard text replaces the invite field, so an empty clipboard leaves
        // whatever the user typed.
        val inviteCode: CharSequence? = ClipboardUtils.getText(this)
        if (!TextUtils.isEmpty(inviteCode)){
            findViewById<EditText>(R.id.et_inviteCode).setText(inviteCode)
        }
    }

    /**
     * 去注册
     */
    private fun goRegister(){
        // Consent is checked before any field, so an unchecked box blocks registration even when
        // every field is valid.
        if (!findViewById<CheckBox>(R.id.register_checkbox).isChecked() ){
            MyToast.showWarningToast(this, "请同意链信省钱用户协议和隐私政策")
            return
        }
        // Trimmed before the length check, so " 13800001111 " counts as 11 characters and is sent
        // without the spaces.
        val phoneNum = findViewById<EditText>(R.id.et_phoneNum).text.toString().trim()
        if (TextUtils.isEmpty(phoneNum)||phoneNum.length!=11){
            MyToast.showWarningToast(MyApplication.getInstance(), "请输入有效手机号")
            return
        }
        val smsCode = findViewById<EditText>(R.id.et_sms_code).text.toString().trim()
        if (TextUtils.isEmpty(smsCode)){
            MyToast.showWarningToast(MyApplication.getInstance(), "请输入短信验证码")
            return
        }
        val password = findViewById<EditText>(R.id.et_password).text.toString()
        if (TextUtils.isEmpty(password)){
            MyToast.showWarningToast(MyApplication.getInstance(), "请设置密码")
            return
        }
        //密码必须为数字和字母
        if (!PwdCheckUtil.isLetterDigit(password)){
            MyToast.showWarningToast(MyApplication.getInstance(), "密码必须为数字和字母")
            return
        }
        //密码是8-16个字符
        if (password.length < 8 || password.length > 16){
            MyToast.showWarningToast(MyApplication.getInstance(), "密码长度为8-16个字符")
            return
        }
        // The invite code is optional; a blank field sends a fixed default code instead.
        val inviteCode = findViewById<EditText>(R.id.et_inviteCode).text.toString().trim()
        val map: MutableMap<String, String> = HashMap()
        map["mobile"] = phoneNum
        map["code_sms"] = smsCode
        map["code_invite"] = if (TextUtils.isEmpty(inviteCode) )"cangzhou" else inviteCode
        //密码SHA256加密 key quark_blockchain + 手机号 + 密码
        val SHA256EncryptedPwd = SHA256Util.getSHA256String("quark_blockchain$phoneNum$password")
        // Only the digest is sent, not the plain password; because the phone number is hashed in,
        // the same password gives a different digest for each number.
        map["password"] = SHA256EncryptedPwd
        map["register_source"] = "2"
        // A success finishes the activity and returns to the screen that launched it; a failure
        // keeps it open so the user can correct the input.
        mHttpRequest.toPostRequest(API.ACCOUNT_REGISTER, this, map, BaseBean::class.java, object : HttpCallBack {
            override fun onSuccess(bean: BaseBean<*>?) {
                MyToast.showSuccessToast(this@RegisteredActivity, "注册成功")
                finish()
            }

            override fun onFailed(bean: BaseBean<*>) {
                // A failure with an empty message shows no toast.
                if (!TextUtils.isEmpty(bean.msg)){
                    MyToast.showWarningToast(this@RegisteredActivity, bean.msg.toString())
                }
            }

        }, false, this)
    }

    /**
     * 获取布局 id
     */
    override fun getLayout(): Int {
        return R.layout.activity_login_registered_layout
    }
}
