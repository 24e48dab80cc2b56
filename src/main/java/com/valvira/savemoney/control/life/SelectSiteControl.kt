/*
 * Shows a site picker: the saved site appears at once from preferences, then a location request
 * fills a four-column grid of hot sites and a list of all sites. Both adapters share one listener,
 * so picking from either list saves that site's id and name and closes the activity. The
 * constructor runs the whole flow, so callers need no further calls.
 */
package com.valvira.savemoney.control.life

import android.app.Activity
import android.view.View
import android.widget.RadioButton
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valvira.savemoney.R
import com.valvira.savemoney.adapter.life.LifeSiteAdatpter
import com.valvira.savemoney.adapter.life.LifeSiteAllAdatpter
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.bean.life.LifeLocationBean
import com.valvira.savemoney.bean.life.LifeSiteBean
import com.valvira.savemoney.control.BaseControl
import com.valvira.savemoney.dialog.DialogUtils
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.httpRequest.HttpRequest
import com.valvira.savemoney.tools.CommonUtil
import com.valvira.savemoney.tools.WrapContentLinearLayoutManager
import com.valvira.savemoney.tools.sharedpreferences.SharedPreferencesUtil

class SelectSiteControl(activity:Activity, httpRequest:HttpRequest, view:View,load:DialogUtils):BaseControl() {

    private val param = HashMap<String,String>()
    private lateinit var baseData:LifeLocationBean

    /**
     * The base fields must be set before initView, because initView reads viewLayout and mActivity
     * straight away.
     */
    init {
        viewLayout = view
        mActivity = activity
        loading = load
        mHttpRequest = httpRequest

        initView()

    }

    /**
     * Both adapters use this listener. It saves the choice through SharedPreferencesUtil and then
     * finishes the host activity, so the new radio button text is only seen until the screen
     * closes.
     */
    private val backListener = object : LifeSiteAdatpter.SelectedBackListeners {
        override fun onSelecedBackListener(ret: LifeSiteBean.ListBean) {
            val selectSite = ret.name
            viewLayout.findViewById<RadioButton>(R.id.rb_currentSite).text = selectSite
            SharedPreferencesUtil.setLifeSite(mActivity,ret.id,selectSite)
            mActivity.finish()
        }
    }

    private fun initView(){
        val rvCommonSite = viewLayout.findViewById<RecyclerView>(R.id.rv_commonSite)
        rvCommonSite.layoutManager = GridLayoutManager(mActivity,4)

        val rvSite = viewLayout.findViewById<RecyclerView>(R.id.rv_site)
        rvSite.layoutManager = WrapContentLinearLayoutManager(mActivity)

        //防止网络访问太慢 界面上先显示 当前选择地址
        val lifeSite = SharedPreferencesUtil.getLifeSite(mActivity)
        viewLayout.findViewById<RadioButton>(R.id.rb_currentSite).text =  lifeSite["siteName"]

        // Both callbacks in rqBaseData close the loading dialog opened here.
        loadingShow()
        rqBaseData()
    }


    private fun rqBaseData(){
        // The location request is sent with an empty parameter map.
        param.clear()
        mHttpRequest?.toGetRequest_T(API.LIFE_LOCATION,this,param,LifeLocationBean::class.java,object :HttpCallBack{
            override fun onSuccess(bean: BaseBean<*>) {
                // With null data, baseData stays unset and neither list gets an adapter. bindData
                // may only run after baseData is assigned, since reading a lateinit property early
                // throws.
                if (bean.data != null) {
                    baseData = bean.data as LifeLocationBean
                    bindData()
                }
                loadingDismiss()
            }

            override fun onFailed(bean: BaseBean<*>?) {
                loadingDismiss()
                // The failure bean may be null, so the message passed to the toast may be null
                // too.
                CommonUtil.showToast(mActivity, bean?.msg)
            }

        },false,mActivity)
    }
    private fun bindData(){
        val rvCommonSite = viewLayout.findViewById<RecyclerView>(R.id.rv_commonSite)
        // The hot sites fill the four-column grid and the full location list fills the linear
        // list.
        rvCommonSite.adapter = LifeSiteAdatpter(mActivity,baseData.hot,backListener)

        val rvSite = viewLayout.findViewById<RecyclerView>(R.id.rv_site)
        rvSite.adapter = LifeSiteAllAdatpter(mActivity,baseData.location,backListener)
    }
}
