/*
 * Lists recharge types with a single selection that starts at position 0. convert highlights row 0
 * and stores its background view in lastView. A click on a different row moves the highlight to
 * that row. It then reports the view and position through OnItemClickListenerRV, with an empty
 * string as the third argument.
 */
package com.valvira.savemoney.adapter.recharge

import android.app.Activity
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvira.savemoney.R
import com.valvira.savemoney.bean.recharge.RechargeBean
import com.valvira.savemoney.listener.OnItemClickListenerRV
import kotlinx.android.synthetic.main.item_recharge_type_layout.view.*

/**
 * 充值类型Adatpter
 */
class RechargeTypeAdatpter(private val mActivity: Activity,
                           itemsData: MutableList<RechargeBean>,private val listener: OnItemClickListenerRV)
    : BaseQuickAdapter<RechargeBean, BaseViewHolder>(R.layout.item_recharge_type_layout, itemsData){

    // This is assigned when position 0 is bound and replaced on each change; switchdDenomination
    // clears its highlight.
    private lateinit var lastView: View // 保存上一次点击 设置还原背景
    var items: List<RechargeBean> = itemsData

    override fun convert(helper: BaseViewHolder, itemData: RechargeBean) {
        val itemView = helper.itemView
        // The position is read once at bind time; the click listener reports this bound value
        // rather than the position at click time.
        val position = helper.adapterPosition
        if (position == 0) {
            lastView = itemView.ll_rechargeItemType
            itemView.ll_rechargeItemType.setBackgroundResource(R.drawable.shape_e7d7a2_5dp)
        } else {
            itemView.ll_rechargeItemType.setBackgroundResource(R.drawable.shape_f6f4ef_5dp)
        }
        itemView.tv_rechargeItem_type.text = itemData.type
        itemView.ll_rechargeItemType.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                switchdDenomination(v!!,position)
            }
        })

    }


/**
 * 切换充值类型的选择 设置选中背景 发送数据
 */
private fun switchdDenomination(view: View, position: Int) {
    // This is an identity check, so tapping the highlighted row sends nothing. For example, with
    // rows 0 and 1, tapping row 1 highlights it, resets row 0 and calls the listener with (view,
    // 1, "").
    if (lastView != view) {
        view.setBackgroundResource(R.drawable.shape_e7d7a2_5dp)
        lastView.setBackgroundResource(R.drawable.shape_f6f4ef_5dp)
        lastView = view
        listener.onItemClickListener(view, position,"")
    }
}

}
