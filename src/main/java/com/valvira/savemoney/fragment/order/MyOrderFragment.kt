/*
 * A paged order list for the current user, fetched from API.ACCOUNT_MYORDER with filters taken
 * from the fragment arguments and from a status radio group in the list header. initView reads the
 * arguments and builds the recycler, header and footer, and then initData starts the first
 * request. Refreshing, switching tabs and loading more all go through getMyOrder. Its callbacks
 * add each page to dataSource, fill the header totals and set the footer state. The fields page
 * and oldSize are shared by these paths and decide whether another page may be requested.
 */
package com.valvira.savemoney.fragment.order

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.valvira.savemoney.R
import com.valvira.savemoney.adapter.order.OrderAdapter
import com.valvira.savemoney.base.BaseFragment
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.bean.order.OrderBean
import com.valvira.savemoney.bean.order.OrderListBean
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.listener.OnLoaderMoreBackListener
import com.valvira.savemoney.view.FotterView

class MyOrderFragment : BaseFragment(), OnLoaderMoreBackListener,
    SwipeRefreshLayout.OnRefreshListener {
    private val TAG: String = "MyOrderFragment"
    override fun getLayout(): Int {
        return R.layout.fragment_myorder_layout
    }

    private var orderBean: OrderBean = OrderBean()
    private var source: String = "1"
    private var keyword: String = ""
    private var orderTime: String = ""
    private var page: Int = 1   // 列表页数
    /**
     * Holds only the most recent page returned by the server; it is replaced on each successful
     * response.
     */
    private var orderList: MutableList<OrderListBean> = ArrayList()
    /**
     * Holds every page loaded since the last refresh and backs the adapter, so it is cleared only
     * in onRefresh.
     */
    private var dataSource: MutableList<OrderListBean> = ArrayList()
    private lateinit var mAdapter: OrderAdapter
    private lateinit var footerView: FotterView
    /**
     * Holds the list size when a page was last requested; onLoaderMoreListener only loads while
     * this differs from dataSource.size, so in-flight or exhausted loads are not repeated.
     */
    private var oldSize: Int = 0
    private lateinit var linearManager: LinearLayoutManager
    /**
     * These three flags are "0" or "1", and the radio listener sets at most one of them to "1".
     */
    private var mWill: String = "0" // 待收货
    private var mStatus: String = "0" // 已到账
    private var invalid: String = "0" // 已失效
    private lateinit var headView: View
    private var startTime: String = ""
    private var endTime: String = ""

    override fun initView(view: View, savedInstanceState: Bundle?) {
        if (arguments != null) {
            // Calling toString() on a null String? gives the text "null", so a missing argument is
            // stored as "null" and later compared against that text.
            source = arguments?.getString("source").toString()
            keyword = arguments?.getString("keyword").toString()
            orderTime = arguments?.getString("orderTime").toString()
            startTime = arguments?.getString("startTime").toString()
            endTime = arguments?.getString("endTime").toString()
        }
        initRecycler()
    }

    override fun initData() {
        loadingShow()
        getMyOrder(source, mWill, mStatus, invalid)
    }

    /**
     * Builds the list, so it must run before any request: getMyOrder's callbacks use headView,
     * mAdapter and footerView.
     */
    private fun initRecycler() {
        viewLayout.findViewById<SwipeRefreshLayout>(R.id.srl_order).setOnRefreshListener(this) // 下拉刷新
        footerView = FotterView(activity!!)
        if (activity != null) {
            mAdapter = OrderAdapter(activity!!, dataSource, false)
        }
        linearManager = LinearLayoutManager(activity)
        setLoaderMore(
            viewLayout.findViewById(R.id.rv_order),
            linearManager,
            null,
            viewLayout.findViewById(R.id.srl_order),
            mAdapter,
            this
        )
        headView = LayoutInflater.from(context).inflate(R.layout.in_order_header_layout, null);     // 添加头部
        mAdapter.addHeaderView(headView);
        mAdapter.addFooterView(footerView.contentView);     // 添加底部
        // Shows "start至end" when both dates are given, the start alone when only it is given, and
        // the default tip text otherwise.
        headView.findViewById<TextView>(R.id.tv_order_tip).text = if (startTime != "null") {
            if (endTime == "null") {
                startTime
            } else {
                startTime + "至" + endTime
            }
        } else {
            getString(R.string.str_tbOrderTip)
        }
        initHeaderView()// 判断visibility
    }

    private fun initHeaderView() {
        // The status header is shown only when no keyword argument was passed.
        if (keyword == "null") {
            headView.findViewById<LinearLayout>(R.id.ll_orderHeader).visibility = View.VISIBLE
        } else {
            headView.findViewById<LinearLayout>(R.id.ll_orderHeader).visibility = View.GONE
        }
        headView.findViewById<RadioButton>(R.id.all_RadioButton).isChecked = true
        headView.findViewById<RadioGroup>(R.id.order_RadioGroup)
            .setOnCheckedChangeListener(object :
                RadioGroup.OnCheckedChangeListener {
                override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                    // Each tab resets all three flags, so only the chosen status (or none, for
                    // all) is sent. For example, the arrived button gives mWill "0", mStatus "1"
                    // and invalid "0".
                    when (checkedId) {
                        R.id.all_RadioButton -> {
                            mWill = "0"
                            mStatus = "0"
                            invalid = "0"
                        }
                        R.id.will_RadioButton -> {
                            mWill = "1"
                            mStatus = "0"
                            invalid = "0"
                        }
                        R.id.arrived_RadioButton -> {
                            mWill = "0"
                            mStatus = "1"
                            invalid = "0"
                        }
                        R.id.expired_RadioButton -> {
                            mWill = "0"
                            mStatus = "0"
                            invalid = "1"
                        }
                    }
                    // Reuses onRefresh so a tab change starts again from page 1 with an empty
                    // list.
                    loadingShow()
                    onRefresh() // 刷新 tab
                }
            })
    }


    // 加载更多
    override fun onLoaderMoreListener() {
        Log.d(TAG, "oldSize:" + oldSize + ">>>>dataSource:" + dataSource.size)
        // Example: after a first page of 10, oldSize is 0 and the size is 10, so page 2 is
        // requested and oldSize becomes 10. If that page returns 0 items, the size stays 10 and
        // later triggers do nothing until a refresh.
        if (oldSize != dataSource.size) {
            footerView.setLoadState(footerView.LOADING)
            oldSize = dataSource.size
            page++
            getMyOrder(source, mWill, mStatus, invalid)
        }
    }

    // 下拉刷新
    override fun onRefresh() {
        // Resetting oldSize to 0 lets load-more work again after a page that had ended the list.
        page = 1
        oldSize = 0
        if (dataSource.size != 0) {
            // Views are removed only when the last visible adapter position reaches the data
            // count.
            if (linearManager.findLastVisibleItemPosition() >= dataSource.size) {
                viewLayout.findViewById<RecyclerView>(R.id.rv_order).removeAllViews()
            }
            dataSource.clear()
            mAdapter.notifyDataSetChanged()
            footerView.setLoadState(footerView.LOADING_COMPLETE)
        }
        getMyOrder(source, mWill, mStatus, invalid)
    }

    /**
     * 订单列表
     */
    private fun getMyOrder(
        source: String,
        will_success: String,
        status_success: String,
        invalid: String
    ) {
        // Optional filters are added only when set, so arguments stored as "null" and flags of "0"
        // are left out of the query; page size is fixed at 10.
        val hashMap: MutableMap<String, String> = HashMap()
        hashMap["source"] = source
        if (keyword != "null") hashMap["keyword"] = keyword
        if (orderTime != "null") hashMap["date"] = orderTime
        if (will_success == "1") hashMap["will_success"] = will_success // 待收货
        if (status_success == "1") hashMap["status_success"] = status_success   // 已到账
        if (invalid == "1") hashMap["invalid"] = invalid // 已失效
        if (startTime != "null") hashMap["st"] = startTime
        if (endTime != "null") hashMap["et"] = endTime
        hashMap["page"] = page.toString()
        hashMap["size"] = "10"
        mHttpRequest?.toGetRequest_T(
            API.ACCOUNT_MYORDER,
            this,
            hashMap,
            OrderBean::class.java,
            object : HttpCallBack {
                override fun onSuccess(bean: BaseBean<*>) {
                    loadingDismiss()
                    // Cleared first so that, when bean.data is null, the size check below sees 0
                    // items.
                    orderList.clear()
                    // Taken before the new items are added, so that a non-empty page makes the
                    // size differ from oldSize and a later load-more is allowed.
                    oldSize = dataSource.size
                    if (bean.data != null) {
                        orderBean = bean.data as OrderBean
                        if (orderBean.statistics != null) {
                            headView.findViewById<TextView>(R.id.tv_order_count).text =
                                orderBean.statistics.order_count
                            headView.findViewById<TextView>(R.id.tv_order_price).text =
                                "¥ " + orderBean.statistics.order_price
                            headView.findViewById<TextView>(R.id.tv_pre_amount).text =
                                "¥ " + orderBean.statistics.pre_amount
                        }
                        orderList = orderBean.orderList
                        dataSource.addAll(orderList)
                        // The whole accumulated list is passed to the adapter, not just the new
                        // page.
                        mAdapter.setList(dataSource)
                        headView.findViewById<View>(R.id.in_order_noData).visibility = View.GONE
                    }
                    // A page with fewer than 10 items means there are no more pages. On page 1 the
                    // footer is set to complete instead of end, and an empty first page shows the
                    // no-data view.
                    if (orderList.size < 10) {
                        footerView.setLoadState(footerView.LOADING_END)
                        if (page == 1) {
                            footerView.setLoadState(footerView.LOADING_COMPLETE)
                            if (orderList.size == 0) {
                                headView.findViewById<View>(R.id.in_order_noData).visibility =
                                    View.VISIBLE
                            }
                        }
                    }
                    viewLayout.findViewById<SwipeRefreshLayout>(R.id.srl_order).isRefreshing = false
                }

                override fun onFailed(bean: BaseBean<*>?) {
                    loadingDismiss()
                    // A failed later page undoes the page increment. oldSize is set to -1, which
                    // never equals a list size, so the next scroll retries the same page. A
                    // failure on page 1 only stops the refresh spinner.
                    if (page > 1) {
                        page--
                        oldSize = -1
                        footerView.setLoadState(footerView.LOADING_COMPLETE)
                    }
                    viewLayout.findViewById<SwipeRefreshLayout>(R.id.srl_order).isRefreshing = false
                }
            }, true, activity
        )
    }

}
