/*
 * Shows package options as radio buttons. The first row starts checked, and tapping another row
 * unchecks the previously checked button and reports the choice through SelectedBackListeners. The
 * checked button is tracked in lastRb, which is first set when position 0 binds.
 */
package com.valvira.savemoney.adapter.life

import android.widget.RadioButton

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvira.savemoney.R
import com.valvira.savemoney.bean.life.LifeGoodsDetailsItemBane

//套餐adapter
class PackageAdatpter(itemsData: MutableList<LifeGoodsDetailsItemBane>,private val backListener: SelectedBackListeners) : BaseQuickAdapter<LifeGoodsDetailsItemBane, BaseViewHolder>(R.layout.item_life_package_layout, itemsData) {


    /**
     * Set only when position 0 binds, and switchRb reads it on every click.
     */
    private lateinit var lastRb: RadioButton

    override fun convert(helper: BaseViewHolder, itemData: LifeGoodsDetailsItemBane) {
        val v = helper.itemView
        val pos = helper.adapterPosition
        v.findViewById<RadioButton>(R.id.rb_life_package).isChecked = pos == 0
        if (pos == 0) lastRb = v.findViewById<RadioButton>(R.id.rb_life_package)
        v.findViewById<RadioButton>(R.id.rb_life_package).text = itemData.subTitle
        v.findViewById<RadioButton>(R.id.rb_life_package).setOnClickListener {
            switchRb(pos, v.findViewById<RadioButton>(R.id.rb_life_package), itemData)
        }
    }


    private fun switchRb(position: Int, rb: RadioButton, itemData: LifeGoodsDetailsItemBane) {
        // Tapping the already checked button does nothing, so the listener fires only when the
        // selection actually changes.
        if (rb != lastRb) {
            lastRb.isChecked = false
            lastRb = rb
            backListener.onSelecedBackListener(position,itemData)
        }
    }

    interface SelectedBackListeners {
        //选择
        fun onSelecedBackListener(position:Int,ret: LifeGoodsDetailsItemBane)
    }
}
