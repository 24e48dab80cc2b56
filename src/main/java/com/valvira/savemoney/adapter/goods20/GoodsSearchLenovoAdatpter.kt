/*
 * Binds search-suggestion rows. Each GoodsSearchLenovoBean's kw is shown in a TextView, and
 * tapping a row hands the row view, its adapter position and that kw to the OnItemClickListenerRV
 * passed in. BaseQuickAdapter inflates rows from the layout and calls convert for each bound item.
 */
package com.valvira.savemoney.adapter.goods20

import android.app.Activity
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvira.savemoney.R
import com.valvira.savemoney.bean.goods.GoodsSearchLenovoBean
import com.valvira.savemoney.listener.OnItemClickListenerRV

class GoodsSearchLenovoAdatpter(activity:Activity, itemsData:MutableList<GoodsSearchLenovoBean>, itemClick:OnItemClickListenerRV):BaseQuickAdapter<GoodsSearchLenovoBean,BaseViewHolder>(R.layout.item_search_lenovo_layout,itemsData){

    private val mActivity=activity
    private val onItemClick=itemClick
    var items:MutableList<GoodsSearchLenovoBean>

    init {
        items=itemsData
    }
    override fun convert(helper: BaseViewHolder, itemData: GoodsSearchLenovoBean) {

        val view=helper.itemView


        val tvSearchKey = view.findViewById<TextView>(R.id.tv_search_key)
        tvSearchKey.text = itemData.kw

        // adapterPosition is read inside the lambda when the tap happens, so it reflects the row's
        // current place rather than the place it had at bind time.
        view.setOnClickListener { onItemClick.onItemClickListener(view, helper.adapterPosition, itemData.kw) }
    }
}
