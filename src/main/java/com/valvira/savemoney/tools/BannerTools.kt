/*
 * Fills BGABanner carousels from advertisement lists and turns taps into navigation. Each init
 * method builds image URLs with matching blank captions, sets autoplay, attaches a Glide adapter
 * and then adds a click delegate that looks up the tapped ad by its position. initBanner0 routes
 * links by substring to goWEB, JDBuyTools or a web page. initBanner2 always opens
 * PublicWebViewActivity1 and uses isOwnDomain to decide on the token and brand extras.
 */
package com.valvira.savemoney.tools

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import cn.bingoogolapple.bgabanner.BGABanner
import com.valvira.savemoney.R
import com.valvira.savemoney.activity.PublicWebViewActivity1
import com.valvira.savemoney.bean.home.AdvertListBean
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.tools.buy.JDBuyTools
import com.valvira.savemoney.view.RoundTransform
import android.text.TextUtils

object BannerTools {
    /**
     * Autoplay runs only when isAutoPlayAble is true and there are at least two images, so a
     * single ad never scrolls.
     */
    fun initBanner0(
        mActivity: Activity,
        banner: BGABanner,
        advertList: List<AdvertListBean.ListBean>,
        round: Int,
        isAutoPlayAble: Boolean,
        loadfailImg: Int
    ) {
        // One blank caption per image keeps tips as long as images, since setData takes both lists
        // together.
        val tips = ArrayList<String>()
        val images = ArrayList<String>()
        for (bean in advertList) {
            tips.add(" ")
            images.add(bean.img_url)
        }
        //开启循环播放
        banner.setAutoPlayAble(if (isAutoPlayAble) images.size > 1 else isAutoPlayAble)
        //这样也可以添加轮播图的view
        banner.setAdapter(BGABanner.Adapter<ImageView, String> { banner, view, imgUrl, _ ->

            GlideLoadUtils.getInstance()
                .glideScaling(
                    mActivity,
                    imgUrl,
                    view,
                    loadfailImg,
                    RoundTransform(mActivity, round),
                    banner
                )

        })
        banner.setData(images, tips)
        banner.setDelegate(BGABanner.Delegate<View, Any> { _, _, _, position ->
            val url = advertList[position].url
            if (!TextUtils.isEmpty(url)) {
                // The patterns are tested in order and the first match wins; a null or empty url
                // makes the tap do nothing.
                if (url!!.contains("s.click.taobao.com")) {
                    goWEB(mActivity, url, 1)
                } else if (url!!.contains("https://mobile.yangkeduo.com")) {
                    goWEB(mActivity, url, 3)
                } else if (url!!.contains("https://union-click.jd.com/")) {
                    JDBuyTools(mActivity, null).buyJD(url)
                } else {
                    CommonUtil.openWebUrl(mActivity, url)
                }
            }
        })
    }

    fun initBanner2(mActivity: Activity, banner: BGABanner, advertList: List<AdvertListBean.ListBean>) {
        val tips = ArrayList<String>()
        val images = ArrayList<String>()
        for (bean in advertList) {
            tips.add(" ")
            images.add(bean.img_url)
        }
        //开启循环播放
        banner.setAutoPlayAble(images.size > 1)
        //这样也可以添加轮播图的view
        banner.setAdapter(BGABanner.Adapter<ImageView, String> { _, view, imgUrl, _ ->
            GlideLoadUtils.getInstance()
                .glideScaling(
                    mActivity,
                    imgUrl,
                    view,
                    R.mipmap.ic_banner_failed_high,
                    RoundTransform(mActivity, 5)
                )

        })
        banner.setData(images, tips)
        banner.setDelegate(BGABanner.Delegate<View, Any> { _, _, _, position ->
            val bean = advertList[position]
            val url = bean.url
            var title = ""
            if (!TextUtils.isEmpty(bean.name)) {
                title = bean.name!!
            }
            if (!TextUtils.isEmpty(url)) {
                val intent = Intent().setClass(mActivity, PublicWebViewActivity1::class.java)
                    .putExtra("webUrl", url).putExtra("webTitle", title)
                // Only links on the API host or its subdomains get isToken "1"; a brand_type of 3
                // adds the extension "&brand=3", while 0 or less adds none.
                if (isOwnDomain(url!!)) {
                    intent.putExtra("isToken", "1")
                    if (bean.brand_type > 0) {
                        intent.putExtra(
                            "extension",
                            "&brand=" + bean.brand_type
                        )
                    }
                }
                mActivity.startActivity(intent)

            }

        })
    }

    /**
     * Compares hosts rather than substrings: with the domain example.com, both example.com and
     * m.example.com match but badexample.com does not, because a suffix match needs the leading
     * dot.
     */
    private fun isOwnDomain(url: String): Boolean {
        val host = Uri.parse(url).host ?: return false
        // Without a scheme, Uri finds no host, so the path and port are cut off by hand:
        // example.com:8080/api becomes example.com.
        val domain = Uri.parse(API.DOMAIN_NAME).host
            ?: API.DOMAIN_NAME.substringBefore('/').substringBefore(':')
        if (domain.isEmpty()) return false
        return host.equals(domain, ignoreCase = true) || host.endsWith(".$domain", ignoreCase = true)
    }

    /**
     * Sources 1 and 3 each open their app only when its package is installed; every other case
     * falls back to the web page.
     */
    private fun goWEB(mActivity: Activity, openUrl: String, source: Int) {
        //从路径跳转，优先打开应用
        if (source == 1 && CommonUtil.checkApkExist(mActivity, "com.taobao.taobao")) {//淘宝
            AlibcUtil.toTradePage(mActivity, openUrl)
        } else if (source == 3 && CommonUtil.checkApkExist(mActivity, "com.xunmeng.pinduoduo")) {//拼多多
            var goUrl = openUrl
            if (openUrl.contains("https://mobile.yangkeduo.com")) {
                // Swapping the https prefix for the app's own scheme lets ACTION_VIEW reach the
                // app while keeping the path and query.
                goUrl = openUrl.replace(
                    "https://mobile.yangkeduo.com",
                    "pinduoduo://com.xunmeng.pinduoduo"
                )
            }
            mActivity.startActivity(Intent().setAction(Intent.ACTION_VIEW).setData(Uri.parse(goUrl)))
        } else { //打开H5
            CommonUtil.openWebUrl(mActivity, openUrl)
        }
    }
}
