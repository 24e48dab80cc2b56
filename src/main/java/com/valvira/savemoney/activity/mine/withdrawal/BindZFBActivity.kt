/*
 * Lets the user bind an Alipay account to the logged-in phone number. On start it shows the masked
 * phone, turns on the loading indicator and fetches any already-bound Alipay details into the
 * form. The get-code button sends an SMS request for the user's phone. The save button checks
 * every field, then posts the name, ID card, Alipay account and SMS code, and closes the screen on
 * success. All three requests go through mHttpRequest, and failures are reported through TAG logs
 * and warning toasts.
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
import com.valvira.savemoney.bean.withdrawal.AlipayInfoBean
import com.valvira.savemoney.dialog.MyToast
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.tools.TimeCountUtlils

/**
 * 绑定支付宝界面
 */
class BindZFBActivity : BaseActivity() {

    /**
     * Log tag used by every onFailed callback below.
     */
    private val TAG = "BindZFBActivity"

    /**
     * Starts as an empty bean and is replaced only when getAlipayInfo receives non-null data.
     */
    private var alipayInfoBean: AlipayInfoBean = AlipayInfoBean()

    override fun getLayout(): Int {
        return R.layout.activity_bind_zfb_layout
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_header_00_title).text = "绑定支付宝"
        var phone = if (!TextUtils.isEmpty(MyApplication.mUser.phone)) {
            // Keeps the first three and last four digits. For example, 13812345678 becomes
            // 138****5678. substring(7, 11) needs a phone of at least 11 characters.
            MyApplication.mUser.phone.substring(0, 3) + "****" + MyApplication.mUser.phone.substring(7, 11)
        } else {
            ""
        }
        findViewById<TextView>(R.id.tv_phoneNum).text = phone
    }

    override fun initData() {
        // The loading indicator shown here is dismissed in both callbacks of getAlipayInfo.
        loadingShow()
        getAlipayInfo()
    }
    fun goBack(v: View) {
        finish()
    }

    /**
     * 获取验证码
     */
    fun getVerifyCode(v: View) {
        // Checks the masked text shown on screen, which is empty only when the user's phone is
        // empty. The request itself sends the unmasked phone.
        if (TextUtils.isEmpty(findViewById<TextView>(R.id.tv_phoneNum).text.toString())) {
            MyToast.showWarningToast(this@BindZFBActivity, "手机号不能为空")
            return
        }
        sendSMS("4")
    }

    /**
     * 发送验证码
     */
    private fun sendSMS(type: String) {
        val map: MutableMap<String, String> = HashMap()
        map["mobile"] = MyApplication.mUser.phone
        map["type"] = type
        mHttpRequest?.toPostRequest(API.ACCOUNT_SENDSMS, this, map, BaseBean::class.java, object : HttpCallBack {
            override fun onSuccess(baseResponseResult: BaseBean<*>) {
                MyToast.showSuccessToast(this@BindZFBActivity, "发送成功")
                val mCode = findViewById<TextView>(R.id.txt_getVerficationCode)
                // The countdown on the get-code button starts only after the server reports
                // success, so a failed send leaves the button as it was.
                val timeCount = TimeCountUtlils(60000, 1000, mCode)
                timeCount.start()
            }

            override fun onFailed(baseResponseResult: BaseBean<*>?) {
                Log.d(TAG, "onFailed返回：" + baseResponseResult?.code + " >>msg:" + baseResponseResult?.msg)
                if (!TextUtils.isEmpty(baseResponseResult?.msg)) {
                    MyToast.showWarningToast(this@BindZFBActivity, baseResponseResult?.msg)
                }
            }
        },  false, this)
    }

    /**
     * 绑定支付宝
     */
    fun goSaveAlipay(v: View) {
        // Fields are checked in screen order. The first empty one shows its toast and stops the
        // save.
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_real_name).text.toString())) {
            MyToast.showWarningToast(this, "请输入真实姓名")
            return
        }
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_idCard).text.toString())) {
            MyToast.showWarningToast(this, "请输入身份证号码")
            return
        }
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_alipay).text.toString())) {
            MyToast.showWarningToast(this, "请输入支付宝账户")
            return
        }
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_sms_code).text.toString())) {
            MyToast.showWarningToast(this, "请输入短信验证码")
            return
        }
        val map: MutableMap<String, String> = HashMap()
        map["alipay"] = findViewById<EditText>(R.id.et_alipay).text.toString()
        // The mobile number comes from the logged-in user, not from any input field, so it must
        // match the number the SMS code was sent to.
        map["mobile"] = MyApplication.mUser.phone
        map["real_name"] = findViewById<EditText>(R.id.et_real_name).text.toString()
        map["code"] = findViewById<EditText>(R.id.et_sms_code).text.toString()
        map["id_card"] = findViewById<EditText>(R.id.et_idCard).text.toString()
        mHttpRequest?.toPostRequest(API.ACCOUNT_BINDPAYMENT, this, map, BaseBean::class.java, object : HttpCallBack {
            override fun onSuccess(baseResponseResult: BaseBean<*>) {
                MyToast.showSuccessToast(this@BindZFBActivity, "绑定成功")
                // Closing the activity on success returns the user to the previous screen.
                finish()
            }

            override fun onFailed(baseResponseResult: BaseBean<*>?) {
                Log.d(TAG, "onFailed返回：" + baseResponseResult?.code + " >>msg:" + baseResponseResult?.msg)
                if (!TextUtils.isEmpty(baseResponseResult?.msg)) {
                    MyToast.showWarningToast(this@BindZFBActivity, baseResponseResult?.msg)
                }
            }
        }, true, this)
    }

    /**
     * 获取已绑定的支付宝信息
     * 无参
     */
    private fun getAlipayInfo() {
        val map: MutableMap<String, String> = HashMap()
        mHttpRequest?.toGetRequest_T(API.ACCOUNT_PAYMENTALIPAY, this, map, AlipayInfoBean::class.java, object : HttpCallBack {
            override fun onSuccess(baseResponseResult: BaseBean<*>) {
                loadingDismiss()
                // Only name, ID card and account are prefilled. The SMS code is never filled in,
                // so a fresh code is always needed to save.
                if (baseResponseResult.data!=null) {
                    alipayInfoBean = baseResponseResult.data as AlipayInfoBean
                    findViewById<EditText>(R.id.et_real_name).setText(alipayInfoBean.real_name)
                    findViewById<EditText>(R.id.et_idCard).setText(alipayInfoBean.id_card)
                    findViewById<EditText>(R.id.et_alipay).setText(alipayInfoBean.alipay)
                }
            }

            // On failure the loading indicator is dismissed without a toast, and the form stays
            // empty for manual entry.
            override fun onFailed(baseResponseResult: BaseBean<*>?) {
                loadingDismiss()
                Log.d(TAG, "onFailed返回：" + baseResponseResult?.code + " >>msg:" + baseResponseResult?.msg)
            }
        }, true, this)
    }



}
