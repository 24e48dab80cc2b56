/*
 * Shown after a successful payment. It titles the header and fetches an advert list from
 * API.ACCOUNT_ADVERT_LIST. When the response carries entries in the sqbsczfcg field, it fills the
 * banner view through BannerControl. Both the header's back action and the hardware back key open
 * EarningsActivity and close this page, instead of returning to the order flow.
 */
package com.valvira.savemoney.activity.life

import android.view.KeyEvent
import android.view.View
import android.widget.TextView

import com.valvira.savemoney.R
import com.valvira.savemoney.base.BaseActivity
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.bean.goods20.AdvertisingBean
import com.valvira.savemoney.control.BannerControl
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack

import java.util.HashMap

class PaySuccessActivity : BaseActivity() {


    /**
     * Request map reused across calls; rqAdvertData clears it first so no stale keys are sent.
     */
    private val param = HashMap<String, String>()

    override fun getLayout(): Int {
        return R.layout.activity_pay_success_layout
    }

    override fun initView() {
        val tvTitle = findViewById<TextView>(R.id.tv_header_00_title)
        tvTitle.text = getText(R.string.str_paySuccess)
        rqAdvertData()
    }

    /**
     * 请求广告
     * */
    private fun rqAdvertData() {
        param.clear()
        param["symbol"] = "sqbsczfcg"
        mHttpRequest?.toGetRequest_T(
            API.ACCOUNT_ADVERT_LIST,
            this@PaySuccessActivity,
            param,
            AdvertisingBean::class.java,
            object : HttpCallBack {
                override fun onSuccess(bean: BaseBean<*>) {
                    // The activity may finish while the request is pending; skipping in that case
                    // avoids touching the views of a closing screen.
                    if (bean.data != null && !this@PaySuccessActivity.isFinishing) {
                        val data = bean.data as AdvertisingBean
                        if (data.sqbsczfcg != null) {
                            BannerControl.initBanner(
                                this@PaySuccessActivity,
                                findViewById(R.id.banner_paySuccess),
                                data.sqbsczfcg!!,
                                5
                            )
                        }
                    }
                }

                // Failures are ignored, so the banner is simply left uninitialized.
                override fun onFailed(bean: BaseBean<*>) {}
            }, true, this
        )
    }

    fun goBack(v: View) {
        startActivity(EarningsActivity::class.java)
        finish()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true consumes the back key, so the default back navigation does not also run
        // after the redirect.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(EarningsActivity::class.java)
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun initData() {

    }
}
