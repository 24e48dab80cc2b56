/*
 * A BaseQuickAdapter that binds CourseBean entries into item_course_layout cards with a cover
 * image, play time, title, recommend text and watch count. Every card's click is governed by the
 * adapter-wide lockData. When lockData is non-null, a popup shows its invite and order values.
 * When it is null, a details activity is launched with the courseId extra, chosen by whether the
 * item has a play time. When isRecommend is true, the current activity then finishes.
 */
package com.valvira.savemoney.adapter.college

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.zhouwei.library.CustomPopWindow
import com.valvira.savemoney.R
import com.valvira.savemoney.activity.college.ImgTxtCourseDetailsActivity
import com.valvira.savemoney.activity.college.VideoCourseDetailsActivity
import com.valvira.savemoney.bean.college.CollegeInfoBean
import com.valvira.savemoney.bean.college.CourseBean
import com.valvira.savemoney.tools.GlideLoadUtils

class CourseAdapter(private val mActivity: Activity, itemsData: MutableList<CourseBean>, private val lockData: CollegeInfoBean.HighNeedBean?, private val isRecommend: Boolean) : BaseQuickAdapter<CourseBean, BaseViewHolder>
    (R.layout.item_course_layout,itemsData) {
    /**
     * Refers to the same list that the base adapter was given.
     */
    var items: MutableList<CourseBean> = itemsData
    override fun convert(helper: BaseViewHolder, itemData: CourseBean) {
        val itemView = helper.itemView
        // This value is read once and decides both what the time label shows and which details
        // screen opens.
        val videoPlayTime = itemData.video_play_time
        GlideLoadUtils.getInstance().glideLoad(
            mActivity,
            itemData.cover,
            itemView.findViewById(R.id.img_course_cover), R.mipmap.loadfail, 3
        )
        itemView.findViewById<TextView>(R.id.tv_course_time).text = videoPlayTime
        itemView.findViewById<TextView>(R.id.tv_course_title).text = itemData.title
        itemView.findViewById<TextView>(R.id.tv_course_type).text = itemData.recommend_text
        itemView.findViewById<TextView>(R.id.tv_course_watch).text =
            mActivity.getString(R.string.str_ryxx, itemData.watch)
        itemView.setOnClickListener {
            // The lock check does not depend on the clicked item, so either every card is locked
            // or none is.
            if (lockData != null) {
                createPop()
            } else {
                mActivity.startActivity(
                    Intent(
                        mActivity, if (TextUtils.isEmpty(videoPlayTime)) {
                            ImgTxtCourseDetailsActivity::class.java
                        } else {
                            VideoCourseDetailsActivity::class.java
                        }
                    ).putExtra("courseId", itemData.id)
                )
                // Closing this activity after launching details means pressing Back from details
                // returns past it.
                if (isRecommend) {
                    mActivity.finish()
                }
            }
        }
    }

    @SuppressLint("InflateParams")
    private fun createPop() {
        // The view is inflated without a parent because the popup builder sets its size below.
        val contentView = LayoutInflater.from(mActivity).inflate(R.layout.pop_college_lock_layout, null)
        val popupWindow =
            CustomPopWindow.PopupWindowBuilder(mActivity).setView(contentView).size(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).setBgDarkAlpha(0.7f).enableBackgroundDark(true).create().showAtLocation(contentView, 17, 0, 0)
        // createPop runs only from the locked branch, so lockData is set when these values are
        // read.
        contentView.findViewById<TextView>(R.id.tv_pop_college_fansNumber).text = lockData?.invite
        contentView.findViewById<TextView>(R.id.tv_pop_college_orderNumber).text = lockData?.order
        // 处理弹窗逻辑
        contentView.findViewById<ImageView>(R.id.pop_img_college_close).setOnClickListener {
            // 关闭弹窗
            popupWindow.dissmiss()
        }
        // This control and the close image above both dismiss the same popup.
        contentView.findViewById<TextView>(R.id.pop_tv_college_close).setOnClickListener {
            // 关闭弹窗
            popupWindow.dissmiss()
        }
    }
}
