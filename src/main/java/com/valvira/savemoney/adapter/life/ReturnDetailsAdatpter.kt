/*
 * Lists earnings records with each record's remark and money amount. The amount is styled as a
 * gain in red or as spending in a darker colour, depending on the adapter-wide type flag.
 */
package com.valvira.savemoney.adapter.life

import android.app.Activity
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvira.savemoney.R
import com.valvira.savemoney.bean.life.EarningsListBean

//赚钱记录
class ReturnDetailsAdatpter(private val mActivity: Activity, itemsData: MutableList<EarningsListBean>) : BaseQuickAdapter<EarningsListBean, BaseViewHolder>(R.layout.item_life_returnsdetailed_layout, itemsData) {

    var items: List<EarningsListBean> = itemsData
    /**
     * Read on every bind, so changing it affects only rows bound afterwards. Rows already on
     * screen keep their old style until they are rebound.
     */
    var type = 0//0:余额收益 1:已消费

    override fun convert(helper: BaseViewHolder, itemData: EarningsListBean) {
        val v = helper.itemView

        v.findViewById<TextView>(R.id.tv_life_returnDetails_title).text = itemData.remark
        // Type 0 returns early after applying the gain styling. Any other value, not only 1, falls
        // through to the spending styling.
        if (type == 0) {
            v.findViewById<TextView>(R.id.tv_life_returnDetails_amount).setTextColor(ContextCompat.getColor(mActivity, R.color.colorFE1A1A))
            v.findViewById<TextView>(R.id.tv_life_returnDetails_amount).text = mActivity.getString(R.string.str_addMoneyX, itemData.money)
            return
        }
        v.findViewById<TextView>(R.id.tv_life_returnDetails_amount).setTextColor(ContextCompat.getColor(mActivity, R.color.color33))
        v.findViewById<TextView>(R.id.tv_life_returnDetails_amount).text = mActivity.getString(R.string.str_jMoneyX, itemData.money)
    }
}
