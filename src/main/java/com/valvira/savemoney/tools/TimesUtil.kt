/*
 * Runs a countdown to the next flash-sale start, shown as two-digit hours, minutes and seconds
 * split across six TextViews. initCountDownLimitTime takes the current time from
 * LimitTimeUtils.getNetTime, picks the next slot among 10:00, 12:00, 15:00, 20:00 and the
 * following midnight, and starts a one-second CountDownTimer for the gap. The timer is kept in the
 * public countDownTimer field. When it ends, all digits show 0 and backListener.onFinish(0, "") is
 * called.
 */
package com.valvira.savemoney.tools

import android.os.CountDownTimer
import android.util.Log
import android.widget.TextView
import com.valvira.savemoney.listener.OnExecuteListener
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

object TimesUtil {
    /**
     * 初始限定秒杀时间通用控制
     */
    var countDownTimer: CountDownTimer? = null

    fun initCountDownLimitTime(
        tv_time_h_l: TextView, tv_time_h_r: TextView,
        tv_time_m_l: TextView,
        tv_time_m_r: TextView,
        tv_time_s_l: TextView,
        tv_time_s_r: TextView,
        backListener:OnExecuteListener
    ) {
        // Stays 0 if reading the time or parsing a slot throws, and in that case the timer below
        // is created with no time left.
        var currentDiff = 0L

        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        try {

            // 当前时间
            var currentDate1 = LimitTimeUtils.getNetTime()
            Log.i("currentDate1", sdf.format(currentDate1))
            // 下一个秒杀时间点：10:00、12:00、15:00、20:00、次日00:00
            var stByCurrentDate: Date? = null
            // Each hour bucket maps to the next slot: 13:30:00 falls in 12..14, targets 15:00:00
            // the same day and gives a gap of 5,400,000 ms.
            if (DateUtil.getHour(currentDate1) in 0..9) {
                stByCurrentDate = sdf.parse(simpleDateFormat.format(currentDate1) + " 10:00:00")
            } else if (DateUtil.getHour(currentDate1) in 10..11) {
                stByCurrentDate = sdf.parse(simpleDateFormat.format(currentDate1) + " 12:00:00")
            } else if (DateUtil.getHour(currentDate1) in 12..14) {
                stByCurrentDate = sdf.parse(simpleDateFormat.format(currentDate1) + " 15:00:00")
            } else if (DateUtil.getHour(currentDate1) in 15..19) {
                stByCurrentDate = sdf.parse(simpleDateFormat.format(currentDate1) + " 20:00:00")
            } else if (DateUtil.getHour(currentDate1) in 20..23) {
                // 秒杀时间点顺延 明天
                val calendar: Calendar = Calendar.getInstance()
                calendar.add(Calendar.DATE, 1)
                stByCurrentDate = sdf.parse(simpleDateFormat.format(calendar.time) + " 00:00:00")
            }
            Log.i("currentDate2", sdf.format(stByCurrentDate))

            val endTime = stByCurrentDate?.time!!
            val nowTime = currentDate1.time

            currentDiff = endTime - nowTime
            Log.i("currentDiff", "" + currentDiff)
        } catch (e: Exception) {
            e.printStackTrace()
        }


        countDownTimer = object : CountDownTimer(currentDiff!!, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                if (tv_time_h_l != null) {
                    // Whole days are removed first so hours stay below 24, and 5,400,000 ms gives
                    // 0 days, 1 hour, 30 minutes and 0 seconds.
                    val days = millisUntilFinished / (1000 * 60 * 60 * 24)
                    val hours =
                        (millisUntilFinished - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60)
                    val minutes =
                        (millisUntilFinished - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60)
                    val ss =
                        (millisUntilFinished - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60) - minutes * (1000 * 60)) / (1000)
                    // Each value is shown as two digits, one per TextView, so 1 becomes 0 and 1,
                    // and 30 becomes 3 and 0.
                    if (hours.toString().length == 1) {
                        tv_time_h_l.text = "0"
                        tv_time_h_r.text = hours.toString()
                    } else {
                        tv_time_h_l.text = hours.toString().substring(0, 1)
                        tv_time_h_r.text = hours.toString().substring(1, 2)
                    }
                    if (minutes.toString().length == 1) {
                        tv_time_m_l.text = "0"
                        tv_time_m_r.text = minutes.toString()
                    } else {
                        tv_time_m_l.text = minutes.toString().substring(0, 1)
                        tv_time_m_r.text = minutes.toString().substring(1, 2)
                    }
                    if (ss.toString().length == 1) {
                        tv_time_s_l.text = "0"
                        tv_time_s_r.text = ss.toString()
                    } else {
                        tv_time_s_l.text = ss.toString().substring(0, 1)
                        tv_time_s_r.text = ss.toString().substring(1, 2)
                    }
                }

            }

            // Every digit is zeroed before the listener is notified, so the display reads 00:00:00
            // when the callback runs.
            override fun onFinish() {
                tv_time_h_l.text = "0"
                tv_time_h_r.text = "0"
                tv_time_m_l.text = "0"
                tv_time_m_r.text = "0"
                tv_time_s_l.text = "0"
                tv_time_s_r.text = "0"
                backListener.onFinish(0,"")
            }
        }
        countDownTimer?.start()
    }
}
