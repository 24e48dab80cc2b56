/*
 * Drives an earnings screen that shows a withdrawable amount and a tabbed, paged order list with
 * pull-to-refresh and load-more, and opens a withdrawal screen. The constructor fills the
 * base-class fields and wires up the views, adapter, footer and tabs. A startRefresh call, a tab
 * change or a pull each reset to page 1 and call rqListData. That request appends the returned
 * orders to dataSource and sets the footer and empty-view state. Load-more asks for the next page
 * only when the list has grown since the last request, using oldSize as the guard.
 */
package com.valvira.savemoney.control.life

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.tabs.TabLayout
import com.valvira.savemoney.R
import com.valvira.savemoney.activity.life.WithdrawalToBalanceActivity
import com.valvira.savemoney.adapter.life.OrderListAdatpter
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.bean.life.EarningsBaen
import com.valvira.savemoney.bean.life.OrderBean
import com.valvira.savemoney.control.BaseControl
import com.valvira.savemoney.dialog.DialogUtils
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.httpRequest.HttpRequest
import com.valvira.savemoney.listener.OnLoaderMoreBackListener
import com.valvira.savemoney.tools.CommonUtil
import com.valvira.savemoney.tools.WrapContentLinearLayoutManager
import com.valvira.savemoney.view.FotterView

class EarningsControl(
    activity: Activity,
    httpRequest: HttpRequest,
    view: View,
    load: DialogUtils
) : BaseControl(), SwipeRefreshLayout.OnRefreshListener, OnLoaderMoreBackListener {
    /**
     * One map is reused for every request, so it is cleared first to drop keys left over from an
     * earlier page or tab.
     */
    private val param: HashMap<String, String> = hashMapOf()
    private var page: Int = 1
    /**
     * Set only by a successful response that carries data, so the withdrawal click checks
     * isInitialized and does nothing before the first load.
     */
    private lateinit var ret: EarningsBaen
    /**
     * Holds every loaded page and is the list handed to the adapter.
     */
    private val dataSource: MutableList<OrderBean> = mutableListOf()
    /**
     * Holds only the latest page's orders, and its size decides whether the list has ended.
     */
    private var data: MutableList<OrderBean> = mutableListOf()
    private lateinit var mAdapter: OrderListAdatpter
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout   //刷新控件
    private lateinit var recyclerView: RecyclerView //列表控件
    private lateinit var noDataView: View //无数据
    private lateinit var footerView: FotterView
    private lateinit var linearManager: LinearLayoutManager
    private lateinit var tabs: TabLayout
    /**
     * Size of dataSource before the last append; onFailed sets it to -1 so the next load-more
     * attempt always passes the guard.
     */
    private var oldSize: Int = 0
    /**
     * The selected tab position (0 to 3), sent as the status parameter.
     */
    private var status = 0

    init {
        viewLayout = view
        mActivity = activity
        loading = load
        mHttpRequest = httpRequest
        initView()
    }

    /**
     * Shows the loading dialog, then reloads from page 1.
     */
    fun startRefresh() {
        loadingShow()
        onRefresh()
    }

    private fun initView() {
        viewLayout.findViewById<TextView>(R.id.tv_lifeEarnings_withdrawal).setOnClickListener {
            if (this::ret.isInitialized) {
                mActivity.startActivity(
                    Intent(mActivity, WithdrawalToBalanceActivity::class.java)
                        .putExtra("money", ret.money)
                )
            }
        }

        noDataView = viewLayout.findViewById(R.id.in_earnings_noData)
        tabs = viewLayout.findViewById(R.id.tabs_lifeEarnings)
        swipeRefreshLayout = viewLayout.findViewById(R.id.srl_earnings)
        recyclerView = viewLayout.findViewById(R.id.rv_earnings)

        swipeRefreshLayout.setOnRefreshListener(this)

        footerView = FotterView(mActivity)
        mAdapter = OrderListAdatpter(mActivity, dataSource)
        linearManager = WrapContentLinearLayoutManager(mActivity)
        // The list, manager, refresh layout and adapter go to the base-class load-more setup, with
        // this object as the load-more listener.
        setLoaderMore(
            recyclerView,
            linearManager,
            null,
            swipeRefreshLayout,
            mAdapter,
            this
        )
        mAdapter.addFooterView(footerView.contentView)

        initTab()
    }

    private fun initTab() {
        val list = arrayOf("全部", "已支付", "已到账", "退款")
        for (type in list) {
            tabs.addTab(tabs.newTab().setText(type))
        }
        CommonUtil.setTabSelectStyle(
            mActivity, tabs,
            13f, Typeface.DEFAULT_BOLD, R.color.color33
        )
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            // Stores the tab position as the filter and reloads from page 1, so the old tab's
            // orders are replaced rather than mixed in.
            override fun onTabSelected(tab: TabLayout.Tab) {
                status = tab.position
                loadingShow()
                onRefresh()
            }
        })
    }

    private fun rqListData() {
        param.clear()
        param["page"] = page.toString()
        param["pageSize"] = "15"
        param["status"] = status.toString()
        mHttpRequest?.toGetRequest_T(API.LIFE_ORDER_LIST, this,
            param, EarningsBaen::class.java,
            object : HttpCallBack {
                override fun onSuccess(bean: BaseBean<*>) {
                    // Emptied first so that a response without data leaves a size of 0, which
                    // leads to the end or no-data state below.
                    data.clear()
                    oldSize = dataSource.size
                    if (bean.data != null) {
                        ret = bean.data as EarningsBaen
                        ret.run {
                            this@EarningsControl.data = orderList
                            dataSource.addAll(this@EarningsControl.data)
                            mAdapter.setList(dataSource)
                            noDataView.visibility = View.GONE
                            bindBaseData() }
                    }
                    // Each request asks for 15 orders, but any page under 10 counts as the last
                    // one. If page 2 returns 7, the footer shows the end state. If page 1 returns
                    // 7, the footer is hidden, and with 0 orders the no-data view appears.
                    if (data.size < 10) {
                        footerView.setLoadState(footerView.LOADING_END) //没有更多数据了
                        if (page == 1) {
                            footerView.setLoadState(footerView.LOADING_COMPLETE) //不显示footerview
                            if (data.size == 0) { //没有数据，则显示无数据视图
                                noDataView.visibility = View.VISIBLE
                            }
                        }
                    }

                    loadingDismiss()
                    swipeRefreshLayout.isRefreshing = false
                }

                override fun onFailed(bean: BaseBean<*>?) {
                    // A failed load-more steps page back so the same page is requested again next
                    // time. Page 1 is left as it is.
                    if (page > 1) {
                        page -= 1
                        oldSize = -1
                    }
                    loadingDismiss()
                    swipeRefreshLayout.isRefreshing = false
                    CommonUtil.showToast(mActivity, bean?.msg)
                }
            }, true, mActivity
        )
    }


    private fun bindBaseData() {
        // The amount is written only from the page-1 response.
        if (page == 1) {
            //可提现总金额
            val view = viewLayout.findViewById<TextView>(R.id.tv_lifeEarnings_amount)
            view.text = ret.money
        }
    }


    override fun onRefresh() {
        page = 1
        oldSize = 0
        // When the last visible position is at or past dataSource.size, the footer row is on
        // screen, so child views are removed before the data is cleared.
        if (dataSource.size > 0) {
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
        // Example: page 1 returns 15 orders, so oldSize is 0 against a size of 15, and page 2 is
        // requested with oldSize set to 15. If page 2 adds nothing, both stay at 15 and further
        // scrolling does nothing until a refresh.
        if (oldSize != dataSource.size) {
            footerView.setLoadState(footerView.LOADING)
            oldSize = dataSource.size
            page += 1
            rqListData()
        }
    }
}
