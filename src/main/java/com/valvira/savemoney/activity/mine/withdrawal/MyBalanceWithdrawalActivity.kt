/*
 * Runs a balance withdrawal screen where the user chooses a ZFB or WeChat payout channel, enters
 * an amount and submits it. In initData and again in every onResume, it shows the loading
 * indicator and starts the balance request and the ZFB info request. The ZFB info request always
 * chains into the WeChat info request, whether it succeeds or fails. The responses set the isBind
 * flags, the visibility of the bound-account rows and mType, and confirmWithdrawal later sends
 * mType with the amount. WeChat binding goes through the WeChat SDK auth request, and the returned
 * code reaches this activity through onNewIntent and is passed on to BindWeChatActivity.
 */
package com.valvira.savemoney.activity.mine.withdrawal

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.example.zhouwei.library.CustomPopWindow
import com.valvira.savemoney.R
import com.valvira.savemoney.base.BaseActivity
import com.valvira.savemoney.base.MyApplication
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.bean.withdrawal.AlipayInfoBean
import com.valvira.savemoney.bean.withdrawal.BalanceBean
import com.valvira.savemoney.bean.withdrawal.BindWxInfoBean
import com.valvira.savemoney.dialog.MyToast
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.tencent.mm.opensdk.modelmsg.SendAuth

class MyBalanceWithdrawalActivity : BaseActivity() {
    private val TAG = "MyBalanceWithdrawal"
    /**
     * Starts as an empty bean and is replaced only when a ZFB info response carries non-null data.
     */
    private var alipayInfoBean: AlipayInfoBean = AlipayInfoBean()
    private var balanceBean: BalanceBean = BalanceBean()
    /**
     * Withdrawal channel sent as "type": goSelectZFB sets "0" and goSelectWX sets "1".
     * getWeChatInfo also forces "1" when WeChat is bound and either ZFB is not bound or "1" was
     * already chosen.
     */
    private var mType = "0"
    /**
     * Both flags are only ever set to true here, so once a binding is seen it stays true for the
     * life of this activity, even if a later response is empty.
     */
    private var isBindZfb = false
    private var isBindWx = false
    private var bindWxInfoBean: BindWxInfoBean = BindWxInfoBean()

    override fun getLayout(): Int {
        return R.layout.activity_mine_balance_withdrawal_layout
    }

    override fun initView() {
        val mTitle = findViewById<TextView>(R.id.tv_header_00_title)
        mTitle.text = "余额提现"
    }


    override fun initData() {

        // The ZFB update link always opens the bind screen, while the WeChat link always starts a
        // fresh SDK auth.
        findViewById<TextView>(R.id.tv_withdrawal_updateZFB).setOnClickListener {
            startActivity(BindZFBActivity::class.java)
        }
        findViewById<TextView>(R.id.tv_withdrawal_updateWx).setOnClickListener {
            goWxAuth()
        }
        // One loading indicator is shown, but each of the three requests calls loadingDismiss when
        // it finishes.
        loadingShow()
        getAlipayInfo()
        getBalanceInfo()

    }

    override fun onResume() {
        super.onResume()

        loadingShow()
        getAlipayInfo()
        getBalanceInfo()
    }

    private fun goWxAuth() {
        val api = MyApplication.wx_api
        // Returns without sending any request when WeChat is not installed, so no code can arrive
        // in onNewIntent.
        if (!api.isWXAppInstalled) {
            Toast.makeText(this, "请安装微信后再进行授权", Toast.LENGTH_SHORT).show()
            return
        }

        val req = SendAuth.Req()
        // The snsapi_userinfo scope asks for user info permission, and WeChat echoes the state
        // string back with its auth response.
        req.scope = "snsapi_userinfo"
        req.state = "wechat_sdk_demo_test"
        MyApplication.wx_api?.sendReq(req)
    }

    // 微信授权完成后回到本页面，授权码通过onNewIntent传入
    override fun onNewIntent(intent: Intent?) {
        val wxCode = intent?.getStringExtra("wxCode")
        Log.d(TAG, "onNewIntent》》》wxCode:" + wxCode)
        // A missing or empty code is only logged. Otherwise the code is handed to
        // BindWeChatActivity as the "wxCode" extra.
        if (!TextUtils.isEmpty(wxCode)) {
            val intent = Intent()
            startActivity(intent.setClass(this@MyBalanceWithdrawalActivity, BindWeChatActivity::class.java)
                .putExtra("wxCode", wxCode))
        }
        super.onNewIntent(intent)
    }

    /**
     * Shown only after the server accepts a withdrawal, and its confirm button does nothing but
     * close it.
     */
    private fun createPopup() {
        //显示PopupWindow
        val view = LayoutInflater.from(this).inflate(R.layout.pop_withdrawal_layout, null)

        val popup = CustomPopWindow.PopupWindowBuilder(this).setView(view).size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).setBgDarkAlpha(0.7f) //控制亮度
            .enableBackgroundDark(true) //是否开启背景变暗
            .create().showAtLocation(view, Gravity.END or Gravity.CENTER_VERTICAL, 0, 0)
        //处理自己布局中的逻辑
        view.findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            popup.dissmiss()
        }
    }

    fun confirmWithdrawal(v: View) {
        val mAmount = findViewById<EditText>(R.id.et_amount)
        // Only emptiness is checked here, so text such as "12.5" is sent exactly as typed. For
        // example, with WeChat selected the request carries amount "12.5" and type "1".
        if (TextUtils.isEmpty(mAmount.text.toString())) {
            MyToast.showWarningToast(this, "请输入提现数量")
            return
        }
        val jsonObject = HashMap<String, String>()
        jsonObject["amount"] = findViewById<EditText>(R.id.et_amount).text.toString()
        jsonObject["type"] = mType
        mHttpRequest?.toGetRequest_T(API.ACCOUNT_WITHDRAWALCREATE, this, jsonObject, BaseBean::class.java, object : HttpCallBack {
            override fun onSuccess(bean: BaseBean<*>) {
                // Only code 0 counts as accepted. The field is then cleared and the balance
                // reloaded, so the available amount reflects the withdrawal.
                if (bean.code == 0) {
                    // 显示popup确认提现
                    createPopup()
                    findViewById<EditText>(R.id.et_amount).setText("")
                    getBalanceInfo()
                }
            }

            override fun onFailed(bean: BaseBean<*>?) {
                Log.d(TAG, "onFailed返回：" + bean?.code + " >>msg:" + bean?.msg)
                // Server errors are shown to the user only when they carry a message, and are
                // logged either way.
                if (!TextUtils.isEmpty(bean?.msg)) {
                    MyToast.showWarningToast(this@MyBalanceWithdrawalActivity, bean?.msg)
                }
            }
        }, true, this)
    }

    fun AllMoney(v: View) {
        // Copies the last loaded balance text as-is. Before the first balance response, this is
        // whatever the default BalanceBean holds.
        findViewById<EditText>(R.id.et_amount).setText(balanceBean.balance)
    }

    private fun getAlipayInfo() {
        val jsonObject = HashMap<String, String>()
        mHttpRequest?.toGetRequest_T(API.ACCOUNT_PAYMENTALIPAY, this, jsonObject, AlipayInfoBean::class.java, object : HttpCallBack {
            override fun onSuccess(bean: BaseBean<*>) {
                loadingDismiss()
                // Null data leaves the previous bean, flag and row visibility untouched.
                if (bean.data != null) {
                    alipayInfoBean = bean.data as AlipayInfoBean
                    if (!TextUtils.isEmpty(alipayInfoBean.alipay)) {
                        isBindZfb = true
                        findViewById<LinearLayout>(R.id.ll_bindZFB).visibility = View.VISIBLE
                    } else {
                        findViewById<LinearLayout>(R.id.ll_bindZFB).visibility = View.GONE
                    }
                }
                // 获取微信绑定信息
                getWeChatInfo()
            }

            override fun onFailed(bean: BaseBean<*>?) {
                loadingDismiss()
                getWeChatInfo()
                Log.d(TAG, "onFailed返回：" + bean?.code + " >>msg:" + bean?.msg)
            }
        }, true, this)
    }

    private fun getWeChatInfo() {
        val jsonObject = HashMap<String, String>()
        mHttpRequest?.toGetRequest_T(API.ACCOUNT_GETWX, this, jsonObject, BindWxInfoBean::class.java, object : HttpCallBack {
            override fun onSuccess(bean: BaseBean<*>) {
                loadingDismiss()
                if (bean.data != null) {
                    bindWxInfoBean = bean.data as BindWxInfoBean
                    if (!TextUtils.isEmpty(bindWxInfoBean.wx_openid)) {
                        isBindWx = true
                        findViewById<LinearLayout>(R.id.ll_bindWX).visibility = View.VISIBLE

                        // If ZFB is bound and mType is "0", the WeChat box shows unchecked and "0"
                        // stays. If ZFB is not bound, mType becomes "1" and WeChat shows checked.
                        // A user choice of "1" also survives a resume. The ZFB box image is not
                        // touched here.
                        if (isBindZfb && mType != "1") {
                            findViewById<ImageView>(R.id.img_withdrawal_bindWX).setImageResource(R.drawable.ic_cb_0)
                        } else {
                            mType = "1"
                            findViewById<ImageView>(R.id.img_withdrawal_bindWX).setImageResource(R.drawable.ic_cb_1)
                        }

                    } else {
                        findViewById<LinearLayout>(R.id.ll_bindWX).visibility = View.GONE
                    }
                }
            }

            override fun onFailed(bean: BaseBean<*>?) {
                loadingDismiss()
                Log.d(TAG, "onFailed返回：" + bean?.code + " >>msg:" + bean?.msg)
            }
        }, true, this)

    }

    fun goSelectWX(v: View) {
        // Both select handlers set mType and swap the two check icons together, so exactly one
        // icon shows as checked after either runs.
        mType = "1"
        findViewById<ImageView>(R.id.img_withdrawal_bindZFB).setImageResource(R.drawable.ic_cb_0)
        findViewById<ImageView>(R.id.img_withdrawal_bindWX).setImageResource(R.drawable.ic_cb_1)
    }

    fun goSelectZFB(v: View) {
        mType = "0"
        findViewById<ImageView>(R.id.img_withdrawal_bindZFB).setImageResource(R.drawable.ic_cb_1)
        findViewById<ImageView>(R.id.img_withdrawal_bindWX).setImageResource(R.drawable.ic_cb_0)
    }

    private fun getBalanceInfo() {
        val jsonObject = HashMap<String, String>()
        mHttpRequest?.toGetRequest_T(API.ACCOUNT_GETBALANCE, this, jsonObject, BalanceBean::class.java, object : HttpCallBack {
            override fun onSuccess(bean: BaseBean<*>) {
                loadingDismiss()
                if (bean.data != null) {
                    // The shown total and AllMoney both read this bean, so a failed or empty
                    // response keeps the older balance.
                    balanceBean = bean.data as BalanceBean
                    findViewById<TextView>(R.id.tv_all_amount).text = "可提现：￥ " + balanceBean.balance

                }
            }

            override fun onFailed(bean: BaseBean<*>?) {
                loadingDismiss()
                Log.d(TAG, "onFailed返回：" + bean?.code + " >>msg:" + bean?.msg)
            }
        }, true, this)

    }

    /**
     * 绑定支付宝 or 绑定微信
     */
    fun goBindZFBorWX(v: View) {
        // Opens a bottom-anchored chooser. An option for an already bound account shows a warning
        // instead of rebinding. Every option, and cancel, closes the chooser.
        val popView = LayoutInflater.from(this).inflate(R.layout.popup_select_bind_wxorzfb_layout, null)
        val selectBindPopup = CustomPopWindow.PopupWindowBuilder(this).setView(popView).size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).setBgDarkAlpha(0.7f) //控制亮度
            .enableBackgroundDark(true) //是否开启背景变暗
            .create().showAtLocation(popView, Gravity.END or Gravity.BOTTOM, 0, 0)
        popView.findViewById<Button>(R.id.btn_cancelBind).setOnClickListener {
            selectBindPopup.dissmiss()
        }
        popView.findViewById<TextView>(R.id.tv_select_wx).setOnClickListener {
            if (isBindWx) {
                MyToast.showWarningToast(this, "您已绑定微信")
            } else {
                goWxAuth()
            }
            selectBindPopup.dissmiss()
        }
        popView.findViewById<TextView>(R.id.tv_select_zfb).setOnClickListener {
            if (isBindZfb) {
                MyToast.showWarningToast(this, "您已绑定支付宝")
            } else {
                startActivity(BindZFBActivity::class.java)
            }
            selectBindPopup.dissmiss()
        }
    }

    fun goBack(v: View) {
        // Closes the screen without any other cleanup.
        finish()
    }
}
