/*
 * Counts down a five-minute usage budget for a logged-in user in one-second steps. startTimerTask
 * runs UseTimeTimerTask on a Timer each second, and each run posts to handler. The handler
 * subtracts 1000 ms and shows the rest as mm:ss to onExecuteListener. Once the budget is spent, it
 * stops the timer and submits task 3.
 */
package com.valvira.savemoney.control.task

import android.os.Handler
import android.os.Message
import android.text.TextUtils
import com.valvira.savemoney.base.MyApplication
import com.valvira.savemoney.listener.OnExecuteListener
import java.util.Timer
import java.util.TimerTask

/**
 * 描述：用户使用时间控制
 *
 */
object TaskUseTimeControl {
    var taskUseTime: Long = 5 * 60 * 1000
    var onExecuteListener: OnExecuteListener? = null

    private var mTimer: Timer? = null
    private var mTimerTask: TimerTask? = null

    fun startTimerTask() {
        // Cancelling first keeps one Timer at a time, and a missing token means no countdown
        // starts.
        cancelTime()
        if (TextUtils.isEmpty(MyApplication.mUser.token)) return
        mTimer = Timer()
        mTimerTask = UseTimeTimerTask()
        mTimer?.schedule(mTimerTask, 1000, 1000)
    }

    fun cancelTime() {
        if (mTimer != null) {
            mTimer?.cancel()
            mTimerTask?.cancel()
            mTimer = null
            mTimerTask = null
        }
    }

    internal val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            taskUseTime-=1000
            // With a listener set, the tick that reaches 0 shows "00:00", and the submit waits for
            // the next tick at -1000.
            if (onExecuteListener != null && taskUseTime >= 0) {
                onExecuteListener?.onFinish(0, timeParse(taskUseTime))
            } else if (taskUseTime <= 0 && MyApplication.sMainActivity != null && !TextUtils.isEmpty(MyApplication.mUser.token)) {
                cancelTime()
                PerformTaskControl(MyApplication.sMainActivity).submitTask(3)
            }
        }
    }

    // 毫秒转为 "mm:ss"
    private fun timeParse(duration: Long): String {
        var time = ""
        // For example, 65000 ms gives minute 1 and second 5, so "01:05".
        val minute = duration / 60000
        val seconds = (duration % 60000).toFloat()
        val second = Math.round(seconds / 1000).toLong()

        if (minute < 10) {
            time += "0"
        }
        time += "$minute:"

        if (second < 10) {
            time += "0"
        }
        time += second
        return time
    }

    fun reSetTask()= run {
        taskUseTime = 5 * 60 * 1000
        startTimerTask()
    }

}
