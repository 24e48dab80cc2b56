/*
 * Feeds LifeGoodsListBean items to BaseQuickAdapter, which inflates one item_earnings_layout row
 * per item and calls convert each time a row is bound.
 */
package com.valvira.savemoney.adapter.life

import android.app.Activity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvira.savemoney.R
import com.valvira.savemoney.bean.life.LifeGoodsListBean

//收益适配器
class EarningsAdatpter(private val mActivity: Activity,itemsData: MutableList<LifeGoodsListBean>)
    : BaseQuickAdapter<LifeGoodsListBean, BaseViewHolder>(R.layout.item_earnings_layout,itemsData) {
    /**
     * Holds the same list reference the caller passed in.
     */
    var items=itemsData
    override fun convert(helper: BaseViewHolder, itemData: LifeGoodsListBean) {
        helper.itemView.apply {
        }
    }
}
