/*
 * Second step of account cancellation: it shows the masked phone number, sends an SMS code and
 * submits that code to close the account. initView must build getCodeControl before getVerifyCode
 * can use it, and it needs mHttpRequest to be set already. On success the cached user is flagged
 * as logged off and the flow moves to Cancellation2Activity; on failure the server message is
 * shown.
 */
package com.valvira.savemoney.activity.account

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.valvira.savemoney.R
import com.valvira.savemoney.base.BaseActivity
import com.valvira.savemoney.base.MyApplication
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.control.GetVerificationCodeControl
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.tools.CommonUtil

class Cancellation1Activity : BaseActivity() {
    override fun getLayout(): Int {
        return R.layout.activity_accountcancellation1_layout
    }

    /**获取验证码操作类 */
    private lateinit var getCodeControl: GetVerificationCodeControl

    override fun initView() {
        getCodeControl = GetVerificationCodeControl(this, mHttpRequest!!)
        val phone = MyApplication.mUser.phone.orEmpty()
        // Masking needs at least 11 characters: 12345678901 shows as 123****8901; shorter numbers
        // leave the text as laid out.
        if(phone.length>=11) {
            findViewById<TextView>(R.id.tv_cancellation_mobilePhone).text =
                phone.substring(0, 3) + "****" + phone.substring(7, 11)
        }
    }

    override fun initData() {
    }

    /**
     * 获取验证码
     */
    fun getVerifyCode(v: View) {
        // The code is requested for the stored phone number, not for anything typed on this
        // screen.
        getCodeControl.sendVCode(
            MyApplication.mUser.phone,
            8,
            true,
            findViewById<TextView>(R.id.txt_cancellation_getCode)
        )
    }
    private val param=HashMap<String, String>()

    /**
     * 注销账号
     */
    fun cancellationAccount(v: View) {
        val mCode = findViewById<EditText>(R.id.et_cancellation_code).text.toString()
        // An empty code stops here without sending a request.
        if(TextUtils.isEmpty(mCode)){
            CommonUtil.showToast(this,"请输入短信验证码!")
            return
        }
        // Clearing first means only code and type=mobile go with this request.
        param.clear()
        param["code"] = mCode
        param["type"] = "mobile"
        mHttpRequest?.toGetRequest_T(
            API.ACCOUNT_CANCELLATION, this, param,
            BaseBean::class.java, object : HttpCallBack {
                override fun onSuccess(response: BaseBean<*>) {
                    val info = MyApplication.mUser.userinfo
                    // Updates the cached user locally; finish then removes this step from the back
                    // stack.
                    info.setIs_logOff(1)
                    startActivity(Cancellation2Activity::class.java)
                    finish()
                }

                override fun onFailed(response: BaseBean<*>?) {
                    CommonUtil.showToast(
                        this@Cancellation1Activity, response?.msg
                    )
                }
            }, true, this
        )
    }

    fun goBack(v: View) {
        finish()
    }
}
