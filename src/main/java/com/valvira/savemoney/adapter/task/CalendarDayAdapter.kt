/*
 * Binds one calendar-day cell per SigninCalendarBean. The base adapter calls convert for each row
 * it shows, and convert takes the day number, check state and doubleX flag from the bean. A day of
 * 0 gives a blank cell. The doubleX block runs after the check block, so it can override the check
 * styling.
 */
package com.valvira.savemoney.adapter.task

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvira.savemoney.R
import com.valvira.savemoney.bean.task.SigninCalendarBean

class CalendarDayAdapter(private val mActivity: Activity, itemsData: MutableList<SigninCalendarBean>) : BaseQuickAdapter<SigninCalendarBean, BaseViewHolder>(R.layout.item_calendar_day_layout, itemsData) {

    /**
     * Holds the same list object that is passed to the base adapter.
     */
    var items: MutableList<SigninCalendarBean> = itemsData

    override fun convert(helper: BaseViewHolder, itemData: SigninCalendarBean) {
        val root = helper.itemView
        root.findViewById<TextView>(R.id.tv_calendar_day).text = if (itemData.day == 0) "" else itemData.day.toString()

        // Each branch resets every property the other one sets, because recycled holders would
        // otherwise keep the styling of an earlier bean.
        if (itemData.isCheck) {
            root.findViewById<ImageView>(R.id.img_calendar_isSignin).visibility = View.VISIBLE
            root.findViewById<TextView>(R.id.tv_calendar_day).setTextColor(ContextCompat.getColor(mActivity, R.color.colorWhite))
            root.findViewById<TextView>(R.id.tv_calendar_day).setBackgroundResource(R.mipmap.ic_signin_calendar_y)
        } else {
            root.findViewById<ImageView>(R.id.img_calendar_isSignin).visibility = View.GONE
            root.findViewById<TextView>(R.id.tv_calendar_day).setBackgroundResource(0)
            root.findViewById<TextView>(R.id.tv_calendar_day).setTextColor(ContextCompat.getColor(mActivity, R.color.colorBlack))
        }
        // Because this runs second, a day with doubleX == 1 always ends up with white text, no day
        // background, the marker hidden, and the ll_double background, even when isCheck is true.
        if (itemData.doubleX == 1) {
            root.findViewById<TextView>(R.id.tv_calendar_day).setTextColor(ContextCompat.getColor(mActivity, R.color.colorWhite))
            root.findViewById<TextView>(R.id.tv_calendar_day).setBackgroundResource(0)
            root.findViewById<ImageView>(R.id.img_calendar_isSignin).visibility = View.GONE
            root.findViewById<TextView>(R.id.tv_calendar_double).visibility = View.VISIBLE
            root.findViewById<LinearLayout>(R.id.ll_double).setBackgroundResource(R.mipmap.ic_signin_calendar_fb)
        } else {
            root.findViewById<LinearLayout>(R.id.ll_double).setBackgroundResource(0)
            root.findViewById<TextView>(R.id.tv_calendar_double).visibility = View.GONE
        }

    }
}
