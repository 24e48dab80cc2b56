/*
 * Checks the clipboard 1.5 seconds after startHandle and, if it holds new text, offers to search
 * for it in a centred popup. startHandle stores the activity and posts a delayed message. The
 * handler then reads the clipboard, compares it with the last text saved in shared preferences,
 * saves the new text and shows the popup. The activity and the clipboard text live in shared
 * object fields, so a later check replaces what the popup and its buttons use. Choosing search
 * opens SearchResultsPageActivity with the text as keywords and source 1.
 */
package com.valvira.savemoney.tools

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.example.zhouwei.library.CustomPopWindow
import com.valvira.savemoney.R
import com.valvira.savemoney.activity.SearchResultsPageActivity
import com.valvira.savemoney.tools.sharedpreferences.SharedPreferencesUtil

object SmartSearchTools {
    private var TAG = "SmartSearchTools"

    private var clipboardStr: String = ""

    fun startHandle(activity: Activity) {
        mActivity = activity
        handler.sendEmptyMessageDelayed(0, 1500);
    }

    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                0 -> {
                    getClipboard()
                }
            }
        }
    }

    //获取剪贴板信息
    private fun getClipboard() {
        val text = ClipboardUtils.getText(mActivity)
        clipboardStr = text.toString()
        Log.d(TAG, ">>>粘贴板内容：$text")
        // Null or empty clips stop here, so nothing is cached and no popup appears.
        if (!TextUtils.isEmpty(text)) {
            val cachedClipboard = SharedPreferencesUtil.getClipboardKey(mActivity)
            if (clipboardStr != cachedClipboard) {
                if (!mActivity.isFinishing) {
                    // The text is cached before the popup is shown, so the same clip is offered
                    // only once even if the popup is cancelled.
                    SharedPreferencesUtil.setClipboardKey(mActivity, clipboardStr)
                    createPopupWindo()
                }
            }
        }
    }

    private lateinit var mActivity: Activity

    //弹出智能搜索窗口
    private fun createPopupWindo() {
        if (mActivity.isFinishing) {
            return
        }
        val contentView =
            LayoutInflater.from(mActivity).inflate(R.layout.pop_intelligent_search_layout, null)
        // The window is full width and wraps its content height, with the background dimmed to 0.7
        // alpha.
        val popWindow = CustomPopWindow.PopupWindowBuilder(mActivity)
            .setView(contentView)
            .size(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            .setBgDarkAlpha(0.7f)
            .enableBackgroundDark(true)
            .create()
            .showAtLocation(contentView, Gravity.CENTER, 0, 0)
        val tv_search_content_pop = contentView.findViewById<TextView>(R.id.tv_intelligentSearch_content)
        tv_search_content_pop.text = clipboardStr
        val tv_cancel_pop = contentView.findViewById<TextView>(R.id.tv_intelligentSearch_cancel)
        tv_cancel_pop.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                popWindow.dissmiss()
            }
        })
        var tv_search_pop = contentView.findViewById<TextView>(R.id.tv_intelligentSearch_search)
        tv_search_pop.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                popWindow.dissmiss()
                // The popup is dismissed first, then the current clipboardStr is passed so the
                // results page searches that text.
                mActivity.startActivity(
                    Intent().setClass(
                        mActivity,
                        SearchResultsPageActivity::class.java
                    ).putExtra("keywords", clipboardStr).putExtra("source", 1)
                )
            }
        })
    }
}
