/*
 * Video course detail screen: when the courseId extra is non-empty, it builds a
 * CourseDetailsControl with the final flag true. The activity's lifecycle callbacks drive the
 * VideoView, so playback resumes, pauses and is released along with the screen.
 */
package com.valvira.savemoney.activity.college

import android.text.TextUtils
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import xyz.doikki.videoplayer.player.VideoView
import com.valvira.savemoney.R
import com.valvira.savemoney.base.BaseActivity
import com.valvira.savemoney.control.college.CourseDetailsControl

/** 视频课程详情 */
class VideoCourseDetailsActivity : BaseActivity() {

    /**
     * 初始化视图
     */
    override fun initView() {
        val id = intent.getStringExtra("courseId")
        // With a null or empty id, no control is created, so nothing loads into the layout.
        if (!TextUtils.isEmpty(id)){
            CourseDetailsControl(this, mHttpRequest, findViewById<ConstraintLayout>(R.id.ll_courseDetails_video),
                loading, id, true)
        }
    }

    override fun onResume() {
        super.onResume()
        findViewById<VideoView>(R.id.videoView_course).resume()
    }

    override fun onPause() {
        super.onPause()
        findViewById<VideoView>(R.id.videoView_course).pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is released only when the activity is destroyed, not when it merely pauses.
        findViewById<VideoView>(R.id.videoView_course).release()
    }

    override fun onBackPressed() {
        // The player gets the back press first; the activity closes only when the player reports
        // it did not handle it.
        if (!findViewById<VideoView>(R.id.videoView_course).onBackPressed()) {
            super.onBackPressed()
        }
    }

    /**
     * 返回
     */
    fun goBack(v: View?){
        finish()
    }

    /**
     * 初始化数据
     */
    override fun initData() {

    }

    /**
     * 获取布局 id
     */
    override fun getLayout(): Int {
        return R.layout.activity_videocoursedetails_layout
    }
}
