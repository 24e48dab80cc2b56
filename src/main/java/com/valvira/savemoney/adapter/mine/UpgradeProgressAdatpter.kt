/*
 * Draws rows for two fixed upgrade conditions. The row's adapter position picks the label, icon
 * and unit from three parallel arrays: team size in people at index 0 and the settled amount for
 * the month in yuan at index 1. The bean supplies only the current and target numbers. These
 * appear as a bold orange current value before the target, and as a progress bar scaled by 100.
 */
package com.valvira.savemoney.adapter.mine

import android.app.Activity
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvira.savemoney.R
import com.valvira.savemoney.bean.mine.ConditionInfoBean
import com.valvira.savemoney.tools.CommonUtil

class UpgradeProgressAdatpter: BaseQuickAdapter<ConditionInfoBean,BaseViewHolder>{
    private val mActivity: Activity
    var items:List<ConditionInfoBean>
    /**
     * These arrays are read by position, so the item list must hold at most two entries in this
     * order; a third row would index past their end.
     */
    private val privilegeTextArr: Array<String> = arrayOf("团队人数","当月所有已结算金额")
    private val privilegeImgArr: Array<Int> = arrayOf(R.mipmap.ic_privilege_fans,R.mipmap.ic_privilege_money)
    private val unitArr:Array<String> = arrayOf("人","元")
    constructor(activity: Activity,itemsData: MutableList<ConditionInfoBean>):super(R.layout.item_privilege_upgrade_layout,itemsData){
        this.mActivity = activity
        this.items = itemsData
    }


    override fun convert(helper: BaseViewHolder, itemData: ConditionInfoBean) {
        val root = helper.itemView
        val position = helper.adapterPosition
        root.findViewById<TextView>(R.id.tv_privilege_pb_text).setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mActivity, privilegeImgArr[position]),
                null,null,null)
        root.findViewById<TextView>(R.id.tv_privilege_pb_text).setText(privilegeTextArr[position])
        // For contrast_val 12 and val 30 at position 0, the text reads 12人 in orange, then /目标30人.
        root.findViewById<TextView>(R.id.tv_privilege_pb_des).setText(CommonUtil.htmlToString("<font style=\"font-weight: bold;\" color=\"#F99D60\">"+ itemData.contrast_val+unitArr[position]
                + "</font>/目标" +itemData.`val`+unitArr[position]))

        // Scaling by 100 keeps two decimals of amounts in yuan, so a target of 30.5 becomes a max
        // of 3050.
        root.findViewById<ProgressBar>(R.id.pb_upgrade_pro).max = (100*(itemData.`val`).toDouble()).toInt()
        root.findViewById<ProgressBar>(R.id.pb_upgrade_pro).progress = (100*(itemData.contrast_val).toDouble()).toInt()
    }


}
