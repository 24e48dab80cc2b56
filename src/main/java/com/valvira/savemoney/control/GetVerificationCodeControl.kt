/*
 * Requests an SMS verification code for a phone number and, on success, disables the send button
 * and starts a countdown on it. Activity and HttpRequest come in through the constructor and are
 * stored in fields inherited from BaseControl.
 */
package com.valvira.savemoney.control

import android.app.Activity
import android.text.TextUtils
import android.widget.TextView

import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.dialog.MyToast
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.httpRequest.HttpRequest
import com.valvira.savemoney.tools.CommonUtil
import com.valvira.savemoney.tools.TimeCountUtlils

import java.util.HashMap

/**
 * 获取验证码
 */
class GetVerificationCodeControl(activity: Activity, httpRequest: HttpRequest) : BaseControl() {

    init {
        this.mActivity = activity
        this.mHttpRequest = httpRequest
    }

    /**
     * 发送验证码请求
     */
    fun sendVCode(moblie: String?, type: Int, isToken: Boolean, tv: TextView) {
        // Length is the only format check: "12345" gets a warning toast and no request is sent,
        // while any 11-character string passes.
        if (TextUtils.isEmpty(moblie) || moblie == null || moblie.length != 11) {
            MyToast.showWarningToast(mActivity, "请输入有效的手机号")
            return
        }
        val map = HashMap<String, String>()
        map["mobile"] = moblie
        map["type"] = type.toString()
        // Because of the safe call, a null mHttpRequest sends nothing and no callback runs.
        mHttpRequest?.toPostRequest(
            API.ACCOUNT_SENDSMS,
            this@GetVerificationCodeControl,
            map,
            BaseBean::class.java,
            object : HttpCallBack {
                override fun onSuccess(bean: BaseBean<*>) {
                    MyToast.showSuccessToast(mActivity, "发送成功")
                    // tv is disabled here; TimeCountUtlils gets 60000 ms at 1000 ms intervals,
                    // which is 60 one-second ticks.
                    tv.isEnabled = false
                    TimeCountUtlils(60000, 1000, tv).start()
                }

                override fun onFailed(bean: BaseBean<*>?) {
                    CommonUtil.showToast(
                        mActivity,
                        bean?.msg
                    )
                }
            },
            isToken,
            mActivity
        )
    }
}
