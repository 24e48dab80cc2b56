/*
 * Each run posts an empty message so that TaskUseTimeControl.handler counts down one second.
 */
package com.valvira.savemoney.control.task

import java.util.TimerTask

/**
 * 描述：倒计时
 *
 */
class UseTimeTimerTask : TimerTask() {
    override fun run() {
        TaskUseTimeControl.handler.sendEmptyMessage(0)
    }
}
