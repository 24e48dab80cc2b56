/*
 * Binds each TaskDetailBean row of a task-detail list, with the detailTayp constructor value
 * choosing one of two layouts for every row. When detailTayp is 0, a row shows a reward icon
 * picked by reward_type, a money amount coloured by its sign, and a growth or coin label. For any
 * other value, the money field shows "+growth" and the icon and growth label are hidden.
 */
package com.valvira.savemoney.adapter.task

import android.app.Activity
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvira.savemoney.R
import com.valvira.savemoney.bean.task.TaskDetailBean
import com.valvira.savemoney.view.CircleImageView

class TaskDetailAdapter(private val mActivity: Activity, itemsData: MutableList<TaskDetailBean>
                        , private val detailTayp: Int)
    : BaseQuickAdapter<TaskDetailBean, BaseViewHolder>(R.layout.item_task_detail_layout, itemsData) {

    var items = itemsData
    /**
     * Indexed directly by reward_type, so positions 0 and 1 share the same icon, and a reward_type
     * outside 0..20 throws when the icon is looked up.
     */
    private val typeIcon = arrayOf(R.mipmap.ic_detail_0,R.mipmap.ic_detail_0
            ,R.mipmap.ic_detail_1,R.mipmap.ic_detail_2,R.mipmap.ic_detail_3,R.mipmap.ic_detail_4
            ,R.mipmap.ic_detail_5,R.mipmap.ic_detail_6,R.mipmap.ic_detail_7,R.mipmap.ic_detail_8
            ,R.mipmap.ic_detail_10,R.mipmap.ic_detail_9,R.mipmap.ic_detail_12,R.mipmap.ic_detail_11
            ,R.mipmap.ic_detail_16,R.mipmap.ic_detail_15,R.mipmap.ic_detail_14,R.mipmap.ic_detail_13
            ,R.mipmap.ic_detail_17,R.mipmap.ic_detail_18,R.mipmap.ic_detail_19)


    override fun convert(helper: BaseViewHolder, itemData: TaskDetailBean) {

        val imgIcon = helper.itemView.findViewById<CircleImageView>(R.id.img_taskDetail_icon)
        // The icon is hidden for non-zero detailTayp and only gets an image in the type-0 case.
        imgIcon.visibility = if (detailTayp == 0) View.VISIBLE else View.GONE
        if (detailTayp == 0)
            imgIcon.setImageResource(typeIcon[itemData.reward_type])
        helper.getView<TextView>(R.id.tv_taskDetail_title).text = itemData.remark
        helper.getView<TextView>(R.id.tv_taskDetail_time).text = itemData.time


        val growth = itemData.growth
        val coin = itemData.coin
        // The growth label stays hidden unless a reward text is set below
        var growthVisibility = View.GONE

        if (detailTayp == 0){

            val money = itemData.money
            val moneyId = helper.itemView.findViewById<TextView>(R.id.tv_taskDetail_moeny)

            // money is parsed here, so a string that is not a number throws NumberFormatException
            // while the row is bound.
            val moneys = money.toFloat()
            // A zero amount hides the money label. For example, "12.5" is shown in colorFF8049 and
            // "-3" is shown in colorBlack.
            moneyId.visibility = if (moneys != 0f && moneys != 0f && moneys != 0f) View.VISIBLE else View.GONE
            if ( moneys != 0f && moneys != 0f && moneys != 0f){
                helper.getView<TextView>(R.id.tv_taskDetail_moeny).text = itemData.money
                helper.getView<TextView>(R.id.tv_taskDetail_moeny).setTextColor(ContextCompat.getColor(mActivity,if (moneys > 0) R.color.colorFF8049 else R.color.colorBlack))
            }



            // growth takes priority over coin. With growth 0 and coin "5", the label shows
            // str_coin. Because coin is compared as text, only the exact string "0" counts as no
            // coin.
            if (growth > 0 || coin != "0") {

                helper.getView<TextView>(R.id.tv_taskDetail_growth).text = if (growth > 0) mActivity.getString(R.string.str_growth,growth) else mActivity.getString(R.string.str_coin,coin)
                growthVisibility = View.VISIBLE
            }

        }else{
            // In this branch growthVisibility keeps GONE, so only the "+growth" text appears.
            helper.getView<TextView>(R.id.tv_taskDetail_moeny).text = "+$growth"
        }
        helper.getView<TextView>(R.id.tv_taskDetail_growth).visibility = growthVisibility

    }
}
