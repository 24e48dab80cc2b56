/*
 * Sends the user's feedback text to API.ACCOUNT_USERFEEDBACK as a POST. Empty input is stopped
 * before any request is made. A success shows a toast and closes the screen. A failure logs the
 * returned code and message and shows the message only when there is one.
 */
package com.valvira.savemoney.activity.mine

import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.valvira.savemoney.R
import com.valvira.savemoney.base.BaseActivity
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.dialog.MyToast
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack

/**
 * 意见反馈
 */
class OpinionActivity : BaseActivity() {
    private val TAG = "OpinionActivity"
    override fun initData() {
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_header_00_title).text="意见反馈"
    }

    fun goBack(v:View?){
        finish()
    }

    fun goCommitOpinion(v:View?){
        val opinionContent = findViewById<EditText>(R.id.et_opinionContent).text.toString()
        // isEmpty only rejects an empty string, so text made only of spaces is still sent.
        if (TextUtils.isEmpty(opinionContent)){
            MyToast.showWarningToast(this,"您想说点什么？")
            return
        }
        val  param = HashMap <String,String>()
        param["content"] = findViewById<EditText>(R.id.et_opinionContent).text.toString()
        // If mHttpRequest is null, nothing is sent and the user gets no message.
        mHttpRequest?.toPostRequest(API.ACCOUNT_USERFEEDBACK,this,param,BaseBean::class.java,
            object : HttpCallBack {
                override fun onSuccess(bean: BaseBean<*>) {
                    MyToast.showSuccessToast(this@OpinionActivity,"提交成功")
                    finish()
                }

                override fun onFailed(bean: BaseBean<*>?) {
                    Log.d(TAG, "onFailed返回：${bean?.code} >>msg:${bean?.msg}")
                    // A null bean or an empty message only produces the log line, with no toast.
                    if (!TextUtils.isEmpty(bean?.msg)){
                        MyToast.showWarningToast(this@OpinionActivity,bean?.msg)
                    }
                }
            },true,this)
    }

    override fun getLayout(): Int {
        return R.layout.activity_opinion_layout
    }
}
