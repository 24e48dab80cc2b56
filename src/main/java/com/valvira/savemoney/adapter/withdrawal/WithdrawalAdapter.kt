/*
 * Binds each income entry with its title, an amount formatted through the str_addMoney string
 * resource, and an expected date. When pre_date is null or empty, a fixed expected-arrival text is
 * shown instead of the date.
 */
package com.valvira.savemoney.adapter.withdrawal

import android.app.Activity
import android.text.TextUtils
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvira.savemoney.R
import com.valvira.savemoney.bean.withdrawal.IncomeListBean

class WithdrawalAdapter(val mActivity: Activity, itemData: MutableList<IncomeListBean>) : BaseQuickAdapter<IncomeListBean, BaseViewHolder>(R.layout.item_withdrawal_layout, itemData) {
    override fun convert(helper: BaseViewHolder, itemData: IncomeListBean) {
        val itemView = helper.itemView
        val tv_withdrawal_title = itemView.findViewById<TextView>(R.id.tv_withdrawal_title)
        tv_withdrawal_title.text = itemData.title

        val tv_withdrawal_amount = itemView.findViewById<TextView>(R.id.tv_withdrawal_amount)
        // pre_amount is passed as the format argument of str_addMoney.
        tv_withdrawal_amount.text = mActivity.getString(R.string.str_addMoney,itemData.pre_amount)

        val pre_date = itemData.pre_date
        val tv_withdrawal_time = itemView.findViewById<TextView>(R.id.tv_withdrawal_time)
        // TextUtils.isEmpty treats null and "" alike, so either case shows the fixed text.
        tv_withdrawal_time.text = if(TextUtils.isEmpty(pre_date)) "预计下月25日到账" else pre_date
    }
}
