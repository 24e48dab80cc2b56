/*
 * Shows date choices as radio buttons, with the first row checked by default. Tapping a later row
 * does not move the check. Instead it writes that row's dateV into the first row's button and
 * reports the pick through SelectedBackListeners, so row 0 acts as the display of the current
 * choice.
 */
package com.valvira.savemoney.adapter.life

import android.widget.RadioButton

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvira.savemoney.R
import com.valvira.savemoney.bean.life.SelectDateBean

//赚钱记录选择时间adapter
class SelectDateAdatpter(itemsData: MutableList<SelectDateBean>,private val backListener: SelectedBackListeners) : BaseQuickAdapter<SelectDateBean, BaseViewHolder>(R.layout.item_life_placeorder_selectdate, itemsData) {


    private lateinit var lastRb: RadioButton

    override fun convert(helper: BaseViewHolder, itemData: SelectDateBean) {
        val v = helper.itemView
        val pos = helper.adapterPosition
        v.findViewById<RadioButton>(R.id.rb_life_placeOrder_date).isChecked = pos == 0
        if (pos == 0) lastRb = v.findViewById<RadioButton>(R.id.rb_life_placeOrder_date)
        v.findViewById<RadioButton>(R.id.rb_life_placeOrder_date).text = itemData.dateName
        v.setOnClickListener {
            switchRb(pos, v.findViewById<RadioButton>(R.id.rb_life_placeOrder_date), itemData)
        }
    }


    private fun switchRb(position: Int, rb: RadioButton, itemData: SelectDateBean) {
        // Taps on row 0 itself are ignored. Only other positions update the text and fire the
        // callback.
        if (position !=0) {
            lastRb.text=itemData.dateV
            backListener.onSelecedBackListener(position,itemData)
        }
    }

    interface SelectedBackListeners {
        //选择
        fun onSelecedBackListener(position:Int,ret: SelectDateBean)
    }
}
