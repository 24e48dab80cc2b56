/*
 * Shows the account balance and lets the user withdraw it to a bound Alipay or WeChat account.
 * Each onStart sends three requests (balance, Alipay binding, WeChat binding), and all three use
 * the one shared param map. The binding replies set isBindZfb or isBindWx, reveal the matching
 * radio button and call updateRb to pick a default. Submitting checks for a binding and a valid
 * amount, sends the withdrawal, then shows a popup and reloads the balance. WeChat binding goes
 * through the WeChat SDK, and the auth code comes back through onNewIntent.
 */
package com.valvira.savemoney.activity.mine.withdrawal

import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.example.zhouwei.library.CustomPopWindow
import com.valvira.savemoney.R
import com.valvira.savemoney.base.BaseActivity
import com.valvira.savemoney.base.MyApplication
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.bean.withdrawal.AlipayInfoBean
import com.valvira.savemoney.bean.withdrawal.BalanceBean
import com.valvira.savemoney.bean.withdrawal.BindWxInfoBean
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.tools.CommonUtil
import com.tencent.mm.opensdk.modelmsg.SendAuth
import kotlinx.android.synthetic.main.activity_balancewithdrawal_layout.*

class BalanceWithdrawalActivity : BaseActivity() {

    private var isBindWx = false
    private var isBindZfb = false
    // Every request method clears this map before filling it, so each call sends only its own
    // keys.
    private val param = HashMap<String, String>()
    private var mType = "0"
    // The binding beans are read only after their callbacks assign them; balanceBean is also
    // checked with isInitialized in onClick.
    private lateinit var alipayInfoBean: AlipayInfoBean
    private lateinit var balanceBean: BalanceBean
    private lateinit var bindWxInfoBean: BindWxInfoBean


    override fun getLayout(): Int {
        return R.layout.activity_balancewithdrawal_layout
    }

    override fun initView() {

        tv_header_00_title.text = getString(R.string.str_withdrawal)

    }

    override fun initData() {

    }

    // Runs each time the screen becomes visible, so coming back from BindZFBActivity or
    // BindWeChatActivity reloads the binding state.
    override fun onStart() {
        super.onStart()
        loadingShow()
        getBalanceInfo()
        getAlipayInfo()
        getWeChatInfo()
    }

    private fun getBalanceInfo() {

        param.clear()

        mHttpRequest?.toGetRequest_T(
            API.ACCOUNT_GETBALANCE, this@BalanceWithdrawalActivity, param, BalanceBean::class.java
            , object : HttpCallBack {
                override fun onSuccess(bean: BaseBean<*>) {
                    if (bean.data != null) {
                        balanceBean = bean.data as BalanceBean
                        edt_bWithdrawal_amountTotle.text =
                            getString(R.string.str_canCarryX, balanceBean.balance)
                    }
                    // Only the balance callback dismisses the loading shown in onStart; the
                    // binding callbacks leave it alone.
                    loadingDismiss()
                }
                override fun onFailed(bean: BaseBean<*>?) {
                    loadingDismiss()
                    CommonUtil.showToast(this@BalanceWithdrawalActivity,bean?.msg)
                }
            }, true, this
        )
    }

    private fun getAlipayInfo() {

        param.clear()

        mHttpRequest?.toGetRequest_T(
            API.ACCOUNT_PAYMENTALIPAY, this@BalanceWithdrawalActivity, param, AlipayInfoBean::class.java
            , object : HttpCallBack {
                override fun onSuccess(bean: BaseBean<*>) {
                    if (bean.data != null) {
                        alipayInfoBean = bean.data as AlipayInfoBean
                        bindZfbInfo()
                    }
                }

                override fun onFailed(bean: BaseBean<*>?) {

                }
            }, true, this
        )
    }

    /**
     * 已经绑定了支付宝,显示第二个条目里的信息
     */
    private fun bindZfbInfo() {

        // An empty or null account leaves the default views untouched, so the screen shows Alipay
        // as unbound.
        val aliPay = alipayInfoBean.alipay
        if (!TextUtils.isEmpty(aliPay)) {

            isBindZfb = true
            // Masks the middle of longer accounts: "13812345678" gives "138" + "****" +
            // substring(7) "5678", which is "(138****5678)". An account of 7 characters or fewer
            // is shown in full.
            tv_bWithdrawal_zfb_tip.text =
                if (aliPay.length > 7) "(${aliPay.substring(
                    0, 3
                )}****${aliPay.substring(7, aliPay.length)})"
                else "($aliPay)"
            tv_bWithdrawal_zfb_status.text = getString(R.string.str_update)
            rb_bWithdrawal_zfb.visibility = View.VISIBLE

            view_bWithdrawal_zfb_r.visibility = View.VISIBLE
            view_bWithdrawal_zfb_l.visibility = View.GONE
        }
        // Called after both binding replies; updateRb prefers Alipay, so the result is the same in
        // whichever order the replies arrive.
        updateRb()

    }

    private fun getWeChatInfo() {

        param.clear()

        mHttpRequest?.toGetRequest_T(
            API.ACCOUNT_GETWX, this@BalanceWithdrawalActivity, param, BindWxInfoBean::class.java
            , object : HttpCallBack {
                override fun onSuccess(bean: BaseBean<*>) {
                    if (bean.data != null) {
                        bindWxInfoBean = bean.data as BindWxInfoBean
                        bindWxInfo()
                    }
                }

                override fun onFailed(bean: BaseBean<*>?) {

                }
            }, true, this
        )
    }

    private fun bindWxInfo() {

        // A non-empty wx_openid counts as bound; otherwise the WeChat row keeps its defaults.
        if (!TextUtils.isEmpty(bindWxInfoBean?.wx_openid)) {

            isBindWx = true
            tv_bWithdrawal_wx_tip.text = "(${bindWxInfoBean?.wx_nickname})"
            tv_bWithdrawal_wx_status.text = getString(R.string.str_inTie)
            rb_bWithdrawal_wx.visibility = View.VISIBLE

            view_bWithdrawal_wx_r.visibility = View.VISIBLE
            view_bWithdrawal_wx_l.visibility = View.GONE

        }

        updateRb()

    }

    fun onClick(v: View) {

        // Every button, including the binding rows, does nothing until the balance has loaded
        // once.
        if (!this::balanceBean.isInitialized) return

        when (v.id) {
            R.id.tv_bWithdrawal_all -> {
                // Copies the balance string into the amount field exactly as the server sent it.
                edt_bWithdrawal_amount.setText(balanceBean.balance)
            }
            R.id.tv_bWithdrawal_submit -> {
                confirmWithdrawal()
            }

            R.id.relayout_bWithdrawal_zfb -> {
                startActivity(BindZFBActivity::class.java)
            }
            R.id.relayout_bWithdrawal_wx -> {
                goWxAuth()
            }
        }

    }

    private fun goWxAuth() {

        val wx_api = MyApplication.wx_api
        // Stops with a toast before building the auth request if WeChat is missing.
        if (!wx_api.isWXAppInstalled) {
            CommonUtil.showToast(this@BalanceWithdrawalActivity,"请安装微信后再进行授权!")
            return
        }
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "wechat_sdk_demo_test"
        if (MyApplication.wx_api != null) {
            MyApplication.wx_api.sendReq(req)
        }
    }

    // Receives the WeChat auth code in the "wxCode" extra and hands it to BindWeChatActivity; a
    // null or empty code is ignored.
    override fun onNewIntent(intent: Intent?) {

        val wxCode = intent?.getStringExtra("wxCode")
        if (!TextUtils.isEmpty(wxCode))
            startActivity(Intent().setClass(this@BalanceWithdrawalActivity, BindWeChatActivity::class.java).putExtra("wxCode", wxCode))
        super.onNewIntent(intent)
    }

    private fun createPopup() {
        //创建并显示popWindow
        val contemptView: View =
            LayoutInflater.from(this@BalanceWithdrawalActivity)
                .inflate(R.layout.pop_withdrawal_layout, null)
        val popWnd = CustomPopWindow.PopupWindowBuilder(this@BalanceWithdrawalActivity) //显示的布局，还可以通过设置一个View
            .setView(contemptView)
            .size(-1, -2) //设置显示的大小，不设置就默认包裹内容
            .setBgDarkAlpha(0.7f) //设置窗口背景的亮度
            .enableBackgroundDark(true)
            .create()
            .showAtLocation(
                contemptView,
                Gravity.END or Gravity.CENTER_VERTICAL,
                0,
                0
            ) //显示的位置,在屏幕的右侧垂直居中
        // The confirm button inside the popup just closes it.
        val tv_sure = contemptView.findViewById<TextView>(R.id.tv_sure)
        tv_sure.setOnClickListener {
            popWnd.dissmiss()
        }
    }

    private fun confirmWithdrawal() {

        // At least one of Alipay or WeChat must be bound before a withdrawal is sent.
        if (!isBindWx && !isBindZfb) {

            CommonUtil.showToast(this@BalanceWithdrawalActivity,"请先绑定支付宝或者微信！")
            return

        }

        val str: String = edt_bWithdrawal_amount.text.toString()
        val amount = str.toFloatOrNull()
        // "abc" parses to null and "0.5" is below 1, so both are rejected; "1" and "12.50" pass.
        if (TextUtils.isEmpty(str) || amount == null || amount < 1f) {
            CommonUtil.showToast(this@BalanceWithdrawalActivity,"请输入有效提现金额！")
            return
        }

        param.clear()
        // The typed text is sent, not the parsed float, so "12.50" goes out unchanged.
        param["amount"] = str
        // The type is "0" when the Alipay button is checked; in every other case, even with
        // neither checked, it is "1".
        param["type"] = if (rb_bWithdrawal_zfb.isChecked) "0" else "1"

        mHttpRequest?.toGetRequest_T(
            API.ACCOUNT_WITHDRAWALCREATE, this@BalanceWithdrawalActivity, param, BaseBean::class.java,
            object : HttpCallBack {
                override fun onSuccess(bean: BaseBean<*>) {
                    // A reply that reaches onSuccess with a non-zero code shows nothing to the
                    // user.
                    if (bean.code == 0) {
                        createPopup()
                        edt_bWithdrawal_amount.setText("")
                        // Reloads the balance so the text shows the reduced amount; no loading is
                        // shown here, but that callback still calls loadingDismiss.
                        getBalanceInfo()
                    }
                }

                override fun onFailed(bean: BaseBean<*>?) {
                    CommonUtil.showToast(this@BalanceWithdrawalActivity,bean?.msg)
                }

            }, true, this
        )


    }

    // Keeps the two radio buttons mutually exclusive by hand: a tap on the Alipay button clears
    // WeChat, and a tap on any other view clears Alipay.
    fun rbOnClick(v: View) {
        when (v.id) {
            R.id.rb_bWithdrawal_zfb -> {
                rb_bWithdrawal_wx.isChecked = false
            }
            else -> {
                rb_bWithdrawal_zfb.isChecked = false
            }
        }
    }

    // Alipay wins when both are bound; when neither is bound the checked states are left as they
    // are.
    private fun updateRb() {

        if (isBindZfb) {
            rb_bWithdrawal_zfb.isChecked = true
            rb_bWithdrawal_wx.isChecked = false

        } else if (isBindWx) {

            rb_bWithdrawal_zfb.isChecked = false
            rb_bWithdrawal_wx.isChecked = true

        }
    }

    // Closes the screen.
    fun goBack(v: View) {
        finish()
    }

}
