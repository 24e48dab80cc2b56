/*
 * Shows the account-and-binding screen: a masked bound phone number, a phone rebinding entry, an
 * account cancellation entry and a flow for binding the tb account. Tapping the tb row checks the
 * cached is_tb_bind flag. If the flag is zero, it refreshes the user info from the server before
 * choosing between the authorization popup and the failure popup. Confirming the authorization
 * popup requests an OAuth url, opens it with AlibcUtil and sets isTbAuto, so the next onStart asks
 * the server for the result and opens AuthorizationResultActivity. All three requests share one
 * param map, and each request clears it before use.
 */
package com.valvira.savemoney.activity.mine

import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.example.zhouwei.library.CustomPopWindow
import com.valvira.savemoney.R
import com.valvira.savemoney.activity.account.Cancellation2Activity
import com.valvira.savemoney.activity.account.CancellationActivity
import com.valvira.savemoney.activity.account.LoginActivity
import com.valvira.savemoney.activity.setting.BindMobilePhoneActivity
import com.valvira.savemoney.base.BaseActivity
import com.valvira.savemoney.base.MyApplication
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.bean.account.CurrentUserInfoBean
import com.valvira.savemoney.bean.goods.GoodsBuyUrlBean
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.tools.AlibcUtil
import com.valvira.savemoney.tools.CommonUtil
import com.valvira.savemoney.tools.UserManageUtil

import java.util.HashMap

//账户与绑定
class ExchangeBindActivity : BaseActivity() {

    /**
     * Query map reused by every request in this screen; each request method clears it first, so
     * change_mobile from getTBOauthUrl never reaches a later call.
     */
    private val param = HashMap<String, String>()

    /**
     * Set only after the OAuth url was opened; onStart reads and resets it, so the result check
     * runs once per trip out to the trade page.
     */
    private var isTbAuto = false

    override fun getLayout(): Int {
        return R.layout.activity_exchangebind_layout
    }

    override fun initView() {

        findViewById<TextView>(R.id.tv_header_02_title).text = getString(R.string.strChangeBinding)
        findViewById<TextView>(R.id.tv_header_02_right).text = getString(R.string.strAccountCancellation)


        findViewById<TextView>(R.id.tv_exchangeBind_phone).setOnClickListener {
            startActivity(BindMobilePhoneActivity::class.java)
        }

        findViewById<TextView>(R.id.tv_exchangeBind_tb).setOnClickListener {
            val userinfo = MyApplication.mUser.userinfo
            // A nonzero cached flag goes straight to the authorization popup; a zero flag may be
            // stale, so the server copy is fetched before deciding.
            if (userinfo.is_tb_bind != 0) {
                createPop()
            } else {
                getUserInfo()
            }
        }

        // An is_logOff of 0 opens CancellationActivity; any other value opens
        // Cancellation2Activity.
        findViewById<TextView>(R.id.tv_header_02_right).setOnClickListener {
            startActivity(
                if(MyApplication.mUser.userinfo.is_logOff == 0) CancellationActivity::class.java
                else Cancellation2Activity::class.java
            )
        }
    }

    override fun initData() {
        // With no stored phone the login screen is opened instead; this screen is not finished, so
        // it stays underneath.
        if (TextUtils.isEmpty(MyApplication.mUser.phone)) {
            startActivity(LoginActivity::class.java)
        } else {
            // The phone must have at least 11 characters or substring throws; for example
            // 12345678901 is shown as 123****8901, keeping the first three and the last four
            // digits.
            findViewById<TextView>(R.id.tv_exchangeBind_phoneNumber).text = getString(
                R.string.str_ndqbddsjh,
                MyApplication.mUser.phone.substring(0, 3) + "****" + MyApplication.mUser.phone.substring(
                    7,
                    11
                )
            )

        }
    }

    /**
     * Refreshes the user info, then shows the authorization popup when the server reports a
     * nonzero is_tb_bind and the failure popup otherwise. The fresh bean replaces the cached user
     * info and is persisted through UserManageUtil; a response with null data changes nothing.
     */
    private fun getUserInfo() {
        param.clear()
        mHttpRequest.toGetRequest_T(
            API.ACCOUNT_GET_USERINFO,
            this,
            param,
            CurrentUserInfoBean::class.java,
            object : HttpCallBack {
                override fun onSuccess(bean: BaseBean<*>) {
                    if (bean.data != null) {
                        val userinfo = bean.data as CurrentUserInfoBean

                        if (userinfo.is_tb_bind != 0) {
                            createPop()
                        } else {
                            createFailsPop()
                        }
                        MyApplication.mUser.userinfo = userinfo
                        UserManageUtil.updateUserInfo(this@ExchangeBindActivity)
                    }
                }

                // Hides the shared loading dialog and shows the server message, if any, as a
                // toast.
                override fun onFailed(bean: BaseBean<*>?) {
                    loading.dismiss()
                    CommonUtil.showToast(this@ExchangeBindActivity, bean?.msg)
                }
            },
            true,
            this
        )
    }

    /**
     * Shows a centered popup over a dimmed background; its tv_toTB button starts the OAuth url
     * request and closes the popup.
     */
    private fun createPop() {
        val view = LayoutInflater.from(this)
            .inflate(R.layout.pop_authorization_tb_layout, null)
        val pop = CustomPopWindow.PopupWindowBuilder(this@ExchangeBindActivity)
            .setView(view)
            .size(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            .setBgDarkAlpha(0.7f)
            .enableBackgroundDark(true)
            .create().showAtLocation(view, Gravity.CENTER, 0, 0)
        view.findViewById<TextView>(R.id.tv_toTB).setOnClickListener {
            getTBOauthUrl()
            pop.dissmiss()
        }
    }

    /**
     * Centered popup with a single confirm button that only closes it.
     */
    private fun createFailsPop() {
        val view = LayoutInflater.from(this)
            .inflate(R.layout.pop_authorization_tb0_layout, null)
        val pop = CustomPopWindow.PopupWindowBuilder(this@ExchangeBindActivity)
            .setView(view)
            .size(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            .setBgDarkAlpha(0.7f)
            .enableBackgroundDark(true)
            .create().showAtLocation(view, Gravity.CENTER, 0, 0)

        view.findViewById<TextView>(R.id.tv_aothorization_confirm).setOnClickListener {
            pop.dissmiss()
        }
    }


    /**
     * Asks for the OAuth url with change_mobile set to 1. When data arrives, it sets isTbAuto
     * before leaving for the trade page, so onStart runs the result check on return; null data
     * leaves the flag unchanged.
     */
    private fun getTBOauthUrl() {
        param.clear()
        param["change_mobile"] = 1.toString()
        mHttpRequest.toGetRequest_T(
            API.ACCOUNT_GETTAOBAOOAUTHURL,
            this,
            param,
            GoodsBuyUrlBean::class.java,
            object : HttpCallBack {
                override fun onSuccess(bean: BaseBean<*>) {
                    if (bean.data != null) {

                        val bean = bean.data as GoodsBuyUrlBean
                        isTbAuto = true
                        AlibcUtil.toTradePage(this@ExchangeBindActivity, bean.url)
                    }
                }

                override fun onFailed(bean: BaseBean<*>?) {
                    CommonUtil.showToast(this@ExchangeBindActivity, bean?.msg)
                }
            },
            true,
            this
        )
    }

    override fun onStart() {
        super.onStart()
        // The flag is cleared before isOath is called, so later restarts do not repeat the check.
        if (isTbAuto) {
            isTbAuto = false
            isOath()
        }
    }

    /**
     * Any success opens AuthorizationResultActivity with isSuccessful true. A failure opens it
     * with false only when the response exists and has code 1; other failures show nothing.
     */
    private fun isOath() {
        param.clear()
        mHttpRequest.toGetRequest_T(
            API.TAOTAO_ISOATH,
            this,
            param,
            BaseBean::class.java,
            object : HttpCallBack {
                override fun onSuccess(bean: BaseBean<*>) {
                    startActivity(
                        Intent(
                            this@ExchangeBindActivity,
                            AuthorizationResultActivity::class.java
                        ).putExtra("isSuccessful", true)
                    )
                }

                override fun onFailed(bean: BaseBean<*>?) {
                    if (bean != null && bean.code == 1) {
                        startActivity(
                            Intent(
                                this@ExchangeBindActivity,
                                AuthorizationResultActivity::class.java
                            ).putExtra("isSuccessful", false)
                        )
                    }
                }
            },
            true,
            this
        )
    }

    /**
     * Closes the screen; the View parameter matches the signature of a click handler.
     */
    fun goBack(v: View) {
        finish()
    }
}
