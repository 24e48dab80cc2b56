/*
 * Shows the current balance and a paged list of income records, split over two tabs. The selected
 * tab's position is sent as the request type. initView builds the tabs and list, then fetches page
 * 1. Selecting a tab or pulling to refresh resets the page, clears the shared dataSource and
 * fetches again, while scrolling to the end fetches the next page. Each response appends its items
 * to dataSource and updates the balance text, and a page shorter than 10 items marks loading as
 * complete.
 */
package com.valvira.savemoney.activity.mine.withdrawal

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.tabs.TabLayout
import com.valvira.savemoney.R
import com.valvira.savemoney.adapter.withdrawal.WithdrawalAdapter
import com.valvira.savemoney.base.BaseActivity
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.bean.withdrawal.IncomeListBean
import com.valvira.savemoney.bean.withdrawal.WithdrawalIncomeBean
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.listener.OnLoaderMoreBackListener
import com.valvira.savemoney.view.FotterView

class WithdrawalActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener, OnLoaderMoreBackListener {

    private lateinit var tabs: TabLayout
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var mAdapter: WithdrawalAdapter
    private lateinit var linearManager: LinearLayoutManager
    private lateinit var footerView: FotterView
    /**
     * Size of dataSource at the last fetch; onLoaderMoreListener compares against it so that a new
     * page is requested only after the list has grown.
     */
    private var oldSize = 0
    /**
     * Position of the selected tab, 0 or 1, which is sent as the "type" parameter.
     */
    private var tabPos = 0
    private val param = HashMap<String, String>()
    private var page = 1
    private var withdrawalIncomeBean = WithdrawalIncomeBean()
    /**
     * Holds only the latest page's items, and its size decides whether more pages may exist.
     */
    private var dataList: MutableList<IncomeListBean> = ArrayList()
    /**
     * All loaded items across pages; this same list is handed to the adapter, so clearing or
     * adding here changes what the list shows.
     */
    private val dataSource = mutableListOf<IncomeListBean>()

    private val tabsName = arrayOf("购物收益", "其他收益")

    override fun initData() {
    }

    override fun initView() {
        tabs = findViewById(R.id.tabs_withdrawal)
        swipeRefreshLayout = findViewById(R.id.sr_withdrawal)
        recyclerView = findViewById(R.id.rv_withdrawal)

        initTab()
        initRecycler()
        loadingShow()
        getWithdrawalIndex()
    }

    private fun initTab() {
        tabs.addTab(tabs.newTab().setText(tabsName[0]))
        tabs.addTab(tabs.newTab().setText(tabsName[1]))
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                tabPos = tab.position
                loadingShow()
                onRefresh()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
    }

    private fun initRecycler() {
        swipeRefreshLayout.setOnRefreshListener(this)
        footerView = FotterView(this)
        mAdapter = WithdrawalAdapter(this, dataSource)
        linearManager = LinearLayoutManager(this)
        setLoaderMore(recyclerView, linearManager, null, swipeRefreshLayout, mAdapter, this)
        mAdapter.addFooterView(footerView.contentView)
    }

    override fun onLoaderMoreListener() {
        // For example, after page 1 brings 10 items, oldSize is 0 and the size is 10, so page 2 is
        // requested and oldSize becomes 10; if page 2 adds nothing, the size stays 10 and further
        // scrolls request nothing.
        if (oldSize != dataSource.size) {
            footerView.setLoadState(footerView.LOADING)
            oldSize = dataSource.size
            page++
            getWithdrawalIndex()
        }
    }

    override fun onRefresh() {
        page = 1
        oldSize = 0
        if (dataSource.size != 0) {
            // When the last visible position has reached the footer row, the list's child views
            // are removed before the data is cleared.
            if (linearManager.findLastVisibleItemPosition() >= dataSource.size) {
                recyclerView.removeAllViews()
            }
            dataSource.clear()
            mAdapter.notifyDataSetChanged()
            footerView.setLoadState(footerView.LOADING_COMPLETE)
        }
        getWithdrawalIndex()
    }

    private fun getWithdrawalIndex() {
        // The map is shared across calls and cleared each time, so only the current page and type
        // are sent.
        param.clear()
        param["page"] = page.toString()
        param["type"] = tabPos.toString()

        mHttpRequest?.toGetRequest_T(
            API.ACCOUNT_WITHDRAWAL_INDEX,
            this,
            param,
            WithdrawalIncomeBean::class.java,
            object : HttpCallBack {
                override fun onSuccess(bean: BaseBean<*>) {
                    dataList.clear()
                    // Recorded before new items are appended, so the size comparison in
                    // onLoaderMoreListener sees the growth.
                    oldSize = dataSource.size
                    bean.data?.let {
                        // The cast relies on the response being parsed as the class passed to the
                        // request.
                        withdrawalIncomeBean = bean.data as WithdrawalIncomeBean
                        findViewById<TextView>(R.id.tv_withdrawal_amount).text =
                            withdrawalIncomeBean.balance
                        dataList = withdrawalIncomeBean.income_list
                        dataSource.addAll(dataList)
                        mAdapter.setList(dataSource)
                        findViewById<View>(R.id.in_withdrawal_noData).visibility = View.GONE
                    }
                    // Fewer than a full page means there is nothing more to load
                    if (dataList.size < 10) {
                        footerView.setLoadState(footerView.LOADING_COMPLETE)
                        // The empty-state view is shown only when the first page is empty; an
                        // empty later page keeps the items already shown.
                        if (page == 1 && dataList.isEmpty()) {
                            findViewById<View>(R.id.in_withdrawal_noData).visibility =
                                View.VISIBLE
                        }
                    }
                    swipeRefreshLayout.isRefreshing = false
                    loadingDismiss()
                }

                // The page number is stepped back so the same page is requested again, and the
                // loading state and refresh spinner are stopped.
                override fun onFailed(bean: BaseBean<*>?) {
                    // On page 1 nothing changes; on later pages, oldSize is set to -1, which no
                    // list size equals, so the next scroll passes the guard and retries.
                    if (page > 1) {
                        page--
                        oldSize = -1
                    }
                    loadingDismiss()
                    swipeRefreshLayout.isRefreshing = false
                }
            },
            true,
            this
        )
    }

    override fun getLayout() = R.layout.activity_withdrawal38_layout

    fun goWithdrawal(v: View?) {
        startActivity(BalanceWithdrawalActivity::class.java)
    }

    fun goWithdrawalRecord(v: View) {
        startActivity(WithdrawalRecordActivity::class.java)
    }

    /**
     * Closes this screen.
     */
    fun goBack(v: View) {
        finish()
    }
}
