/*
 * Hosts a web page in a WebView under the title 当当, loading the URL from the "webUrl" extra. A
 * WebViewClient shows a loading indicator while each page loads and steps back when a URL contains
 * com.dangdang.buy2. lookDetails opens a bottom popup with three toggleable rows whose on/off look
 * is set by updateOn. The back key, the back button and that redirect all follow one rule: go back
 * in web history if possible, otherwise close the screen.
 */
package com.valvira.savemoney.activity.other

import android.graphics.Bitmap
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.example.zhouwei.library.CustomPopWindow
import com.valvira.savemoney.R
import com.valvira.savemoney.base.BaseActivity
import com.valvira.savemoney.listener.JsCallback
import com.valvira.savemoney.tools.ScreenUtils
import com.valvira.savemoney.view.MyWebView

class DangDWebviewActivity : BaseActivity(), JsCallback {
    /**
     * JavaScript callbacks are accepted but ignored.
     */
    override fun jsCallback(type_id: Int, str: String) {  }

    private val TAG = "PublicWebViewActivity1"
    private var webUrl = ""
    private lateinit var webView: WebView
    override fun getLayout(): Int = R.layout.activity_dangdang_layout

    override fun initData() {
    }

    override fun initView() {
        webView = findViewById<MyWebView>(R.id.webView_dangd)
        findViewById<TextView>(R.id.public_tv_title).text ="当当"

        webUrl = intent.getStringExtra("webUrl")

        initWebView(webView, webUrl, webClient, this)

    }

    /**
     * Created together with the activity, so it already exists when initView hands it to
     * initWebView.
     */
    private val webClient = object : WebViewClient() {
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            // Paired with loadingDismiss in onPageFinished.
            loadingShow()
            // 页面要唤起当当 App 时退回上一页
            if (url != null && url.contains("com.dangdang.buy2")) {
                webViewBack()
            }
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            loadingDismiss()

            Log.d(TAG, "1>>onPageFinished访问地址：$url")
        }
    }

    private lateinit var pop: CustomPopWindow
    fun lookDetails(v: View) {
        val contentView =
                LayoutInflater.from(this).inflate(R.layout.pop_dangdang_layout, null)
        // Height is the screen height minus 500, so a height of 1920 gives 1420; the built popup
        // is shown at the bottom of the screen straight away.
        pop = CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight(this) - 500) //显示大小
                .setBgDarkAlpha(0.7f) // 控制亮度
                .enableBackgroundDark(true) //设置背景是否变暗
                .create()
                .showAtLocation(contentView, Gravity.BOTTOM, 0, 0)

        contentView.findViewById<ImageView>(R.id.img_pop_dd_colse).setOnClickListener {
            pop.dissmiss()
        }
        // Tapping anywhere on the content or on the rl_dang_under area also closes the popup, not
        // just the close icon.
        contentView.setOnClickListener {
            pop.dissmiss()
        }
        contentView.findViewById<RelativeLayout>(R.id.rl_dang_under).setOnClickListener {
            pop.dissmiss()
        }
        // Toggle states live only for this popup and reset on every lookDetails call, with only
        // row 1 on; updateOn runs only after a tap, so the first look comes from the layout.
        var isOn0 = false
        var isOn1 = true
        var isOn2 = false
        contentView.findViewById<TextView>(R.id.tv_dd_0).setOnClickListener {
            isOn0 = !isOn0
            updateOn(isOn0, contentView.findViewById(R.id.tv_dd_0), contentView.findViewById(R.id.img_dd_0))
        }
        contentView.findViewById<TextView>(R.id.tv_dd_1).setOnClickListener {
            isOn1 = !isOn1
            updateOn(isOn1, contentView.findViewById(R.id.tv_dd_1), contentView.findViewById(R.id.img_dd_1))
        }
        contentView.findViewById<TextView>(R.id.tv_dd_2).setOnClickListener {
            isOn2 = !isOn2
            updateOn(isOn2, contentView.findViewById(R.id.tv_dd_2), contentView.findViewById(R.id.img_dd_2))
        }
    }

    /**
     * On puts ic_on_0 at the text's right and hides the row's image; off puts ic_under_0 there and
     * shows the image.
     */
    private fun updateOn(isOn: Boolean, tv: TextView, img: ImageView) {
        if (isOn) {
            tv.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.mipmap.ic_on_0), null)
            img.visibility = View.GONE
        } else {
            tv.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.mipmap.ic_under_0), null)
            img.visibility = View.VISIBLE
        }
    }

    fun goBack(v: View) {
        webViewBack()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key is always consumed here; other keys are reported as not handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack()
            } else {
                finish()
            }
            return true
        }

        return false
    }

    /**
     * Shared by goBack and the page-start redirect check.
     */
    private fun webViewBack() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            finish()
        }
    }
}
