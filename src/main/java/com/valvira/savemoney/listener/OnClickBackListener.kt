/*
 * Callback that passes a single string value back to its registrant.
 */
package com.valvira.savemoney.listener

/**
 * 点击返回值监听
 */
interface OnClickBackListener {
    fun onClickBackListener(content: String)
}
