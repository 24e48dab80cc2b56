/*
 * Opens a purchase URL through the Kepler SDK's web view service and reacts to the status codes it
 * reports. buyJD starts the task and keeps it in mKelperTask. The SDK then calls mOpenAppAction,
 * which posts its work to mHandler and skips it once the activity is finishing. Status 1 shows the
 * optional loading dialog. Every other status clears the task and hides the dialog, and some of
 * them also show a toast or open the URL as a web page.
 */
package com.valvira.savemoney.tools.buy

import android.app.Activity
import android.os.Handler
import android.widget.Toast

import com.jd.kepler.res.ApkResources
import com.kepler.jd.Listener.OpenAppAction
import com.kepler.jd.login.KeplerApiManager
import com.kepler.jd.sdk.bean.KelperTask
import com.kepler.jd.sdk.bean.KeplerAttachParameter
import com.valvira.savemoney.dialog.DialogUtils
import com.valvira.savemoney.tools.CommonUtil

class JDBuyTools(activity: Activity, loaDing: DialogUtils?) {
    internal var mKelperTask: KelperTask? = null
    internal val mActivity: Activity = activity
    /**
     * Handler() binds to the looper of the thread that constructs this object, so the class must
     * be built on the main thread for callbacks to reach the UI.
     */
    internal val mHandler: Handler = Handler()
    private val mKeplerAttachParameter: KeplerAttachParameter = KeplerAttachParameter()
    /**
     * May be null; both loading helpers then do nothing.
     */
    private val loading: DialogUtils? = loaDing
    /**
     * 在主线程处理开普勒回调的 status 状态码
     */
    private val mOpenAppAction = object : OpenAppAction {
        override fun onStatus(i: Int, s: String?) {
            mHandler.post {
                if (!mActivity.isFinishing) {
                    // Status 1 is the only status that keeps the task; any other value treats the
                    // task as finished.
                    if (i == 1) {
                        loadingShow()
                    } else {
                        mKelperTask = null
                        loadingDismiss()
                    }
                    // Codes other than -1100, 2, 3 and 4 only clear the task and hide the dialog.
                    when (i) {
                        -1100 -> Toast.makeText(
                            mActivity,
                            ApkResources.getSingleton().getString("kepler_check_net")
                                .toString() + " ,code=" + i + " ,url=" + s,
                            Toast.LENGTH_SHORT
                        )
                            .show()
                        2 -> Toast.makeText(
                            mActivity,
                            "呼起协议异常 ,code=$i",
                            Toast.LENGTH_SHORT
                        ).show()
                        // Status 3 passes the reported URL to CommonUtil.openWebUrl instead of
                        // showing a message.
                        3 -> CommonUtil.openWebUrl(mActivity, s!!)
                        4 -> Toast.makeText(
                            mActivity,
                            "url不在白名单，你可以手动打开以下链接地址：$s ,code=$i",
                            Toast.LENGTH_SHORT
                        )
                            .show()
                    }
                }
            }
        }
    }

    /**
     * @param buyUrl 购买url
     */
    fun buyJD(buyUrl: String) {
        // A new call replaces the stored task; the previous one is not cancelled here.
        mKelperTask = KeplerApiManager.getWebViewService()
            .openAppWebViewPage(mActivity, buyUrl, mKeplerAttachParameter, mOpenAppAction)
    }

    internal fun loadingShow() {
        if (loading != null && !mActivity.isFinishing) {
            loading.show()
        }
    }

    internal fun loadingDismiss() {
        // Checking isShowing makes a second dismiss, e.g. after repeated statuses other than 1, do
        // nothing.
        if (loading != null && !mActivity.isFinishing && loading.isShowing) {
            loading.dismiss()
        }
    }
}
