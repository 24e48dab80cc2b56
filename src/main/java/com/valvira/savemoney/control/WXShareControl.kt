/*
 * Sends plain text to WeChat through the shared MyApplication.wx_api, but only after checking that
 * the text is not empty and that WeChat is installed.
 */
package com.valvira.savemoney.control

import android.app.Activity
import android.text.TextUtils
import com.valvira.savemoney.base.MyApplication
import com.valvira.savemoney.tools.CommonUtil
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXTextObject

class WXShareControl( val mActivity: Activity){


    /**
     * 微信分享文本
     * @param mTargetScene 分享场景
     * @param text 分享文本内容
     */
    fun shareWxText(mTargetScene: Int, text: String){
        // An empty string only shows a toast and sends nothing.
        if (TextUtils.isEmpty(text)){
            CommonUtil.showToast(mActivity,"分享的文本内容不能为空！")
            return
        }
        if (!MyApplication.wx_api!!.isWXAppInstalled){
            //提醒用户没有安装微信
            CommonUtil.showToast(mActivity,"请先安装微信！")
            return
        }

        val textObj=WXTextObject()
        textObj.text=text

        // The same text serves as both the message body and its description.
        val textMsg=WXMediaMessage()
        textMsg.mediaObject=textObj
        textMsg.description=text

        val req= SendMessageToWX.Req()
        req.transaction=buildTransaction("text")
        req.message=textMsg
        req.scene=mTargetScene
        MyApplication.wx_api!!.sendReq(req)
    }

    /**
     * Appends the current time in milliseconds to the type, giving "text" followed by the
     * millisecond count; a null type yields the millisecond count alone.
     */
    private fun buildTransaction(type: String?): String {
        return if (type==null)System.currentTimeMillis().toString() else type+System.currentTimeMillis()
    }
}
