/*
 * Drives a paged list of recharge records for the given rechargeType. On construction it binds the
 * views, wires pull-to-refresh and load-more on the list, and requests page 1. Each successful
 * response is appended to dataSource, which the adapter displays. oldSize is compared with
 * dataSource.size to decide whether another page may be requested. onRefresh resets paging and
 * clears the list before requesting again, and a failed later page rolls the page number back.
 */
package com.valvira.savemoney.control.recharge

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.valvira.savemoney.R
import com.valvira.savemoney.adapter.recharge.RechargeRecordAdatpter
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.bean.recharge.RechargeRecordBean
import com.valvira.savemoney.control.BaseControl
import com.valvira.savemoney.dialog.DialogUtils
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.httpRequest.HttpRequest
import com.valvira.savemoney.listener.OnLoaderMoreBackListener
import com.valvira.savemoney.tools.CommonUtil
import com.valvira.savemoney.tools.WrapContentLinearLayoutManager
import com.valvira.savemoney.view.FotterView

class RechargeRecordControl(
    activity: Activity,
    httpRequest: HttpRequest,
    view: View,
    load: DialogUtils,
    private val rechargeType: Int
) : BaseControl(), SwipeRefreshLayout.OnRefreshListener, OnLoaderMoreBackListener {
    private lateinit var noDataView: View
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var mAdapter: RechargeRecordAdatpter
    private val param: HashMap<String, String> = HashMap()
    private lateinit var linearManager: LinearLayoutManager
    private lateinit var footerView: FotterView
    /**
     * 1-based page number sent as "page". Load-more increments it, refresh resets it to 1, and a
     * failed later page decrements it.
     */
    private var page = 1
    private val dataSource: MutableList<RechargeRecordBean> = ArrayList()
    private var dataList: MutableList<RechargeRecordBean> = ArrayList()
    /**
     * Load-more gate: a new page is requested only while this differs from dataSource.size.
     * Success sets it to the size before the append, so a full page reopens the gate, and a short
     * page sets it to dataSource.size, which closes it. A failure sets it to -1 so a retry passes,
     * and refresh sets it to 0.
     */
    private var oldSize = 0

    /**
     * The inherited fields must be assigned before initLayout runs, because initLayout reads
     * viewLayout and mActivity.
     */
    init {
        viewLayout = view
        mActivity = activity
        loading = load
        mHttpRequest = httpRequest
        initLayout()
    }

    private fun initLayout() {
        noDataView = viewLayout.findViewById(R.id.in_rechargeRecore_noData)
        swipeRefreshLayout = viewLayout.findViewById(R.id.srl_rechargeRecord)
        recyclerView = viewLayout.findViewById(R.id.rv_rechargeRecord)
        swipeRefreshLayout.setOnRefreshListener(this)
        footerView = FotterView(mActivity)
        mAdapter = RechargeRecordAdatpter(mActivity, dataSource)
        linearManager = WrapContentLinearLayoutManager(mActivity)
        setLoaderMore(
            recyclerView,
            linearManager,
            null,
            swipeRefreshLayout,
            mAdapter,
            this
        )
        mAdapter.addFooterView(footerView.contentView)
        loadingShow()
        rqData()
    }

    private fun rqData() {
        param.clear()
        param["page"] = page.toString()
        param["pageSize"] = "15"
        param["brand"] = rechargeType.toString()

        mHttpRequest?.toGetRequest_T(
            API.VIP_RECHARGE_LOG,
            this,
            param,
            RechargeRecordBean::class.java,
            object : HttpCallBack {

                override fun onSuccess(bean: BaseBean<*>) {
                    dataList.clear()
                    // oldSize takes the size before this page is appended. If bean.data is null,
                    // dataList stays empty and the page counts as short.
                    oldSize = dataSource.size
                    if (null != bean.data) {
                        dataList = bean.data as MutableList<RechargeRecordBean>
                        dataSource.addAll(dataList)
                        mAdapter.setList(dataSource)
                    }
                    // A short page means there is nothing more to load
                    if (dataList.size < 10) {
                        // Example: page 2 returns 4 records after 15, so oldSize goes from 15 to
                        // 19, equal to dataSource.size. Later load-more calls then send nothing
                        // until a refresh.
                        oldSize = dataSource.size
                        footerView.setLoadState(footerView.LOADING_END)
                        // A short first page shows the complete state instead of the end-of-list
                        // state.
                        if (page == 1)
                            footerView.setLoadState(footerView.LOADING_COMPLETE)
                    }
                    noDataView!!.visibility =
                        if (dataSource.size == 0) View.VISIBLE else View.GONE
                    loadingDismiss()
                    swipeRefreshLayout.isRefreshing = false
                }

                override fun onFailed(bean: BaseBean<*>?) {
                    CommonUtil.showToast(mActivity, bean?.msg)
                    // Only later pages roll back; a failed first page keeps page at 1.
                    if (page > 1) {
                        page--
                        oldSize = -1
                    }
                    swipeRefreshLayout.isRefreshing = false
                    loadingDismiss()
                }
            },
            true, mActivity
        )
    }

    override fun onRefresh() {
        page = 1
        oldSize = 0
        if (dataSource.size > 0) {
            // Child views are removed when the last visible position is at or past the record
            // count, before the data is cleared.
            if (linearManager.findLastVisibleItemPosition() >= dataSource.size) {
                recyclerView.removeAllViews()
            }
            dataSource.clear()
            mAdapter.notifyDataSetChanged()
            footerView.setLoadState(footerView.LOADING_COMPLETE)
        }
        rqData()
    }

    /**
     * Example: after a full first page of 15, oldSize 0 differs from 15, so oldSize becomes 15 and
     * page 2 is requested. A second call before the reply sees 15 equal to 15 and does nothing.
     */
    override fun onLoaderMoreListener() {
        if (oldSize != dataSource.size) {
            footerView.setLoadState(footerView.LOADING)
            oldSize = dataSource.size
            page++
            rqData()
        }
    }
}
