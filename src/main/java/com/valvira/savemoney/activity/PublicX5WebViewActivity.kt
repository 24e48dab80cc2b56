/*
 * Hosts a web page in x5webView_public, with the URL and options taken from intent extras.
 * initData first builds the X5WebviewControl, then runs initToken and initHeader. initToken needs
 * the control to exist because it hands the final URL to setWebViewListener. When isToken is set,
 * the user's token and an optional extension are appended to the URL, or the user is sent to login
 * if there is no token. The back key and the header back icon both go through goBackPage.
 */
package com.valvira.savemoney.activity

import android.content.Intent
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup

import com.valvira.savemoney.R
import com.valvira.savemoney.activity.account.LoginActivity
import com.valvira.savemoney.base.BaseActivity
import com.valvira.savemoney.base.MyApplication
import com.valvira.savemoney.control.X5WebviewControl

import kotlinx.android.synthetic.main.activity_publicx5webview_layout.*

/**
 * 基础的tbs浏览器
 */
class PublicX5WebViewActivity: BaseActivity() {

    private val TAG         = "PublicX5WebViewActivity"
    private var webUrl      = ""    //网页跳转的链接
    private var webTitle: String?    = ""    //网页的标题
    private var token: String?       = ""
    private var extension: String?   = ""    //扩展信息

    private lateinit var x5webControl:X5WebviewControl



    // A reused instance reruns token and header setup without rebuilding the web control.
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        initData(intent!!)
    }

    override fun getLayout(): Int {
        return R.layout.activity_publicx5webview_layout
    }

    override fun initView() {
        public_backImg.setOnClickListener {
            goBackPage()
        }
    }

    override fun initData() {
        //初始化 x5webView
        x5webControl = X5WebviewControl(this,x5webView_public,loading)
        val intent = intent
        initData(intent)
    }

    /**
     * 初始化数据
     */
    private fun initData(intent: Intent){
        if (intent != null) {
            initToken()
            initHeader()
        }
    }

    /**
     * 初始化token验证
     */
    private fun initToken(){
        webUrl = intent.getStringExtra("webUrl")
        // Any non-empty isToken value enables token mode, and the value itself is not read.
        if (!TextUtils.isEmpty(intent.getStringExtra("isToken"))){
            //进行token验证
            if(MyApplication.mUser.token == null) {
                //未初始化启动app则跳转登录页
                startActivity(Intent(this,LoginActivity::class.java))
                finish()
                return
            }
            token = MyApplication.mUser.token
            extension = intent.getStringExtra("extension") //扩展信息
            // A missing extension becomes "" so the template below does not append the text null.
            extension = if (TextUtils.isEmpty(extension)) "" else extension
            // For example, with token T and extension "&x=1", "p" becomes "p?token=T&x=1" and
            // "p?id=2" becomes "p?id=2&token=T&x=1".
            webUrl += "${if (!webUrl.contains("?")) "?token=" else "&token="}${token}$extension"
        }
        x5webControl.setWebViewListener(webUrl = webUrl)
    }


    /**
     * 初始化头部信息
     */
    private fun initHeader(){
        // The header shows only when isHeader is a non-empty string, and otherwise it takes no
        // layout space.
        if (!TextUtils.isEmpty(intent.getStringExtra("isHeader"))){
            in_publicx5_header.visibility = View.VISIBLE
            webTitle = intent.getStringExtra("webTitle") //标题
            public_tv_title.text = webTitle
        }else{
            in_publicx5_header.visibility = View.GONE
        }
    }


    /**
     * @desc 返回键监听事件
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key is always consumed, so closing happens only through goBackPage.
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                goBackPage()
                true
            }
            else -> super.onKeyDown(keyCode, event)
        }
    }
    /**
     * 返回网页
     */
    private fun goBackPage() {
        if (x5webView_public.canGoBack()) {
            x5webView_public.goBack()
            // If the page's url now begins with one of the four listed prefixes, the code steps
            // back once more to skip that page.
            if ((x5webView_public.url?.startsWith("http://m.amap.com")!!) ||
                        (x5webView_public.url?.startsWith("http://ditu.amap.com/")!!) ||
                        (x5webView_public.url?.startsWith("https://m.amap.com")!!) ||
                        (x5webView_public.url?.startsWith("https://ditu.amap.com/")!!)) {
                x5webView_public.goBack()
            }
        } else {
            // With no web history left, back closes the activity.
            finish()
        }
    }

    override fun onDestroy() {
        // The web view is detached from its parent before destroy, and the decor view is cleared,
        // all before super.onDestroy.
        if(x5webView_public!=null) {
            if (x5webView_public.parent != null) {
                (x5webView_public.parent as ViewGroup).removeView(x5webView_public)
                x5webView_public.destroy()
                (window.decorView as ViewGroup).removeAllViews()
            }
        }
        super.onDestroy()
    }
}
