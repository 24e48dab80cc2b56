/*
 * Delivers a single image path string when onSuccess is called.
 */
package com.valvira.savemoney.listener

interface UploadImgListener {
    fun onSuccess(imgPath: String)
}
