/*
 * Binds each withdrawal record. The numeric status picks an icon and a label string, while amount,
 * creation time and remark are copied straight into their text views. Status codes 0 to 4 each
 * have their own label. Codes 0 and 4 share one icon, 2 and 3 share another, and 1 has its own.
 */
package com.valvira.savemoney.adapter.withdrawal

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvira.savemoney.R
import com.valvira.savemoney.bean.withdrawal.WithdrawalRecordBean

/**
 提现记录列表
 */
class WithdrawalRecordAdapter(activity: Activity, itemData: MutableList<WithdrawalRecordBean>) : BaseQuickAdapter<WithdrawalRecordBean, BaseViewHolder>(R.layout.item_withdrawalrecord_layout, itemData) {

    private val mActivity: Activity = activity

    override fun convert(helper: BaseViewHolder, itemData: WithdrawalRecordBean) {
        val itemView = helper.itemView

        // A status outside 0 to 4 matches no branch, so the icon and label keep whatever was last
        // set on this recycled view.
        when(itemData.status){
            0 ->{
                // The icon is applied as the view's background, not as its image source.
                itemView.findViewById<ImageView>(R.id.status_img).setBackgroundResource(R.mipmap.ic_mine_g2)
                val tv_status = itemView.findViewById<TextView>(R.id.tv_status)
                tv_status.text = mActivity.resources.getString(R.string.strWithdrawalWait)
            }

            1 ->{
                //提现成功
                itemView.findViewById<ImageView>(R.id.status_img).setBackgroundResource(R.mipmap.ic_mine_g0)
                val tv_status = itemView.findViewById<TextView>(R.id.tv_status)
                tv_status.text = mActivity.resources.getString(R.string.strWithdrawalSuccess)
            }

            2 ->{
                itemView.findViewById<ImageView>(R.id.status_img).setBackgroundResource(R.mipmap.ic_mine_g1)
                val tv_status = itemView.findViewById<TextView>(R.id.tv_status)
                tv_status.text = mActivity.resources.getString(R.string.strWithdrawalFailure)
            }

            // Status 3 uses the same icon as status 2 but shows the strWithdrawalBack label.
            3 ->{
                itemView.findViewById<ImageView>(R.id.status_img).setBackgroundResource(R.mipmap.ic_mine_g1)
                val tv_status = itemView.findViewById<TextView>(R.id.tv_status)
                tv_status.text = mActivity.resources.getString(R.string.strWithdrawalBack)
            }

            // Status 4 shares the icon of status 0 and shows the strInReview label.
            4 ->{
                itemView.findViewById<ImageView>(R.id.status_img).setBackgroundResource(R.mipmap.ic_mine_g2)
                val tv_status = itemView.findViewById<TextView>(R.id.tv_status)
                tv_status.text = mActivity.resources.getString(R.string.strInReview)
            }
        }

        val tv_amount = itemView.findViewById<TextView>(R.id.tv_amount)
        // Example: amount 50 renders as "￥ 50", with a space after the sign, unlike the team
        // adapter's amounts.
        tv_amount.text = "￥ ${itemData.amount}"

        val tv_created_at = itemView.findViewById<TextView>(R.id.tv_created_at)
        tv_created_at.text = itemData.created_at

        val tv_remark = itemView.findViewById<TextView>(R.id.tv_remark)
        // The remark is shown exactly as received, with no fallback when it is empty.
        tv_remark.text = itemData.remark
    }
}
