/*
 * Logs the year-month-day of a date picked on a calendar view, with month and day not zero-padded,
 * and ignores out-of-range dates.
 */
package com.valvira.savemoney.control.life

import android.util.Log

import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView

class CalendarSelectListener : CalendarView.OnCalendarSelectListener {
    override fun onCalendarOutOfRange(calendar: Calendar?) {

    }

    override fun onCalendarSelect(calendar: Calendar?, isClick: Boolean) {
        calendar?.let {
            val transDate = "${it.year}-${it.month}-${it.day}";
            Log.e("SelectDate", "日期选择回调：$transDate");
        }
    }
};
