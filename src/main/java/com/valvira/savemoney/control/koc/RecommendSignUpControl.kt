/*
 * Runs a recommendation sign-up form: the user requests a verification code for a phone number,
 * fills in the remaining fields and posts them, while a separate GET loads pending and successful
 * names into two status sections. Construction wires the click listeners and fires the first load.
 * After a successful post, the form is cleared and the status is loaded again. The param map is
 * shared by both requests, and moblie, set only when a code is requested, gates whether submission
 * may proceed.
 */
package com.valvira.savemoney.control.koc

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.valvira.savemoney.R
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.bean.koc.KocBean
import com.valvira.savemoney.control.BaseControl
import com.valvira.savemoney.control.GetVerificationCodeControl
import com.valvira.savemoney.dialog.DialogUtils
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.httpRequest.HttpRequest
import com.valvira.savemoney.tools.CommonUtil

/**
 * 推荐报名
 */
class RecommendSignUpControl(activity: Activity, httpRequest: HttpRequest, view: View, load: DialogUtils) : BaseControl() {
    /**
     * Reused by submit and rqBaseData; rqBaseData clears it before its GET so the sign-up fields
     * are not sent along.
     */
    private val param = HashMap<String, String>()
    private var getCodeControl: GetVerificationCodeControl = GetVerificationCodeControl(activity, httpRequest)
    private var moblie = ""
    private var name = ""
    private var code = ""
    private var communityName = ""
    private var communityTotleMoble = ""
    /**
     * Assigned only in rqBaseData's success path with non-null data, before initStatus reads it.
     */
    private lateinit var baseData: KocBean

    /**
     * Base fields must be set before initView, which looks up views on viewLayout and starts a
     * request using mHttpRequest.
     */
    init {
        this.viewLayout = view
        this.mActivity = activity
        this.loading = load
        this.mHttpRequest = httpRequest
        initView()
    }

    private fun initView() {
        //获取验证码
        viewLayout.findViewById<TextView>(R.id.tv_koc_getCode).setOnClickListener {
            // The mobile is captured only here; later edits to the field are not re-read at submit
            // time.
            moblie =  viewLayout.findViewById<EditText>(R.id.edt_koc_moble).text.toString()
            getCodeControl.sendVCode(moblie, 9, true, viewLayout.findViewById(R.id.tv_koc_getCode))
        }

        //确定提交
        viewLayout.findViewById<TextView>(R.id.tv_koc_tjSignUp_submit).setOnClickListener {
            prepareSubmit()
        }

        //请求数据
        rqBaseData()
    }

    //预处理提交
    private fun prepareSubmit() {
        // An empty moblie means no code was requested yet, so submission is refused.
        if (moblie.isEmpty()) {
            CommonUtil.showToast(mActivity, "请先获取手机验证码！")
            return
        }
        name = viewLayout.findViewById<EditText>(R.id.edt_koc_name).text.toString()
        code = viewLayout.findViewById<EditText>(R.id.edt_koc_code).text.toString()
        communityName = viewLayout.findViewById<EditText>(R.id.edt_koc_communityName).text.toString()
        communityTotleMoble = viewLayout.findViewById<EditText>(R.id.edt_koc_communityMoble).text.toString()
        // The community mobile must be exactly 11 characters; for example a 10-digit entry is
        // rejected with the same toast as an empty field.
        if (name.isEmpty() || code.isEmpty() || communityName.isEmpty() || communityTotleMoble.length != 11) {
            CommonUtil.showToast(mActivity, "请完成所有填写！")
            return
        }
        submit()
    }

    //重置界面
    private fun resetView() {
        moblie = ""
        viewLayout.findViewById<EditText>(R.id.edt_koc_moble).setText("")
        viewLayout.findViewById<EditText>(R.id.edt_koc_name).setText("")
        viewLayout.findViewById<EditText>(R.id.edt_koc_code).setText("")
        viewLayout.findViewById<EditText>(R.id.edt_koc_communityName).setText("")
        viewLayout.findViewById<EditText>(R.id.edt_koc_communityMoble).setText("")
    }

    //确定提交
    private fun submit() {
        // Assigns all six keys on every call, so values from an earlier submit are overwritten
        // rather than carried over.
        param["type"] = ""+1
        param["username"] = name
        param["mobile"] = moblie
        param["code"] = code
        param["recommend_username"] = communityName
        param["recommend_mobile"] = communityTotleMoble
        mHttpRequest?.toPostRequest(API.KOC_SIGNUP, mActivity, param, BaseBean::class.java, object : HttpCallBack {
            override fun onSuccess(bean: BaseBean<*>) {
                // Clearing moblie in resetView forces a new code request before the next
                // submission.
                resetView()
                rqBaseData()
            }

            override fun onFailed(bean: BaseBean<*>?) {
                CommonUtil.showToast(mActivity, bean?.msg)
            }
        }, true, mActivity)
    }

    //请求数据
    private fun rqBaseData() {
        param.clear()
        mHttpRequest?.toGetRequest_T(API.KOC_GETSIGNUP, mActivity, param, KocBean::class.java, object : HttpCallBack {
            override fun onSuccess(bean: BaseBean<*>) {
                if (bean.data != null) {
                    baseData = bean.data as KocBean
                    initStatus()
                }
            }

            override fun onFailed(bean: BaseBean<*>?) {
                CommonUtil.showToast(mActivity, bean?.msg)
            }
        }, true, mActivity)
    }

    //初始化状态
    private fun initStatus() {
        var view = viewLayout.findViewById<LinearLayout>(R.id.ll_kocAudit)
        var statusStr = ""
        var wait = baseData.wait
        // Names are joined with "、" and the trailing separator is cut off, e.g. ["A","B"] gives
        // "A、B、" and then "A、B"; the substring is only reached when the list has at least one
        // name.
        if (wait.isNotEmpty()) {
            for (name in wait) {
                statusStr += name + "、"
            }
            statusStr = statusStr.substring(0, statusStr.length - 1)
            viewLayout.findViewById<TextView>(R.id.tv_koc_auditName).setText(mActivity.getString(R.string.str_ntjdqzmte, statusStr))
            view.visibility = View.VISIBLE
        } else {
            // An empty list hides the whole section, so stale text from a previous load is not
            // visible.
            view.visibility = View.GONE
        }

        view = viewLayout.findViewById<LinearLayout>(R.id.ll_koc_rmNames)
        statusStr = ""
        var success = baseData.success
        if (success.isNotEmpty()) {
            for (name in success) {
                statusStr += name + "、"
            }
            statusStr = statusStr.substring(0, statusStr.length - 1)
            // The reward amount is wrapped in an HTML font tag so it renders highlighted after
            // conversion.
            viewLayout.findViewById<TextView>(R.id.tv_koc_getMoney).setText(
                    CommonUtil.htmlToString("您推荐的KOC获得奖励<font color=\"#FE3A69\">" + baseData.money + "元</font>"))
            viewLayout.findViewById<TextView>(R.id.tv_koc_tjNames).setText(statusStr)
            view.visibility = View.VISIBLE
        } else {
            view.visibility = View.GONE
        }
    }
}
