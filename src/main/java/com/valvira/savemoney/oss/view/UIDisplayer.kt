/*
 * Both methods post to the activity's UI thread, so listener.onSuccess and the toast run there
 * whatever thread the upload result came from.
 */
package com.valvira.savemoney.oss.view

import android.app.Activity
import com.valvira.savemoney.listener.UploadImgListener
import com.valvira.savemoney.tools.CommonUtil

/**
 * Brings upload results from the OSS worker threads to the screen of activity.
 */
class UIDisplayer(private val activity: Activity) {

    fun uploadComplete(listener: UploadImgListener, imgUrl: String) {
        activity.runOnUiThread { listener.onSuccess(imgUrl) }
    }

    fun uploadFail(info: String) {
        activity.runOnUiThread { CommonUtil.showToast(activity, info) }
    }
}
