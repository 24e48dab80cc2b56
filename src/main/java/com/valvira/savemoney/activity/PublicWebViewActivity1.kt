/*
 * Hosts a web page whose URL, optional header title and login requirement come from intent extras,
 * and lets that page drive native features through a numbered JavaScript bridge. jsCallback moves
 * each bridge call onto a worker thread, which posts a Message to handle; the message's type id
 * picks sharing, posters, payment, photo picking, upload or navigation. Results go back to the
 * page by storing a script in executeJS and posting message 99, which runs execuJSFun on the main
 * thread; onPageFinished also runs any script still pending. handleType remembers the last bridge
 * id, so later payment results know whether to reload the page or call a page function.
 */
package com.valvira.savemoney.activity

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity

import com.alipay.sdk.app.H5PayCallback
import com.alipay.sdk.app.PayTask
import com.alipay.sdk.util.H5PayResultModel
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.valvira.savemoney.R
import com.valvira.savemoney.activity.account.LoginActivity
import com.valvira.savemoney.activity.shopping.ShoppingDetailsActivity
import com.valvira.savemoney.base.BaseActivity
import com.valvira.savemoney.base.MyApplication
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.bean.mine.PostersBean
import com.valvira.savemoney.control.GetPostersControl
import com.valvira.savemoney.control.PayControl
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.listener.AsBitmapListener
import com.valvira.savemoney.listener.JsCallback
import com.valvira.savemoney.listener.UploadImgListener
import com.valvira.savemoney.model.MessageEvent
import com.valvira.savemoney.oss.OssTools
import com.valvira.savemoney.tools.AndroidBug5497Workaround
import com.valvira.savemoney.tools.Base64Utils
import com.valvira.savemoney.tools.CommonUtil
import com.valvira.savemoney.tools.DeleteUtil
import com.valvira.savemoney.tools.PackageUtils
import com.valvira.savemoney.tools.PhotoUtils
import com.valvira.savemoney.tools.QRCodeUtil
import com.valvira.savemoney.tools.ScreenUtils
import com.valvira.savemoney.tools.ShareTools
import com.valvira.savemoney.tools.StatusBarUtil
import com.valvira.savemoney.tools.WXUtil

import java.io.File

import kotlinx.android.synthetic.main.activity_webview1_layout.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class PublicWebViewActivity1 : BaseActivity(), JsCallback, View.OnClickListener {
    override fun getLayout(): Int {
        return R.layout.activity_webview1_layout
    }

    override fun initView() {
        // Only callers that pass isAssist=true get the keyboard-resize workaround; otherwise the
        // layout is left unchanged.
        if(intent.getBooleanExtra("isAssist",false)){
            AndroidBug5497Workaround.assistActivity(this)//布局需要被输入法遮挡的可打开这句话
        }
        // When the extra is absent, fitsSystemWindows is set to false.
        StatusBarUtil.setRootViewFitsSystemWindows(this,intent.getBooleanExtra("fitSystemWindows",false))
        back_img.setOnClickListener(this)
        right_img.setOnClickListener(this)
    }

    override fun initData() {
        webUrl = intent.getStringExtra("webUrl")
        // The header appears only when a non-empty webTitle extra is passed. Otherwise webTitle
        // keeps its initial "", and the back handlers later write that value into the title view.
        if(!TextUtils.isEmpty(intent.getStringExtra("webTitle"))){
            rl_header.visibility = View.VISIBLE
            webTitle =  intent.getStringExtra("webTitle")
            tv_web_title.text = if(TextUtils.isEmpty(webTitle)){
                ""
            }else{
                webTitle
            }
        }else{
            rl_header.visibility = View.GONE
        }
        // Any non-empty isToken value, not just "true", requires a login. Without a stored token
        // the user is sent to LoginActivity, and the return stops the page from loading at all.
        if(!TextUtils.isEmpty(intent.getStringExtra("isToken"))){
            if(MyApplication.mUser.getToken() == null){
                startActivity(Intent(this@PublicWebViewActivity1,LoginActivity::class.java))
                finish()
                return
            }
            this@PublicWebViewActivity1.token = MyApplication.mUser.getToken()
            extension = intent.getStringExtra("extension")
            // A missing extension becomes "", so the text "null" is not spliced into the URL.
            extension = if (TextUtils.isEmpty(extension)) "" else extension
            // Worked example: for a URL ending in /p, token abc and extension &x=1, the result is
            // /p?token=abc&x=1&timestep=<millis>&version=<name>. If the URL already contains "?",
            // "&token=" is used instead. The extension is appended raw, so it must begin with "&"
            // to form its own parameter.
            webUrl = webUrl + (if (!webUrl.contains("?")) "?token=" else "&token=") + token+extension+
                    "&timestep=" + System.currentTimeMillis()+"&version="+PackageUtils.getVersionName(this)
        }
        // Loads the built URL into webView1, with webClient intercepting navigation and this
        // activity passed as the bridge callback.
        initWebView(webView1, webUrl, webClient, this)
    }

    private val TAG = "PublicWebViewActivity1"
    private lateinit var uploadImgArr: ArrayList<String>
    private var webUrl = ""
    private var token = ""
    /**
     * Holds the script waiting to run in the page. Bridge handlers and payment callbacks set it,
     * and execuJSFun runs it and then clears it.
     */
    internal var executeJS = ""
    private var webTitle: String? = ""
    /**
     * A shared map, cleared before each poster request, so requests never carry leftover
     * parameters.
     */
    private var param = HashMap<String, String>()
    private var extension: String? = ""
    /**
     * Checks each navigation start against a set of URL patterns and hands app-scheme and payment
     * URLs to other apps instead of rendering them.
     */
    private val webClient = object : WebViewClient() {

        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler?, error: SslError) {
            // Cancelling means any page with a certificate error stops loading instead of
            // proceeding.
            handler?.cancel()
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            // Pages with this one specific title show no loading indicator. Every other page shows
            // one, which onPageFinished dismisses.
            if(webTitle != "淘宝授权") {
                loadingShow()
            }
            // The patterns are tested in order and only the first match acts. Most branches call
            // webViewBack first, so the WebView steps back off the scheme URL, or the activity
            // finishes when there is no history, before the URL is handed off.
            if(url != null){
                if(url.contains("com.dangdang.buy2")){
                    webViewBack()
                }else if(url.contains("pinduoduo://com.xunmeng.pinduoduo")){
                    webViewBack()
                    openPDD(url)
                }else if(url.contains("taobao://tb.ele.me/wow/ele-ad/act/elmtkhd")){
                    // This branch does not call webViewBack, because openTaoBao goes back itself
                    // only when the app is installed and otherwise loads the URL here.
                    openTaoBao(url)
                }else if(url.contains("wappaygw.alipay.com")){
                    webViewBack()
                    aliPay(url)
                }else if(url.contains("alipays://platformapi")){
                    webViewBack()
                    try {
                        // If no app can handle the URL, the exception is caught and logged, and
                        // the user is left on the page webViewBack returned to.
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    } catch (e: ActivityNotFoundException) {
                        Log.d(TAG, "no activity for: $url")
                    }
                }else if(url.startsWith("kaola://weex.kaola.com")){//h5跳转考拉
                    val intent = Intent()
                    intent.action = "android.intent.action.VIEW"
                    intent.data = Uri.parse(url)
                    try {
                        // The activity finishes only after startActivity succeeds. On failure it
                        // stays on the current page.
                        startActivity(intent)
                        finish()
                    } catch (e: ActivityNotFoundException) {
                        Log.d(TAG, "no activity for: $url")
                    }
                }else if(url.contains("weixin://wap/pay?")){//h5拉起微信支付
                    webViewBack()
                    val intent = Intent()
                    intent.action = "android.intent.action.VIEW"
                    intent.data = Uri.parse(url)
                    try {
                        startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        Log.d(TAG, "no activity for: $url")
                    }
                }
            }
        }

        override fun onPageFinished(view: WebView, url: String?) {
            super.onPageFinished(view, url)
            loadingDismiss()
            Log.d(TAG, "1>>onPageFinished访问地址：$url")
            // Runs any script queued while the page was loading; when nothing is queued, an empty
            // string is evaluated.
            execuJSFun()
        }



    }

    /**
     * When payInterceptorWithUrl returns false, the URL is loaded back into webView1 instead. The
     * result callback is empty, so nothing here reacts to the payment outcome.
     */
    private fun aliPay(url:String){//h5拉起支付宝支付
        val task = PayTask(this@PublicWebViewActivity1)
        val finish = task.payInterceptorWithUrl(url, false, object : H5PayCallback {
            override fun onPayResult(result: H5PayResultModel) {
            }
        })
        if(!finish){
            webView1.loadUrl(url)
        }
    }

    /**
     * Opens the URL with ACTION_VIEW only when the package is installed; otherwise it just shows a
     * toast and navigates nowhere.
     */
    fun openPDD(openUrl: String) {
        val packageName = "com.xunmeng.pinduoduo"
        if (CommonUtil.checkApkExist(this, packageName)) {
            val intent = Intent()
            intent.action = "android.intent.action.VIEW"
            intent.data = Uri.parse(openUrl)
            startActivity(intent)
        } else {
            Toast.makeText(this, "请先下载安装'拼多多'APP!", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * WebView calls must run on the main thread, which is why other threads queue their script and
     * call sendMsg instead of calling this. Clearing executeJS afterwards makes each queued script
     * run once.
     */
    internal fun execuJSFun(){
        if (Build.VERSION.SDK_INT >= 19) {
            webView1.evaluateJavascript(executeJS, null)
        } else {
            webView1.loadUrl(executeJS)
        }
        executeJS = ""
    }

    /**
     * Going back before launching the app means the user returns to the previous page, not the
     * scheme URL. If the app is missing, the URL is loaded in the WebView instead. The intent
     * carries only the data URI.
     */
    fun openTaoBao(openUrl: String) {
        val packageName = "com.taobao.taobao"
        if (CommonUtil.checkApkExist(this, packageName)) {
            webView1.goBack()
            val intenttao = Intent()
            intenttao.data = Uri.parse(openUrl)
            startActivity(intenttao)
        } else {
            webView1.loadUrl(openUrl)
        }
    }

    /**
     * The page may call this off the main thread. handleType is set on the worker thread before
     * the message is sent, so payment callbacks see the id of the newest bridge call, even one
     * whose message has not been handled yet.
     */
    override fun jsCallback(typeId: Int, str: String) {
        Thread(object : Runnable {
            override fun run() {
                val msg = Message.obtain()
                handleType = typeId
                msg.what = typeId
                msg.obj = str
                handle.sendMessage(msg)
            }
        }).start()
    }

    /**
     * Stays 0 until the first bridge call. Only the values 10, 16, 19 and 20 change how payment
     * results are handled.
     */
    private var handleType = 0
    /**
     * A no-argument Handler binds to the looper of the thread that creates it, and this field is
     * created with the activity. Every branch can therefore touch views and the WebView. Ids
     * without a branch, such as 6 and 13, are ignored.
     */
    private val handle = object : Handler() {
        override fun handleMessage(msg: Message?) {
            when (msg?.what) {
                1 -> {
                    // The message text is the poster type, which rqData appends to the request
                    // path.
                    rqData(msg?.obj.toString())
                }
                2 -> {//分享图片
                    // The message text is decoded from base64 into the bitmap to share.
                    ShareTools.createPopupShareBitmap(this@PublicWebViewActivity1, Base64Utils.base64ToBitmap("${msg?.obj}"))
                }
                3 -> {//分享
                    toShareUrl(msg?.obj.toString())
                }
                4 -> {//改变标题
                    changeTitle(msg?.obj.toString())
                }
                5 -> {//进入商品详情
                    goGoodsDetails(msg?.obj.toString())
                }
                7 -> {//关闭模块
                    val rv_container = findViewById<RelativeLayout>(R.id.rv_container)
                    rv_container.visibility = View.GONE
                }
                8 -> {
                   // Example: an obj of s1 queues getAppSign("s1"); and runs it at once.
                   executeJS = "getAppSign(\"${msg?.obj}\");"
                   execuJSFun()
                }
                9 -> {
                    GetPostersControl(this@PublicWebViewActivity1,mHttpRequest,loading).generateBitmap(msg?.obj.toString(), null)
                }
                10 -> {//微信支付
                    WXUtil.wxPay(this@PublicWebViewActivity1, msg?.obj.toString())
                }
                11 -> {
                    CommonUtil.generateBitmap(this@PublicWebViewActivity1, msg?.obj.toString(), object : AsBitmapListener {
                        override fun onAsBitmap(bmp: Bitmap) {
                            ShareTools.createVipshopPopupShare(this@PublicWebViewActivity1, bmp, -2, "")
                        }
                    })
                }
                12 -> {//海报
                    val view = LayoutInflater.from(this@PublicWebViewActivity1).inflate(R.layout.posters_first_single_layout,null,false)
                    val shareBmp = QRCodeUtil.createQRCode(msg?.obj.toString(),ScreenUtils.dp2px(this@PublicWebViewActivity1,107f))
                    view.findViewById<ImageView>(R.id.img_first_posters_qr).setImageBitmap(shareBmp)
                    val posterBmp = CommonUtil.getPosterImage(view,750,1335)
                    // If getPosterImage returns null, no share popup is shown.
                    posterBmp?.let { ShareTools.createVipshopPopupShare(this@PublicWebViewActivity1, it, -2, "") }

                }
                14 -> {//分享海报
                    sharePoster(msg?.obj.toString())
                }
                15 -> {
                    sharePoster(msg!!.what,msg.obj.toString())
                }
                16 -> {//支付宝
                    // Ids 16 and 19 make the same payment call. They differ only in
                    // payZfbBackListener: 16 reloads the page on code 9000, while 19 reports the
                    // code to the page.
                    PayControl(this@PublicWebViewActivity1,payZfbBackListener).payZFB(msg?.obj.toString(),false)
                }
                17 -> {//选择图片
                    // The message text is the maximum number of photos. Text that is not a number
                    // makes Integer.parseInt throw NumberFormatException.
                    choicePhotoWrapper(msg?.obj.toString())
                }
                18 -> {//上传图片
                    // uploadImg relies on ossTools, which is only created by an earlier id 17
                    // call; without one, the lateinit access throws.
                    uploadImg(msg?.obj.toString())
                }
                19 -> {//支付宝支付
                    PayControl(this@PublicWebViewActivity1,payZfbBackListener).payZFB(msg?.obj.toString(),false)
                }
                20 -> {//微信支付
                    // Like id 10, but payEventBus passes the result to the page instead of
                    // reloading it.
                    WXUtil.wxPay(this@PublicWebViewActivity1, msg?.obj.toString())
                }
                21 -> {
                    ShareTools.createVipshopPopupShare(this@PublicWebViewActivity1, BitmapFactory.decodeResource(resources, R.drawable.ic_poster_cj_bg), -2, "")
                }
                22 -> {
                    ShareTools.createVipshopPopupShare(this@PublicWebViewActivity1, BitmapFactory.decodeResource(resources, R.drawable.ic_poster_nwk), -2, "")
                }
                23 -> {
                    ShareTools.createVipshopPopupShare(this@PublicWebViewActivity1, BitmapFactory.decodeResource(resources, R.drawable.ic_poster_38), -2, "")
                }
                24 -> {
                    ShareTools.createVipshopPopupShare(this@PublicWebViewActivity1, BitmapFactory.decodeResource(resources, R.drawable.ic_poster_zd), -2, "")
                }
                99->{
                    // Id 99 is used only internally by sendMsg to run executeJS on the main
                    // thread.
                    execuJSFun()
                }
            }
        }
    }

    private fun uploadImg(imgArr: String) {
        // Example: "a.jpg,b.jpg" yields two paths. An empty string still yields one empty path,
        // because split returns [""].
        uploadImgPathArr = imgArr.split(",")
        uploadImgArr = ArrayList()
        ossTools.prepareUpload(uploadImgPathArr, uploadImgListener)
    }

    private lateinit var uploadImgPathArr: List<String>

    private val uploadImgListener = object : UploadImgListener {
        override fun onSuccess(imgPaht: String) {
            uploadImgArr.add(imgPaht)
            // The page is told only when the number of successes equals the number of paths.
            // Example: for two paths, the second success queues uploadImgBack("[url1, url2]");
            // using ArrayList's toString format.
            if (uploadImgArr.size == uploadImgPathArr.size){
                executeJS = "uploadImgBack(\"${uploadImgArr}\");"
                // The script is routed through handle so the WebView is touched only on its own
                // thread.
                sendMsg()
            }
        }
    }

    private fun choicePhotoWrapper(maxChooseCount: String) {
        // ossTools is created lazily here, on the first picker request, and reused after that.
        if(!::ossTools.isInitialized){
            ossTools = OssTools(this)
        }
        // The list is cleared so that the picker result adds only this round's choices.
        selctImgArr.clear()
        // Camera shots go into the same temporary folder that onDestroy deletes.
        val takePhotoDir = File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), PhotoUtils.fileTemporary)
        startActivityForResult(
                BGAPhotoPickerActivity.IntentBuilder(this)
                        .cameraFileDir(takePhotoDir) // 拍照后照片的存放目录
                        .maxChooseCount(Integer.parseInt(maxChooseCount)) // 图片选择张数的最大值
                        .selectedPhotos(null) // 当前已选中的图片路径集合，可以传 null
                        .build(), RC_CHOOSE_PHOTO)
    }

    private lateinit var ossTools: OssTools
    private val RC_CHOOSE_PHOTO = 1
    private val RC_PHOTO_PREVIEW = 2

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results with no data are ignored. A cancelled choose result with data changes nothing,
        // so disposeImg sees the list cleared before picking and does nothing.
        if(data != null){
            if (resultCode == Activity.RESULT_OK && requestCode == RC_CHOOSE_PHOTO) {
                selctImgArr.addAll(BGAPhotoPickerActivity.getSelectedPhotos(data))
            } else if (requestCode == RC_PHOTO_PREVIEW) {
                // A preview result replaces the whole selection instead of adding to it.
                selctImgArr = BGAPhotoPickerPreviewActivity.getSelectedPhotos(data)
            }
            disposeImg()
        }
    }

    private var selctImgArr = ArrayList<String>()

    /**
     * On a worker thread, each selected path is compressed, base64-encoded, and its compressed
     * copy deleted. The page then gets both lists in selection order, e.g.
     * selectMultipleImgBack("[b64a, b64b]","[pathA, pathB]"); for two picks.
     */
    private fun disposeImg(){
        val base64ImgUrls = ArrayList<String>()
        // An empty selection returns without any callback to the page.
        if(selctImgArr.size > 0){
            Thread(object : Runnable {
                override fun run() {
                    selctImgArr.forEach {
                     val mimoyuUrl =  PhotoUtils.compressImage(this@PublicWebViewActivity1,it)
                        base64ImgUrls.add(Base64Utils.encodeImage(mimoyuUrl))
                        PhotoUtils.deleteImage(this@PublicWebViewActivity1,mimoyuUrl)
                    }
                    executeJS = "selectMultipleImgBack(\"${base64ImgUrls}\",\"${selctImgArr}\");"
                    sendMsg()
                }
            }).start()
        }
    }

     internal fun sendMsg() {
        // Posts id 99 to handle, so execuJSFun runs on the main thread even when the caller is a
        // worker thread.
        val msg = Message.obtain()
        msg.what = 99
        handle.sendMessage(msg)
    }
    /*
    海报分享
     */
    internal fun sharePoster(type:Int,qrUrl:String) {
        // Only type 15 swaps the background and text; other types keep the layout defaults. The QR
        // code is 90dp with the app logo, and the poster is rendered at 750 by 1334.
        val view = LayoutInflater.from(this@PublicWebViewActivity1).inflate(R.layout.posters_layout,null,false)
        if(type == 15){
            view.findViewById<LinearLayout>(R.id.ll_posters_bg).setBackgroundResource(R.drawable.ic_poster_0)
            val textView = view.findViewById<TextView>(R.id.tv_posters)
            textView.text = getString(R.string.str_sysljcj)
        }
        val shareBmp = QRCodeUtil.createQRCodeWithLogo(this@PublicWebViewActivity1,qrUrl,ScreenUtils.dp2px(this@PublicWebViewActivity1,90f),R.mipmap.ic_qr_logo)
        view.findViewById<ImageView>(R.id.img_posters_qr).setImageBitmap(shareBmp)
        val posterBmp = CommonUtil.getPosterImage(view,750,1334)
        posterBmp?.let { ShareTools.createVipshopPopupShare(this@PublicWebViewActivity1, it, -2, "") }
    }

    /*
    海报分享
     */
    internal fun sharePoster(jsonStr: String) {
        // Expects the keys qrUrl, qrText and imgUrl. A missing key makes getString throw
        // JSONException.
        val jsonObject = JSONObject(jsonStr)
        val qrUrl = jsonObject.getString("qrUrl")
        val qrText = jsonObject.getString("qrText")
        val imgUrl = jsonObject.getString("imgUrl")

        val view = LayoutInflater.from(this@PublicWebViewActivity1).inflate(R.layout.posters_layout,null,false)
        view.findViewById<TextView>(R.id.tv_posters).text = qrText
        val shareBmp = QRCodeUtil.createQRCode(qrUrl,ScreenUtils.dp2px(this@PublicWebViewActivity1,90f))
        view.findViewById<ImageView>(R.id.img_posters_qr).setImageBitmap(shareBmp)
        // The background image loads asynchronously, so the poster is rendered only inside the
        // callback, after the image has been set as the background.
        CommonUtil.generateBitmap(this, imgUrl, object : AsBitmapListener {
            override fun onAsBitmap(bmp: Bitmap) {
                view.findViewById<LinearLayout>(R.id.ll_posters_bg).background = BitmapDrawable(resources,bmp)
                val posterBmp = CommonUtil.getPosterImage(view,750,1335)
                posterBmp?.let { ShareTools.createVipshopPopupShare(this@PublicWebViewActivity1, it, -2, "") }

            }
        })
    }

    /**
     * The share popup receives the description before the title, matching createPopupShare's
     * parameter order.
     */
    internal fun toShareUrl(jsonStr: String) {
        val jsonObject = JSONObject(jsonStr)
        val url = jsonObject.getString("url")
        val title = jsonObject.getString("title")
        val desc = jsonObject.getString("desc")
        ShareTools.createPopupShare(this, url, desc, title)
    }

    internal fun changeTitle(title:String){
        tv_web_title.text = title
    }

    internal fun goGoodsDetails(jsonStr: String) {
        val jsonObject = JSONObject(jsonStr)
        val intent = Intent()
        // Requires gid and source. supplierCode is read only when source is 7.
        val source = jsonObject.getInt("source")
        intent.setClass(this@PublicWebViewActivity1, ShoppingDetailsActivity::class.java)
        intent.putExtra("goodsID",jsonObject.getString("gid"))
        intent.putExtra("source",source)
        if(source == 7){
            intent.putExtra("supplierCode",jsonObject.getString("supplierCode"))
        }
        // The key is read as spelled, barndId. A missing or null value sends 0. Example:
        // {"gid":"g1","source":7,"supplierCode":"s"} opens details with brandID 0.
        intent.putExtra("brandID",if(jsonObject.isNull("barndId")) 0 else jsonObject.getInt("barndId"))
        startActivity(intent)
    }

    internal fun rqData(type: String) {
        param.clear()
        // Sends a GET request to POSTER_GETQR/<type> with empty parameters. On success, the base64
        // imgData is shown in the share popup; null data and failures only log or do nothing.
        mHttpRequest?.toGetRequest_T(API.POSTER_GETQR+"/"+type,this@PublicWebViewActivity1, param, PostersBean::class.java, object : HttpCallBack {
            override fun onSuccess(bean: BaseBean<*>) {
                bean.data?.let {
                    val ticketListBean = it as PostersBean
                    ShareTools.createPopupShareBitmap(this@PublicWebViewActivity1, Base64Utils.base64ToBitmap(ticketListBean.imgData))
                }
            }

            override fun onFailed(bean: BaseBean<*>?) {
                Log.d(TAG, "onFailed返回>>>>>：${bean?.code} >>msg:${bean?.msg}")
            }

        }, true, this)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                // The back key steps through WebView history and restores the original title,
                // which id 4 may have changed. With no history, the activity finishes. Every other
                // key returns false.
                if(webView1.canGoBack()){
                    tv_web_title.text = webTitle
                    webView1.goBack()
                }else{
                    finish()
                }
                return true
            }
        }
        return false
    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.back_img->{
                // On the page with that specific title, the back button closes the activity
                // outright instead of stepping through history.
                if(!TextUtils.isEmpty(tv_web_title.text)&&tv_web_title.text == "淘宝授权"){
                    finish()
                }else{
                    webViewBack()
                }
            }
        }
    }

    /**
     * EventBus delivers payment results on the main thread. Id 10 reloads only on ERR_OK, while id
     * 20 hands every code and message to the page through pageToPaySucc.
     */
    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    fun payEventBus(msgEvent: MessageEvent) {
        val result = msgEvent.code

        if(webView1 != null){
            if(handleType == 10 && result == BaseResp.ErrCode.ERR_OK){
                webView1.reload()
            } else if (handleType == 20) {
                executeJS = "pageToPaySucc(\"${result}\",\"${msgEvent.msg}\")"
                sendMsg()
            }
        }
    }

    /**
     * Mirrors payEventBus for PayControl results. Id 16 reloads only when the code is "9000", and
     * id 19 passes the code to the page with an empty message.
     */
    internal val payZfbBackListener = object : PayControl.PayBackListener {
        override fun onPayBackListener(code:String,msg:String?) {
            if(handleType == 16 && code == "9000"){
                webView1.reload()
            }else if (handleType == 19) {
                executeJS = "pageToPaySucc(\"${code}\",\"\")"
                sendMsg()
            }
        }
    }

    /**
     * Shared by the URL interceptors and the back button. It steps back and restores the original
     * title, or finishes the activity when there is no history.
     */
    private fun webViewBack() {
        if (webView1.canGoBack()) {
            tv_web_title.text = webTitle
            webView1.goBack()
        }else {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        loadingDismiss()
        // Removes the temporary camera folder that choicePhotoWrapper uses, so photos taken there
        // do not outlive the activity.
        DeleteUtil().delete(getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.getAbsolutePath()+"/"+PhotoUtils.fileTemporary)
    }
}
