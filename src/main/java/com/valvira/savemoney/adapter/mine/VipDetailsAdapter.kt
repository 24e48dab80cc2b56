/*
 * Builds the rows of a VIP level table. Each row shows a level description and three rates as
 * percentages. Position 0 shows a fixed heading string instead of level data, and the row
 * backgrounds alternate by position parity.
 */
package com.valvira.savemoney.adapter.mine

import android.app.Activity
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvira.savemoney.R
import com.valvira.savemoney.bean.mine.VipSettingsBean

class VipDetailsAdapter: BaseQuickAdapter<VipSettingsBean, BaseViewHolder>{
    private val mActivity: Activity
    var items:List<VipSettingsBean>
    constructor(activity: Activity, itemsData: MutableList<VipSettingsBean>): super(R.layout.item_vip_details_layout,itemsData) {
        this.mActivity = activity
        this.items = itemsData
    }
    
    override fun convert(helper: BaseViewHolder, itemData: VipSettingsBean) {
        val root = helper.itemView
        val position = helper.adapterPosition
        // Even positions get colorWhite and odd ones colorF6F5F8, so rows 0, 2 and 4 are white and
        // rows 1 and 3 use the other colour.
        root.setBackgroundResource(if (position % 2 == 0) R.color.colorWhite else R.color.colorF6F5F8)
        // The other rows format strVipLevelDetails0 with the bean's level and achieve_val. The
        // first row ignores its bean's level fields.
        root.findViewById<TextView>(R.id.tv_item_vip_0).setText(if (position == 0) mActivity.getString(R.string.strVipLevelDetails) else mActivity.getString(R.string.strVipLevelDetails0, itemData.level, itemData.achieve_val))
        // Each rate is shown as stored with "%" appended and no scaling, so a rate of 20 reads
        // 20%.
        root.findViewById<TextView>(R.id.tv_item_vip_1).setText(itemData.self_fee_rate+ "%")
        root.findViewById<TextView>(R.id.tv_item_vip_2).setText(itemData.team_fee_one_rate+ "%")
        root.findViewById<TextView>(R.id.tv_item_vip_3).setText(itemData.team_fee_two_rate + "%")

    }
}
