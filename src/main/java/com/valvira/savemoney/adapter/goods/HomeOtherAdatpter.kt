/*
 * Adapts GoodsList items to rows by passing each bound view and item to one GoodsSortControl,
 * which also handles the tap on the row.
 */
package com.valvira.savemoney.adapter.goods

import android.app.Activity
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvira.savemoney.R
import com.valvira.savemoney.bean.goods.GoodsList
import com.valvira.savemoney.control.goods.GoodsSortControl

class HomeOtherAdatpter(activity: Activity, itemsData: MutableList<GoodsList>) : BaseQuickAdapter<GoodsList, BaseViewHolder>(R.layout.item_goods02_layout, itemsData) {
    var items=itemsData
    /**
     * One control, built once from the activity, is shared by every row for the life of the
     * adapter.
     */
    private val control=GoodsSortControl(activity)
    override fun convert(helper: BaseViewHolder, itemData: GoodsList) {
        val contentView = helper.itemView
        control.bindView(contentView,itemData)
        // The listener is set on each bind so a recycled view acts on the item now bound to it.
        contentView.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                control.jumpGoodsDetails(itemData)
            }
        })
    }
}
