/*
 * Image-and-text course detail screen: it passes the courseId extra to CourseDetailsControl with
 * the final flag false, and that control fills the details layout.
 */
package com.valvira.savemoney.activity.college

import android.widget.LinearLayout
import android.view.View
import com.valvira.savemoney.R
import com.valvira.savemoney.base.BaseActivity
import com.valvira.savemoney.control.college.CourseDetailsControl

/** 图文课程详情 */
class ImgTxtCourseDetailsActivity : BaseActivity() {

    private lateinit var control: CourseDetailsControl

    /**
     * 初始化视图
     */
    override fun initView() {
        // A missing extra yields null, which is handed to the control as is.
        val id = intent.getStringExtra("courseId")
        control = CourseDetailsControl(this, mHttpRequest, findViewById<LinearLayout>(R.id.ll_courseDetails_imgText), loading, id, false)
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
        return R.layout.activity_imgcoursedetails_layout
    }
}
