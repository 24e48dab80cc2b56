/*
 * Hands a list of image path strings to the implementer through onSuccess.
 */
package com.valvira.savemoney.listener

import java.util.ArrayList

/**
 * Describe:设置上传回调
 */
interface UploadImgBackListener {

    fun onSuccess(imgPaths : ArrayList<String>)

}
