/*
 * Sets up BGABanner carousels: it fills items with images through GlideLoadUtils, keeps page
 * counters, a video icon and a play-time label in step with the selected page, and routes taps.
 * Advertising taps go through advJumpTo, which opens a detail screen chosen by skip_type or hands
 * the item's url to checkUrl. checkUrl routes by host substring to a user-info check, to goWEB
 * (external app, deep link or browser), to JDBuyTools, or to an in-app web view. Items with an
 * activity_id first ask the server for a buy URL in rqTbUrl, then go through checkUrl with that
 * URL. The only shared state is MyApplication.mUser, which rqCurrentUserInfo reads and refills.
 */
package com.valvira.savemoney.control

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import cn.bingoogolapple.bgabanner.BGABanner

import com.valvira.savemoney.R
import com.valvira.savemoney.activity.PublicWebViewActivity1
import com.valvira.savemoney.activity.SpecialBrandActivity
import com.valvira.savemoney.activity.account.LoginActivity
import com.valvira.savemoney.activity.college.ImgTxtCourseDetailsActivity
import com.valvira.savemoney.activity.college.VideoCourseDetailsActivity
import com.valvira.savemoney.activity.life.GoodsDetailsActivity
import com.valvira.savemoney.activity.other.koc.KocSignUpActivity
import com.valvira.savemoney.activity.shopping.ShoppingDetailsActivity
import com.valvira.savemoney.base.MyApplication
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.bean.account.CurrentUserInfoBean
import com.valvira.savemoney.bean.goods.GoodsBuyUrlBean
import com.valvira.savemoney.bean.goods20.AdvertisingModel
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.httpRequest.HttpRequest
import com.valvira.savemoney.tools.AlibcUtil
import com.valvira.savemoney.tools.CommonUtil
import com.valvira.savemoney.tools.GlideLoadUtils
import com.valvira.savemoney.tools.buy.JDBuyTools
import com.valvira.savemoney.view.RoundTransform

/**
 * Holds no fields of its own; every method gets its Activity and views as arguments, so state
 * lives in the banner, the listeners that close over these arguments, and MyApplication.mUser.
 */
object BannerControl {

    /**
     * Shows a "current/total" counter and a video icon for a banner that already has its data. The
     * total is written once as "/N", but the index label is only written on a page change, so it
     * is not set here. Example: 4 items, page 2 selected gives index "3" with total "/4", and the
     * icon is GONE because position is not 0.
     */
    fun bannerLinster(
        banner: BGABanner,
        dotView: View,
        videoPath: String?,
        img_videoPlay: ImageView?
    ) {
        dotView.visibility = View.VISIBLE
        // itemCount is read at call time, so if the banner's data is replaced later, the total
        // stays stale until this is called again.
        dotView.findViewById<TextView>(R.id.tv_dot_totle).text = "/" + banner.itemCount
        // The first visibility comes from currentItem because onPageSelected only fires on later
        // page changes.
        if (!videoPath.isNullOrEmpty() && img_videoPlay != null) {
            img_videoPlay.visibility =
                if (banner.currentItem == 0) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
        }
        // Only onPageSelected does any work; the other two callbacks are empty because the
        // interface requires them.
        banner.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                dotView.findViewById<TextView>(R.id.tv_dot_index).text = "${position + 1}"
                if (!videoPath.isNullOrEmpty() && img_videoPlay != null) {
                    img_videoPlay.visibility =
                        if (position == 0) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                }
            }
        })
    }

    /**
     * Shows the selected item's video_play_time in tv and hides tv when that value is null or
     * empty. A tap opens the image/text course or the video course with the item's bid as
     * "courseId". Banner positions are used directly as advertList indices, so the banner must
     * hold exactly these items in the same order. An empty list returns before any listener or
     * delegate is set.
     */
    fun bannerLinsterVideo(mActivity: Activity, banner: BGABanner, advertList: List<AdvertisingModel>, tv: TextView) {
        if (advertList.size < 1) {
            return
        }
        // Item 0 sets the first label because the listener below only reacts to later page
        // changes.
        val video_play_time = advertList[0].video_play_time
        if (video_play_time.isNullOrEmpty()) {
            tv.visibility = View.GONE
        } else {
            tv.setText(video_play_time)
            tv.visibility = View.VISIBLE
        }
        banner.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // position indexes advertList directly; a banner holding more items than the list
                // would throw here.
                val video_play_time = advertList[position].video_play_time
                if (video_play_time.isNullOrEmpty()) {
                    tv.visibility = View.GONE
                } else {
                    tv.setText(video_play_time)
                    tv.visibility = View.VISIBLE
                }
            }
        })
        // Items without a play time open the image/text course, others the video course
        banner.setDelegate(BGABanner.Delegate<View, Any?> { banner1, view, o, position ->
            mActivity.startActivity(
                Intent(
                    mActivity,
                    if (advertList[position].video_play_time.isNullOrEmpty())
                        ImgTxtCourseDetailsActivity::class.java
                    else
                        VideoCourseDetailsActivity::class.java
                )
                    .putExtra("courseId", advertList[position].bid)
            )
        })
    }

    /**
     * Fills the banner from advertList with corners rounded by RoundTransform(mActivity, round)
     * and sends each tap to advJumpTo with the item at the same index. imgs and tips are built in
     * parallel, with one tip per image. An empty list returns before visibility is touched, so a
     * hidden banner stays hidden.
     */
    fun initBanner(mActivity: Activity, banner: BGABanner, advertList: List<AdvertisingModel>, round: Int) {
        if (advertList.size < 1) {
            return
        }
        banner.setVisibility(View.VISIBLE)
        var tips: MutableList<String> = ArrayList()
        val imgs: MutableList<String> = ArrayList()
        for (i in advertList.indices) {
            // A single-space tip per item keeps tips the same size as imgs, so each image is
            // paired with one tip.
            tips.add(" ")
            imgs.add(advertList[i].img_url)
        }
        banner.setAutoPlayAble(if (imgs.size <= 1) false else true) //只有一张图片轮播不可
        banner.setAdapter(object : BGABanner.Adapter<ImageView, String?> {
            override fun fillBannerItem(
                banner: BGABanner?,
                itemView: ImageView?,
                model: String?,
                position: Int
            ) {
                // A null model skips the load, so that item's ImageView keeps whatever it last
                // showed.
                model?.let {
                    GlideLoadUtils.getInstance().glideScaling(
                        mActivity,
                        model,
                        itemView,
                        R.mipmap.ic_banner_failed_high,
                        RoundTransform(mActivity, round),
                        banner
                    )
                }
            }
        })
        banner.setData(imgs, tips)
        banner.setDelegate(BGABanner.Delegate<View, Any?> { banner1, view, o, position ->
            advJumpTo(mActivity, advertList[position])
        })
    }

    /**
     * Same as the rounded overload, but accepts a null list and loads without a corner transform.
     * A null model is passed straight to glideScaling instead of being skipped.
     */
    fun initBanner(mActivity: Activity, banner: BGABanner, advertList: List<AdvertisingModel>?) {
        if (advertList == null || advertList.size < 1) {
            return
        }
        banner.setVisibility(View.VISIBLE)
        val tips: MutableList<String> = ArrayList<String>()
        var imgs: MutableList<String> = ArrayList<String>()
        for (i in advertList.indices) {
            tips.add(" ")
            imgs.add(advertList.get(i).img_url)
        }
        banner.setAutoPlayAble(if (imgs.size <= 1) false else true) //只有一张图片轮播不可
        banner.setAdapter(object : BGABanner.Adapter<ImageView?, String?> {
            override fun fillBannerItem(
                banner: BGABanner?,
                itemView: ImageView?,
                model: String?,
                position: Int
            ) {
                GlideLoadUtils.getInstance().glideScaling(
                    mActivity,
                    model,
                    itemView,
                    R.mipmap.ic_banner_failed_high
                )
            }
        })
        banner.setData(imgs, tips)
        banner.setDelegate(BGABanner.Delegate<View?, Any?> { banner1, itemView, model, position ->
            advJumpTo(
                mActivity,
                advertList.get(position)
            )
        })
    }

    /**
     * Fills a goods banner from a ready list of URLs; the caller decides autoplay. When videoPath
     * is non-empty, item 0 plays the video and every other tap opens the big-image viewer with the
     * index shifted down by one. Example: images [v, a, b] with a video, a tap on position 2 opens
     * index 1 of [a, b], which is b. Unlike the advertising overloads, an empty list is not
     * checked.
     */
    fun initBannerGoods(
        mActivity: Activity,
        banner: BGABanner,
        bannerImgs: MutableList<String>,
        round: Int,
        isAutoPlayAble: Boolean,
        videoPath: String?
    ) {
        val tips: MutableList<String> = ArrayList<String>()
        for (i in bannerImgs.indices) {
            tips.add(" ")
        }
        banner.setAutoPlayAble(isAutoPlayAble)
        banner.setAdapter(object : BGABanner.Adapter<ImageView?, String?> {
            override fun fillBannerItem(
                banner: BGABanner?,
                itemView: ImageView?,
                model: String?,
                position: Int
            ) {
                GlideLoadUtils.getInstance().glideScaling(
                    mActivity,
                    model,
                    itemView,
                    R.drawable.ic_roundfailed,
                    RoundTransform(mActivity, round),
                    banner
                )
            }
        })
        banner.setData(bannerImgs, tips)

        // With a video the first item is the video, so it is left out of the big-image list
        val newImgs = ArrayList<String>()
        // A copy is needed so that removeAt below does not shrink bannerImgs, which was already
        // passed to setData.
        newImgs.addAll(bannerImgs)
        if (!TextUtils.isEmpty(videoPath)) {
            newImgs.removeAt(0)
        }
        banner.setDelegate(BGABanner.Delegate<View?, Any?> { banner, itemView, model, position ->

            if (!videoPath.isNullOrEmpty() && position == 0) {
                CommonUtil.onPlayerVideoSingle(mActivity, videoPath, "")
            } else {
                CommonUtil.lockBigImg(
                    mActivity,
                    if (!videoPath.isNullOrEmpty())
                        position - 1
                    else
                        position,
                    newImgs
                )
            }
        })
    }

    /**
     * A non-empty activity_id takes precedence and ignores skip_type and url. skip_type "7" needs
     * a non-empty bid and "4" needs a non-empty gid; "6" and "5" have no such check. Any other
     * value, including a "7" or "4" whose id is empty, falls through to url. If url is also empty,
     * the tap does nothing.
     */
    fun advJumpTo(mActivity: Activity, itemData: AdvertisingModel) {
        val url = itemData.url
        val skip_type = itemData.skip_type //7商品详情 6KOC报名 5品牌专区 4购物商品详情
        if (!TextUtils.isEmpty(itemData.activity_id)) {
            rqTbUrl(mActivity,itemData)
        } else {
            if ("7" == skip_type && !TextUtils.isEmpty(itemData.bid)) {
                mActivity.startActivity(
                    Intent(mActivity, GoodsDetailsActivity::class.java).putExtra(
                        "goodsId",
                        itemData.bid
                    )
                )
            } else if ("6" == skip_type) {
                mActivity.startActivity(Intent(mActivity, KocSignUpActivity::class.java))
            }else if ("5" == skip_type) {
                // product_id is converted with toInt(), so "brandID" is an Int extra here, while
                // the "4" branch passes itemData.brand under the same key.
                mActivity.startActivity(
                    Intent().setClass(mActivity, SpecialBrandActivity::class.java).putExtra(
                        "brandID",
                        itemData.product_id.toInt()
                    )
                )
            } else if ("4" == skip_type && !TextUtils.isEmpty(itemData.gid)) {
                mActivity.startActivity(
                    Intent().setClass(
                        mActivity,
                        ShoppingDetailsActivity::class.java
                    ).putExtra("brandID", itemData.brand)
                        .putExtra("goodsID", itemData.gid)
                        .putExtra("source", itemData.source)
                )
            } else {
                if (!TextUtils.isEmpty(url)) {
                    checkUrl(mActivity, url,itemData)
                }
            }
        }

    }

    /**
     * Checks run in order and the first match wins; contains() matches the host text anywhere in
     * the URL, including the query. The fallback opens PublicWebViewActivity1 with a title that is
     * empty when name is empty. A URL containing API.DOMAIN_NAME also gets isToken "1" and, when
     * brand_type is positive, an extension such as "&brand=3" for brand_type 3.
     */
    fun checkUrl(mActivity: Activity, webUrl: String,itemData: AdvertisingModel) {
        // Both of the first two hosts take the same path through the user-info and binding check
        // before anything is opened.
        if (webUrl.contains("s.click.taobao.com")) {
            rqCurrentUserInfo(mActivity, webUrl)
        }else if (webUrl.contains("m.tb.cn")) {
            rqCurrentUserInfo(mActivity, webUrl)
        } else if (webUrl.contains("mobile.yangkeduo.com")) {
            goWEB(mActivity, webUrl, 3)
        } else if (webUrl.contains("union-click.jd.com")) {
            JDBuyTools(mActivity, null).buyJD(webUrl)
        } else {
            val title = if(!TextUtils.isEmpty(itemData.name))itemData.name else ""
            val intent = Intent().setClass(mActivity, PublicWebViewActivity1::class.java)
                .putExtra("webUrl", webUrl).putExtra("webTitle", title)
            if(webUrl.contains(API.DOMAIN_NAME)){
                intent.putExtra("isToken","1")
                if(itemData.brand_type>0){
                    intent.putExtra("extension", "&brand="+itemData.brand_type)
                }
            }
            mActivity.startActivity(intent)
        }
    }

    /**
     * source picks the target app: 1 opens AlibcUtil's trade page and 3 sends an ACTION_VIEW deep
     * link, each only when its package is installed. Any other source, or a missing app, opens the
     * URL through CommonUtil.openWebUrl.
     */
    private fun goWEB(mActivity: Activity, openUrl: String, source: Int) {
        if (source == 1 && CommonUtil.checkApkExist(mActivity, "com.taobao.taobao")) {

            AlibcUtil.toTradePage(mActivity, openUrl);
        } else if (source == 3 && CommonUtil.checkApkExist(mActivity, "com.xunmeng.pinduoduo")) {
            var webUrl = openUrl
            // Only the https form of the host is rewritten to the app scheme, keeping path and
            // query. A link with an http host still contains the host text but is passed unchanged
            // to ACTION_VIEW.
            if (openUrl.contains("https://mobile.yangkeduo.com")) {
                webUrl = openUrl.replace(
                    "https://mobile.yangkeduo.com",
                    "pinduoduo://com.xunmeng.pinduoduo"
                );
            }
            mActivity.startActivity(
                Intent().setAction(Intent.ACTION_VIEW).setData(
                    Uri.parse(
                        webUrl
                    )
                )
            )
        } else {
            CommonUtil.openWebUrl(mActivity, openUrl)
        }

    }

    /**
     * Fetches user info when there is no token, when there is a token but no cached userinfo, or
     * when the cached is_tb_bind is 0. Otherwise it opens url through goWEB with source 1. The
     * fetch branch does not open url; it caches the result and starts the binding flow if the
     * account is still unbound. A later call finds is_tb_bind nonzero and goes straight to goWEB.
     */
    private fun rqCurrentUserInfo(mActivity: Activity, url: String) {
        if (TextUtils.isEmpty(MyApplication.mUser.token) || (!MyApplication.mUser.token.isNullOrEmpty()
                && MyApplication.mUser.userinfo == null) || MyApplication.mUser.userinfo.is_tb_bind == 0
        ) {
            HttpRequest(mActivity).toGetRequest_T(
                API.ACCOUNT_GET_USERINFO, BannerControl, HashMap<String, String>(),
                CurrentUserInfoBean::class.java, object : HttpCallBack {
                    override fun onSuccess(basebean: BaseBean<*>) {
                        if (basebean.data != null) {
                            val bean = basebean.data as CurrentUserInfoBean
                            MyApplication.mUser.userinfo = bean
                            if (bean.is_tb_bind == 0) {
                                getTBOauthUrl(mActivity)
                            }
                        }
                    }

                    override fun onFailed(basebean: BaseBean<*>?) {
                        // Code -1 or that exact message sends the user to LoginActivity; any other
                        // failure shows a toast with msg, which is null when basebean is null.
                        if (basebean != null && (basebean.code == -1 || basebean.msg == "未知用户")) {
                            mActivity.startActivity(Intent(mActivity, LoginActivity::class.java))
                        } else {
                            CommonUtil.showToast(mActivity, basebean?.msg)
                        }
                    }
                }, true, mActivity
            )
        } else {
            goWEB(mActivity, url, 1)
        }
    }

    /**
     * Sends activity_id and activity_source to GOODS_ADVER. On success, the returned url goes back
     * through checkUrl with the same itemData, so name and brand_type still shape the web view. A
     * failure acts only when code is 1 and data is present: need_bind_tb 1 starts the binding
     * flow, otherwise a toast is shown. All other failures are silent.
     */
    private fun rqTbUrl(mActivity: Activity,itemData: AdvertisingModel){
        val params = HashMap<String, String>()
        params["activity_id"] = itemData.activity_id
        params["activity_source"] = itemData.activity_source
        HttpRequest(mActivity).toGetRequest_T(API.GOODS_ADVER, mActivity, params,
            GoodsBuyUrlBean::class.java, object : HttpCallBack {
                override fun onSuccess(basebean: BaseBean<*>) {
                    basebean.data?.let {
                        it as GoodsBuyUrlBean
                        checkUrl(mActivity, it.url,itemData)
                    }
                }

                override fun onFailed(basebean: BaseBean<*>?) {
                    if (basebean?.code == 1 && basebean?.data != null) {
                        if ((basebean.data as GoodsBuyUrlBean).need_bind_tb == 1) {
                            getTBOauthUrl(mActivity)
                        } else {
                            CommonUtil.showToast(mActivity, basebean.msg)
                        }
                    }
                }
            }, true, mActivity
        )
    }

    /**
     * Requests a binding URL and opens it through AlibcUtil.toTradePage. A success with null data
     * does nothing, and a failure shows the server message as a toast.
     */
    fun getTBOauthUrl(mActivity: Activity) {
        HttpRequest(mActivity).toGetRequest_T(
            API.ACCOUNT_GETTAOBAOOAUTHURL, mActivity, HashMap<String, String>(),
            GoodsBuyUrlBean::class.java, object : HttpCallBack {
                override fun onSuccess(basebean: BaseBean<*>) {
                    if (basebean.data != null) {
                        val bean = basebean.data as GoodsBuyUrlBean
                        AlibcUtil.toTradePage(mActivity, bean.getUrl())

                    }
                }

                override fun onFailed(basebean: BaseBean<*>?) {
                    CommonUtil.showToast(mActivity, basebean?.msg)
                }
            }, true, mActivity
        )
    }
}
