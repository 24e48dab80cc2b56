/*
 * Lets the user replace their inviter. The screen shows the masked phone number and the current
 * parent invite code. It sends an SMS code through GetVerificationCodeControl, then submits that
 * code and the new invite code to API.USER_REPLACE_VERIFICATIONCODE as a GET request.
 * getVerifyCode and confirmChange rely on initView having already created getCodeControl and
 * filled moblie. On success a toast is shown and the screen closes; on failure the server message
 * is shown.
 */
package com.valvira.savemoney.activity.mine

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.valvira.savemoney.R
import com.valvira.savemoney.base.BaseActivity
import com.valvira.savemoney.base.MyApplication
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.control.GetVerificationCodeControl
import com.valvira.savemoney.dialog.MyToast
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.tools.CommonUtil

class ReplaceInvitationActivity: BaseActivity() {

    /**
     * A lateinit property, so calling getVerifyCode before initView throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var getCodeControl: GetVerificationCodeControl
    override fun initData() {
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_header_02_title).text = getString(R.string.str_replaceInvitation)
        // orEmpty turns a null phone into an empty string, so the length check below can run
        // without a null case.
        moblie = MyApplication.mUser.phone.orEmpty()
        // Masks a phone of at least 11 characters, for example 13800001234 shown as 138****1234. A
        // missing value or one shorter than 11 characters is shown as it is.
        findViewById<EditText>(R.id.et_replace_moblie).setText(if (moblie.length >= 11) moblie.substring(0,3)+"****"+moblie.substring(7,11) else moblie)
        findViewById<TextView>(R.id.tv_replace_invitationPeople).text = MyApplication.mUser.userinfo.parent_code
        getCodeControl = GetVerificationCodeControl(this, mHttpRequest)
    }

    fun getVerifyCode(v:View?){
        // The SMS is sent to the full stored phone number, not to the masked text shown in the
        // field.
        getCodeControl.sendVCode(MyApplication.mUser.phone,7,true, findViewById<TextView>(R.id.txt_getVerficationCode))
    }
    //确认更换
    fun confirmChange(v:View?){
        // The code is checked before the invite code, so when both are blank only the code prompt
        // appears.
        val code = findViewById<EditText>(R.id.et_replace_code).text.toString()
        val codeInviation = findViewById<EditText>(R.id.et_replace_invitationCode).text.toString()
        if (TextUtils.isEmpty(code)){
            CommonUtil.showToast(this,"请输入短信验证码!")
            return
        }
        if (TextUtils.isEmpty(codeInviation)){
            CommonUtil.showToast(this,"请输入邀请码!")
            return
        }
        // param is one map shared across submits; clearing it keeps keys from an earlier attempt
        // out of this request.
        param.clear()
        param["code"] = code
        param["code_invite"] = codeInviation
        mHttpRequest?.toGetRequest_T(API.USER_REPLACE_VERIFICATIONCODE,this,param,BaseBean::class.java,
            object : HttpCallBack {
                override fun onSuccess(bean: BaseBean<*>) {
                    MyToast.showSuccessToast(this@ReplaceInvitationActivity,"更换成功！")
                    finish()
                }

                override fun onFailed(bean: BaseBean<*>?) {
                    CommonUtil.showToast(this@ReplaceInvitationActivity,bean?.msg)
                }

            },true,this)
    }

    fun goBack(v:View?){
        finish()
    }

    /**
     * Declared after the methods but initialized when the object is built, so these fields are
     * ready before initView runs.
     */
    private val param = HashMap <String,String>()
    private var moblie = ""
    override fun getLayout(): Int {
        return R.layout.activity_replaceinvitation_layout
    }
}
