/*
 * Shows a paged list of team orders with pull-to-refresh, scroll-to-load-more and a header with
 * totals and a status filter. initView reads the filter arguments and builds the list, and
 * initData shows the loader and requests page 1. Later requests come from onRefresh (a pull or a
 * filter change) or from onLoaderMoreListener (a scroll). Every request goes through getTeamOrder,
 * whose callback appends the page to dataSource, updates the header totals and sets the footer
 * state. Together, page, oldSize and dataSource decide whether another page may be loaded.
 */
package com.valvira.savemoney.fragment.order

import android.app.Activity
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

class TeamOrderFragment : BaseFragment() , OnLoaderMoreBackListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * List size recorded at the last load. Load-more runs only while dataSource.size differs from
     * it, and -1 after a failure forces the next scroll to retry.
     */
    private var oldSize:Int = 0
    private val TAG = "TeamOrderFragment"
    private var teamOrderBean : OrderBean = OrderBean()
    private var source: String ="1"
    /**
     * Holds the text "null", not null, when the argument was absent, because initView stores
     * toString() of a nullable value. Every later check therefore compares with "null".
     */
    private var keyword : String? = ""
    private var orderTime : String? = ""
    private var page: Int = 1
    /**
     * Rows of the most recent response only. dataSource below collects all pages and is the list
     * the adapter shows.
     */
    private var orderList: MutableList<OrderListBean> = ArrayList()
    private var dataSource: MutableList<OrderListBean> = ArrayList()

    private lateinit var headView : View
    private lateinit var mAdapter: OrderAdapter
    private lateinit var footerView : FotterView
    private lateinit var linearManager : LinearLayoutManager

    /**
     * Filter flags sent as query parameters. The header radio group sets at most one of them to
     * "1", and all "0" means every order.
     */
    private var mWill :String = "0"
    private var mStatus : String = "0"
    private var invalid : String = "0"
    private var startTime : String?  = ""
    private var endTime : String?  = ""

    override fun getLayout(): Int {
        return R.layout.fragment_myorder_layout
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {

        if (arguments != null){
            // On a missing key, toString() gives the text "null", and getTeamOrder and the header
            // code test for that text.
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
        getTeamOrder(source,mWill,mStatus,invalid)

    }

    private fun initRecycler() {
        viewLayout.findViewById<SwipeRefreshLayout>(R.id.srl_order).setOnRefreshListener(this)

        footerView = FotterView(activity as Activity)
        if (activity != null){
            mAdapter = OrderAdapter( activity as Activity, dataSource,true)
        }

        linearManager = LinearLayoutManager(activity)
        setLoaderMore(viewLayout.findViewById(R.id.rv_order), linearManager, null, viewLayout.findViewById(R.id.srl_order), mAdapter, this)

        headView = LayoutInflater.from(context).inflate(R.layout.in_order_header_layout,null)
        mAdapter.addHeaderView(headView)
        mAdapter.addFooterView(footerView.contentView)

        // Without a start time the default tip string is shown. With only a start time, that value
        // is shown; otherwise the start and end are joined with "至".
        headView.findViewById<TextView>(R.id.tv_order_tip).text = if (startTime == "null") {
            getString(R.string.str_tbOrderTip)
        }else{
            if (endTime == "null")
                startTime
            else
                "$startTime" + "至" + "$endTime"
        }

        initHeaderView()
    }

    private fun initHeaderView() {
        // The filter bar is hidden when a keyword was passed in, and shown only when no keyword
        // arrived.
        if (keyword!="null")
            headView.findViewById<LinearLayout>(R.id.ll_orderHeader).visibility = View.GONE
        else
            headView.findViewById<LinearLayout>(R.id.ll_orderHeader).visibility = View.VISIBLE
        // This is checked before the listener is attached, so the default selection does not start
        // a request.
        headView.findViewById<RadioButton>(R.id.all_RadioButton).isChecked = true
        headView.findViewById<RadioGroup>(R.id.order_RadioGroup).setOnCheckedChangeListener(object :RadioGroup.OnCheckedChangeListener{
            override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
                when(checkedId) {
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
                    R.id.all_RadioButton -> {
                        mWill = "0"
                        mStatus = "0"
                        invalid = "0"
                    }
                }

                // Each filter change restarts from page 1 through onRefresh, using the flags just
                // set.
                loadingShow()
                onRefresh()
            }
        })
    }

    override fun onLoaderMoreListener() {
        Log.d(TAG, "oldSize:$oldSize" + ">>>>dataSource:" + dataSource.size)
        // For example, page 1 returns 10 rows, so oldSize is 0 and the size is 10, and page 2 is
        // requested. If page 2 returns no rows, onSuccess sets oldSize to 10 and the size stays
        // 10, so no further request is made.
        if (oldSize != dataSource.size) {
            footerView.setLoadState(footerView.LOADING)
            oldSize = dataSource.size
            page++
            getTeamOrder(source,mWill,mStatus,invalid)
        }
    }

    override fun onRefresh() {
        // Both values are reset so that the next response is treated as page 1 and load-more
        // starts again from scratch.
        page = 1
        oldSize = 0

        if (dataSource.size != 0) {
            if (linearManager.findLastVisibleItemPosition() >= dataSource.size) {
                viewLayout.findViewById<RecyclerView>(R.id.rv_order).removeAllViews()
            }
            // Clearing here lets the addAll in onSuccess rebuild the list from page 1 instead of
            // appending to the old rows.
            dataSource.clear()
            mAdapter.notifyDataSetChanged()
            footerView.setLoadState(footerView.LOADING_COMPLETE)
        }

         getTeamOrder(source,mWill,mStatus,invalid)
    }

    /**
        *团队订单数据
     */
    private fun getTeamOrder(source: String, will_success : String,status_success : String, invalid : String) {
        // Only filters that are set are sent: the flags only when "1", and the text arguments only
        // when not "null". A size of 10 must match the < 10 end check in onSuccess.
        val map = mutableMapOf<String, String>()
        map["source"] = source
        if (keyword != "null") map["keyword"] = keyword!!
        if (orderTime != "null") map["date"] = orderTime!!
        if (will_success == "1") map["will_success"] = will_success
        if (status_success == "1") map["status_success"] = status_success
        if (invalid == "1") map["invalid"] = invalid
        if (startTime != "null") map["st"] = startTime!!
        if (endTime != "null") map["et"] = endTime!!
        map["page"] = page.toString()
        map["size"] = "10"

        mHttpRequest?.toGetRequest_T(API.ACCOUNT_TEAMORDER,this,map,
            OrderBean::class.java, object : HttpCallBack {
                override fun onSuccess(bean: BaseBean<*>) {
                    loadingDismiss()
                    orderList.clear()
                    // Recording the size before appending lets the next scroll see growth and load
                    // again. An empty page leaves the size equal to oldSize, which stops paging.
                    oldSize = dataSource.size

                    if (bean.data != null){
                        teamOrderBean = bean.data as OrderBean
                        if (teamOrderBean.statistics != null){
                            headView.findViewById<TextView>(R.id.tv_order_count).text = teamOrderBean.statistics.order_count
                            headView.findViewById<TextView>(R.id.tv_order_price).text = "¥ "+ teamOrderBean.statistics.order_price
                            headView.findViewById<TextView>(R.id.tv_pre_amount).text = "¥ "+ teamOrderBean.statistics.pre_amount
                        }
                        orderList = teamOrderBean.orderList
                        dataSource.addAll(orderList)
                        mAdapter.setList(dataSource)
                        headView.findViewById<View>(R.id.in_order_noData).visibility = View.GONE
                    }

                    // A page shorter than 10 rows means there is no more data. On page 1 the
                    // footer goes back to complete instead of end, and an empty first page shows
                    // the no-data view. When data is null, orderList stays empty from the clear
                    // above, so it counts as an empty page.
                    if (orderList.size < 10) {
                        footerView.setLoadState(footerView.LOADING_END)
                        if (page == 1) {
                            footerView.setLoadState(footerView.LOADING_COMPLETE)
                            if (orderList.size == 0){
                                headView.findViewById<View>(R.id.in_order_noData).visibility = View.VISIBLE
                            }
                        }
                    }
                    viewLayout.findViewById<SwipeRefreshLayout>(R.id.srl_order).isRefreshing = false
                }

                override fun onFailed(bean: BaseBean<*>?) {
                    loadingDismiss()
                    viewLayout.findViewById<SwipeRefreshLayout>(R.id.srl_order).isRefreshing = false
                    // Undoes the page++ from onLoaderMoreListener so the same page is requested
                    // again. Since -1 never equals a list size, the next scroll always retries.
                    if (page > 1) {
                        page--
                        oldSize = -1
                        footerView.setLoadState(footerView.LOADING_COMPLETE)
                    }
                    Log.d(TAG, "onFailed返回：" + bean?.code + " >>msg:" + bean?.msg)
                }
            },true,activity as Activity?)
    }
}
