/*
 * Wraps one OSSClient and one bucket. Each upload is started asynchronously, and both outcomes go
 * to UIDisplayer, which moves them to the main thread.
 */
package com.valvira.savemoney.oss.service

import android.util.Log
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.valvira.savemoney.listener.UploadImgListener
import com.valvira.savemoney.oss.view.UIDisplayer

/**
 * Uploads images to the bucket; results are shown through the UIDisplayer.
 */
class OssService(private val oss: OSSClient, private val bucket: String, private val displayer: UIDisplayer) {

    /**
     * Uploads the file at localPath as objectKey. When it is stored, listener gets fullUrl (the
     * address it is read from) on the main thread; a failure is shown as a toast.
     */
    fun asyncPutImage(objectKey: String, localPath: String, fullUrl: String, listener: UploadImgListener) {
        val put = PutObjectRequest(bucket, objectKey, localPath)
        // Returns at once. The callback later runs on an OSS SDK worker thread, so no view is
        // touched here.
        oss.asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
            override fun onSuccess(request: PutObjectRequest, result: PutObjectResult) {
                displayer.uploadComplete(listener, fullUrl)
            }

            override fun onFailure(request: PutObjectRequest, clientException: ClientException?, serviceException: ServiceException?) {
                // Prefers the client-side message (a network or local file problem), then the
                // server's raw reply, and otherwise an empty string. These details only reach the
                // log; the user sees a fixed text.
                val info = clientException?.message ?: serviceException?.rawMessage ?: ""
                Log.e("OssService", "upload $objectKey failed: $info")
                displayer.uploadFail("图片上传失败！")
            }
        })
    }
}
