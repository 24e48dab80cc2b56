/*
 * Drives a countdown shown in a TextView. Each tick writes the whole seconds left with an s
 * suffix, so 59400 ms shows as 59s, and finishing restores the get-code label and re-enables the
 * view.
 */
package com.valvira.savemoney.tools

import android.os.CountDownTimer
import android.widget.TextView

class TimeCountUtlils(millisInFuture: Long, countDownInterval: Long, countDown: TextView) : CountDownTimer(millisInFuture, countDownInterval) {

    private var countDownView: TextView = countDown

    init {
        countDown.background = null
    }

    override fun onTick(millisUntilFinished: Long) {
        countDownView!!.text = (millisUntilFinished / 1000).toString()+"s"
    }

    override fun onFinish() {
        countDownView!!.setText("获取验证码")
        countDownView!!.isEnabled = true
    }
}
