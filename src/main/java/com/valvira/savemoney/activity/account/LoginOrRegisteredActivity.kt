/*
 * Runs a combined login and registration screen with two tabs, plus links that open the privacy
 * policy and user agreement in PublicWebViewActivity1. Requesting an SMS code first validates the
 * phone number, then opens GetGraphicCodeDialog with the phone, the code button view and the type
 * "register". Registration checks the agreement, phone, SMS code and password in that order and
 * stops at the first failure with a toast. It then hashes the password together with the phone and
 * posts the form to API.ACCOUNT_REGISTER through mHttpRequest, closing the screen on success.
 */
package com.valvira.savemoney.activity.account

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.valvira.savemoney.R
import com.valvira.savemoney.activity.PublicWebViewActivity1
import com.valvira.savemoney.base.BaseActivity
import com.valvira.savemoney.base.MyApplication
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.control.AccountControl
import com.valvira.savemoney.dialog.GetGraphicCodeDialog
import com.valvira.savemoney.dialog.MyToast
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.httpRequest.LocalAPI
import com.valvira.savemoney.tools.ClipboardUtils
import com.valvira.savemoney.tools.PwdCheckUtil
import com.valvira.savemoney.tools.SHA256Util
import kotlinx.android.synthetic.main.activity_loginorregistered_layout.*

class LoginOrRegisteredActivity : BaseActivity() {

    private lateinit var accountControl: AccountControl
    private val tabsName = arrayOf("登录", "注册")
    private lateinit var tabs: TabLayout
    private val param: HashMap<String, String> = HashMap()

    override fun initView() {
        accountControl = AccountControl(this, mHttpRequest)
        findViewById<TextView>(R.id.tv_header_00_title).text = getString(R.string.str_logingOrRegistered)
        tabs = findViewById(R.id.tabs_login)
        initTab()

        findViewById<TextView>(R.id.tv_registered_privacyPolicy).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(
                    Intent().setClass(
                        this@LoginOrRegisteredActivity,
                        PublicWebViewActivity1::class.java
                    )
                        .putExtra("webUrl", LocalAPI.H5_PRIVACY)
                        .putExtra("webTitle", "示例应用隐私政策")
                )
                return
            }
        })

        // Same pattern as the privacy link above; only the URL constant and the title extra
        // differ.
        findViewById<TextView>(R.id.tv_registered_userAgreement).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(
                    Intent().setClass(
                        this@LoginOrRegisteredActivity,
                        PublicWebViewActivity1::class.java
                    )
                        .putExtra("webUrl", LocalAPI.H5_REGISTRATION)
                        .putExtra("webTitle", "示例应用用户协议")
                )
                return
            }
        })
    }

    // Adds the tabs in tabsName order, so position 0 is login and 1 is register; the listener
    // callbacks take no action, so selecting a tab triggers nothing in this code.
    private fun initTab() {
        tabs.addTab(tabs.newTab().setText(tabsName[0]))
        tabs.addTab(tabs.newTab().setText(tabsName[1]))

        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                when (tab.position) {
                    0 -> {
                    }
                }

            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

        })
    }

    fun getVerifyCode(v: View) {
        // The length is checked on the raw, untrimmed field text, so a number with surrounding
        // spaces fails here even though goRegister trims before its own 11-character check.
        if (TextUtils.isEmpty(et_phoneNum.text.toString())) {
            MyToast.showWarningToast(MyApplication.getInstance(), "请输入手机号")
            return
        } else if (et_phoneNum.text.length != 11) {
            MyToast.showWarningToast(MyApplication.getInstance(), "请正确输入手机号")
            return
        }
        val dialog = GetGraphicCodeDialog(
            this@LoginOrRegisteredActivity,
            et_phoneNum.text.toString(),
            txt_getVerficationCode,
            "register"
        )
        dialog.show()
    }

    /**
     * 获取粘贴板的内容并填充邀请码
     */
    private fun getInviteCode() {
        val content = ClipboardUtils.getText(this@LoginOrRegisteredActivity)
        // Leaves any typed invite code untouched when the clipboard is empty.
        if (!TextUtils.isEmpty(content)) {
            et_inviteCode.setText(content)
        }
    }

    override fun getLayout(): Int {
        return R.layout.activity_loginorregistered_layout
    }

    override fun initData() {
    }


    /**
     * 注册
     */
    private fun goRegister() {
        // The agreement is checked before any field, so an unchecked box hides all other
        // validation messages.
        val isChecked = register_checkbox.isChecked
        if (!isChecked) {
            MyToast.showWarningToast(this, "请同意示例应用用户协议和隐私政策")
            return
        }
        val phone = et_phoneNum.text.toString()
        val phoneTrim = phone.trim()
        // The trimmed length must be exactly 11: " 12345678901 " passes after trimming, while a
        // 10-digit entry is rejected.
        if (TextUtils.isEmpty(phoneTrim) || phoneTrim.length != 11) {
            MyToast.showWarningToast(MyApplication.getInstance(), "请输入有效手机号")
            return
        }
        val smsPwd = et_sms_code.text.toString()
        val smsPwdTrim = smsPwd.trim()
        if (TextUtils.isEmpty(smsPwdTrim)) {
            MyToast.showWarningToast(MyApplication.getInstance(), "请输入短信验证码")
            return
        }
        val pwd = et_password.text.toString()
        if (TextUtils.isEmpty(pwd)) {
            MyToast.showWarningToast(MyApplication.getInstance(), "请设置密码")
            return
        }
        // The character check runs before the length check, so a short password with disallowed
        // characters gets the character message first; the length range 8 to 16 is inclusive, so 7
        // characters fail and 16 pass.
        if (!PwdCheckUtil.isLetterDigit(pwd)) {
            MyToast.showWarningToast(MyApplication.getInstance(), "密码必须为数字和字母")
            return
        }
        if (pwd.length < 8 || pwd.length > 16) {
            MyToast.showWarningToast(MyApplication.getInstance(), "密码长度为8-16个字符")
            return
        }
        val inviteCode = et_inviteCode.text.toString()
        val inviteCodeTrim = inviteCode.trim()

        // The hashed string is a fixed prefix, then the trimmed phone, then the untrimmed
        // password. The same password therefore gives a different SHA-256 value for a different
        // phone number, and any change to this layout changes the value sent.
        val pwdSHA1 = "quark_blockchain$phoneTrim$pwd"

        val sha2 = SHA256Util.getSHA256String(pwdSHA1)
        val param = HashMap<String, String>()
        param["mobile"] = phoneTrim
        param["code_sms"] = smsPwdTrim
        // A blank invite code is replaced by a fixed default, so code_invite is never sent empty.
        param["code_invite"] = if (TextUtils.isEmpty(inviteCodeTrim)) "cangzhou" else inviteCodeTrim
        param["password"] = sha2
        param["register_source"] = "2"
        mHttpRequest.toPostRequest(
            API.ACCOUNT_REGISTER, this@LoginOrRegisteredActivity, param, BaseBean::class.java, object : HttpCallBack {
                // Success shows a toast and closes the screen. On failure, the server message is
                // shown only when it is non-empty; otherwise nothing appears and the form stays
                // filled.
                override fun onSuccess(bean: BaseBean<Any>?) {
                    MyToast.showSuccessToast(this@LoginOrRegisteredActivity, "注册成功")
                    this@LoginOrRegisteredActivity.finish()
                }

                override fun onFailed(bean: BaseBean<Any>) {
                    if (!TextUtils.isEmpty(bean.msg)) {
                        MyToast.showWarningToast(
                            this@LoginOrRegisteredActivity,
                            bean.msg.toString()
                        )
                    }
                }

            }, false, this@LoginOrRegisteredActivity
        )
    }

    fun goBack(v: View?) {
        finish()
    }
}
