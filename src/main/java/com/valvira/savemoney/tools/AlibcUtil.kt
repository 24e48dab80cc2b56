/*
 * Opens product links, shop pages and banner links, and shows the login screen, through the Alibc
 * trade SDK. Each open method does nothing when its input is empty or is the literal text "null".
 * Otherwise it builds the same display parameters (native open type, fixed client type and back
 * URL) and affiliate parameters from the three private fields, then calls AlibcTrade with a new
 * WebViewClient and WebChromeClient. Results come back asynchronously through callbacks that only
 * log. The exception is failure code -1, which also shows a toast on the calling activity. Apart
 * from those three fields, the object keeps no state.
 */
package com.valvira.savemoney.tools

import android.app.Activity
import android.text.TextUtils
import android.util.Log
import android.webkit.WebChromeClient
import android.webkit.WebViewClient
import android.widget.Toast

import com.alibaba.baichuan.android.trade.AlibcTrade
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback
import com.alibaba.baichuan.android.trade.model.AlibcShowParams
import com.alibaba.baichuan.android.trade.model.OpenType
import com.alibaba.baichuan.android.trade.page.AlibcShopPage
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams
import com.alibaba.baichuan.trade.biz.login.AlibcLogin
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback
import com.alibaba.baichuan.trade.common.utils.AlibcLogger

object AlibcUtil {
    /**
     * These three values go into the affiliate parameters of every page opened here, so changing
     * one changes the attribution of all of them.
     */
    private var pid = "YOUR_PID"
    private var adzoneid = "YOUR_ADZONE_ID"
    private var taokeAppkey = "YOUR_TAOKE_APPKEY"

    /**
     * Opens a product or trade URL and returns at once; the outcome arrives later in the callback.
     */
    fun toTradePage(activity: Activity, jump_url: String) {
        Log.i("toTradePage", jump_url.toString())
        // A URL taken from a null value that was turned into text would read "null", so it is
        // rejected along with an empty string.
        if (!TextUtils.isEmpty(jump_url) && jump_url != "null") {
            val showParams = AlibcShowParams()
            showParams.openType = OpenType.Native
            showParams.clientType = "taobao"
            showParams.backUrl = "alisdk://"
            // Only the pid is passed to the constructor; adzoneid and the app key are set
            // afterwards on the same object.
            val alibcTaokeParams = AlibcTaokeParams(pid, null, null)
            alibcTaokeParams.adzoneid = adzoneid
            // A new map is assigned before the put, so each call starts with just the app key as
            // extra data.
            alibcTaokeParams.extraParams = HashMap<String, String>()
            alibcTaokeParams.extraParams.put("taokeAppkey", taokeAppkey)

            // No tracking data is sent; the empty map only fills the required argument.
            val trackParam: Map<String, String> = HashMap()
            AlibcTrade.openByUrl(
                activity, "", jump_url, null,
                WebViewClient(), WebChromeClient(), showParams, alibcTaokeParams, trackParam, object : AlibcTradeCallback {
                    override fun onTradeSuccess(tradeResult: AlibcTradeResult?) {
                        //交易成功回调
                        AlibcLogger.i("GoodsDetailsActivity", "open trade page success")
                    }

                    // Every failure is logged, but only code -1 reaches the user; any other code
                    // is visible only in the log.
                    override fun onFailure(code: Int, msg: String?) {
                        AlibcLogger.e("GoodsDetailsActivity", "code=$code, msg=$msg")
                        if (code == -1) {
                            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
                        }
                    }
                })
        }
    }

    //商铺链接
    fun toShopPage(activity: Activity, shop_id: String) {
        // Same guard as toTradePage: an empty id or the text "null" opens nothing.
        if (!TextUtils.isEmpty(shop_id) && shop_id != "null") {
            val page = AlibcShopPage(shop_id)
            val showParams = AlibcShowParams()
            showParams.openType = OpenType.Native
            showParams.clientType = "taobao"
            showParams.backUrl = "alisdk://"
            val alibcTaokeParams = AlibcTaokeParams(pid, null, null)
            alibcTaokeParams.adzoneid = adzoneid
            alibcTaokeParams.extraParams = HashMap()
            alibcTaokeParams.extraParams["taokeAppkey"] = taokeAppkey
            // Unlike the URL methods, the shop id is also sent as the seller id in the extra
            // parameters.
            alibcTaokeParams.extraParams["sellerId"] = shop_id
            val map = HashMap<String, String>()
            // The shop is opened by page object and biz code "shop" rather than by URL.
            AlibcTrade.openByBizCode(
                activity,
                page,
                null,
                WebViewClient(),
                WebChromeClient(),
                "shop",
                showParams,
                alibcTaokeParams,
                map,
                object : AlibcTradeCallback {
                    override fun onTradeSuccess(tradeResult: AlibcTradeResult) {
                        //打开店铺成功回调
                        AlibcLogger.i("GoodsDetailsActivity", "open shop page success")
                    }

                    override fun onFailure(code: Int, msg: String) {
                        //错误回调。code：错误码；msg：错误信息
                        AlibcLogger.e("GoodsDetailsActivity", "code=$code, msg=$msg")
                        if (code == -1) {
                            // This shows a fixed message instead of the msg the SDK returned.
                            Toast.makeText(activity, "唤端失败，失败模式为none", Toast.LENGTH_SHORT).show()
                        }
                    }
                })
        }
    }

    //唤起淘宝登录
    fun toAlibcLogin() {
        // Shows the SDK's login screen; the result arrives asynchronously in one of the two
        // callbacks.
        AlibcLogin.getInstance().showLogin(object : AlibcLoginCallback {
            override fun onSuccess(loginResult: Int, openId: String?, userNick: String?) {
                //登录成功
                val alibcLogin = AlibcLogin.getInstance()
                // After a successful login the session is read back from the shared AlibcLogin
                // instance and only logged, not stored.
                Log.i("toAlibcLogin", "获取淘宝用户信息: " + alibcLogin.session)
            }

            override fun onFailure(code: Int, msg: String?) {
                //登录失败
                AlibcLogger.e("GoodsDetailsActivity", "code=$code, msg=$msg")
            }
        })
    }

    /**
     * Works like toTradePage: same guard, same parameters and the same callback behaviour, but it
     * logs the URL at debug level under the "banner" tag.
     */
    fun toShopPage_Banner(activity: Activity, jump_url: String) {
        Log.d("banner", "jump_url==" + jump_url)
        if (!TextUtils.isEmpty(jump_url) && jump_url != "null") {
            val showParams = AlibcShowParams()
            showParams.openType = OpenType.Native
            showParams.clientType = "taobao"
            showParams.backUrl = "alisdk://"
            val alibcTaokeParams = AlibcTaokeParams(pid, null, null)
            alibcTaokeParams.adzoneid = adzoneid
            alibcTaokeParams.extraParams = HashMap()
            alibcTaokeParams.extraParams["taokeAppkey"] = taokeAppkey
            val trackParam = HashMap<String, String>()
            // The same empty tracking map is passed here as in toTradePage.
            AlibcTrade.openByUrl(activity, "", jump_url, null,
                WebViewClient(), WebChromeClient(), showParams, alibcTaokeParams, trackParam, object : AlibcTradeCallback {
                    override fun onTradeSuccess(tradeResult: AlibcTradeResult?) {
                        //交易成功回调
                        AlibcLogger.i("GoodsDetailsActivity", "open trade page success")
                    }

                    override fun onFailure(code: Int, msg: String?) {
                        AlibcLogger.e("GoodsDetailsActivity", "code=$code, msg=$msg")
                        if (code == -1) {
                            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
                        }
                    }
                })
        }
    }
}
