/*
 * Renders upgrade conditions as rows holding a title, a current value with its unit, a target text
 * and a progress bar. The bar's max and progress come from the condition's value and contrast_val,
 * both scaled the same way.
 */
package com.valvira.savemoney.adapter.mine

import android.widget.ProgressBar
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvira.savemoney.R
import com.valvira.savemoney.bean.mine.UpgradeHeadBean

class UpgradeHeadAdatpter: BaseQuickAdapter<UpgradeHeadBean.ConditionBean,BaseViewHolder>{
    var items:List<UpgradeHeadBean.ConditionBean>
    constructor(itemsData: MutableList<UpgradeHeadBean.ConditionBean>):super(R.layout.item_upgrade_head_layout,itemsData){
        this.items = itemsData
    }

    override fun convert(helper: BaseViewHolder, itemData: UpgradeHeadBean.ConditionBean) {
        val root = helper.itemView
        root.findViewById<TextView>(R.id.tv_upgrade_title).setText(itemData.desc)
        root.findViewById<TextView>(R.id.tv_upgrade_progress).setText(itemData.contrast_val+ itemData.unit)
        root.findViewById<TextView>(R.id.tv_upgrade_target).setText("\\"+"目标"+itemData.value+itemData.unit)
        // Both numbers are multiplied by 100 and then truncated to Int, which keeps two decimal
        // places. A target of 2.5 and a current value of 1.25 give max 250 and progress 125, a
        // half-full bar.
        root.findViewById<ProgressBar>(R.id.pb_upgrade_pro).max = (100*(itemData.value).toDouble()).toInt()
        root.findViewById<ProgressBar>(R.id.pb_upgrade_pro).progress = (100*(itemData.contrast_val).toDouble()).toInt()
    }

}
