/*
 * A BaseQuickAdapter that fills item_course0_layout cards from CourseBean entries, showing cover,
 * play time, title, recommend text and watch count. The click behaviour depends on lockData, which
 * is fixed for the adapter's lifetime. When lockData is set, every card opens a lock popup showing
 * its invite and order values. Otherwise a card opens a details screen with the course id, chosen
 * by whether the item has a play time. When isRecommend is true, the host activity is closed after
 * the details screen starts.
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

class Course0Adapter(private val mActivity: Activity, itemsData: MutableList<CourseBean>, private val lockData: CollegeInfoBean.HighNeedBean?, private val isRecommend: Boolean) : BaseQuickAdapter<CourseBean, BaseViewHolder>
    (R.layout.item_course0_layout,itemsData) {
    /**
     * Refers to the same list that was handed to the base adapter.
     */
    var items: MutableList<CourseBean> = itemsData
    override fun convert(helper: BaseViewHolder, itemData: CourseBean) {
        val itemView = helper.itemView
        // This one value drives both the time label and the choice of details screen.
        val videoPlayTime = itemData.video_play_time
        GlideLoadUtils.getInstance().glideLoad(
            mActivity,
            itemData.cover,
            itemView.findViewById(R.id.img_course_cover), R.mipmap.loadfail, 5
        )
        itemView.findViewById<TextView>(R.id.tv_course_time).text = videoPlayTime
        itemView.findViewById<TextView>(R.id.tv_course_title).text = itemData.title
        itemView.findViewById<TextView>(R.id.tv_course_type).text = itemData.recommend_text
        itemView.findViewById<TextView>(R.id.tv_course_watch).text =
            mActivity.getString(R.string.str_ryxx, itemData.watch)
        itemView.setOnClickListener {
            // Because lockData is shared, all cards are either locked or unlocked together,
            // whatever their own data.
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
                // Finishing right after starting the details screen means Back from that screen
                // skips this activity.
                if (isRecommend) {
                    mActivity.finish()
                }
            }
        }
    }

    @SuppressLint("InflateParams")
    private fun createPop() {
        // A null root is used because the popup supplies its own sizing, which is why the lint
        // warning is suppressed.
        val contentView = LayoutInflater.from(mActivity).inflate(R.layout.pop_college_lock_layout, null)
        val popupWindow =
            CustomPopWindow.PopupWindowBuilder(mActivity).setView(contentView).size(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).setBgDarkAlpha(0.7f).enableBackgroundDark(true).create().showAtLocation(contentView, 17, 0, 0)
        // Filling the text after showing the popup still works, because contentView is the view
        // the popup displays.
        contentView.findViewById<TextView>(R.id.tv_pop_college_fansNumber).text = lockData?.invite
        contentView.findViewById<TextView>(R.id.tv_pop_college_orderNumber).text = lockData?.order
        // 处理弹窗逻辑
        contentView.findViewById<ImageView>(R.id.pop_img_college_close).setOnClickListener {
            // 关闭弹窗
            popupWindow.dissmiss()
        }
        // Both close controls dismiss the same popup instance that was created above.
        contentView.findViewById<TextView>(R.id.pop_tv_college_close).setOnClickListener {
            // 关闭弹窗
            popupWindow.dissmiss()
        }
    }
}
