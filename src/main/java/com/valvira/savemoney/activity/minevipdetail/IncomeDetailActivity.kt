/*
 * Shows income details for either a day or a month, split into a "my" list and a fan/team list
 * chosen by tab. The date mode comes from the intent, and the date is formatted once for display
 * and once for the request. The response is stored in incomeDetailBean and drawn by bindBaseData.
 * The tab listener and bindBaseData share selectTapPos and that bean, so switching tabs only
 * redraws once a response has arrived. Picking a date through the picker re-formats incomeDate and
 * sends the request again.
 */
package com.valvira.savemoney.activity.minevipdetail

import android.content.Intent
import android.view.View

import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.google.android.material.tabs.TabLayout
import com.valvira.savemoney.R
import com.valvira.savemoney.activity.PublicWebViewActivity1
import com.valvira.savemoney.adapter.mine.IncomeDetailsAdapter
import com.valvira.savemoney.base.BaseActivity
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.bean.mine.EarningsDetailsBean
import com.valvira.savemoney.control.time.TimePickerControl
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.httpRequest.LocalAPI
import com.valvira.savemoney.tools.CommonUtil
import com.valvira.savemoney.tools.DateUtil
import com.valvira.savemoney.tools.WrapContentLinearLayoutManager
import kotlinx.android.synthetic.main.activity_income_detail_layout.*

import java.util.Date

//收益明细
class IncomeDetailActivity : BaseActivity(), OnTimeSelectListener {

    private val TAG = "IncomeDetailActivity"
    /**
     * "day" selects day mode; every other value, including a missing extra, is handled as month
     * mode.
     */
    private var dateType = "day"
    private var incomeDate = ""
    private val param = HashMap<String, String>()
    private val tabsName = arrayOf("我的", "粉丝")
    private var myAdapter = IncomeDetailsAdapter(arrayListOf())
    lateinit var timeControl: TimePickerControl
    private var selectDate: Date? = null
    private var selectTapPos = 0//tab选中位置
    lateinit var incomeDetailBean: EarningsDetailsBean


    override fun getLayout(): Int {
        return R.layout.activity_income_detail_layout
    }

    override fun initView() {
        if (intent.extras != null) {
            // If the extra is absent, calling toString on the null yields the text "null", which
            // the checks below treat as month mode.
            dateType = intent.extras?.getString("date_type").toString()
        }
        var date = Date()
        tv_incomeTime.text = DateUtil.getFormat(if (dateType == "day") "yyyy年MM月dd日" else "yyyy年MM月", date)
        // The request date uses "yyyy-MM-dd" in day mode and "yyyy-MM" in month mode, so its
        // precision matches the picker columns.
        incomeDate = DateUtil.getFormat(if (dateType == "day") "yyyy-MM-dd" else "yyyy-MM", date)
        rv_incomeDetail_0.layoutManager = WrapContentLinearLayoutManager(this)
        rv_incomeDetail_0.adapter = myAdapter
        initTab()
    }

    override fun initData() {
        loadingShow()
        getIncomeDetail()
    }


    private fun initTab() {
        for (name in tabsName) {
            tabs_incomeDetails.addTab(tabs_incomeDetails.newTab().setText(name))
        }
        tabs_incomeDetails.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                selectTapPos = tab.position
                // Before the first successful response the lateinit bean is unset, and reading it
                // would throw, so tab switches before that only record the position.
                if (this@IncomeDetailActivity::incomeDetailBean.isInitialized) {
                    // An empty list shows the no-data view but leaves the adapter's previous rows
                    // in place.
                    if ((selectTapPos == 0 && incomeDetailBean.my.isEmpty()) ||
                            ((selectTapPos == 1 && incomeDetailBean.team.isEmpty()))) {
                        in_incomeDetails_noData.visibility = View.VISIBLE
                    } else {
                        myAdapter.setList(if (selectTapPos == 0) incomeDetailBean.my else incomeDetailBean.team)
                        in_incomeDetails_noData.visibility = View.GONE
                    }
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }
        })
    }

    private fun getIncomeDetail() {
        // The map is reused across requests and cleared first, so keys from an earlier call do not
        // linger.
        param.clear()
        param["date"] = incomeDate
        param["date_type"] = dateType
        mHttpRequest?.toGetRequest_T(
            API.ACCOUNT_INCOMEDESC, this, param, EarningsDetailsBean::class.java, object : HttpCallBack {
                override fun onSuccess(bean: BaseBean<*>) {
                    // If data is null, the previous bean and views stay as they were, but the
                    // loading indicator is still dismissed.
                    if (bean.data != null) {
                        incomeDetailBean = bean.data as EarningsDetailsBean
                        bindBaseData()
                    }
                    loadingDismiss()
                }

                override fun onFailed(bean: BaseBean<*>?) {
                    loadingDismiss()
                    CommonUtil.showToast(this@IncomeDetailActivity, bean?.msg)
                }
            }, true, this
        )
    }

    private fun bindBaseData() {
        tv_total_per_amount.text = incomeDetailBean.total_per_amount
        tv_total_order_count.text = incomeDetailBean.total_order_count
        // This is the same empty-list rule as the tab listener, applied to whichever tab is
        // current when the response arrives.
        if ((selectTapPos == 0 && incomeDetailBean.my.isEmpty()) ||
                ((selectTapPos == 1 && incomeDetailBean.team.isEmpty()))) {
            in_incomeDetails_noData.visibility = View.VISIBLE
            return
        }
        myAdapter.setList(if (selectTapPos == 0) incomeDetailBean.my else incomeDetailBean.team)
        in_incomeDetails_noData.visibility = View.GONE
    }

    fun goSelectCalender(v: View) {
        if (!this::timeControl.isInitialized) {
            // The picker is built once. dateType never changes after initView, so the third flag
            // is true only in day mode.
            timeControl = TimePickerControl(this, booleanArrayOf(true, true, dateType == "day", false, false, false), this)
        }
        // The first opening passes null. Later openings start at the last chosen date, converted
        // to a string and back to a Calendar.
        timeControl.showTimePicker(if (selectDate == null) null else DateUtil.str2Calendar(DateUtil.date2Str(selectDate)))
    }

    override fun onTimeSelect(date: Date?, v: View?) {
        selectDate = date
        // Same formats as initView. A new selection replaces incomeDate and triggers a fresh
        // request with the same date_type.
        incomeDate = DateUtil.getFormat(if (dateType == "day") "yyyy-MM-dd" else "yyyy-MM", date)
        tv_incomeTime.text = DateUtil.getFormat(if (dateType == "day") "yyyy年MM月dd日" else "yyyy年MM月", date)
        loadingShow()
        getIncomeDetail()
    }

    fun goIncomeDetailHelp(v: View) {
        // Opens the shared web view on the local help page, passing the URL and page title as
        // extras.
        startActivity(Intent().setClass(this, PublicWebViewActivity1::class.java)
                .putExtra("webUrl", LocalAPI.H5_HELP)
                .putExtra("webTitle", "帮助中心"))
    }

    fun goBack(v: View) {
        finish()
    }

}
