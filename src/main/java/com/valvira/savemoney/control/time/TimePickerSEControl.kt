/*
 * Picks a start and end date (year, month and day only) in one dialog whose radio group chooses
 * which of the two the wheels edit. Wheel scrolls reach onTimeSelectChanged, which stores the date
 * in the checked field and its button label. onTimeSelect serves two cases, told apart by
 * clickFlags: an initial returnData when the picker is reset, and a confirm press. On confirm it
 * checks the range and hands both dates to the OnTimeStartEndSelectListener.
 */
package com.valvira.savemoney.control.time

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.valvira.savemoney.R
import com.valvira.savemoney.listener.OnTimeStartEndSelectListener
import com.valvira.savemoney.tools.CommonUtil
import com.valvira.savemoney.tools.DateUtil

import java.util.Calendar
import java.util.Date

/**
 * 开始和结束时间的选择器 控制类
 */
class TimePickerSEControl(
    val mActivity: Activity, private val onTimeSelectListener: OnTimeStartEndSelectListener
) : OnTimeSelectListener, CustomListener, OnTimeSelectChangeListener {

    /**
     * 选择器对象
     */
    private lateinit var pvTime: TimePickerView

    /**
     * 开始时间
     */
    private var starData: Date? = null

    /**
     * 结束时间
     */
    private var endData: Date? = null

    /**
     * 当前选择的时间
     */
    private lateinit var currentDate: Date

    /**
     * 拷贝一个父布局对象
     */
    private lateinit var viewLayout: View

    /**
     * 点击状态：1表示正在选择日期，0表示点击了确定按钮，-1表示本次选择已处理
     */
    private var clickFlags = 1

    /**
     * 当前选中的日期按钮：开始日期或结束日期
     */
    private var checkedRgId = R.id.rb_timePicker_start

    init {
        initTimePickerStartAndEnd()
    }

    /**
     * 初始化一个从开始到结束的时间选择器
     */
    private fun initTimePickerStartAndEnd() {
        //起始时间
        val startDate = Calendar.getInstance()
        // As in the single picker, month index 1 is February, so dates run from 1 February 2000 up
        // to construction time.
        startDate.set(2000, 1, 1)

        //结束时间
        val endDate = Calendar.getInstance()

        // Registering this object as the change listener makes every wheel scroll call
        // onTimeSelectChanged.
        pvTime = TimePickerBuilder(mActivity, this).setLayoutRes(R.layout.timepicker_start_end_layout, this)
            .setType(booleanArrayOf(true, true, true, false, false, false))//年月日时分秒
            .setContentTextSize(16)
            .setSubCalSize(17)
            .setDividerColor(Color.parseColor("#3296FA"))
            .setLineSpacingMultiplier(2.5f)
            .setTimeSelectChangeListener(this)
            .setRangDate(startDate, endDate)
            .build()
    }

    /**
     * 显示时间选择器
     *
     * @param date 默认启动时的展示日期
     */
    fun showTimePickerStartAndEnd(date: Calendar?) {
        // Without a start date the picker is reset: returnData, with clickFlags at 1, stores the
        // shown date as currentDate and writes it into the checked field, initially the start.
        // Otherwise the previous state is shown as it was. customLayout must already have set
        // viewLayout.
        if (starData == null) {
            clickFlags = 1
            pvTime.setDate(date)
            viewLayout.findViewById<LinearLayout>(R.id.timepicker).visibility = View.VISIBLE
            pvTime.show()
            pvTime.returnData()
        } else pvTime.show()
    }

    /**
     * 初始化开始结束日期选择器
     *
     * @param v 父布局Layout
     */
    override fun customLayout(v: View) {
        viewLayout = v
        v.findViewById<RadioGroup>(R.id.rg_timePicker).setOnCheckedChangeListener { group, checkedId ->
            viewLayout.findViewById<LinearLayout>(R.id.timepicker).visibility = View.VISIBLE
            this.checkedRgId = checkedId
        }
        viewLayout.findViewById<TextView>(R.id.tv_timePicker_empty).setOnClickListener {
            // clearCheck reports id -1 to the listener above, which makes checkedRgId negative so
            // onTimeSelectChanged ignores scrolls; the wheels are then hidden below, and with
            // starData null the next show resets.
            v.findViewById<RadioGroup>(R.id.rg_timePicker).clearCheck()
            starData = null
            endData = null
            viewLayout.findViewById<RadioButton>(R.id.rb_timePicker_start).text = ""
            viewLayout.findViewById<RadioButton>(R.id.rb_timePicker_end).text = ""
            viewLayout.findViewById<LinearLayout>(R.id.timepicker).visibility = View.INVISIBLE
        }
        viewLayout.findViewById<TextView>(R.id.tv_timePicker_confirm).setOnClickListener {
            // Setting 0 first makes the onTimeSelect call from returnData validate and deliver the
            // range instead of storing a selection.
            clickFlags = 0
            pvTime.returnData()
        }
    }

    /**
     * 选择完成监听方法
     *
     * @param date 返回时间对象
     * @param v    当前被点击的控件
     */
    override fun onTimeSelect(date: Date, v: View?) {
        if (1 == clickFlags) {//选择了日期
            currentDate = date
            onTimeSelectChanged(date)
        } else {
            // Start empty but end set gives only a toast, and the picker stays open. Start set and
            // end empty makes currentDate, captured when the picker was reset, the end unless it
            // is before the start.
            if (starData == null && endData != null) CommonUtil.showToast(mActivity, "请选择开始时间！") else if (starData != null && endData == null) {
                if (DateUtil.isBefore(currentDate, starData)) {
                    CommonUtil.showToast(mActivity, "结束日期得大于或等于开始日期！")
                } else {
                    endData = currentDate
                    viewLayout.findViewById<RadioButton>(R.id.rb_timePicker_end).text = DateUtil.formatDate(endData)
                    onTimeSelectListener.onTimeSelect(starData, endData)
                    pvTime.dismiss()
                }
            } else if (starData != null && endData != null) {
                // With both dates set, the range is accepted when they are equal or the start is
                // earlier; start 5 March and end 3 March gives a toast.
                if (!DateUtil.isEqual(starData, endData) && !DateUtil.isBefore(starData, endData)) {
                    CommonUtil.showToast(mActivity, "结束日期得大于或等于开始日期！")
                } else {
                    onTimeSelectListener.onTimeSelect(starData, endData)
                    pvTime.dismiss()
                }
            } else {
                // This branch runs only when both dates are null; the empty range is still
                // reported and the picker closed.
                onTimeSelectListener.onTimeSelect(starData, endData)
                pvTime.dismiss()
            }
        }
        // Later onTimeSelect calls take the validation branch until showTimePickerStartAndEnd
        // resets the flag.
        clickFlags = -1
    }

    /**
     * 时间选择变化发送监听
     *
     * @param date 选择后的时间
     */
    override fun onTimeSelectChanged(date: Date?) {
        // Scrolls are dropped after clearing and before viewLayout is set; any checked id other
        // than the start button writes the end date.
        if (checkedRgId > 0 && this::viewLayout.isInitialized) {
            val dateStr = DateUtil.formatDate(date)
            if (checkedRgId == R.id.rb_timePicker_start) {
                starData = date
                viewLayout.findViewById<RadioButton>(R.id.rb_timePicker_start).text = dateStr
            } else {
                endData = date
                viewLayout.findViewById<RadioButton>(R.id.rb_timePicker_end).text = dateStr
            }
        }
    }
}
