/*
 * Exposes methods that page script in a WebView can call, so the page can drive native behaviour.
 * Each call either acts directly on the hosting activity or forwards to JsCallback. Direct actions
 * include starting screens, finishing the page, copying text and opening purchase links. Forwarded
 * calls carry an integer type code and a string payload, and that code is the whole contract with
 * the host. Most methods use a fixed code, but wxPay, aliPay and sharePoster(type, qrUrl) pass
 * along a code the page chooses. Several paths read the shared user in MyApplication.mUser, which
 * must be set before they run.
 */
package com.valvira.savemoney.listener

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.webkit.JavascriptInterface
import android.widget.Toast

import com.google.gson.Gson
import com.valvira.savemoney.activity.MainActivity
import com.valvira.savemoney.activity.PublicWebViewActivity1
import com.valvira.savemoney.activity.SpecialBrandActivity
import com.valvira.savemoney.activity.X5WebViewActivity
import com.valvira.savemoney.activity.account.LoginActivity
import com.valvira.savemoney.activity.life.GoodsDetailsActivity
import com.valvira.savemoney.activity.mine.InviteFriendsActivity
import com.valvira.savemoney.activity.other.koc.KocSignUpActivity
import com.valvira.savemoney.activity.other.task.TaskActivity
import com.valvira.savemoney.activity.setting.ChangePhoneActivity
import com.valvira.savemoney.base.MyApplication
import com.valvira.savemoney.bean.share.ShareUrlBean
import com.valvira.savemoney.control.WXShareControl
import com.valvira.savemoney.tools.AlibcUtil
import com.valvira.savemoney.tools.ClipboardUtils
import com.valvira.savemoney.tools.CommonUtil
import com.valvira.savemoney.tools.UserManageUtil
import com.valvira.savemoney.tools.buy.JDBuyTools

import stren.Stren

/**
 * Describe:js调用类
 */
class JsInterface(act: Activity, private val jsCallback: JsCallback) {
    /**
     * Log tag shared by most methods here; a few methods log under their own tag strings instead.
     */
    private val TAG = "PublicWebViewActivity"
    /**
     * Hosting activity. It is used for every screen launch, toast and clipboard copy, and it is
     * the activity that closeTab and bindMobile finish.
     */
    private val mActivity: Activity = act


    /**
     * clearColorNav and addNav both send type 0 with empty data, so the host cannot tell them
     * apart.
     */
    @JavascriptInterface
    fun clearColorNav() {
        Log.d(TAG, "clearColorNav:")
        jsCallback.jsCallback(0, "")
    }

    @JavascriptInterface
    fun addNav() {
        Log.d(TAG, "addNav:")
        jsCallback.jsCallback(0, "")
    }

    /**
     * 关闭当前页面
     */
    @JavascriptInterface
    fun closeTab() {
        // Finishes the hosting activity directly without going through jsCallback, so the host
        // gets no type code for this.
        Log.d(TAG, "关闭当前webView:")
        mActivity.finish()
    }


    @JavascriptInterface
    fun goInviteFriends() {
        mActivity.startActivity(Intent().setClass(mActivity, InviteFriendsActivity::class.java))
    }

    /**
     * 微信分享
     */
    @JavascriptInterface
    fun sharewx(type: String) {
        Log.d(TAG, "分享数据:$type")
        // An empty type stops here with a toast; only a non-empty value reaches the host as type
        // 1.
        if (TextUtils.isEmpty(type))
            Toast.makeText(mActivity, "分享的图片类型不能为空！", Toast.LENGTH_SHORT).show()
        else
            jsCallback.jsCallback(1, type)
    }

    /**
     * 微信分享-分享链接
     */
    @JavascriptInterface
    fun shareUrlToWx(url: String, title: String, desc: String) {
        val shareUrlBean = ShareUrlBean()
        shareUrlBean.url = url
        shareUrlBean.title = title
        shareUrlBean.desc = desc
        // The three fields travel as one Gson JSON string under type 3. The object is serialized
        // before the url check runs, but an empty url is never forwarded.
        val json = Gson().toJson(shareUrlBean)
        Log.d(TAG, "分享数据:$json")
        if (TextUtils.isEmpty(url))
            Toast.makeText(mActivity, "分享链接不能为空！", Toast.LENGTH_SHORT).show()
        else
            jsCallback.jsCallback(3, json)
    }


    /**
     * 修改webView页面title
     */
    @JavascriptInterface
    fun changeTitle(title: String) {
        Log.d(TAG, "修改标题:$title")
        // Type 4 carries the title unchanged, even when it is empty.
        jsCallback.jsCallback(4, title)
    }

    /**
     * 跳转商品详情页面
     */
    @JavascriptInterface
    fun goGoodsDetails(goodsJson: String) {
        Log.d(TAG, "商品详情:$goodsJson")
        // Type 5 carries the page's goods JSON as it is, and parsing is left to the host.
        jsCallback.jsCallback(5, goodsJson)
    }

    @JavascriptInterface
    fun goSignInSuccessDialog() {
        // Types 6 and 7 (here and in closeBannerAd) carry empty data, so the code alone is the
        // message.
        Log.i("goSignInSuccessDialog", "true")
        jsCallback.jsCallback(6, "")
    }

    @JavascriptInterface
    fun closeBannerAd() {
        Log.i("closeBannerAd", "true")
        jsCallback.jsCallback(7, "")
    }

    /**
     * 跳转其他web页面
     */
    @JavascriptInterface
    fun jumpToApplyCard(webUrl: String, webTitle: String) {
        Log.d(TAG, "webUrl::$webUrl")
        // Opens the generic web screen with header flag "1" and the page's title. jumpToComeOn
        // does the same on the X5 screen but with a fixed title.
        mActivity.startActivity(
            Intent().setClass(mActivity, PublicWebViewActivity1::class.java)
                .putExtra("webUrl", webUrl)
                .putExtra("isHeader", "1")
                .putExtra("webTitle", webTitle)
        )
    }

    /**
     * 计算签名并回调给页面
     */
    @JavascriptInterface
    fun appSign(param: String, mTime: String) {
        // appSign and getSign compute the same value from param and mTime. This method delivers it
        // asynchronously as type 8, while getSign returns it straight to the calling script.
        val sign = Stren.code(param, mTime) //加密sign
        jsCallback.jsCallback(8, sign)

    }

    @JavascriptInterface
    fun getSign(param: String, mTime: String): String {
        return Stren.code(param, mTime) //加密sign
    }


    @JavascriptInterface
    fun shareImgUrl(imgUrl: String) {
        Log.d(TAG, "imgUrl===$imgUrl")
        // Type 9; sharePoster below uses type 11 for the same kind of image URL argument.
        jsCallback.jsCallback(9, imgUrl)
    }

    @JavascriptInterface
    fun payWeixin(wxPayInfo: String) {
        Log.d(TAG, "微信支付:weChatOrder:$wxPayInfo")
        // Always uses type 10, whereas wxPay below lets the page choose the code.
        jsCallback.jsCallback(10, wxPayInfo)
    }

    /**
     * 唤起微信支付
     *
     */
    @JavascriptInterface
    fun wxPay(type: Int, wxPayInfo: String) {
        Log.d(TAG, "微信支付:type:$type>>>>>weChatOrder:$wxPayInfo")
        // The page-chosen type is passed straight through, so it can equal any fixed code used
        // here and be handled as that message.
        jsCallback.jsCallback(type, wxPayInfo)
    }

    /**
     * 跳转品牌页面
     */
    @JavascriptInterface
    fun jumpToBrand(brandID: String) {
        Log.d(TAG, "品牌ID:$brandID")
        // brandID.toInt() throws NumberFormatException for a non-numeric ID such as "abc", before
        // any screen opens.
        mActivity.startActivity(
            Intent().setClass(mActivity, SpecialBrandActivity::class.java)
                .putExtra("brandID", brandID.toInt())
        )
    }


    /**
     * 绑定手机号
     */
    @JavascriptInterface
    fun bindMobile() {
        // Requires MyApplication.mUser to be set, or the !! throws. A null userinfo skips only the
        // flag update and the stored-user refresh; the phone screen still opens.
        if (MyApplication.mUser!!.userinfo != null) {
            MyApplication.mUser!!.userinfo!!.is_tb_bind = 1
            UserManageUtil.updateUserInfo(mActivity)
        }
        // The page is finished right after starting the phone screen, so going back skips this web
        // page.
        mActivity.startActivity(Intent(mActivity, ChangePhoneActivity::class.java))
        mActivity.finish()
    }

    @JavascriptInterface
    fun sharePoster(imgUrl: String) {
        Log.d(TAG, "imgUrl===$imgUrl")
        jsCallback.jsCallback(11, imgUrl)
    }


    @JavascriptInterface
    fun shareFirstSinglePoster(qrUrl: String) {
        Log.d(TAG, "qrUrl===$qrUrl")
        jsCallback.jsCallback(12, qrUrl + "?uid=" + MyApplication.mUser!!.uid)
    }

    /**
     * 商品购买
     * source 1是淘宝2是京东3是拼多多
     */
    @JavascriptInterface
    fun toBuy(source: Int, buyUrl: String, title: String, deeplinkUrl: String) {
        Log.d(
            TAG,
            "source=$source>>>>buyUrl=$buyUrl>>>>title=$title>>>deeplinkUrl:$deeplinkUrl"
        )
        // Branches are tried in order: 1 goes to the trade page, 3 only if its app is installed,
        // then 2, then 4. Everything else goes to openWebUrl. So source 3 without its app ends in
        // openWebUrl with buyUrl, and so does an unknown source such as 5.
        if (source == 1) {
            AlibcUtil.toTradePage(mActivity, buyUrl)
        } else if (source == 3 && CommonUtil.checkApkExist(
                mActivity,
                "com.xunmeng.pinduoduo"
            )
        ) {
            var url: String? = buyUrl
            // Only the web host prefix is swapped for the app scheme, and the path and query are
            // kept. A URL without that prefix is handed to ACTION_VIEW unchanged.
            if (buyUrl.contains("https://mobile.yangkeduo.com"))
                url =
                    buyUrl.replace("https://mobile.yangkeduo.com", "pinduoduo://com.xunmeng.pinduoduo")

            mActivity.startActivity(Intent().setAction(Intent.ACTION_VIEW).setData(Uri.parse(url)))
        } else if (source == 2) {
            JDBuyTools(mActivity, null).buyJD(buyUrl)
        } else if (source == 4) {
            // With that app installed, the separate deeplinkUrl is opened and buyUrl is ignored.
            // Otherwise buyUrl opens in the in-app web screen titled with title.
            if (CommonUtil.checkApkExist(mActivity, "com.achievo.vipshop")) {
                // 唯品会 deeplinkUrl
                mActivity.startActivity(
                    Intent().setAction(Intent.ACTION_VIEW).setData(Uri.parse(deeplinkUrl))
                )
            } else {
                mActivity.startActivity(
                    Intent().setClass(mActivity, PublicWebViewActivity1::class.java)
                        .putExtra("webUrl", buyUrl)
                        .putExtra("isHeader", "1")
                        .putExtra("webTitle", title)
                )
            }
        } else
            CommonUtil.openWebUrl(mActivity, buyUrl)
    }

    /**
     * 商品购买
     * source 1是淘宝2是京东3是拼多多
     */
    @JavascriptInterface
    fun toBuy(source: Int, buyUrl: String) {
        Log.d(TAG, "source=$source>>>>buyUrl=$buyUrl")
        // Same routing as the four-argument toBuy but without the source 4 branch, so here 4 falls
        // through to openWebUrl like any unknown source.
        if (source == 1)
            AlibcUtil.toTradePage(mActivity, buyUrl)
        else if (source == 3 && CommonUtil.checkApkExist(
                mActivity,
                "com.xunmeng.pinduoduo"
            )
        ) {

            var url: String? = buyUrl
            if (buyUrl.contains("https://mobile.yangkeduo.com"))
                url =
                    buyUrl.replace("https://mobile.yangkeduo.com", "pinduoduo://com.xunmeng.pinduoduo")

            mActivity.startActivity(Intent().setAction(Intent.ACTION_VIEW).setData(Uri.parse(url)))
        } else if (source == 2) {
            JDBuyTools(mActivity, null).buyJD(buyUrl)
        } else
            CommonUtil.openWebUrl(mActivity, buyUrl)
    }

    /**
     * 复制内容
     */
    @JavascriptInterface
    fun copyTxt(text: String) {
        Log.d(TAG, "复制内容：$text")
        val str = text as CharSequence
        // An empty string is treated as nothing to copy and produces a toast instead of a
        // clipboard write.
        if (!TextUtils.isEmpty(str))
            ClipboardUtils.copyText(mActivity, str)
        else
            CommonUtil.showToast(mActivity, "复制内容不能为空！")
    }

    @JavascriptInterface
    fun jumpToLogin(isBackMain: Int) {
        // isBackMain goes to LoginActivity as an Int extra, and what it means is left to that
        // screen.
        mActivity.startActivity(Intent(mActivity, LoginActivity::class.java).putExtra("isBackMain", isBackMain))
    }

    @JavascriptInterface
    fun sharePoster(imgUrl: String, qrUrl: String, qrText: String) {
        // The three arguments are packed into one JSON object string sent as type 14. They are
        // inserted by string templating, not through Gson.
        Log.d(TAG, "imgUrl：$imgUrl >>qrUrl:$qrUrl>>>>>qrText:$qrText")
        //imgUrl,qrUrl,qrText三个参数
        jsCallback.jsCallback(14, "{\"imgUrl\": \"$imgUrl\",\"qrUrl\": \"$qrUrl\",\"qrText\": \"$qrText\"}")
    }

    @JavascriptInterface
    fun jumpToPage(type: Int) {
        val intent = Intent()
        // Type 1 opens the task screen and 2 opens invite friends. Any other value, 0 or 99 alike,
        // falls back to MainActivity.
        when (type) {
            1 -> {
                intent.setClass(mActivity, TaskActivity::class.java)
            }
            2 -> {
                intent.setClass(mActivity, InviteFriendsActivity::class.java)
            }
            else -> {
                intent.setClass(mActivity, MainActivity::class.java)
            }
        }

        mActivity.startActivity(intent)
    }


    @JavascriptInterface
    fun wxShareText(type: Int, str: String) {
        // Shares the text at once through a new WXShareControl, without passing through
        // jsCallback.
        WXShareControl(mActivity).shareWxText(type, str)
    }


    /**
     * Returns a Boolean synchronously to the script, read from the shared wx_api in MyApplication.
     */
    @JavascriptInterface
    fun isWXAppInstalled() = MyApplication.wx_api.isWXAppInstalled


    /**
     * 支付宝支付
     */
    @JavascriptInterface
    fun payZFB(orderInfo: String) {
        Log.d("wenke", "支付宝orderInfo：$orderInfo")
        // Always uses type 16, whereas aliPay below lets the page choose the code.
        jsCallback.jsCallback(16, orderInfo)
    }

    /**
     * 唤起支付宝支付
     *
     */
    @JavascriptInterface
    fun aliPay(type: Int, orderInfo: String) {
        Log.d(TAG, "aliPay>>>>type:$type>>>orderInfo:$orderInfo")
        // Like wxPay, the page supplies the type code and it is forwarded as it is.
        jsCallback.jsCallback(type, orderInfo)
    }

    @JavascriptInterface
    fun selectMultipleImg(maxChoose: Int) {
        Log.d(TAG, "selectMultipleImg>>maxChoose:$maxChoose")
        // A maxChoose of 0 or less is dropped silently, and no callback reaches the host.
        if (maxChoose > 0) {
            jsCallback.jsCallback(17, maxChoose.toString())
        }
    }

    @JavascriptInterface
    fun uploadImg(imgArr: String) {
        Log.d(TAG, "uploadImg>>imgArr:$imgArr")
        // Type 18 carries the image array string unparsed.
        jsCallback.jsCallback(18, imgArr)
    }

    @JavascriptInterface
    fun jumpToKoc() {
        mActivity.startActivity(Intent(mActivity, KocSignUpActivity::class.java))
    }

    @JavascriptInterface
    fun jumpToLifeDetails(goodsId: String?) {
        // A null or empty goodsId does nothing, and the page gets no feedback.
        if (!TextUtils.isEmpty(goodsId))
            mActivity.startActivity(
                Intent(mActivity, GoodsDetailsActivity::class.java)
                    .putExtra("goodsId", goodsId)
            )
    }

    @JavascriptInterface
    fun sharePoster(type: Int, qrUrl: String) {
        Log.d(TAG, "type：$type >>qrUrl:$qrUrl")
        // This third sharePoster overload forwards the page's own type, unlike the fixed 11 and 14
        // of the other two.
        jsCallback.jsCallback(type, qrUrl)
    }


    @JavascriptInterface
    fun jumpToComeOn(webUrl: String) {
        // Opens the X5 web screen with header flag "1" and a fixed title, so the page cannot set
        // the title.
        mActivity.startActivity(
            Intent().setClass(mActivity, X5WebViewActivity::class.java)
                .putExtra("webUrl", webUrl)
                .putExtra("isHeader", "1")
                .putExtra("webTitle", "加油85折")
        )
    }

}
