/*
 * Builds the content view of the app-update dialog, fills in the version title and the update
 * text, and starts downloading the given URL through DownloadLimitManager as soon as it is
 * constructed. Download progress arrives as DownloadInfo events on the EventBus main thread, and
 * update turns them into a percentage or a short toast. When a download finishes, update closes
 * the popup given to setWindow and installs the file, so setWindow must be called before then or
 * the popup stays open.
 */
package com.valvira.savemoney.view

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.example.zhouwei.library.CustomPopWindow
import com.valvira.savemoney.R
import com.valvira.savemoney.tools.down_utils.DownConstant
import com.valvira.savemoney.tools.down_utils.DownloadInfo
import com.valvira.savemoney.tools.down_utils.DownloadLimitManager
import com.valvira.savemoney.tools.down_utils.DownloadManager
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LimitView(ctx:Activity, url:String, updateContent:String, updateVersion:String):BaseView(){
    private val mCtx=ctx
    private val  downUrl=url;
    private val downProgress:TextView
    private var downInfo: DownloadInfo? = null
    init {
        inflater = mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        content_view = inflater!!.inflate(R.layout.dialog_update_app_layout, null)
        downProgress = content_view!!.findViewById(R.id.tv_downProgress)
        content_view!!.findViewById<TextView>(R.id.tv_update_tis).text="更新提示！(V$updateVersion)"
        content_view!!.findViewById<TextView>(R.id.tv_update_content).text=updateContent
        // Registration comes before initData starts the download, so the first progress events can
        // reach update.
        EventBus.getDefault().register(this)
        initData()
    }

    private fun initData(){
        val index = downUrl.lastIndexOf("/")
        val fileName = downUrl.substring(index)
        downInfo = DownloadInfo(0, downUrl, fileName, "cancel",0,0)
        mLimitThreadPool = Executors.newFixedThreadPool(1)
        DownloadLimitManager.getInstance().download(downInfo?.url)
    }

    private var  mLimitThreadPool: ExecutorService? = null
    private var downWindow: CustomPopWindow? = null

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun update(info: DownloadInfo) {
        // Events for other downloads are ignored.
        if (downUrl != info.url) return
        // An ended download (over, cancel or error) lets the view go from the bus.
        if (info.downloadStatus in arrayOf("over", "cancel", "error")) EventBus.getDefault().unregister(this)
        if ("download" == info.downloadStatus) {
            // A zero total would make the division below fail, so it shows 0%.
            if (info.total == 0L) {
                downProgress.setText("0%")
            } else {
                // For example, progress 512 of total 2048 gives 51200 / 2048 = 25%.
                val progress = (info.progress * 100 / info.total).toInt()
                downProgress.setText("$progress%")
            }

        } else if ("over" == info.downloadStatus) {
            if(downWindow!=null){
                downWindow!!.dissmiss()
            }
            downProgress.setText("下载完成")
            // The path is joined with no separator, because fileName already starts with "/".
            DownloadManager.getInstance().installApk(mCtx, DownConstant.FILE_PATH + info.fileName)

        } else if ("pause" == info.downloadStatus) {
            Toast.makeText(mCtx, "下载暂停", Toast.LENGTH_SHORT).show()
        } else if ("cancel" == info.downloadStatus) {
            Toast.makeText(mCtx, "下载取消", Toast.LENGTH_SHORT).show()
        } else if ("wait" == info.downloadStatus) {
            Toast.makeText(mCtx, "等待下载", Toast.LENGTH_SHORT).show()
        } else if ("error" == info.downloadStatus) {
            Toast.makeText(mCtx, "下载出错", Toast.LENGTH_SHORT).show()
        }

    }


    /**
     * Stores the popup that is closed when the download finishes.
     */
    fun setWindow(window: CustomPopWindow):Unit{
        downWindow=window;
    }

    override fun getContentView(): View {
        return content_view!!
    }

    override fun onClick(v: View?) {
    }
}
