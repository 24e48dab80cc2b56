/*
 * Shows one notice in full. initView reads noticId from the intent and, if it is non-empty, shows
 * the loading indicator and requests the details with it as the id parameter; otherwise it only
 * shows a toast. On success the response data is cast to NoticBean and bindBaseData fills in the
 * title, time, HTML content and source. On failure the server message is shown as a toast.
 */
package com.valvira.savemoney.activity.home

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.valvira.savemoney.R
import com.valvira.savemoney.base.BaseActivity
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.bean.home.NoticBean
import com.valvira.savemoney.bean.home.NoticDetailsBean
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.tools.CommonUtil
import com.valvira.savemoney.tools.ScreenUtils

class NoticeDetailsActivity : BaseActivity() {
    override fun getLayout() = R.layout.activity_noticdetails_layout

    override fun initData() {

    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_header_00_title).text = getString(R.string.str_noticDetails)
        val noticId=intent.getStringExtra("noticId")
        // An empty or missing id never reaches the request, so the loading indicator is never
        // shown.
        if(!TextUtils.isEmpty(noticId)){
            loadingShow()
            rqData(noticId)
        }else CommonUtil.showToast(this@NoticeDetailsActivity,"参数非法！")
    }

    private val param=HashMap<String,String>()
    private fun rqData(noticId:String) {
        param.clear()
        param.put("id",noticId)
        // Both callbacks hide the loading indicator, and onSuccess with null data leaves the views
        // unfilled.
        mHttpRequest?.toGetRequest_T(API.HOME_NOTIC_DETAILS,this@NoticeDetailsActivity,param, NoticDetailsBean::class.java,object :HttpCallBack{
            override fun onSuccess(bean: BaseBean<*>) {
                if (bean.data != null) {
                    val ret=bean.data as NoticBean
                    bindBaseData(ret)
                }
                loadingDismiss()
            }

            override fun onFailed(bean: BaseBean<*>?) {
                loadingDismiss()
                CommonUtil.showToast(this@NoticeDetailsActivity,bean?.msg)
            }

        },false,this@NoticeDetailsActivity)
    }

    private fun bindBaseData(ret:NoticBean) {
        findViewById<TextView>(R.id.tv_noticDetails_title).text=ret.title
        findViewById<TextView>(R.id.tv_noticDetails_time).text=ret.created_at
        // The HTML content is laid out for the screen width minus the result of dp2px for 60f, so
        // it fits inside the screen width.
        CommonUtil.setHtmlToImgStr(this@NoticeDetailsActivity,findViewById<TextView>(R.id.tv_noticDetails_content),ret.content,
            ScreenUtils.getScreenWidth(this@NoticeDetailsActivity)- ScreenUtils.dp2px(this@NoticeDetailsActivity,60f))
        findViewById<TextView>(R.id.tv_noticDetails_source).text=ret.admin
    }

    fun goBack(v: View?) {
        finish()
    }
}
