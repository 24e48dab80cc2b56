/*
 * Hosts an X5 web view that loads a URL passed in the launching intent, with an optional title
 * header. initData reads the extras, then setWebViewListener loads the page, registers the script
 * object and installs the progress and navigation clients. The navigation client is installed
 * last, after customNavigation is assigned, because its callback reads that lateinit field. Back
 * presses and the header back button share goBack, which walks the web history before finishing.
 */
package com.valvira.savemoney.activity

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.valvira.savemoney.R
import com.valvira.savemoney.base.BaseActivity
import com.valvira.savemoney.listener.WebPageNavigationJsObject
import com.valvira.savemoney.tools.CommonUtil
import com.valvira.savemoney.view.X5WebView
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

/**
 * 使用x5内核，并添加自定义JavascriptInterface交互对象,支持网页导航
 */
class X5WebViewActivity : BaseActivity() ,View.OnClickListener{
    /**需要加载的url */
    private var webUrl = ""
    /**web页面顶部的title*/
    private var webTitle = ""

    /**加载进度条*/
    private lateinit var progressBar : ProgressBar
    /**
     * Object exposed to page scripts; when its key is set, that key and its value go out as a
     * request header on intercepted loads.
     */
    private lateinit var customNavigation : WebPageNavigationJsObject
    private val TAG = "X5WebViewActivity"
    /**
     * Reused header map, cleared before each load so that only the current key-value pair is sent.
     */
    private val param = HashMap<String,String>()

    /**设置布局 */
    override fun getLayout(): Int {
        return R.layout.activity_publicwebview_layout
    }

    override fun initView() {
        progressBar = findViewById<View>(R.id.progress_x5webview) as ProgressBar
        findViewById<ImageView>(R.id.back_img).setOnClickListener(this)
        findViewById<ImageView>(R.id.right_img).setOnClickListener(this)

    }

    /**接收传值，加载网页*/
    override fun initData() {
        if (intent !=null) {
            // The launching intent must carry a webUrl extra, since webUrl is a non-null String.
            webUrl = intent.getStringExtra("webUrl")

            // Any non-empty isHeader extra shows the header; its value is not otherwise read.
            if(!TextUtils.isEmpty( intent.getStringExtra("isHeader"))) {
                findViewById<RelativeLayout>(R.id.rl_header).visibility = View.VISIBLE
                webTitle = intent.getStringExtra("webTitle")
                findViewById<TextView>(R.id.tv_web_title).text =
                    if(!TextUtils.isEmpty(webTitle))webTitle else ""
            }else{
                findViewById<RelativeLayout>(R.id.rl_header).visibility = View.GONE
            }
        }
        setWebViewListener()
    }

    private fun setWebViewListener(){
        findViewById<X5WebView>(R.id.x5webView).loadUrl(webUrl)
        /**向x5添加回调方法实现类 */
        customNavigation = WebPageNavigationJsObject(this)
        // Page scripts reach customNavigation through the global name czb.
        findViewById<X5WebView>(R.id.x5webView).addJavascriptInterface(customNavigation, "czb")
        findViewById<X5WebView>(R.id.x5webView).webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(webView: WebView, i: Int) {
                super.onProgressChanged(webView, i)
                // At 100 the bar hides; any lower value, such as 40, shows it filled to 40.
                if (i == 100) {
                    progressBar.visibility = View.GONE
                } else {
                    progressBar.visibility = View.VISIBLE
                    progressBar.progress = i
                }
            }

        }

        findViewById<X5WebView>(R.id.x5webView).webViewClient = webClient
    }
    /**
     * Every navigation ends here with true, so the web view never loads a URL by itself; the
     * checks run in order and the first match wins.
     */
    private val webClient = object : WebViewClient() {
        override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
            Log.d(TAG + "=", "url:$url")
            if (url.startsWith("weixin://")||url.contains("alipays://platformapi")) { //如果是微信或支付宝的支付页面，交给对应客户端打开
                // Steps the web view back off the page that raised the external scheme, then hands
                // the URL to an installed app; with no such app startActivity throws and a toast
                // is shown.
                findViewById<X5WebView>(R.id.x5webView).goBack()
                try {
                    val intent = Intent()
                    intent.action = Intent.ACTION_VIEW
                    intent.data = Uri.parse(url)
                    startActivity(intent)
                } catch (e: Exception) {
                    Toast.makeText(this@X5WebViewActivity, "未安装相应的客户端", Toast.LENGTH_LONG).show()
                }
                return true
            }
            //如果是高德地图页面，则直接进入H5页面查看
            if (url.startsWith("http://m.amap.com")) {
                webView.loadUrl(url)
                return true
            }
            if (url.startsWith("androidamap://route")) {
                val intent = Intent()
                // Route links open only in the app with package com.autonavi.minimap; otherwise a
                // toast asks the user to install it.
                if (CommonUtil.checkApkExist(this@X5WebViewActivity,"com.autonavi.minimap")) {
                    intent.data = Uri.parse(url)
                    intent.setPackage("com.autonavi.minimap")
                    startActivity(intent)
                } else {
                    Toast.makeText(this@X5WebViewActivity, "请先下载高德地图APP!", Toast.LENGTH_SHORT).show()
                }
                return true
            }
            // These addresses are swallowed: returning true without loading leaves the current
            // page in place.
            if (url.startsWith("http://ditu.amap.com") || url.startsWith("https://ditu.amap.com")) {
                return true
            }

            // For any other URL, a key set by the page's script is sent as a header, so key k with
            // value v loads the URL with header k: v.
            if(customNavigation.key!=null){
                param.clear()
                param[customNavigation.key] = customNavigation.value
                webView.loadUrl(url,param)
            }else
                webView.loadUrl(url)
            return true
        }
    }

    /** 处理返回键 */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is always consumed here, so the activity only closes through goBack when no web
        // history is left.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
    private fun goBack(){
        if (findViewById<X5WebView>(R.id.x5webView).canGoBack()) {
            findViewById<X5WebView>(R.id.x5webView).goBack()
            // After stepping back, a landing on a map page takes one more step, so back presses
            // don't stop on those map pages.
            if (findViewById<X5WebView>(R.id.x5webView).url.startsWith("http://m.amap.com") || findViewById<X5WebView>(R.id.x5webView).url.startsWith("http://ditu.amap.com/")
                || findViewById<X5WebView>(R.id.x5webView).url.startsWith("https://m.amap.com") || findViewById<X5WebView>(R.id.x5webView).url.startsWith("https://ditu.amap.com/")) {
                findViewById<X5WebView>(R.id.x5webView).goBack()
            }
        } else {
            // With no history left, the activity closes.
            finish()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.back_img -> {
                goBack()
            }
        }
    }
}
