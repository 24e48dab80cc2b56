package com.valvira.savemoney.tools.down_utils

import android.app.Activity
import android.view.View

import com.valvira.savemoney.tools.CommonUtil
import com.valvira.savemoney.view.BaseView

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Starts downloading downUrl as soon as it is created, and shows a toast for each DownloadInfo
 * status of downUrl it receives over EventBus, until the download has ended.
 */
class LimitVideoView(private val mActivity: Activity, private val downUrl:String) : BaseView() {

    private var mLimitThreadPool: ExecutorService? = null

    init {
        // Registered before initData starts the download, so the first status event is not missed.
        EventBus.getDefault().register(this)
        initData()
    }


    private fun initData() {
        mLimitThreadPool = Executors.newFixedThreadPool(1)
        CommonUtil.showToast(mActivity, "开始下载！")
        DownloadLimitManager.getInstance().download(downUrl)
    }

    override fun getContentView(): View {
        return content_view
    }

    override fun onClick(view: View?) {

    }

    /**
     * 下载状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun update(info: DownloadInfo) {
        if (downUrl != info.url) return
        // An ended download (over, cancel or error) lets the view go from the bus.
        if (info.downloadStatus in arrayOf("over", "cancel", "error")) EventBus.getDefault().unregister(this)
        // The literal sits on the left, so a null downloadStatus matches no branch and shows
        // nothing.
        if ("download" == info.downloadStatus) {
            //下载中不提示
        } else if ("over" == info.downloadStatus) {
            //下载完成
            val path = DownConstant.FILE_PATH + info.fileName
            CommonUtil.showToast(mActivity, "下载完成！存储目录：$path")
            CommonUtil.updatePhoto(mActivity, path)
        } else if ("pause" == info.downloadStatus) {
            //下载暂停
            CommonUtil.showToast(mActivity, "下载暂停！")
        } else if ("cancel" == info.downloadStatus) {
            //下载取消
            CommonUtil.showToast(mActivity, "下载取消！")
        } else if ("wait" == info.downloadStatus) {
            //下载等待
            CommonUtil.showToast(mActivity, "等待下载！")
        } else if ("error" == info.downloadStatus) {
            //下载错误
            CommonUtil.showToast(mActivity, "下载出错！")
        }
    }
}
