/*
 * Shows a web page in the Tencent X5 WebView and passes certain link schemes to other apps instead
 * of loading them. setWebViewListener shows the loading dialog, starts loading the URL and
 * registers a JsInterface under the name "androidExecuteJs" with this object as its callback. It
 * then installs a progress client that hides the dialog and the URL-routing client. jsCallback
 * turns a type id and string into a Message for the handle Handler. mActivity and loading are
 * inherited from BaseControl and are set in init before any method here runs.
 */
package com.valvira.savemoney.control

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Message
import android.util.Log

import com.valvira.savemoney.dialog.DialogUtils
import com.valvira.savemoney.listener.JsCallback
import com.valvira.savemoney.listener.JsInterface
import com.valvira.savemoney.tools.CommonUtil
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

class X5WebviewControl(act: Activity, val x5webView: WebView, load: DialogUtils) : JsCallback, BaseControl() {

    private val TAG = "PublicX5WebViewActivity"

    init {
        mActivity = act
        loading = load
    }

    private val webClient = object : WebViewClient() {
        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            // Cancelling makes the WebView stop loading any page whose certificate check fails.
            handler?.cancel()
        }

        override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
            Log.d(TAG, "url:" + url)
            /**
             * 防止加载网页时调起系统浏览器
             */


            if (url.startsWith("weixin://") || url.contains("alipays://platformapi")) {
                // Steps the WebView back in its history before the URL is handed to another app.
                x5webView.goBack()
                /**
                 * 处理支付宝、微信跳转问题
                 */
                try {
                    val intent = Intent()
                    intent.action = Intent.ACTION_VIEW
                    intent.data = Uri.parse(url)
                    // An implicit ACTION_VIEW intent throws when no installed app handles the
                    // scheme, and the catch turns that into a toast.
                    mActivity.startActivity(intent)
                } catch (e: Exception) {
                    CommonUtil.showToast(mActivity, "未安装相应的客户端")
                }

                return true
            } else if (url.startsWith("http://m.amap.com")) {
                webView.loadUrl(url)
                return true
            } else if (url.startsWith("androidamap://route")) {
                val intent = Intent()
                // The route URL is sent only to the package checked here; true is returned in both
                // branches, so the WebView never loads the scheme.
                if (CommonUtil.checkApkExist(mActivity, "com.autonavi.minimap")) {
                    intent.data = Uri.parse(url)
                    intent.setPackage("com.autonavi.minimap")
                    mActivity.startActivity(intent)
                } else {
                    CommonUtil.showToast(mActivity, "请先下载高德地图APP!")
                }
                return true
            }

            // Other URLs return false, so the WebView follows a tapped link by itself. The http
            // map prefix is loaded explicitly through loadUrl.
            return false
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            Log.d(TAG, "1>>onPageFinished访问地址：" + url)
        }
    }

    fun setWebViewListener(webUrl: String) {
        Log.d(TAG, "webUrl:" + webUrl)
        loadingShow()
        x5webView.loadUrl(webUrl)
        // JsInterface gets this object as its JsCallback, so page scripts calling androidExecuteJs
        // can reach jsCallback.
        x5webView.addJavascriptInterface(JsInterface(mActivity, this), "androidExecuteJs")
        x5webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(webView: WebView, progress: Int) {
                super.onProgressChanged(webView, progress)
                // The dialog is hidden only when progress reaches exactly 100.
                if (progress == 100) {
                    loadingDismiss()
                }
            }
        }
        x5webView.webViewClient = webClient
    }

    override fun jsCallback(type_id: Int, str: String) {
        Log.d(TAG, "type_id:" + type_id)
        // A new thread is started for each call, but sendMessage delivers the Message on the
        // thread the handle Handler belongs to.
        Thread(Runnable {
            val message = Message.obtain()
            message.what = type_id
            message.obj = str
            handle.sendMessage(message)
        }).start()
    }

    /**
     * Handler() binds to the Looper of the thread that constructs this control.
     */
    private val handle = object : Handler() {
        override fun handleMessage(msg: Message?) {
            when (msg?.what) {
            }
        }
    }
    private var executeJS = ""

    /**
     * On API 19 and above the script runs through evaluateJavascript with no result callback, and
     * on older releases it is passed to loadUrl. executeJS is then cleared so the same script is
     * not run again.
     */
    private fun execuJSFun() {
        if (Build.VERSION.SDK_INT >= 19) {
            x5webView.evaluateJavascript(executeJS, null)
        } else {
            x5webView.loadUrl(executeJS)
        }
        executeJS = ""
    }
}
