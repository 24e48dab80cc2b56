/*
 * Binds each team member row with the avatar, name and phone, registration time, and today's and
 * this month's amounts and invite counts. When the shared hasChildren flag is non-zero, every row
 * shows an indicator, and a tap requests that member's details by id through HttpRequest. A
 * successful response with data opens a dimmed popup that pairs the row's name and phone with the
 * fetched figures. The popup's underlined copy link puts the phone number on the clipboard. The
 * flag applies to all rows, so set it through sethasChildren before the rows are bound.
 */
package com.valvira.savemoney.adapter.team

import android.app.Activity
import android.graphics.Paint
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.LinearLayoutCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.zhouwei.library.CustomPopWindow
import com.valvira.savemoney.R
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.bean.team.TeamListBean
import com.valvira.savemoney.bean.team.TeamVipDetails
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.httpRequest.HttpRequest
import com.valvira.savemoney.tools.ClipboardUtils
import com.valvira.savemoney.tools.GlideLoadUtils
import com.valvira.savemoney.view.CircleImageView

class TeamDetailsAdatpter(activity: Activity, itemsData: MutableList<TeamListBean.ListsBean>) : BaseQuickAdapter<TeamListBean.ListsBean, BaseViewHolder>(R.layout.item_myteam_invitedetail_layout, itemsData) {

    private val mActivity: Activity = activity

    var items: MutableList<TeamListBean.ListsBean> = itemsData

    private val TAG: String = "TeamDetailsAdatpter"

    /**
     * Zero hides the indicator and attaches no click handler. Any other value shows the indicator
     * and makes a tap open the details popup.
     */
    private var hasChildren: Int = 0      //yes: non-zero

    override fun convert(helper: BaseViewHolder, itemData: TeamListBean.ListsBean) {
        val itemView = helper.itemView
        GlideLoadUtils.getInstance().glideLoad(mActivity, itemData.avatar, itemView.findViewById<CircleImageView>(R.id.img_teamDetails_avatar), R.mipmap.loadfail, 5)
        val tv_teamDetails_name = itemView.findViewById<TextView>(R.id.tv_teamDetails_name)
        // Example: nickname A with phone 123 renders as A(123).
        tv_teamDetails_name.text = "${itemData.nickname}(${itemData.phone})"
        val tv_teamDetails_time = itemView.findViewById<TextView>(R.id.tv_teamDetails_time)
        tv_teamDetails_time.text = itemData.register_time
        val tv_teamDetails_pric0 = itemView.findViewById<TextView>(R.id.tv_teamDetails_pric0)
        // Amounts get a leading ￥ with no number formatting, so 12.5 renders as ￥12.5.
        tv_teamDetails_pric0.text = "￥${itemData.today_amount}"
        val tv_teamDetails_pric1 = itemView.findViewById<TextView>(R.id.tv_teamDetails_pric1)
        tv_teamDetails_pric1.text = "￥${itemData.month_amount}"
        val tv_teamDetails_invitation0 = itemView.findViewById<TextView>(R.id.tv_teamDetails_invitation0)
        tv_teamDetails_invitation0.text = itemData.today_invite_count
        val tv_teamDetails_invitation1 = itemView.findViewById<TextView>(R.id.tv_teamDetails_invitation1)
        tv_teamDetails_invitation1.text = itemData.month_invite_count
        val img_teamDetails_hasChildren = itemView.findViewById<ImageView>(R.id.img_teamDetails_hasChildren)
        img_teamDetails_hasChildren.visibility =  if(hasChildren==0) View.GONE else View.VISIBLE
        // The listener captures this row's item, so the request uses the id of the member that was
        // tapped.
        if(hasChildren!=0) itemView.setOnClickListener { rqData(itemData) }
    }

    /**
     * Affects every row, and this method does not notify the adapter. Rows already on screen keep
     * their old state until they are bound again.
     */
    fun sethasChildren(children: Int){
        this.hasChildren = children
    }


    /**
     * Reused for every request and cleared first, so only the current uid is sent.
     */
    private val param: HashMap<String, String> = HashMap<String, String>()
    /**
     * Declared after mActivity because property initializers run in declaration order. If it were
     * moved above that field, the request would be built before mActivity is assigned.
     */
    private val mHttpRequest: HttpRequest = HttpRequest(mActivity)
    private fun rqData(itemData: TeamListBean.ListsBean) {

        param.clear()
        val id: String = itemData.id
        param["uid"] = id

        mHttpRequest.toGetRequest_T(API.ACCOUNT_TEAM_DETAILS,this,param, TeamVipDetails::class.java,object : HttpCallBack{
            override fun onSuccess(bean: BaseBean<*>) {
                // When data is null, no popup opens and no message is shown.
                if(bean.data != null){
                    // The cast relies on data having been parsed as TeamVipDetails, the class
                    // passed to the request.
                    createPopup(bean.data as TeamVipDetails,itemData)
                }
            }
            override fun onFailed(bean: BaseBean<*>?) {
                Log.d(TAG,"onFailed返回：${bean?.code} >>msg:${bean?.msg}")
                // bean itself may be null. A failure without a message is only logged.
                if(!TextUtils.isEmpty(bean?.msg)) Toast.makeText(mActivity,"请求失败：${bean?.msg}",Toast.LENGTH_LONG).show()
            }

        },true,mActivity)
    }



    private fun createPopup(vipData: TeamVipDetails, itemData: TeamListBean.ListsBean) {
        // Shows nothing when the response arrives after the activity has started finishing.
        if (mActivity.isFinishing) return
        val contentView =  LayoutInflater.from(mActivity).inflate(R.layout.pop_team_vipdetails_layout, null)
        // The popup spans the full width at content height, is placed at the end edge and vertical
        // centre, and dims the background to 0.7.
        val window = CustomPopWindow.PopupWindowBuilder(mActivity).setView(contentView)
            .size(LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT)
            .setBgDarkAlpha(0.7f)
            .enableBackgroundDark(true)
            .create().showAtLocation(contentView, Gravity.END or Gravity.CENTER_VERTICAL, 0, 0)

        val img_pop_teamVipDetails = contentView.findViewById<ImageView>(R.id.img_pop_teamVipDetails)
        // window is the popup that showAtLocation returned, so tapping this image closes it.
        img_pop_teamVipDetails.setOnClickListener { window.dissmiss() }
        val tv_team_vipName = contentView.findViewById<TextView>(R.id.tv_team_vipName)
        // Name and phone come from the tapped row's item; the figures below come from the fetched
        // vipData.
        tv_team_vipName.text = itemData.nickname
        val tv_team_vipPhone = contentView.findViewById<TextView>(R.id.tv_team_vipPhone)
        tv_team_vipPhone.text = "手机号：${itemData.phone}"

        val tv_team_vipPric0 = contentView.findViewById<TextView>(R.id.tv_team_vipPric0)
        tv_team_vipPric0.text = "￥${vipData.last_month_pre_amount}"
        val tv_team_vipPric1 = contentView.findViewById<TextView>(R.id.tv_team_vipPric1)
        tv_team_vipPric1.text = "￥${vipData.last_month_success_amount}"
        val tv_team_vipStraightNumber = contentView.findViewById<TextView>(R.id.tv_team_vipStraightNumber)
        tv_team_vipStraightNumber.text = "${vipData.direct_count}"
        val tv_team_vipRecentOrderTime = contentView.findViewById<TextView>(R.id.tv_team_vipRecentOrderTime)
        tv_team_vipRecentOrderTime.text = vipData.last_order_time
        val tv_team_vipRecentInviterTime = contentView.findViewById<TextView>(R.id.tv_team_vipRecentInviterTime)
        tv_team_vipRecentInviterTime.text = vipData.last_invite
        val tv_team_vipCopy = contentView.findViewById<TextView>(R.id.tv_team_vipCopy)
        val paint = tv_team_vipCopy.paint
        // Assigning the flags, rather than adding to them, leaves the underline as the paint's
        // only flag.
        paint.flags = Paint.UNDERLINE_TEXT_FLAG

        val copy = contentView.findViewById<TextView>(R.id.tv_team_vipCopy)
        copy.setOnClickListener {
            // Copies the phone from the row's item, not from vipData.
            ClipboardUtils.copyText(mActivity, itemData.phone)
            Toast.makeText(mActivity, "复制成功！", Toast.LENGTH_SHORT).show()
        }
    }
}
