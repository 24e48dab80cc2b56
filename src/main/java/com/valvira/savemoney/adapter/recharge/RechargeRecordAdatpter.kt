/*
 * Binds recharge history rows. Each row shows the title, price and status, plus account, order
 * time and order number formatted through string resources. The status text gets one color when it
 * equals the success text and another for every other value. The copy button puts the row's order
 * number on the clipboard and shows a confirmation toast.
 */
package com.valvira.savemoney.adapter.recharge

import android.app.Activity
import android.view.View

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvira.savemoney.R
import com.valvira.savemoney.bean.recharge.RechargeRecordBean
import com.valvira.savemoney.tools.ClipboardUtils
import com.valvira.savemoney.tools.CommonUtil
import kotlinx.android.synthetic.main.item_recharge_record_layout.view.*

/**
 * 充值记录列表Adatpter
 */
class RechargeRecordAdatpter(private val mActivity: Activity,
                             itemsData: MutableList<RechargeRecordBean>)
    : BaseQuickAdapter<RechargeRecordBean, BaseViewHolder>(R.layout.item_recharge_record_layout, itemsData){
    // Holds the constructor's list; reassigning it does not change what BaseQuickAdapter binds.
    var items: List<RechargeRecordBean> = itemsData

    override fun convert(helper: BaseViewHolder, itemData: RechargeRecordBean) {
        val itemView = helper.itemView


        itemView.tv_rechargeRecord_title.text = itemData.title
        // Each of these string resources is a format string that takes one argument from the
        // record.
        itemView.tv_rechargeRecord_account.text = mActivity.getString(R.string.str_rechargeAccount, itemData.account)
        itemView.tv_rechargeRecord_time.text = mActivity.getString(R.string.str_orderTime, itemData.created_at)
        itemView.tv_rechargeRecord_order.text = mActivity.getString(R.string.str_orderNumber, itemData.order_sn)
        itemView.tv_rechargeRecord_amount.text = itemData.price
        val status = itemData.status
        itemView.tv_rechargeRecord_status.text = status

        // The constant is on the left of the comparison, so a null status compares false. Every
        // status other than exactly 充值成功, null included, gets colorEA4D6C.
        itemView.tv_rechargeRecord_status.setTextColor(ContextCompat.getColor(mActivity, if ("充值成功" == status){R.color.color4575F0}else{R.color.colorEA4D6C}))
       itemView.tv_rechargeRecord_copy.setOnClickListener(object :View.OnClickListener{
           override fun onClick(v: View?) {
               // The listener is replaced on every bind, so a recycled row copies the order number
               // it currently shows.
               ClipboardUtils.copyText(mActivity,itemData.order_sn)
               CommonUtil.showToast(mActivity,"复制成功！")
           }
       })

    }
}
