/*
 * Produces a poster image for sharing. It builds an image URL from the current user's uid, a data
 * type and the user's invite code, loads it as a bitmap with Glide, and either gives the bitmap to
 * a caller's listener or opens the share flow. If the user info is not cached yet, it is fetched
 * first, stored in MyApplication.mUser and persisted, and only then is the image requested. The
 * loading dialog is dismissed when the image is ready, when it fails to load, and when the
 * user-info request fails or returns no data.
 */
package com.valvira.savemoney.control

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.Log

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.valvira.savemoney.base.MyApplication
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.bean.account.CurrentUserInfoBean
import com.valvira.savemoney.dialog.DialogUtils
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.httpRequest.HttpRequest
import com.valvira.savemoney.listener.AsBitmapListener
import com.valvira.savemoney.tools.CommonUtil
import com.valvira.savemoney.tools.ShareTools
import com.valvira.savemoney.tools.UserManageUtil

import java.util.HashMap

/**
 * 得到海报
 */
class GetPostersControl constructor(activity: Activity, httpRequest: HttpRequest, loa: DialogUtils) {

    private var mHttpRequest: HttpRequest
    private var mActivity: Activity
    private var loading: DialogUtils

    init {
        this.mActivity = activity
        this.mHttpRequest = httpRequest
        this.loading = loa
    }

    /**
     * 得到用户邀请信息
     */
    fun getUserInfo(url: String, dataType: String, asBitmap: AsBitmapListener?) {
        // The dialog is shown at most once. It is dismissed once a bitmap is ready or loading fails.
        if (!loading.isShowing) {
            loading.show()
        }
        val mUser = MyApplication.mUser
        // userinfo works as a cache: once it is set, later calls skip the network and go straight
        // to generateBitmap.
        if (mUser.userinfo == null) {
            val map = HashMap<String, String>()
            mHttpRequest.toGetRequest_T(
                API.ACCOUNT_GET_USERINFO,
                this,
                map,
                CurrentUserInfoBean::class.java,
                object : HttpCallBack {
                    override fun onSuccess(bean: BaseBean<*>) {
                        if (bean.data != null) {
                            // Cached and saved before the URL is built, because the URL reads
                            // invite_code from MyApplication.mUser.
                            MyApplication.mUser.userinfo = bean.data as CurrentUserInfoBean
                            UserManageUtil.updateUserInfo(mActivity)
                            // Example: url "poster", uid 7, dataType "2" and invite code "AB12"
                            // give "poster?uid=7&data_type=2&code=AB12"; the parts are joined
                            // without URL encoding.
                            generateBitmap(
                                url +
                                        "?uid=" +
                                        MyApplication.mUser.uid +
                                        "&data_type=" +
                                        dataType +
                                        "&code=" +
                                        MyApplication.mUser.userinfo.invite_code, asBitmap
                            )
                        } else {
                            // Null data means there is no invite code, so no image is requested
                            // and only the dialog is closed.
                            if (loading.isShowing) loading.dismiss()
                        }
                    }

                    // A failure shows a toast and closes the dialog. No image is requested.
                    override fun onFailed(bean: BaseBean<*>?) {
                        CommonUtil.showToast(mActivity, bean?.msg)
                        if (loading.isShowing) loading.dismiss()
                    }
                },
                true,
                mActivity
            )
        } else {
            // Same URL as in the fetch path, built from the cached invite code.
            generateBitmap(
                url +
                        "?uid=" +
                        MyApplication.mUser.uid +
                        "&data_type=" +
                        dataType +
                        "&code=" +
                        MyApplication.mUser.userinfo.invite_code, asBitmap
            )
        }
    }

    /**
     * 加载图片
     */
    fun generateBitmap(imgUrl: String, asBitmap: AsBitmapListener?) {
        Log.d("200", "分享的图片地址：$imgUrl")
        // The load is tied to mActivity's lifecycle through Glide.with, and the SimpleTarget
        // receives the decoded Bitmap.
        Glide.with(mActivity).asBitmap().load(imgUrl)
            .into(object : SimpleTarget<Bitmap?>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap?>?
                ) {
                    // With a listener, the bitmap goes to it alone. The run block is the elvis
                    // fallback, taken when asBitmap is null or onAsBitmap returns null, and it
                    // shares only while mActivity is not finishing.
                    asBitmap?.onAsBitmap(resource) ?: run {
                        if (!mActivity.isFinishing) {
                            ShareTools.createShareBitmap(mActivity, resource)
                        }
                    }
                    if (loading.isShowing) loading.dismiss()
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    // A failed load only closes the dialog, with no message to the user.
                    if (loading.isShowing) loading.dismiss()
                }
            })
    }
}
