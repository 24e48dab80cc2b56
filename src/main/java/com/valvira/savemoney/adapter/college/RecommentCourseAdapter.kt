/*
 * Binds each recommended course into a list row, loading its cover through GlideLoadUtils and
 * filling time, title and label text. The course's video play time drives both the play-icon
 * visibility and which details screen a tap opens, so the icon and the click target always agree.
 */
package com.valvira.savemoney.adapter.college

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvira.savemoney.R
import com.valvira.savemoney.activity.college.ImgTxtCourseDetailsActivity
import com.valvira.savemoney.activity.college.VideoCourseDetailsActivity
import com.valvira.savemoney.bean.college.CourseBean
import com.valvira.savemoney.tools.GlideLoadUtils
import kotlinx.android.synthetic.main.item_recommended_course_layout.view.*

class RecommentCourseAdapter(activity: Activity, itemsData: MutableList<CourseBean>) :
        BaseQuickAdapter<CourseBean, BaseViewHolder>(R.layout.item_recommended_course_layout,itemsData){

    private val mActivity: Activity = activity
    // Holds the same list reference given to the base adapter; reassigning this property later
    // does not change what the adapter displays.
    var items: MutableList<CourseBean> = itemsData

    override fun convert(helper: BaseViewHolder, itemData: CourseBean) {
        val itemView = helper.itemView
        val videoPlayTime = itemData.video_play_time

        GlideLoadUtils.getInstance().glideLoad(mActivity,
                itemData.cover,
                itemView.img_recommendedCourse_cover, R.mipmap.loadfail,3)
        // The play icon shows only when a play time exists, which matches the video branch of the
        // click below.
        itemView.img_recommendedCourse_play.visibility = if (TextUtils.isEmpty(videoPlayTime)) View.GONE else View.VISIBLE
        itemView.tv_recommendedCourse_time.text = videoPlayTime
        itemView.tv_recommendedCourse_title.text = itemData.title
        itemView.tv_recommendedCourse_type.text = itemData.recommend_text

        // Courses without a play time are image-text courses, others are video courses
        itemView.setOnClickListener {
            // Only the course id travels, under the extra key "courseId".
            mActivity.startActivity(Intent(mActivity,if (TextUtils.isEmpty(videoPlayTime))ImgTxtCourseDetailsActivity::class.java else VideoCourseDetailsActivity::class.java).putExtra("courseId",itemData.id))

        }
    }

}
