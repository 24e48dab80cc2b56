/*
 * Shows centred popup prompts over the current activity. Each method inflates its own layout,
 * builds a wrap-content CustomPopWindow with the background dimmed to 0.7 alpha, and shows it
 * centred at once. It then wires the layout's close text view to dismiss that same window.
 */
package com.valvira.savemoney.control

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.example.zhouwei.library.CustomPopWindow
import com.valvira.savemoney.R

class PopControl(private val mActivity: Activity) {

    /**
     * 任务成功提示框
     */
    fun createTaskPromptPop() {
        val view: View =
            LayoutInflater.from(mActivity).inflate(R.layout.pop_task_prompt_layout, null)
        // The window returned by showAtLocation is kept so the close listener below can dismiss
        // exactly this popup instance.
        val mPopupWindow = CustomPopWindow.PopupWindowBuilder(mActivity)
            .setView(view)
            .size(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            .setBgDarkAlpha(0.7f) // 控制亮度
            .enableBackgroundDark(true) // 背景是否昏暗,
            .create()
            .showAtLocation(view, Gravity.CENTER, 0, 0)

        //点击关闭事件
        view.findViewById<TextView>(R.id.tv_task_prompt_close).setOnClickListener {
            // Each call creates a new window and listener, so calling twice stacks two popups that
            // are closed independently.
            mPopupWindow!!.dissmiss()
        }
    }

    /**
     * 温馨提示框
     */
    fun createWarmPromptPop(content: String, btnText: String) {
        val view: View =
            LayoutInflater.from(mActivity).inflate(R.layout.pop_warm_prompt_layout, null)
        val mPopupWindow = CustomPopWindow.PopupWindowBuilder(mActivity)
            .setView(view)
            .size(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            .setBgDarkAlpha(0.7f) // 控制亮度
            .enableBackgroundDark(true) // 背景是否昏暗,
            .create()
            .showAtLocation(view, Gravity.CENTER, 0, 0)

        // The texts are filled in after the popup is already visible, updating the shown view in
        // place; btnText also labels the close button.
        view.findViewById<TextView>(R.id.tv_warmPrompt_content).text = content
        view.findViewById<TextView>(R.id.tv_warmPrompt_close).text = btnText
        //点击关闭事件
        view.findViewById<TextView>(R.id.tv_warmPrompt_close).setOnClickListener {
            mPopupWindow!!.dissmiss()
        }
    }
}
