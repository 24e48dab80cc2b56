/*
 * Shows the course list for one category: the intent's "type" picks both the header title and what
 * CourseControl loads into the course container.
 */
package com.valvira.savemoney.activity.college

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.valvira.savemoney.R
import com.valvira.savemoney.base.BaseActivity
import com.valvira.savemoney.control.college.CourseControl

/** 课程更多 */
class CourseActivity : BaseActivity() {

    private lateinit var control: CourseControl
    private val couresType = arrayOf("推荐课程","新手课程", "中级课程", "高级课程")


    /**
     * 初始化视图
     */
    override fun initView() {
        // type indexes couresType, so it must be 0–3; a missing extra gives 0, which is the
        // recommended-courses title.
        val type = intent.getIntExtra("type", 0)
        findViewById<TextView>(R.id.tv_header_00_title).text = couresType[type]
        control = CourseControl(this, mHttpRequest, findViewById<LinearLayout>(R.id.in_course), loading, type)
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
        return R.layout.activity_course_layout
    }
}
