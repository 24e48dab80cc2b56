/*
 * Lists GoodsList products in item_goods_00_layout, which contains two included row layouts, and
 * sortType picks which one is visible and bound. A sortType of 0 uses ini_goods_item0 with
 * GoodsSortControl0. Any other value uses ini_goods_item1 with GoodsSortControl. Taps always go
 * through GoodsSortControl.jumpGoodsDetails, whichever layout is shown.
 */
package com.valvira.savemoney.adapter.goods20

import android.app.Activity
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvira.savemoney.R
import com.valvira.savemoney.bean.goods.GoodsList
import com.valvira.savemoney.control.goods.GoodsSortControl
import com.valvira.savemoney.control.goods.GoodsSortControl0

class GoodsListSortAdatpter(activity:Activity,itemsData:MutableList<GoodsList>) :
    BaseQuickAdapter<GoodsList, BaseViewHolder>(R.layout.item_goods_00_layout,itemsData){
    var items:MutableList<GoodsList> = itemsData
    private var sortType:Int =0
    private val goodsSortControl= GoodsSortControl(activity)
    private val goodsSortControl0= GoodsSortControl0(activity)

    override fun convert(helper: BaseViewHolder, itemData: GoodsList) {
        val itemView = helper.itemView
        // Both includes are toggled on every bind, so a recycled row never keeps the other layout
        // from an earlier sort type.
        if (sortType != 0){
            itemView.findViewById<View>(R.id.ini_goods_item0).visibility =
                View.GONE
            itemView.findViewById<View>(R.id.ini_goods_item1).visibility =
                View.VISIBLE
            goodsSortControl.bindView(itemView.findViewById<View>(R.id.ini_goods_item1),itemData)
        }else{
            itemView.findViewById<View>(R.id.ini_goods_item1).visibility =
                View.GONE
            itemView.findViewById<View>(R.id.ini_goods_item0).visibility =
                View.VISIBLE
            goodsSortControl0.bindView(itemView.findViewById<View>(R.id.ini_goods_item0),itemData)

        }
        itemView.setOnClickListener {
            goodsSortControl.jumpGoodsDetails(itemData)
        }

    }

    /**
     * This only stores the value. Rows already on screen keep their layout until they are rebound,
     * for example after the caller runs notifyDataSetChanged.
     */
    fun setSortType(sort:Int){
        sortType = sort
    }

}
