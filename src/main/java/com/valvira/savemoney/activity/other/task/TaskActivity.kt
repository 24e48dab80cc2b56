/*
 * Hosts the task screen. TaskControl drives the task layout, the header link opens the detail
 * list, and the prompt text opens a popup. Base data is requested again on each onStart, and the
 * static listener on TaskUseTimeControl is reset when the screen is destroyed.
 */
package com.valvira.savemoney.activity.other.task

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView

import com.valvira.savemoney.R
import com.valvira.savemoney.base.BaseActivity
import com.valvira.savemoney.control.NestedScrollViewControl
import com.valvira.savemoney.control.PopControl
import com.valvira.savemoney.control.task.TaskControl
import com.valvira.savemoney.control.task.TaskUseTimeControl

class TaskActivity : BaseActivity() {

    override fun getLayout(): Int = R.layout.activity_task_layout
    override fun initData() {
    }
    private val popControl = PopControl(this)
    lateinit var taskControl: TaskControl
    override fun initView() {

        taskControl = TaskControl(this, mHttpRequest, findViewById<RelativeLayout>(R.id.rv_task), loading)
        findViewById<TextView>(R.id.tv_taskHeader_right).setOnClickListener { startActivity(TaskDetailActivity::class.java) }

        findViewById<TextView>(R.id.tv_taskPrompt).setOnClickListener { popControl.createTaskPromptPop() }

        NestedScrollViewControl.initNestedScrollView(findViewById<NestedScrollView>(R.id.nsv_task), findViewById<RelativeLayout>(R.id.rl_header_task))
    }

    override fun onStart() {
        super.onStart()
        // The isInitialized check keeps onStart from touching taskControl before initView has
        // assigned it.
        if (::taskControl.isInitialized) taskControl.rqBaseData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The listener lives statically on TaskUseTimeControl, so it is reset here rather than
        // left set after this screen is gone.
        TaskUseTimeControl.onExecuteListener = null
    }


    fun goBack(v: View) = finish()

}
