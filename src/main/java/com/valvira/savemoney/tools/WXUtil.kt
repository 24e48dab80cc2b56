/*
 * Wraps the WeChat open SDK calls the app makes through MyApplication.wx_api: sharing text or an
 * image to a chat or the timeline, launching a mini program, and sending payment requests. Sharing
 * keeps its state in this singleton's fields. createPopupWindo or wxShareImg store the context,
 * the text or image URL and the target scene. onClick or wxShareImg then start an image or text
 * share. Image sharing is asynchronous: Glide loads the URL into simpleTarget, whose callback
 * builds and sends the message. Every public entry point except wxShareImg first checks that
 * WeChat is installed and shows a toast instead when it is not.
 */
package com.valvira.savemoney.tools

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.example.zhouwei.library.CustomPopWindow
import com.valvira.savemoney.R
import com.valvira.savemoney.base.MyApplication
import com.valvira.savemoney.bean.recharge.PayBean
import com.valvira.savemoney.httpRequest.API
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.modelpay.PayReq

import org.json.JSONObject

/**
 * The object is itself the click listener, so both share buttons in the popup route into onClick.
 */
object WXUtil : View.OnClickListener {

    private var TAG: String = "WXUtil"
    /**
     * Set by createPopupWindo: 2 means share_str is an image URL, and any other value shares it as
     * plain text.
     */
    private var types: Int = 0
    private lateinit var mContext: Context
    /**
     * Starts as the chat scene and keeps the last value chosen; onClick and wxShareImg overwrite
     * it before sharing.
     */
    private var mTargetScene: Int = SendMessageToWX.Req.WXSceneSession
    private lateinit var sharePopup: CustomPopWindow
    private var share_str = ""
    /**
     * One Glide target is reused for every image share, and it reads mTargetScene when the bitmap
     * is ready, not when loading starts.
     */
    private val simpleTarget = object : SimpleTarget<Bitmap>() {
        override fun onResourceReady(bmp: Bitmap, transition: Transition<in Bitmap>?) {

//      赋值图片
            val imgObj = WXImageObject(bmp);

            val msg = WXMediaMessage();
            msg.mediaObject = imgObj;

//      设置缩略图
            val thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
            msg.thumbData = Util_WX.bmpToByteArray(thumbBmp, true);

            val req = SendMessageToWX.Req();
            req.transaction = buildTransaction("img");
            req.message = msg;
            req.scene = mTargetScene;
            MyApplication.wx_api.sendReq(req);
        }
    };

    fun createPopupWindo(
        context: Context,
        str: String,
        type: Int
    ) {
        // onClick reads mContext and sharePopup, both lateinit, so this method must run before any
        // share button can be clicked.
        mContext = context
        types = type
        share_str = str
        val popupView = LayoutInflater.from(context).inflate(R.layout.popup_share_layout, null)
        // The popup is anchored at the bottom end at full width; the shown window is stored so the
        // cancel button and onClick can dismiss it.
        sharePopup =
            CustomPopWindow.PopupWindowBuilder(context)
                .setView(popupView)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBgDarkAlpha(0.7f)//控制亮度
                .enableBackgroundDark(true)//设置背景是否变暗
                .create()
                .showAtLocation(popupView, Gravity.END or Gravity.BOTTOM, 0, 0)
        popupView.findViewById<Button>(R.id.btn_cancelShare).setOnClickListener {
            sharePopup.dissmiss()
        }
        popupView.findViewById<TextView>(R.id.tv_share_friends).setOnClickListener(this)
        popupView.findViewById<TextView>(R.id.tv_share_friend).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // The check runs before the scene changes, so with WeChat missing the popup stays open and
        // only the toast appears.
        val isInstallWX = isWXAppInstalled(mContext, "请先安装微信!")
        if (!isInstallWX) {
            return
        }
        when (v?.id) {
            R.id.tv_share_friends -> {
                // Any other view id keeps the previous scene.
                mTargetScene = SendMessageToWX.Req.WXSceneTimeline;
            }
            R.id.tv_share_friend -> {
                mTargetScene = SendMessageToWX.Req.WXSceneSession;
            }
        }

        if (types == 2) {
            imgShare(mContext, share_str)
        } else {
            shareText()
        }
        // The popup is closed once the text request is sent or the image load has been started,
        // not after the image send finishes.
        sharePopup.dissmiss()
    }

    /**
     * 微信分享
     */
    fun wxShareImg(context: Context, json_Str: String) {
        mContext = context
        val obj = JSONObject(json_Str)
        // getString throws JSONException when a key is absent, so both "pictures" and "scene" are
        // required in the JSON.
        share_str = obj.getString("pictures");
        // Any scene string other than "WXSceneTimeline" sends to the chat scene.
        if (obj.getString("scene") == "WXSceneTimeline") {
            mTargetScene = SendMessageToWX.Req.WXSceneTimeline;
        } else {
            mTargetScene = SendMessageToWX.Req.WXSceneSession;
        }
        imgShare(mContext, share_str);
    }

    /*分享文字给好友*/
    private fun shareText() {
        val textObj = WXTextObject()
        textObj.text = share_str

        val msg = WXMediaMessage()
        msg.mediaObject = textObj
        msg.description = "惠购助手是一个能赚钱的APP"
        msg.mediaTagName = "惠购助手"

        val req = SendMessageToWX.Req()
        req.transaction = buildTransaction("text")
        req.message = msg
        req.scene = mTargetScene

        MyApplication.wx_api.sendReq(req)
    }


    /**
     * imgShare:按图片地址加载位图后以图片消息分享
     */
    private fun imgShare(context: Context, imgUrl: String) {
        Log.d(TAG, "imgUrl:" + imgUrl)
        // The send happens later in simpleTarget.onResourceReady; if loading fails, that callback
        // never runs and nothing is shared.
        Glide.with(context)
            .asBitmap()
            .load(imgUrl)
            .into(simpleTarget)
    }

    /**
     * A null type gives only the millisecond count; otherwise the type is prefixed, e.g. "img"
     * followed by the current millisecond count.
     */
    private fun buildTransaction(type: String?): String {
        return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis();
    }


    fun wxPay(context: Context, wxPayInfo: String) {
        val isInstallWX = isWXAppInstalled(context, context.getString(R.string.str_wxPayHint))
        if (!isInstallWX) {
            return
        }

        try {
            val obj = JSONObject(wxPayInfo)
            // A missing or null partnerid skips payment without a message. When it is present, the
            // other four keys are required; a missing one throws inside the try and is only
            // logged.
            if (!obj.isNull("partnerid")) {
                val partnerid = obj.getString("partnerid");
                val prepayid = obj.getString("prepayid");
                val noncestr = obj.getString("noncestr");
                val timestamp = obj.getString("timestamp");
                val sign = obj.getString("sign");

                val payReq = PayReq();
                // The app id always comes from API, never from the server payload.
                payReq.appId = API.WX_APP_ID
                payReq.partnerId = partnerid
                payReq.prepayId = prepayid
                payReq.packageValue = "Sign=WXPay"
                payReq.nonceStr = noncestr
                payReq.timeStamp = timestamp
                payReq.sign = sign
                MyApplication.wx_api.sendReq(payReq)
            }
        } catch (p: Exception) {
            Log.d("PublicWebViewActivity", "err:" + p.message)
        }
    }


    /**
     * Builds the same request as the JSON overload, but reads the fields straight from PayBean
     * with no presence check.
     */
    fun wxPay(context: Context, payInfo: PayBean) {
        val isInstallWX = isWXAppInstalled(context, context.getString(R.string.str_wxPayHint))
        if (!isInstallWX) {
            return
        }
        val payReq = PayReq();
        payReq.appId = API.WX_APP_ID
        payReq.partnerId = payInfo.partnerid
        payReq.prepayId = payInfo.prepayid
        payReq.packageValue = "Sign=WXPay"
        payReq.nonceStr = payInfo.noncestr
        payReq.timeStamp = payInfo.timestamp
        payReq.sign = payInfo.sign
        MyApplication.wx_api.sendReq(payReq)
    }

    fun appletWeChat(context: Context, userName: String, path: String) {
        val isInstallWX = isWXAppInstalled(context, "您未安装微信，请先安装微信！")
        if (!isInstallWX) {
            return
        }
        val req = WXLaunchMiniProgram.Req()
        req.userName = userName // 填小程序原始id
        req.path = path                  ////拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
        // This always opens the release build of the mini program.
        req.miniprogramType =
            WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE// 可选打开 开发版，体验版和正式版
        MyApplication.wx_api.sendReq(req)
    }

    /**
     * Shows msg as a toast when WeChat is missing, and returns the flag so callers can return
     * early.
     */
    private fun isWXAppInstalled(context: Context, msg: String): Boolean {
        val isWXAppInstalled = MyApplication.wx_api.isWXAppInstalled
        if (!isWXAppInstalled) CommonUtil.showToast(
            context,
            msg
        )
        return isWXAppInstalled
    }
}
