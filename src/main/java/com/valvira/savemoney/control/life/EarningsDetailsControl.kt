/*
 * Shows a paged list of earnings records under two tabs, loaded from API.LIFE_INCOME with "page"
 * and "type" parameters. Construction binds the views, adds the tabs, then shows loading and
 * requests page 1. Selecting a tab and pull-to-refresh both go through onRefresh, which clears the
 * list and restarts at page 1. Reaching the list end calls onLoaderMoreListener, which advances
 * page. Each successful response is appended to dataSource, the list the adapter shows, and
 * oldSize decides whether another load-more may start.
 */
package com.valvira.savemoney.control.life

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.tabs.TabLayout
import com.valvira.savemoney.R
import com.valvira.savemoney.adapter.life.ReturnDetailsAdatpter
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.bean.life.EarningsListBean
import com.valvira.savemoney.control.BaseControl
import com.valvira.savemoney.dialog.DialogUtils
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.httpRequest.HttpRequest
import com.valvira.savemoney.listener.OnLoaderMoreBackListener
import com.valvira.savemoney.tools.CommonUtil
import com.valvira.savemoney.tools.WrapContentLinearLayoutManager
import com.valvira.savemoney.view.FotterView

class EarningsDetailsControl(activity: Activity, httpRequest: HttpRequest, view: View, load: DialogUtils) :
    BaseControl(),
    SwipeRefreshLayout.OnRefreshListener,
    OnLoaderMoreBackListener {
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var tabs: TabLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var noDataView: View
    private lateinit var footerView: FotterView

    /**
     * Size of dataSource when the last request began. Load-more only proceeds when the current
     * size differs, so a page that added nothing stops further load-more until a refresh. Setting
     * it to -1 on failure lets the next load-more pass the check.
     */
    private var oldSize = 0
    private val param = HashMap<String, String>()
    private var page = 1
    private var tabPos = 0

    /**
     * Holds every page loaded since the last refresh and is the list passed to the adapter. data
     * below holds only the most recent page.
     */
    private val dataSource = mutableListOf<EarningsListBean>()
    private var data: MutableList<EarningsListBean> = mutableListOf()
    private lateinit var mAdapter: ReturnDetailsAdatpter
    private lateinit var linearManager: LinearLayoutManager


    init {
        viewLayout = view
        mActivity = activity
        loading = load
        mHttpRequest = httpRequest
        initView()
    }

    private fun initView() {
        noDataView = viewLayout.findViewById(R.id.in_noData_returnsDetails)
        tabs = viewLayout.findViewById(R.id.tabs_lifeEarningsDetails)
        swipeRefreshLayout = viewLayout.findViewById(R.id.srl_life_returnsDetails)
        recyclerView = viewLayout.findViewById(R.id.rv_life_returnsDetails)
        swipeRefreshLayout.setOnRefreshListener(this)

        footerView = FotterView(mActivity)
        mAdapter = ReturnDetailsAdatpter(mActivity, dataSource)
        linearManager = WrapContentLinearLayoutManager(mActivity)
        setLoaderMore(recyclerView, linearManager, null, swipeRefreshLayout, mAdapter, this)
        mAdapter.addFooterView(footerView.getContentView())

        initTab()
        loadingShow()
        rqListData()
    }

    /**
     * 设置标签
     */
    private fun initTab() {
        val ss = arrayOf("收益", "提现")
        for (s in ss) {
            tabs.addTab(tabs.newTab().setText(s))
        }
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                tabPos = tab.position
                // The tab index is both the adapter's type and the request's "type" parameter, so
                // rows and data stay matched to the selected tab.
                mAdapter.type = tabPos
                loadingShow()
                onRefresh()
            }

        })
    }

    private fun rqListData() {
        param.clear()
        param["page"] = page.toString()
        param["type"] = tabPos.toString()
        mHttpRequest?.toGetRequest_T(API.LIFE_INCOME,
            this,
            param,
            EarningsListBean::class.java,
            object : HttpCallBack {
                override fun onSuccess(bean: BaseBean<*>) {
                    // Cleared first so that when bean.data is null, data.size is 0 and the checks
                    // below treat the response as an empty page.
                    data.clear()
                    // Records the size before appending. For example, 10 rows plus a 10-row page
                    // gives 20, which differs from 10 and allows the next load-more. An empty page
                    // leaves the sizes equal and blocks it.
                    oldSize = dataSource.size
                    if (bean.data != null) {
                        data = bean.data as MutableList<EarningsListBean>
                        dataSource.addAll(data)
                        mAdapter.setList(dataSource)
                        noDataView.visibility = View.GONE
                    }
                    // Fewer than 10 rows marks the last page, for example 7 rows gives
                    // LOADING_END. On page 1 this is replaced by LOADING_COMPLETE, and the no-data
                    // view appears only when 0 rows came back.
                    if (data.size < 10) {
                        footerView.setLoadState(footerView.LOADING_END)
                        if (page == 1) {
                            footerView.setLoadState(footerView.LOADING_COMPLETE)
                            if (data.size == 0) {
                                noDataView.visibility = View.VISIBLE
                            }
                        }
                    }
                    loadingDismiss()
                    swipeRefreshLayout.isRefreshing = false
                }

                override fun onFailed(bean: BaseBean<*>?) {
                    // A failed load-more returns to the previous page so a retry requests the same one.
                    if (page > 1) {
                        page--
                        oldSize = -1
                    }
                    loadingDismiss()
                    swipeRefreshLayout.isRefreshing = false
                    CommonUtil.showToast(mActivity, bean?.msg)
                }
            },
            true,
            mActivity)
    }

    override fun onRefresh() {
        page = 1
        oldSize = 0
        if (dataSource.size > 0) {
            // A last visible position at or past the data count means a row after the data rows is
            // on screen. In that case the child views are removed before the list is cleared.
            if (linearManager.findLastVisibleItemPosition() >= dataSource.size) {
                recyclerView.removeAllViews()
            }
            dataSource.clear()
            mAdapter.notifyDataSetChanged()
            footerView.setLoadState(footerView.LOADING_COMPLETE)
        }
        rqListData()
    }

    override fun onLoaderMoreListener() {
        // For example, with 20 rows and oldSize 10, oldSize becomes 20 and page 2 is requested.
        // Repeated end-of-list callbacks while that request is pending see 20 equal to 20 and do
        // nothing.
        if (oldSize != dataSource.size) {
            footerView.setLoadState(footerView.LOADING)
            oldSize = dataSource.size
            page++
            rqListData()
        }
    }
}
