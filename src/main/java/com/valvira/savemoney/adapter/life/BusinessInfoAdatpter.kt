/*
 * Shows each LifeGoodsDetailsItemBane as a row of item_businessinfo_layout holding its address,
 * and hands the row's phone number to CommonUtil.callPhone when the row is tapped.
 */
package com.valvira.savemoney.adapter.life

import android.app.Activity
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvira.savemoney.R
import com.valvira.savemoney.bean.life.LifeGoodsDetailsItemBane
import com.valvira.savemoney.tools.CommonUtil

class BusinessInfoAdatpter(private val mActivity: Activity, itemsData: MutableList<LifeGoodsDetailsItemBane>)
    : BaseQuickAdapter<LifeGoodsDetailsItemBane, BaseViewHolder>(R.layout.item_businessinfo_layout,itemsData) {
    var items=itemsData
    override fun convert(helper: BaseViewHolder, itemData: LifeGoodsDetailsItemBane) {
        helper.itemView.apply {
            // The lookup runs on every bind, so a recycled row always shows the address of the
            // item now bound to it.
            findViewById<TextView>(R.id.img_lifeBusiness_address).text=itemData.address

            setOnClickListener { CommonUtil.callPhone(mActivity,itemData.phoneNumber) }
        }

    }
}
