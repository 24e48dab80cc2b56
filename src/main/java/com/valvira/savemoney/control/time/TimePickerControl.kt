/*
 * Wraps a pickerview TimePickerView in a custom layout; the caller's boolean array picks the
 * visible wheels, and the picker is built once during construction. showTimePicker opens it at a
 * given date. The confirm button pulls the wheel value through returnData into onTimeSelect, which
 * forwards it unchanged to the caller's listener.
 */
package com.valvira.savemoney.control.time

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.TextView

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.valvira.savemoney.R

import java.util.Calendar
import java.util.Date

/**
 * 时间选择控制类，控制一个时间选择器的初始化
 */
class TimePickerControl(
    val mActivity: Activity,
    private val booleanArrayOf: BooleanArray,
    private val onTimeSelectListener: OnTimeSelectListener
) : CustomListener, OnTimeSelectListener {

    /**选择器*/
    private lateinit var pvTime: TimePickerView

    /**拷贝父布局*/
    private lateinit var viewLayout: View

    init {
        initTimePicker()
    }

    /**
     * 初始化一个时间选择器*/
    private fun initTimePicker() {
        /**动态指定时间范围*/
        //起始时间
        val startDate = Calendar.getInstance()
        // Calendar months are zero-based, so the earliest selectable date is 1 February 2000; the
        // latest is the moment of construction, from the unchanged endDate.
        startDate.set(2000, 1, 1)

        //结束时间
        val endDate = Calendar.getInstance()

        // This object is both the selection listener and the layout's custom listener, so button
        // wiring happens in customLayout and results arrive in onTimeSelect.
        pvTime = TimePickerBuilder(mActivity, this)
            .setLayoutRes(R.layout.time_picker_layout, this)
            .setType(booleanArrayOf)
            .setContentTextSize(16)
            .setSubCalSize(17)
            .setDividerColor(Color.parseColor("#3296FA"))
            .setLineSpacingMultiplier(2.5f)
            .setRangDate(startDate, endDate)
            .build()
    }

    /**
     * 显示时间选择器
     *
     * @param date 默认启动时的展示日期
     */
    fun showTimePicker(date: Calendar?) {
        pvTime.setDate(date)
        pvTime.show()
    }


    /**
     * 初始化时间选择器控件
     *
     * @param v 拷贝的父布局
     */
    override fun customLayout(v: View) {
        viewLayout = v
        v.findViewById<TextView>(R.id.timePicker_sure).setOnClickListener {
            // returnData reports the wheels' current date to onTimeSelect before the dialog
            // closes; cancel only dismisses, so nothing is reported.
            pvTime.returnData()
            pvTime.dismiss()
        }
        viewLayout.findViewById<TextView>(R.id.timePicker_cancel).setOnClickListener {
            pvTime.dismiss()
        }
    }

    /*时间选择监听*/
    override fun onTimeSelect(date: Date?, v: View?) {
        this@TimePickerControl.onTimeSelectListener.onTimeSelect(date, v)
    }
}
