/*
 * Hands each order row to one OrderListViewControl, built once per adapter with the host Activity.
 * Each call passes the row's adapter position, its view and its OrderBean, so the binding logic
 * lives in that control.
 */
package com.valvira.savemoney.adapter.life

import android.app.Activity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvira.savemoney.R
import com.valvira.savemoney.bean.life.OrderBean
import com.valvira.savemoney.control.life.OrderListViewControl

//赚钱记录adapter
class OrderListAdatpter(activity: Activity, itemsData: MutableList<OrderBean>) :
    BaseQuickAdapter<OrderBean, BaseViewHolder>(R.layout.item_earnings_layout, itemsData) {

    private val control = OrderListViewControl(activity)

    override fun convert(helper: BaseViewHolder, itemData: OrderBean) {
        val v = helper.itemView
        val pos = helper.adapterPosition
        control.bindView(pos, v, itemData)
    }
}
