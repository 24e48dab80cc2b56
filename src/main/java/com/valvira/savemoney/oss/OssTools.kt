/*
 * Uploads local images to object storage. The constructor starts a background thread that creates
 * the UIDisplayer and an OSSClient. That client has a 15-second connection and socket timeout, at
 * most 9 concurrent requests and 2 retries, and gets temporary credentials from the server token
 * endpoint using the current user's token. prepareUpload runs on its own thread and first joins
 * that init thread. It then compresses each path and passes it to startUpload, which builds the
 * object key and image URL and calls OssService.asyncPutImage with the caller's listener. Both
 * threads need MyApplication.mUser to be non-null.
 */
package com.valvira.savemoney.oss

import android.app.Activity

import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.OSSLog
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider
import com.valvira.savemoney.base.MyApplication
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.listener.UploadImgListener
import com.valvira.savemoney.oss.service.OssService
import com.valvira.savemoney.oss.view.UIDisplayer
import com.valvira.savemoney.tools.PhotoUtils

class OssTools(private val mActivity: Activity) {

    private lateinit var mUIDisplayer: UIDisplayer
    private lateinit var mService: OssService
    private var prefix = "user/u"
    /**
     * Holds the init thread so prepareUpload can join it before touching the lateinit fields it
     * assigns.
     */
    private var mInitThread: Thread? = null

    init {
        initService()
    }


    private fun initService() {
        // Builds the client off the calling thread; mUIDisplayer is assigned first because initOSS
        // passes it to OssService.
        val thread = Thread(Runnable {
            mUIDisplayer = UIDisplayer(mActivity)

            mService = initOSS()
        })
        mInitThread = thread
        thread.start()
    }


    private fun initOSS(): OssService {
        val conf = ClientConfiguration()
        // 连接超时15秒
        conf.connectionTimeout = 15 * 1000
        // socket超时15秒
        conf.socketTimeout = 15 * 1000
        // 最大并发请求数
        conf.maxConcurrentRequest = 9
        // 失败后最大重试次数
        conf.maxErrorRetry = 2

        // 通过服务端 STS 接口获取临时凭证
        val credentialProvider: OSSCredentialProvider
        // The credential provider is built from the user's token, so an upload needs a logged-in
        // mUser; otherwise the !! throws on the init thread.
        credentialProvider = OSSAuthCredentialsProvider(API.GET_OSS_TOKEN + "?token=" + MyApplication.mUser!!.token)

        val oss = OSSClient(MyApplication.getInstance(), Config.OSS_ENDPOINT, credentialProvider, conf)

        OSSLog.enableLog()
        return OssService(oss, "example-bucket", mUIDisplayer)
    }


    fun prepareUpload(imgArr: List<String>, uploadImgListener: UploadImgListener) {
        var thread = Thread(Runnable {
            // Blocks until both lateinit fields are set; without the join, startUpload could read
            // mService before it is assigned.
            mInitThread?.join()
            for (s in imgArr) {
                val mPicturePath = PhotoUtils.compressImage(mActivity, s.trim())
                // The object name is the uid followed by the current milliseconds, so uid 42 at
                // 1000 ms gives "421000".
                val objectName = MyApplication.mUser!!.uid.toString() + System.currentTimeMillis()
                startUpload(objectName, mPicturePath, uploadImgListener)
            }
        })
        thread.start()
    }


    private fun startUpload(objectName: String, mPicturePath: String, uploadImgListener: UploadImgListener) {
        // Continuing that example, the key is "user/u42/421000.jpg", and newImg joins
        // Config.OSS_IMGPATH_HEADER, a slash and this key.
        val newName = prefix + MyApplication.mUser!!.uid + "/" + objectName + ".jpg"

        val newImg = Config.OSS_IMGPATH_HEADER + "/" + newName

        mService.asyncPutImage(newName, mPicturePath, newImg, uploadImgListener)
    }

}
