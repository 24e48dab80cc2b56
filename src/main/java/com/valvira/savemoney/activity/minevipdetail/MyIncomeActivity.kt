/*
 * Shows the member's income summary: on start it shows a loading indicator and requests a
 * MyIncomeBean from API.ACCOUNT_MYINCOME, then copies sixteen of its fields into matching
 * TextViews of the layout. Both request callbacks dismiss the loading indicator, whether the
 * request succeeds or fails. Click handlers close the screen, open the help centre web page, or
 * open IncomeDetailActivity with or without a monthly date type.
 */
package com.valvira.savemoney.activity.minevipdetail

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView

import com.valvira.savemoney.R
import com.valvira.savemoney.activity.PublicWebViewActivity1
import com.valvira.savemoney.base.BaseActivity
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.bean.income.MyIncomeBean
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.httpRequest.LocalAPI

class MyIncomeActivity:BaseActivity() {

    private val TAG = "MyIncomeActivity"
    /**
     * Starts as an empty bean and is replaced only when a response carries data.
     */
    private var myIncomeBean: MyIncomeBean = MyIncomeBean()

    override fun getLayout(): Int =R.layout.activity_myincome_layout

    /**
     * Shows the loading indicator first, then starts the request; the expression's value is the
     * result of loadingShow().
     */
    override fun initData()=loadingShow().also { getMyIncome() }

    override fun initView() {

    }

    /**
     * 获取收益信息
     */
    private fun getMyIncome() {
        // No query parameters are sent with this request.
        var map:Map<String,String> = HashMap()
        mHttpRequest?.toGetRequest_T(API.ACCOUNT_MYINCOME,this,map, MyIncomeBean::class.java,object : HttpCallBack{

            override fun onSuccess(bean: BaseBean<*>) {
                loadingDismiss()
                // With null data the views keep their layout text; the indicator has already been
                // dismissed above.
                if (bean.data!=null){
                    myIncomeBean = bean.data as MyIncomeBean
                    findViewById<TextView>(R.id.tv_total_income).setText(myIncomeBean.total_income)
                    findViewById<TextView>(R.id.tv_month_success_amount).setText(myIncomeBean.month_success_amount)
                    findViewById<TextView>(R.id.tv_last_success_amount).setText(myIncomeBean.last_success_pre_amount)
                    findViewById<TextView>(R.id.tv_pre_amount).setText(myIncomeBean.pre_amount)
                    findViewById<TextView>(R.id.tv_today_pre_amount).setText(myIncomeBean.today_pre_amount)
                    findViewById<TextView>(R.id.tv_today_pay_order_count).setText(myIncomeBean.today_pay_order_count)
                    findViewById<TextView>(R.id.tv_today_pay_order_count_self).setText(myIncomeBean.today_pay_order_count_self)
                    findViewById<TextView>(R.id.tv_my_order_pre_amount_self).setText(myIncomeBean.my_order_pre_amount_self)
                    findViewById<TextView>(R.id.tv_team_today_pre_amount).setText(myIncomeBean.team_today_pre_amount)
                    findViewById<TextView>(R.id.tv_team_today_order_count).setText(myIncomeBean.team_today_order_count)
                    findViewById<TextView>(R.id.tv_month_pre_amount).setText(myIncomeBean.month_pre_amount)
                    findViewById<TextView>(R.id.tv_month_pay_order_count).setText(myIncomeBean.month_pay_order_count)
                    findViewById<TextView>(R.id.tv_month_order_pre_amount_self).setText(myIncomeBean.month_order_pre_amount_self)
                    findViewById<TextView>(R.id.tv_month_today_pay_order_count_self).setText(myIncomeBean.month_today_pay_order_count_self)
                    findViewById<TextView>(R.id.tv_month_team_today_pre_amount).setText(myIncomeBean.month_team_today_pre_amount)
                    findViewById<TextView>(R.id.tv_month_team_today_order_count).setText(myIncomeBean.month_team_today_order_count)

                }

            }
            // bean may be null here, in which case the log prints null for both code and msg.
            override fun onFailed(bean: BaseBean<*>?) {
                loadingDismiss()
                Log.d(TAG,"onFailed返回："+bean?.code+" >>msg:"+bean?.msg)
            }
        },true,this)
    }

    /**
     * Takes a View so it fits the signature of a layout onClick handler; it only closes this
     * screen.
     */
    fun goBack(v: View) {
        finish()
    }

    fun goRight(v: View) {
        // Opens the shared web page with the help URL, header flag "1" and the title 帮助中心.
        startActivity(Intent().setClass(this, PublicWebViewActivity1::class.java)
                .putExtra("webUrl", LocalAPI.H5_HELP)
                .putExtra("isHeader", "1")
                .putExtra("webTitle", "帮助中心"))
    }

    fun goDetail(v:View) {
        // No bundle is passed, so IncomeDetailActivity receives no date_type.
        startActivity( IncomeDetailActivity::class.java)
    }

    fun goMonthDetail(v:View) {
        // Same target as goDetail, but with date_type set to "month" in the bundle.
        var bundle = Bundle()
        bundle.putString("date_type", "month")
        startActivity(bundle, IncomeDetailActivity::class.java)
    }

}
