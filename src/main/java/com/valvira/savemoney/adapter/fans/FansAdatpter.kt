/*
 * Fills one fan row of a team list: the avatar through GlideLoadUtils, then name, phone,
 * registration time, today's and this month's amounts and invitation counts straight from the
 * bean, with no click handling.
 */
package com.valvira.savemoney.adapter.fans

import android.app.Activity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvira.savemoney.R
import com.valvira.savemoney.bean.team.TeamListBean
import com.valvira.savemoney.tools.GlideLoadUtils
import kotlinx.android.synthetic.main.item_fans_layout.view.*

class FansAdatpter(activity: Activity, itemsData: MutableList<TeamListBean.ListsBean>) :
        BaseQuickAdapter<TeamListBean.ListsBean, BaseViewHolder>(R.layout.item_fans_layout, itemsData) {

    private val mActivity: Activity = activity
    // Same reference as the list handed to the base adapter; assigning a new list here leaves the
    // displayed data unchanged.
    var items: MutableList<TeamListBean.ListsBean> = itemsData

    override fun convert(helper: BaseViewHolder, itemData: TeamListBean.ListsBean) {
        val itemView = helper.itemView


        GlideLoadUtils.getInstance().glideLoad(mActivity,
                itemData.avatar,
                itemView.img_fans_avatar, R.mipmap.loadfail,10)

        itemView.tv_fans_name.text = itemData.nickname
        // The phone is wrapped in full-width parentheses and both amounts get a ￥ prefix, while
        // the invitation counts are shown as given.
        itemView.tv_fans_phone.text = "（" + itemData.phone + "）"
        itemView.tv_fans_time.text = itemData.register_time
        itemView.tv_fans_pric0.text = "￥" + itemData.today_amount
        itemView.tv_fans_pric1.text = "￥" + itemData.month_amount
        itemView.tv_fans_invitation0.text = itemData.today_invite_count
        itemView.tv_fans_invitation1.text = itemData.month_invite_count


    }


}
