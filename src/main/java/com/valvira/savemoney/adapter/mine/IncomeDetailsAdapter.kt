/*
 * Binds each earnings record's source description, pre-settlement amount and order count into a
 * row of the income list.
 */
package com.valvira.savemoney.adapter.mine

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvira.savemoney.R
import com.valvira.savemoney.bean.mine.EarningsInfoBean
import kotlinx.android.synthetic.main.item_income_detail_layout.view.*

class IncomeDetailsAdapter(itemsData: MutableList<EarningsInfoBean>) : BaseQuickAdapter<EarningsInfoBean, BaseViewHolder>(R.layout.item_income_detail_layout, itemsData) {
    override fun convert(helper: BaseViewHolder, itemData: EarningsInfoBean) {
        val view = helper.itemView
        view.tv_incomeDetails_type.text=itemData.source_desc
        // The amount is shown behind a yuan sign and a space, for example "￥ 12.5".
        view.tv_incomeDetails_income.text="￥ "+itemData.pre_amount
        view.tv_incomeDetails_orderNumber.text=itemData.pay_order_count
    }
}
