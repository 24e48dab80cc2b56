/*
 * Fetches activity alerts and shows them as a centred popup carousel. getActiveAlert stores the
 * activity and the caller flag in the object's fields, which createActivePop and initActiveAlert
 * read later, so it must run first. A non-empty result builds a fresh popup and dismisses any
 * earlier one. An empty or failed result, like closing through the cancel image, lets home callers
 * go on to handlerClipboard(100). Tapping a slide opens its jump_url in PublicWebViewActivity1 and
 * closes the popup.
 */
package com.valvira.savemoney.tools

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import cn.bingoogolapple.bgabanner.BGABanner
import com.example.zhouwei.library.CustomPopWindow
import com.valvira.savemoney.R
import com.valvira.savemoney.activity.MainActivity
import com.valvira.savemoney.activity.PublicWebViewActivity1
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.bean.mine.ActiveAlertBean
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.httpRequest.HttpRequest
import com.valvira.savemoney.view.RoundTransform

object LangYaList {
    private lateinit var popWindow: CustomPopWindow
    private lateinit var mActivity: Activity
    /**
     * Shared by the request callback, the banner adapter and the click delegate; the delegate's
     * position indexes this list.
     */
    private var alertList: MutableList<ActiveAlertBean> = ArrayList()
    private var isHome: Boolean = false
    private const val TAG = "LangYaList"

    fun getActiveAlert(activity: Activity, mHttpRequest: HttpRequest, isHomes: Boolean) {
        isHome = isHomes
        mActivity = activity
        val params: MutableMap<String, String> = HashMap()
        mHttpRequest.toGetRequest_T(
            API.ACTIVE_ALERT,
            this,
            params,
            ActiveAlertBean::class.java,
            object : HttpCallBack {
                override fun onSuccess(bean: BaseBean<*>) {
                    // When data is null, the list from an earlier call is kept, and a non-empty
                    // kept list is shown again.
                    if (bean.data != null) {
                        alertList = bean.data as MutableList<ActiveAlertBean>
                    }
                    if (alertList.size > 0) {
                        createActivePop()
                    } else {
                        // Home callers still reach handlerClipboard(100) when no popup appears,
                        // whether the list is empty or the request fails.
                        if (isHome) MainActivity.homePageFragemt.handlerClipboard(100)
                    }
                }

                override fun onFailed(bean: BaseBean<*>) {
                    if (isHome) MainActivity.homePageFragemt.handlerClipboard(100)
                }
            }, false, activity
        )
    }

    private fun createActivePop() {
        // Dismissing the previous popup keeps repeated calls from stacking windows.
        if (this::popWindow.isInitialized) {
//            if:使用 this::popWindow.isInitialized。//这句话相当于  popWindow!=null

            popWindow.dissmiss()
        }
        if (mActivity.isFinishing) {
            return
        }

        val contentView = LayoutInflater.from(mActivity).inflate(R.layout.pop_langya_layout, null)
        //创建并显示popWindow
        popWindow = CustomPopWindow.PopupWindowBuilder(mActivity)
            .setView(contentView)
            .size(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            .setBgDarkAlpha(1.0f) //添加不透明蒙层
            .enableBackgroundDark(true)
            .create()
        // Checked again after building, because a window should not be shown for an activity that
        // is finishing.
        if (mActivity.isFinishing) {
            return
        }
        popWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0)
        val banner = contentView.findViewById<BGABanner>(R.id.banner_activeImg)

        initActiveAlert(banner)

        // A tap on the popup body just closes it, without the handlerClipboard step that the
        // cancel image runs.
        contentView.setOnClickListener {
            popWindow.dissmiss()
        }
        contentView.findViewById<ImageView>(R.id.cancel_img)
            .setOnClickListener {
                if (isHome) {
                    MainActivity.homePageFragemt.handlerClipboard(100)
                }
                popWindow.dissmiss()

            }


    }

    private fun initActiveAlert(banner: BGABanner) {
        val tips = ArrayList<String>()
        val images = ArrayList<String>()
        for (bean in alertList) {
            tips.add(" ")
            // The thumbnail feeds the images, while title and jump_url are read from the same
            // entry when a slide is clicked.
            images.add(bean.thumbnail)
        }
        //开启循环播放
        banner.setAutoPlayAble(images.size > 1)
        //这样也可以添加轮播图的view
        banner.setAdapter(BGABanner.Adapter<ImageView, String> { banner, view, imgUrl, _ ->
            GlideLoadUtils.getInstance()
                .glideScaling(
                    mActivity,
                    imgUrl,
                    view,
                    R.mipmap.ic_banner_failed_high,
                    RoundTransform(mActivity, 1),
                    banner,
                    banner.layoutParams.width
                )
        })
        banner.setData(images, tips)
        // Slides with an empty jump_url ignore taps and leave the popup open; the others open the
        // page with isToken "1" and close the popup.
        banner.setDelegate(BGABanner.Delegate<View, Any> { _, _, _, position ->
            val url = alertList[position].jump_url
            if (!TextUtils.isEmpty(url)) {
                mActivity.startActivity(
                    Intent().setClass(mActivity, PublicWebViewActivity1::class.java)
                        .putExtra("webUrl", url)
                        .putExtra("isToken", "1")
                        .putExtra(
                            "webTitle",
                            alertList[position].title
                        )
                )
                popWindow.dissmiss()

            }
        })
    }

}
