/*
 * Loads a rewarded video ad through the SDK's RewardVideoAD and shows it as soon as it loads,
 * provided it has not expired. The constructor creates the ad with this object as its listener.
 * rewardVideoLoad starts a load, which leads to onADLoad or onError. Exposure shows viewTopBg and
 * closing hides it. A completed video submits task 5 through PerformTaskControl, and load errors
 * trigger a limited number of reloads.
 */
package com.valvira.savemoney.control.advertising

import android.app.Activity
import android.os.SystemClock
import android.util.Log
import android.view.View

import com.valvira.savemoney.control.task.PerformTaskControl
import com.valvira.savemoney.listener.OnExecuteListener
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.qq.e.comm.util.AdError

import java.util.Locale

class RewardVideoControl : RewardVideoADListener {

    private val TAG = "AdvertisingControl"
    private val mActivity: Activity
    private val rewardID = "YOUR_REWARD_VIDEO_POS_ID"
    val viewTopBg: View
    private val rewardVideoAD: RewardVideoAD
    /**
     * Counts consecutive errors and is reset to 0 by each successful load in onADLoad.
     */
    private var errI = 0

    /**
     * Optional: onVideoComplete checks isInitialized first, so callers may leave it unassigned.
     */
    lateinit var onExecuteListener: OnExecuteListener

    constructor(activity: Activity, viewTopBg: View) {
        this.viewTopBg = viewTopBg
        mActivity = activity
        rewardVideoAD = RewardVideoAD(activity, rewardID, this, true)
    }

    fun rewardVideoLoad() {
        rewardVideoAD.loadAD()
    }

    override fun onADExpose() {
        Log.i(TAG, "onADExpose")
        viewTopBg.visibility = View.VISIBLE
    }

    override fun onADClick() {
        Log.i(TAG, "onADClick")
    }

    override fun onReward() {
        Log.i(TAG, "onReward")
    }

    override fun onVideoCached() {
        Log.i(TAG, "onVideoCached")
    }

    override fun onADClose() {
        viewTopBg.visibility = View.GONE
        Log.i(TAG, "onADClose")
    }

    override fun onADLoad() {
        errI = 0
        Log.i(TAG, "onADLoad")
        // 广告加载后，就可以发起广告展现, 此处做了详细的判断， 在广告准备OK的情况下才会进行广告的展现
        if (!rewardVideoAD.hasShown()) {
            // Example: with expireTimestamp at 50,000 ms of elapsed time, the ad is shown only
            // while elapsedRealtime is below 49,000; later, a new load is started instead.
            val delta = 1000//距离广告过期的预留时间，单位毫秒
            // 广告展示最佳实践
            if (SystemClock.elapsedRealtime() < rewardVideoAD.expireTimestamp - delta) {
                // 展示广告
                rewardVideoAD.showAD()
            } else {
                rewardVideoLoad()
            }
        } else {
            // An ad that was already shown is replaced by a fresh load, which comes back through
            // onADLoad.
            rewardVideoLoad()
        }
    }

    override fun onVideoComplete() {
        Log.i(TAG, "onVideoComplete")
        // The isInitialized check avoids the exception that reading an unassigned lateinit
        // property would throw.
        if (this::onExecuteListener.isInitialized) {
            PerformTaskControl(mActivity).submitTask(5, onExecuteListener)
        } else {
            PerformTaskControl(mActivity).submitTask(5)
        }
    }

    override fun onError(adError: AdError?) {
        val str = String.format(
            Locale.getDefault(),
            "onError, error code: %d, error msg: %s",
            adError?.errorCode,
            adError?.errorMsg
        )
        Log.i(TAG, "onError, adError=" + str)
        // Pre-increment: errors one to three each start a reload and the fourth does not, so there
        // are at most three retries until onADLoad resets errI.
        if (++errI < 4) {
            rewardVideoLoad()
        }
    }

    override fun onADShow() {
        Log.i(TAG, "onADShow")
    }

}
