/*
 * Drives a sign-up screen. On construction it wires the get-code and submit buttons and requests
 * the current sign-up status, which decides which of three panels is shown. Submitting checks that
 * a mobile number was captured by a get-code tap and that every text field is filled, then hands
 * itself to SelectPhotoControl as the upload listener. When the upload succeeds, its callback
 * joins the image paths and posts the form, and a successful post switches to the audit panel. The
 * status request and the submit share one param map, and the status request clears it first.
 */
package com.valvira.savemoney.control.koc

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView

import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout

import com.valvira.savemoney.R
import com.valvira.savemoney.base.BaseFragment
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.bean.koc.KocBean
import com.valvira.savemoney.control.BaseControl
import com.valvira.savemoney.control.GetVerificationCodeControl
import com.valvira.savemoney.control.SelectPhotoControl
import com.valvira.savemoney.dialog.DialogUtils
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.httpRequest.HttpRequest
import com.valvira.savemoney.listener.UploadImgBackListener
import com.valvira.savemoney.tools.CommonUtil

class KocSignUpControl : BaseControl, UploadImgBackListener{

    private var getCodeControl : GetVerificationCodeControl
    private lateinit var baseData: KocBean
    private val param = HashMap<String, String>()
    /**
     * Set only when the get-code button is tapped, so prepareSubmit uses it to tell whether a code
     * was requested. A number edited after that tap is not picked up.
     */
    private var moblie = ""
    private var name = ""
    private var code = ""
    /**
     * Sent as is_work. prepareSubmit sets "1" when rb_koc_0 is checked and "2" otherwise.
     */
    private var workingState = "1"
    private var community = ""
    private var communityTotle = ""
    val selectPhotoControl : SelectPhotoControl

    constructor(activity: Activity, httpRequest: HttpRequest, view: View, load: DialogUtils, fragment: BaseFragment) {
        getCodeControl = GetVerificationCodeControl(activity, httpRequest)
        viewLayout = view
        mActivity = activity
        loading = load
        mHttpRequest = httpRequest
        // Built before initView, so the photo grid is ready before any submit tap can reach
        // uploadImg.
        selectPhotoControl = SelectPhotoControl(activity, viewLayout.findViewById<BGASortableNinePhotoLayout>(R.id.bgap_koc), loading, 5, fragment)
        initView()
    }

    private fun initView() {
        viewLayout.findViewById<TextView>(R.id.tv_koc_getCode).setOnClickListener {
            // Read at tap time and kept, so the submit sends the number the code was sent to.
            moblie = viewLayout.findViewById<EditText>(R.id.edt_koc_moble).text.toString()
            getCodeControl.sendVCode(moblie,9, true, viewLayout.findViewById<TextView>(R.id.tv_koc_getCode))
        }
        viewLayout.findViewById<TextView>(R.id.tv_kocSignUp_submit).setOnClickListener {
            prepareSubmit()
        }
        rqBaseData()
    }

    private fun prepareSubmit() {
        if (moblie.isEmpty()) {
            CommonUtil.showToast(mActivity, "请先获取手机验证码！")
            return
        }
        name = viewLayout.findViewById<EditText>(R.id.edt_koc_name).text.toString()
        code = viewLayout.findViewById<EditText>(R.id.edt_koc_code).text.toString()
        workingState = if (viewLayout.findViewById<RadioButton>(R.id.rb_koc_0).isChecked) "1" else "2"
        community = viewLayout.findViewById<EditText>(R.id.edt_koc_community).text.toString()
        communityTotle = viewLayout.findViewById<EditText>(R.id.edt_koc_communityTotle).text.toString()
        if (name.isEmpty() || code.isEmpty() || community.isEmpty() || communityTotle.isEmpty()) {
            CommonUtil.showToast(mActivity, "请完成所有填写！")
            return
        }
        // The form is not posted here. It is posted from onSuccess once SelectPhotoControl reports
        // the uploaded paths.
        selectPhotoControl.uploadImg(this)
    }

    override fun onSuccess(imgPaths: ArrayList<String>) {
        // Join the uploaded image paths with commas, dropping the trailing one
        var imgPahts =  ""
        for (path in imgPaths) {
            val stringBuffer = StringBuffer(imgPahts).append(path).append(",")
            imgPahts = stringBuffer.toString()
        }
        // Example: paths a and b build "a,b," of length 4, so substring(0, 3) yields "a,b".
        val passIndex = imgPahts.length - 1
        imgPahts = imgPahts.substring(0, passIndex)
        submit(imgPahts)
    }


    private fun submit(imgPahts: String) {
        // Writes into the shared param map, which still holds nothing from rqBaseData because that
        // call clears it. type is fixed to "0".
        param["type"] = "0"
        param["username"] = name
        param["mobile"] = moblie
        param["code"] = code
        param["is_work"] = workingState
        param["group_num"] = community
        param["group_count"] = communityTotle
        param["images"] = imgPahts
        mHttpRequest?.toPostRequest(API.KOC_SIGNUP, mActivity, param, BaseBean::class.java, object : HttpCallBack {
            override fun onSuccess(bean: BaseBean<*>) {
                // A successful post shows the audit panel directly, without asking the server for
                // the status again.
                initStatus(0)
            }

            override fun onFailed(bean: BaseBean<*>?) {
                CommonUtil.showToast(mActivity, bean?.msg)
            }
        }, true, mActivity)
    }

    private fun rqBaseData() {
        // Removes any values left from an earlier submit, so this GET carries no parameters.
        param.clear()
        mHttpRequest?.toGetRequest_T(API.KOC_GETSIGNUP, mActivity, param, KocBean::class.java, object : HttpCallBack{
            override fun onSuccess(bean: BaseBean<*>) {
                // When data is null, the panels keep the visibility the layout gives them.
                bean.data?.let {
                    baseData = it as KocBean
                    // baseData is assigned before initStatus runs, which the status 1 branch needs
                    // because it reads baseData.name.
                    initStatus(baseData.me)
                }
            }

            override fun onFailed(bean: BaseBean<*>?) {
                CommonUtil.showToast(mActivity, bean?.msg)
            }

        }, true, mActivity)
    }

    // -1: show the sign-up form, 0: show the audit notice, 1: show the success view
    private fun initStatus(status: Int) {
        // Each branch sets all three panels, so exactly one is visible. Any status other than -1,
        // 0 or 1 changes nothing.
        when (status) {
            -1 -> {
                viewLayout.findViewById<LinearLayout>(R.id.ll_koc_signUp).visibility = View.VISIBLE
                viewLayout.findViewById<View>(R.id.in_koc_succes).visibility = View.GONE
                viewLayout.findViewById<TextView>(R.id.tv_koc_audit).visibility = View.GONE
            }
            0 -> {
                viewLayout.findViewById<LinearLayout>(R.id.ll_koc_signUp).visibility = View.GONE
                viewLayout.findViewById<View>(R.id.in_koc_succes).visibility = View.GONE
                viewLayout.findViewById<TextView>(R.id.tv_koc_audit).visibility = View.VISIBLE
            }
            1 -> {
                viewLayout.findViewById<LinearLayout>(R.id.ll_koc_signUp).visibility = View.GONE
                viewLayout.findViewById<View>(R.id.in_koc_succes).visibility = View.VISIBLE
                viewLayout.findViewById<TextView>(R.id.tv_koc_audit).visibility = View.GONE
                // Reads the lateinit baseData, so this branch relies on rqBaseData having assigned
                // it. submit only ever passes 0.
                viewLayout.findViewById<TextView>(R.id.tv_kocSuccess_name).text = mActivity.getString(R.string.str_gxxxcfkoc, baseData.name)
            }
        }
    }
}
