/*
 * Binds each recommended goods row through a GoodsSortControl built from the same activity. On a
 * tap, it asks that control to open the goods' details and then finishes the hosting activity.
 */
package com.valvira.savemoney.adapter.goods

import android.app.Activity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvira.savemoney.R
import com.valvira.savemoney.bean.goods.GoodsList
import com.valvira.savemoney.control.goods.GoodsSortControl

class GoodsDetailsRecommendAdatpter(
    var activity: Activity,
    itemsData: MutableList<GoodsList>
) : BaseQuickAdapter<GoodsList, BaseViewHolder>(R.layout.item_goods02_layout,itemsData) {

    var items: MutableList<GoodsList> = itemsData

    private val control = GoodsSortControl(activity)

    override fun convert(helper: BaseViewHolder, itemData: GoodsList) {
        val itemView = helper.itemView

        control.bindView(itemView,itemData)
        itemView.setOnClickListener {

            control.jumpGoodsDetails(itemData)
            // Finishing after the jump drops this screen from the back stack, so pressing back
            // does not return to it.
            activity.finish()
        }

    }


}
