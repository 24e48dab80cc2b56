/*
 * No-argument callback for the loading event its documentation names.
 */
package com.valvira.savemoney.listener

/**
 * description 加载监听
 */
interface OnLoaderMoreBackListener {
    fun onLoaderMoreListener()
}
