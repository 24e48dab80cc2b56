/*
 * Lists search keywords in item_search_record_layout rows and reports a tap on a keyword's text to
 * the caller's OnItemClickListenerRV with the view, row position and keyword.
 */
package com.valvira.savemoney.adapter.life

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvira.savemoney.R
import com.valvira.savemoney.listener.OnItemClickListenerRV

/**
 * 搜索记录适配器
 * */
class HotKeyAdatpter(itemsData: MutableList<String>, private val onItemClick: OnItemClickListenerRV)
    : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_search_record_layout,itemsData) {
    var items=itemsData
    override fun convert(helper: BaseViewHolder, itemData: String) {
        helper.itemView.apply {
            findViewById<TextView>(R.id.tv_search_record_name).text=itemData
            findViewById<TextView>(R.id.tv_search_record_name).setOnClickListener {
                // The position is read at tap time, so it follows rows that moved since binding.
                onItemClick.onItemClickListener(it,helper.adapterPosition,itemData)
            }
        }
    }
}
