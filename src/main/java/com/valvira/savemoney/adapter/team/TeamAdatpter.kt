/*
 * Lists team members of the current account, showing avatar, name with phone, registration time,
 * today/month amounts and invite counts. rqData fetches one member's details with a GET to
 * ACCOUNT_TEAM_DETAILS, sending that member's id as uid. On a successful reply with data,
 * createPopup opens a dimmed side popup with the member's name, phone and the fetched figures. The
 * popup also has a copy link that puts the phone number on the clipboard. The request map and the
 * HttpRequest instance are fields shared by every request made through this adapter.
 */
package com.valvira.savemoney.adapter.team

import android.app.Activity
import android.graphics.Paint
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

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

import java.util.HashMap

class TeamAdatpter(private val mActivity: Activity, itemsData: MutableList<TeamListBean.ListsBean>)
    : BaseQuickAdapter<TeamListBean.ListsBean, BaseViewHolder>(R.layout.item_my_team, itemsData) {

    private val TAG = "BrandFlashSalesFragment"

    /**
     * Reused for every details request and cleared first, so each call sends only the current uid.
     */
    private val param = HashMap<String, String>()
    private val mHttpRequest: HttpRequest

    var items = itemsData

    init {
        mHttpRequest = HttpRequest(mActivity)
    }

    override fun convert(helper: BaseViewHolder, itemData: TeamListBean.ListsBean) {
        val item = helper.itemView
        // Loads the avatar into the circular view and falls back to R.mipmap.loadfail when loading
        // fails.
        GlideLoadUtils.getInstance().glideLoad(mActivity, itemData.avatar,
                item.findViewById<CircleImageView>(R.id.img_team_avatar), R.mipmap.loadfail, 10)
        // Formats the name as "nickname(phone)", for example "Amy(13800000000)".
        item.findViewById<TextView>(R.id.tv_team_name).text = itemData.nickname + "(" + itemData.phone + ")"
        item.findViewById<TextView>(R.id.tv_team_time).text = itemData.register_time
        item.findViewById<TextView>(R.id.tv_team_pric0).text = "￥"+itemData.today_amount
        item.findViewById<TextView>(R.id.tv_team_pric1).text = "￥"+itemData.month_amount
        item.findViewById<TextView>(R.id.tv_team_invitation0).text = itemData.today_invite_count
        item.findViewById<TextView>(R.id.tv_team_invitation1).text = itemData.month_invite_count
    }

    private fun rqData(itemData: TeamListBean.ListsBean){
        param.clear()
        // itemData.id is sent as uid, so the popup describes the row that was passed in.
        param["uid"] = itemData.id

        mHttpRequest.toGetRequest_T(API.ACCOUNT_TEAM_DETAILS,this,param
                ,TeamVipDetails::class.java,object : HttpCallBack {
            override fun onSuccess(bean: BaseBean<*>) {
                // A success reply with null data opens no popup and shows no message.
                if (bean.data != null)
                    createPopup(bean.data as TeamVipDetails,itemData)

            }

            override fun onFailed(bean: BaseBean<*>?) {
                Log.d(TAG,"onFailed返回：${bean?.code} >>msg:${bean?.msg}")
                // A failure with an empty or missing msg is only logged and shows no toast.
                if (!TextUtils.isEmpty(bean?.msg))
                    Toast.makeText(mActivity, "请求失败：${bean?.msg}", Toast.LENGTH_LONG).show()
            }
        },true,mActivity)
    }

    private fun createPopup(vipData: TeamVipDetails,itemData: TeamListBean.ListsBean){
        // The reply arrives asynchronously, so the popup is skipped if the activity is already
        // finishing.
        if (mActivity.isFinishing) {
            return
        }
        val contentView = LayoutInflater.from(mActivity)
                .inflate(R.layout.pop_team_vipdetails_layout, null, false)
        //创建并显示popWindow
        val mCustomPopWindow = CustomPopWindow.PopupWindowBuilder(mActivity)
                .setView(contentView)
                .size(WindowManager.LayoutParams.MATCH_PARENT
                        , WindowManager.LayoutParams.WRAP_CONTENT)
                .setBgDarkAlpha(0.7f)//控制亮度
                .enableBackgroundDark(true) //弹出popWindow时，背景是否变暗
                .create()
                .showAtLocation(contentView, Gravity.END or Gravity.CENTER_VERTICAL, 0, 0)
        // The close icon is the only dismiss action set up here.
        contentView.findViewById<ImageView>(R.id.img_pop_teamVipDetails).setOnClickListener {
            mCustomPopWindow.dissmiss()

        }

        contentView.findViewById<TextView>(R.id.tv_team_vipName).text = itemData.nickname
        contentView.findViewById<TextView>(R.id.tv_team_vipPhone).text= "手机号：${itemData.phone}"
        contentView.findViewById<TextView>(R.id.tv_team_vipPric0).text= "￥${vipData.last_month_pre_amount}"
        contentView.findViewById<TextView>(R.id.tv_team_vipPric1).text= "￥${vipData.last_month_success_amount}"
        contentView.findViewById<TextView>(R.id.tv_team_vipStraightNumber).text= vipData.direct_count.toString()
        contentView.findViewById<TextView>(R.id.tv_team_vipRecentOrderTime).text= vipData.last_order_time
        contentView.findViewById<TextView>(R.id.tv_team_vipRecentInviterTime).text= vipData.last_invite

        // setFlags replaces the paint's flags with the underline flag alone, which makes the copy
        // text look like a link.
        var paint = contentView.findViewById<TextView>(R.id.tv_team_vipCopy).getPaint()
        paint.setFlags(Paint.UNDERLINE_TEXT_FLAG)
        contentView.findViewById<TextView>(R.id.tv_team_vipCopy).setOnClickListener {
            // Copies the raw phone number, not the "手机号：" label text shown above it.
            ClipboardUtils.copyText(mActivity,itemData.phone)
            Toast.makeText(mActivity, "复制成功！", Toast.LENGTH_SHORT).show()
        }
    }
}
