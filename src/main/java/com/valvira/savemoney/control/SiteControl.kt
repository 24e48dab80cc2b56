/*
 * Turns a tap on a site menu item (SiteBean) into navigation: setClickListener first sends users
 * without a token to login, then picks a branch by the item's exact title. Most branches start an
 * activity directly. Three branches first fetch data through mHttpRequest and open a screen only
 * from the success callback. Untitled or unknown items fall through to goWebView, which routes by
 * URL host, and for two hosts hands off to goWEB to open an installed app or a web page. All
 * request helpers share the param map and the activity, HTTP client and loading dialog that init
 * stores in the inherited BaseControl fields.
 */
package com.valvira.savemoney.control

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils

import com.valvira.savemoney.activity.PublicWebViewActivity1
import com.valvira.savemoney.activity.X5WebViewActivity
import com.valvira.savemoney.activity.account.LoginActivity
import com.valvira.savemoney.activity.home.HomeBrandFlashSalesActivity
import com.valvira.savemoney.activity.home.HomePackageMailActivity
import com.valvira.savemoney.activity.home.HomeTypeDataActivity
import com.valvira.savemoney.activity.mine.AboutUsActivity
import com.valvira.savemoney.activity.mine.BackOrdersActivity
import com.valvira.savemoney.activity.mine.ConsultantActivity
import com.valvira.savemoney.activity.mine.FavoritesActivity
import com.valvira.savemoney.activity.other.DangDWebviewActivity
import com.valvira.savemoney.activity.other.MeituanActivity
import com.valvira.savemoney.activity.other.ele.EleActivity
import com.valvira.savemoney.activity.other.task.TaskActivity
import com.valvira.savemoney.activity.shoprebate.AreaActivity
import com.valvira.savemoney.activity.shoprebate.AreaVipshopActivity
import com.valvira.savemoney.base.MyApplication
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.bean.goods20.SiteBean
import com.valvira.savemoney.bean.home.ActivityModel
import com.valvira.savemoney.bean.home.ComeOnBean
import com.valvira.savemoney.bean.mine.TopWxBean
import com.valvira.savemoney.dialog.DialogUtils
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.httpRequest.HttpRequest
import com.valvira.savemoney.httpRequest.LocalAPI
import com.valvira.savemoney.tools.AlibcUtil
import com.valvira.savemoney.tools.CommonUtil
import com.valvira.savemoney.tools.buy.JDBuyTools

/**
 * One instance is bound to a single activity, and every intent it builds uses that activity as its
 * context.
 */
class SiteControl(activity: Activity) : BaseControl() {
    /**
     * This is the shared query map for every request. Each helper clears it and sends it empty, so
     * all request input is carried in the URL.
     */
    private val param = HashMap<String, String>()


    /**
     * These inherited fields must be set before any request helper runs, because rqConsultantWX
     * and rqtActiviytData dereference mHttpRequest with !!.
     */
    init {
        mHttpRequest = HttpRequest(activity)
        loading = DialogUtils(activity)
        mActivity = activity
    }

    /**
     * The result is only side effects: starting an activity, showing a toast, or sending a request
     * whose callback opens a page later.
     */
    fun setClickListener(itemData: SiteBean) {
        val tag = itemData.title
        val appType = MyApplication.mUser
        // Items with skip 11 bypass the login gate completely. Such an item opens even when the
        // token is empty.
        if (itemData.skip != 11){
            // For every other item, an empty token blocks navigation unless the title is one of
            // the two help-page titles. The return makes sure nothing else opens behind the login
            // screen.
            if (TextUtils.isEmpty(appType.getToken()) && tag != "常见问题" && tag != "平台规则") {
                // 如果token为空并且不是查询常见问题和平台规则的页面
                mActivity.startActivity(Intent(mActivity, LoginActivity::class.java))
                return
            }
        }

        // Matching uses the exact title string. The shop-area branches send source codes 1, 3, 2,
        // 4 and 5 with a fixed typeName, and one of them uses a separate activity. Any title not
        // listed here goes to goWebView.
        when (tag) {
            "收藏夹" -> // 收藏夹
                mActivity.startActivity(Intent().setClass(mActivity, FavoritesActivity::class.java))
            "品牌闪购" -> // 品牌闪购
                mActivity.startActivity(Intent().setClass(mActivity, HomeBrandFlashSalesActivity::class.java).putExtra("typeName", itemData.title))
            "淘宝/天猫" -> // "淘宝/天猫"
                mActivity.startActivity(
                    Intent().setClass(mActivity, AreaActivity::class.java)
                        .putExtra("typeName", "淘宝、天猫专区").putExtra("source", 1)
                )
            "拼多多" -> // "拼多多"
                mActivity.startActivity(
                    Intent().setClass(mActivity, AreaActivity::class.java)
                        .putExtra("typeName", "拼多多专区").putExtra("source", 3)
                )
            "京东" -> // 京东
                mActivity.startActivity(
                    Intent().setClass(mActivity, AreaActivity::class.java)
                        .putExtra("typeName", "京东专区").putExtra("source", 2)
                )
            "唯品会" -> // 唯品会
                mActivity.startActivity(
                    Intent().setClass(mActivity, AreaVipshopActivity::class.java)
                        .putExtra("typeName", "唯品会专区").putExtra("source", 4)
                )
            "苏宁易购" -> // 苏宁易购
                mActivity.startActivity(
                    Intent().setClass(mActivity, AreaActivity::class.java)
                        .putExtra("typeName", "苏宁易购专区").putExtra("source", 5)
                )
            "加油85折" ->  //加油85折
                rqComeOnUrl()
            "咨询顾问" -> // 咨询顾问
                rqConsultantWX()
            "天猫超市" -> // 天猫超市
                rqtActiviytData(1, "天猫超市")
            "办卡返现" -> // 办卡返现
                mActivity.startActivity(
                    Intent().setClass(mActivity, PublicWebViewActivity1::class.java)
                        .putExtra("webUrl", LocalAPI.H5_CREDIT_CARD).putExtra("isToken", "1")
                        .putExtra("webTitle", itemData.getName()).putExtra("fitSystemWindows", false)
                )
            "签到有奖" -> // 签到有奖
                mActivity.startActivity(
                    Intent().setClass(mActivity, PublicWebViewActivity1::class.java)
                        .putExtra("webTitle", itemData.getName())
                        .putExtra("webUrl", LocalAPI.H5_SIGNIN).putExtra("isToken", "1")
                )
            "关于我们" -> // 关于我们
                mActivity.startActivity(Intent().setClass(mActivity, AboutUsActivity::class.java))
            "平台规则" -> // 平台规则
                mActivity.startActivity(
                    Intent().setClass(mActivity, PublicWebViewActivity1::class.java)
                        .putExtra("webUrl", LocalAPI.H5_RULE).putExtra("webTitle", "平台规则")
                )
            "常见问题" -> // 常见问题
                mActivity.startActivity(
                    Intent().setClass(mActivity, PublicWebViewActivity1::class.java)
                        .putExtra("webUrl", LocalAPI.H5_QUESTION).putExtra("webTitle", "常见问题")
                )
            "新人免单" -> // 新人免单
                mActivity.startActivity(
                    Intent().setClass(mActivity, PublicWebViewActivity1::class.java)
                        .putExtra("webUrl", LocalAPI.H5_NEW_PEOPLE).putExtra("isToken", "1")
                        .putExtra("webTitle", itemData.getName())
                )
            "找回订单" -> // 找回订单
                mActivity.startActivity(
                    Intent().setClass(mActivity, BackOrdersActivity::class.java)
                )
            "签到领钱" -> // 签到领钱
                mActivity.startActivity(Intent(mActivity, TaskActivity::class.java))
            "饿了么" -> // 饿了么
                mActivity.startActivity(Intent(mActivity, EleActivity::class.java))
            "美团外卖" -> // 美团外卖
                mActivity.startActivity(Intent(mActivity, MeituanActivity::class.java))
            "9.9包邮" -> // 9.9包邮
                mActivity.startActivity(
                    Intent().setClass(mActivity, HomePackageMailActivity::class.java)
                )
            "口碑" ->  // 口碑
                AlibcUtil.toTradePage(mActivity, itemData.getUrl())
            "58同城" ->  // "58同城"
                mActivity.startActivity(
                    Intent().setClass(mActivity, PublicWebViewActivity1::class.java)
                        .putExtra("webUrl", itemData.getUrl()).putExtra("webTitle", itemData.getName())
                )
            "飞猪" ->  // "飞猪"
                mActivity.startActivity(
                    Intent().setClass(mActivity, PublicWebViewActivity1::class.java)
                        .putExtra("webUrl", itemData.getUrl()).putExtra("webTitle", itemData.getName())
                )
            "当当" ->  //"当当"
                mActivity.startActivity(
                    Intent().setClass(mActivity, DangDWebviewActivity::class.java)
                        .putExtra("webUrl", itemData.getUrl()).putExtra("webTitle", itemData.getName())
                )
            else -> goWebView(itemData)
        }
    }


    // 请求加油85折链接
    private fun rqComeOnUrl() {
        // The map is cleared so that entries left by an earlier request are not sent.
        param.clear()
        // When no HTTP client is set, this method silently does nothing. The other two helpers do
        // not have this guard.
        if (mHttpRequest != null) {
            // The endpoint is built by adding the current user's phone directly onto the path
            // constant.
            mHttpRequest!!.toGetRequest_T(
                    API.GOODS_GASSTATION + MyApplication.mUser.getPhone(),
                    this,
                    param,
                    ComeOnBean::class.java,
                    object : HttpCallBack {
                        override fun onSuccess(bean: BaseBean<*>) {
                            // A success response with null data opens nothing and shows no
                            // message.
                            if (bean.data != null) {
                                val bean1 = bean.data as ComeOnBean
                                val webUrl =
                                    bean1.getHost() + "redirection/todo/?platformType=" + bean1.getPlatform_type() + "&authCode=" + bean1.getAuth_code()
                                mActivity.startActivity(
                                    Intent().setClass(
                                        mActivity,
                                        X5WebViewActivity::class.java
                                    ).putExtra("webUrl", webUrl).putExtra("isHeader", "1")
                                        .putExtra("webTitle", "加油85折")
                                )
                            }
                        }

                        // The bean may be null, in which case the toast is given a null message.
                        override fun onFailed(bean: BaseBean<*>?) {
                            CommonUtil.showToast(mActivity, bean?.msg)
                        }
                    },
                    true,
                mActivity
            )
        }
    }

    /**
     * This requires mHttpRequest to be non-null; otherwise the !! throws before any request is
     * sent.
     */
    private fun rqConsultantWX() {
        param.clear()
        mHttpRequest!!.toGetRequest_T(API.ACTIVE_GETTOPWX, this, param, TopWxBean::class.java, object : HttpCallBack {
            override fun onSuccess(bean: BaseBean<*>) {
                if (bean.data != null) {
                    val bean1 = bean.data as TopWxBean
                    // The screen opens only when both the account id and the QR field are
                    // non-empty. If either is missing, a toast is shown and navigation stops.
                    if(TextUtils.isEmpty(bean1.wx) || TextUtils.isEmpty(bean1.wx_qr)){
                        CommonUtil.showToast(mActivity, "您的顾问未添加微信号或二维码，请稍后再试")
                        return
                    }
                    mActivity.startActivity(
                        Intent().setClass(mActivity, ConsultantActivity::class.java)
                    )
                }
            }

            override fun onFailed(bean: BaseBean<*>?) {
                CommonUtil.showToast(mActivity, bean?.msg)
            }
        }, true, mActivity)
    }

    /**
     * 获取首页Item页面url
     */
    private fun rqtActiviytData(pos: Int, url: String) {
        // pos decides which URL field is read: 0 reads ele_url, and any other value reads
        // tmcs_url. The only caller here passes 1, so tmcs_url is used.
        param.clear()
        mHttpRequest!!.toGetRequest_T(
            API.ACCOUNT_ACTIVITY_LIST,
            this,
            param,
            ActivityModel::class.java,
            object : HttpCallBack {
                override fun onSuccess(bean: BaseBean<*>) {
                    if (bean.data != null) {
                        val bean1 = bean.data as ActivityModel
                        val urlData:String? = if (pos == 0) {
                            bean1.list.ele_url
                        } else {
                            bean1.list.tmcs_url
                        }
                        // An empty or null URL shows a not-yet-open toast instead of calling
                        // openWebUrl.
                        if(TextUtils.isEmpty(urlData)){
                            CommonUtil.showToast(mActivity, "敬请开放！")
                        } else{
                            // The same pos test is repeated here, so this passes the same field
                            // that was checked above.
                            CommonUtil.openWebUrl(mActivity, if (pos == 0) bean1.list.ele_url else bean1.list.tmcs_url)
                        }
                    }
                }

                // Failures show the server message. This request passes false where the other two
                // pass true.
                override fun onFailed(bean: BaseBean<*>?) {
                    CommonUtil.showToast(mActivity, bean?.msg)
                }
            },
            false,
            mActivity
        )
    }


    /**
     * Routing depends on the item URL. An empty URL opens the generic category screen titled by
     * the item, and a non-empty URL is matched against known hosts.
     */
    private fun goWebView(
        itemData: SiteBean
    ) {
        val openUrl = itemData.url
        if (!TextUtils.isEmpty(openUrl)) {

            // These checks are substring tests on the whole URL and the first match wins. A URL
            // that contains two of the hosts takes the earlier branch.
            if (openUrl.contains("s.click.taobao.com")) {

                // 淘宝
                goWEB(mActivity, openUrl, 1, itemData)

            } else if (openUrl.contains("mobile.yangkeduo.com")) { // 拼多多
                goWEB(mActivity,openUrl, 3,itemData)
            } else if (openUrl.contains("union-click.jd.com")) {// 京东
                // For this host the URL is handed straight to JDBuyTools, with no app-installed
                // check made here.
                JDBuyTools(mActivity, null).buyJD(openUrl)
            } else {
                // A missing name becomes an empty title so the extra is never null.
                var webTitle = ""
                webTitle = if (!TextUtils.isEmpty(itemData.name)) {
                    itemData.name
                } else {
                    ""
                }
                val intent = Intent().setClass(mActivity,PublicWebViewActivity1::class.java).putExtra("webUrl", openUrl).putExtra("webTitle", webTitle)
                // Only URLs containing API.DOMAIN_NAME get isToken "1". They also get an extension
                // when brand_type is positive, so brand_type 7 adds "&brand=7", while 0 or a
                // negative value adds nothing.
                if (openUrl.contains(API.DOMAIN_NAME)) {
                    intent.putExtra("isToken", "1")
                    if (itemData.brand_type > 0) {
                        intent.putExtra("extension", "&brand=" + itemData.brand_type)
                    }
                }
                mActivity.startActivity(intent)
            }
        } else {
            // 进入新的分区界面
            mActivity.startActivity(Intent().setClass(mActivity, HomeTypeDataActivity::class.java).putExtra("typeName", itemData.title))
        }
    }

    /**
     * The mActivity parameter shadows the field. goWebView passes the field itself, so both refer
     * to the same activity.
     */
    private fun goWEB(
        mActivity: Activity,
        openUrl: String,
        source: Int,
        itemData: SiteBean
    ) {
        // Source 1 opens the trade page through AlibcUtil, but only when the checked package is
        // installed. Otherwise control falls to the web page branch.
        if (source == 1 && CommonUtil.checkApkExist(mActivity, "com.taobao.taobao")) { // 淘宝
            AlibcUtil.toTradePage(mActivity, openUrl)
        } else if (source == 3 && CommonUtil.checkApkExist(mActivity, "com.xunmeng.pinduoduo")) { // 拼多多
            // For source 3 with the app installed, the https host prefix is swapped for the app's
            // custom scheme, keeping the path and query. URLs without that exact https prefix,
            // such as http ones, are sent unchanged.
            var newUrl = openUrl
            if (openUrl.contains("https://mobile.yangkeduo.com")) {
               newUrl = openUrl.replace("https://mobile.yangkeduo.com", "pinduoduo://com.xunmeng.pinduoduo")
            }
            // This is an implicit VIEW intent, so the system picks the handler for the rewritten
            // scheme.
            mActivity.startActivity(Intent().setAction("android.intent.action.VIEW").setData(Uri.parse(newUrl)))
        } else {

            // This fallback runs when the source is not 1 or 3 or when the matching app is
            // missing.
            var webTitle = ""
            webTitle = if (!TextUtils.isEmpty(itemData.name)) {
                itemData.name
            } else {
                ""
            }
           // This loads itemData.url, which equals openUrl for goWebView's calls. Unlike
           // goWebView, it always sets isToken "1" without checking the domain.
           mActivity.startActivity(
               Intent().setClass(
                   mActivity,
                   PublicWebViewActivity1::class.java
               ).putExtra("webUrl", itemData.url)
                   .putExtra("isToken", "1").putExtra("webTitle", webTitle)
           )
        }
    }
}
