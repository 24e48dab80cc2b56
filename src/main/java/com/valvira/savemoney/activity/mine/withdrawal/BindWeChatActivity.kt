/*
 * Binds a WeChat account for withdrawals by collecting a real name, ID card number, account and
 * SMS code. initView reads the wxCode extra and shows a masked phone number. initData shows a
 * loading indicator and fetches any existing binding, which prefills the name, ID and account
 * fields. getVerifyCode asks the server to text a code and then starts a countdown on the send
 * button. goComplete checks the required fields and posts them together with wxCode and the stored
 * phone number.
 */
package com.valvira.savemoney.activity.mine.withdrawal

import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.valvira.savemoney.R
import com.valvira.savemoney.base.BaseActivity
import com.valvira.savemoney.base.MyApplication
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.bean.withdrawal.BindWxInfoBean
import com.valvira.savemoney.dialog.MyToast
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.tools.TimeCountUtlils
import kotlinx.android.synthetic.main.activity_bindwechat_layout.*

class BindWeChatActivity : BaseActivity() {

    private val TAG = "BindWeChatActivity"

    // Holds the most recently fetched binding info; it is replaced only when getWeChatInfo returns
    // non-null data.
    private var bindWxInfoBean: BindWxInfoBean = BindWxInfoBean()
    // Sent unchanged as the "code" field by postWeChatInfo.
    private var wxCode = ""

    override fun getLayout(): Int = R.layout.activity_bindwechat_layout
    override fun initView() {
        wxCode = this.intent.getStringExtra("wxCode")
        tv_header_00_title.text = "绑定微信"
        // Keeps the first three and last four characters of an 11-character number, so 13812345678
        // shows as 138****5678; substring(7, 11) requires a phone of at least 11 characters.
        tv_phoneNum.text = if (!TextUtils.isEmpty(MyApplication.mUser.phone)) MyApplication.mUser.phone.substring(
            0, 3
        ) + "****" + MyApplication.mUser.phone.substring(
            7, 11
        ) else ""
    }

    override fun initData() {
        // Both callbacks in getWeChatInfo dismiss this indicator, so it closes on success and on
        // failure.
        loadingShow()
        getWeChatInfo()
    }

    fun goBack(v: View) {
        this.finish()
    }


    /**
     * 提交微信绑定信息
     */
    private fun postWeChatInfo() {
        val map = HashMap<String, String>()
        // The WeChat account text goes under the key "alipay", the same field getWeChatInfo reads
        // back into et_WxNum.
        map["alipay"] = et_WxNum.text.toString()
        // The full stored phone is sent, not the masked text shown on screen.
        map["mobile"] = MyApplication.mUser.phone
        map["real_name"] = et_real_name.text.toString()
        map["sms_code"] = et_sms_code.text.toString()
        map["id_card"] = et_idCard.text.toString()
        map["code"] = wxCode
        mHttpRequest?.toPostRequest(
            API.ACCOUNT_BINDWX,
            this,
            map,
            BaseBean::class.java,
            object : HttpCallBack {
                override fun onSuccess(bean: BaseBean<out Any?>) {
                    // Only code 0 closes the screen; any other code reaching onSuccess leaves the
                    // form open with no message.
                    if (bean.code == 0) {
                        MyToast.showSuccessToast(this@BindWeChatActivity, "绑定成功")
                        finish()
                    }
                }

                override fun onFailed(bean: BaseBean<out Any?>?) {
                    Log.d(TAG, "onFailed返回：" + bean?.code + " >>msg:" + bean?.msg)
                    if (!TextUtils.isEmpty(bean?.msg)) {
                        MyToast.showWarningToast(this@BindWeChatActivity, bean?.msg)
                    }
                }

            },
            true,
            this
        )
    }

    /**
     * 获取验证码
     */
    fun getVerifyCode(v: View) {
        // Tests the masked display text, which is empty only when the stored phone was empty in
        // initView.
        if (TextUtils.isEmpty(tv_phoneNum.text.toString())) {
            MyToast.showWarningToast(this, "手机号不能为空")
            return
        }
        sendSMS("6")
    }

    /**
     * 发送短信验证码
     */
    private fun sendSMS(type: String) {
        val map = HashMap<String, String>()
        map["mobile"] = MyApplication.mUser.phone
        map["type"] = type
        mHttpRequest?.toPostRequest(
            API.ACCOUNT_SENDSMS,
            this,
            map,
            BaseBean::class.java,
            object : HttpCallBack {
                override fun onSuccess(bean: BaseBean<out Any?>) {
                    MyToast.showSuccessToast(this@BindWeChatActivity, "发送成功")
                    // The countdown starts only after the server accepts the send, so a failed
                    // request leaves txt_getVerficationCode as it was.
                    TimeCountUtlils(60000, 1000, txt_getVerficationCode).start()
                }

                override fun onFailed(bean: BaseBean<out Any?>?) {
                    Log.d(TAG, "onFailed返回：" + bean?.code + " >>msg:" + bean?.msg)
                    if (!TextUtils.isEmpty(bean?.msg)) {
                        MyToast.showWarningToast(this@BindWeChatActivity, bean?.msg)
                    }
                }

            },
            false,
            this
        )
    }

    /**
     * 完成绑定
     */
    fun goComplete(v: View) {
        // Checks run in the order name, ID card, SMS code and stop at the first empty field; the
        // account field is not checked before posting.
        if (TextUtils.isEmpty(et_real_name.text.toString())) {
            MyToast.showWarningToast(this, "请输入真实姓名")
            return
        }

        if (TextUtils.isEmpty(et_idCard.text.toString())) {
            MyToast.showWarningToast(this, "请输入身份证号码")
            return
        }

        if (TextUtils.isEmpty(et_sms_code.text.toString())) {
            MyToast.showWarningToast(this, "请输入短信验证码")
            return
        }

        postWeChatInfo()
    }

    /**
     * 获取微信信息
     */
    private fun getWeChatInfo() {
        val map = HashMap<String, String>()
        // No parameters are sent, and the response data is parsed as BindWxInfoBean.
        mHttpRequest?.toGetRequest_T(
            API.ACCOUNT_GETWX,
            this,
            map,
            BindWxInfoBean::class.java,
            object : HttpCallBack {
                override fun onSuccess(bean: BaseBean<out Any?>) {
                    loadingDismiss()

                    // With null data the fields keep whatever the user typed, and bindWxInfoBean
                    // keeps its default instance.
                    if (bean.data != null) {
                        bindWxInfoBean = bean.data as BindWxInfoBean
                        et_real_name.setText(bindWxInfoBean.real_name)
                        et_idCard.setText(bindWxInfoBean.id_card)
                        et_WxNum.setText(bindWxInfoBean.alipay)
                    }

                }

                // A failure is only logged, so the form stays blank for manual entry.
                override fun onFailed(bean: BaseBean<out Any?>?) {
                    loadingDismiss()
                    Log.d(TAG, "onFailed返回：" + bean?.code + " >>msg:" + bean?.msg)
                }

            },
            true,
            this
        )

    }
}
