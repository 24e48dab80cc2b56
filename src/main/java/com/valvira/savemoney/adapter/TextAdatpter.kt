/*
 * Shows hot-search keywords through BaseQuickAdapter. The base class receives the row layout and
 * the list, and convert fills each row with the bean's key. Taps on the text are reported to the
 * given OnItemClickListenerRV with the holder's current adapter position and the key.
 */
package com.valvira.savemoney.adapter

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvira.savemoney.R
import com.valvira.savemoney.bean.goods.GoodsHotSearchBean
import com.valvira.savemoney.listener.OnItemClickListenerRV

class TextAdatpter(activity: Activity, itemsData: MutableList<GoodsHotSearchBean>, private val onItemClick: OnItemClickListenerRV) :
        BaseQuickAdapter<GoodsHotSearchBean, BaseViewHolder>(R.layout.item_search_record_layout,itemsData) {

    /**
     * A val with no initializer, so the init block below must assign it exactly once before any
     * use.
     */
    private val mActivity: Activity
    /**
     *数据源
     * 注意，数据源的改变不会自动刷新适配器，需要调用notifyDataSetChanged
     */
    var items = itemsData
     init {
         this.mActivity = activity
     }

    override fun convert(helper: BaseViewHolder, itemData: GoodsHotSearchBean) {
        val itemView = helper.itemView
        itemView.findViewById<TextView>(R.id.tv_search_record_name).text = itemData.key

        // adapterPosition is read when the tap happens, not at bind time. The key comes from the
        // bean bound to this row.
        itemView.findViewById<TextView>(R.id.tv_search_record_name).setOnClickListener {
            onItemClick.onItemClickListener(it, helper.adapterPosition, itemData.key)
        }

    }
}
