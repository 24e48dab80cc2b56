/*
 * Shows each string of the list as the text of one tv_calendar_week cell, and items keeps the same
 * list object that is handed to the base adapter.
 */
package com.valvira.savemoney.adapter.task

import android.app.Activity
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvira.savemoney.R

class CalendarWeekAdapter(private val mActivity: Activity, itemsData: MutableList<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_calendar_week_layout, itemsData) {

    var items: MutableList<String> = itemsData

    override fun convert(helper: BaseViewHolder, itemData: String) {
        val root = helper.itemView
        root.findViewById<TextView>(R.id.tv_calendar_week).text = itemData
    }
}
