/*
 * Shows a paged, pull-to-refresh list of task reward records, titled as details when detailTayp is
 * 0 and as growth value details otherwise. initRecycler wires the adapter, footer and load-more
 * listener, then fetches page 1. rqData appends each page to dataSource and updates the footer and
 * the empty view. oldSize gates load-more, and onRefresh resets it and page before fetching again.
 */
package com.valvira.savemoney.activity.other.task

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.valvira.savemoney.R
import com.valvira.savemoney.adapter.task.TaskDetailAdapter
import com.valvira.savemoney.base.BaseActivity
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.bean.task.TaskDetailBean
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.listener.OnLoaderMoreBackListener
import com.valvira.savemoney.tools.WrapContentLinearLayoutManager
import com.valvira.savemoney.view.FotterView

class TaskDetailActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener, OnLoaderMoreBackListener {
    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout

    /**
     * This comes from the "detailTayp" extra (default 0). It is sent as the request's "type",
     * picks the title and is passed to the adapter.
     */
    private var detailTayp = 0
    override fun getLayout(): Int = R.layout.activity_task_detail_layout
    override fun initData() {
    }

    override fun initView() {
        detailTayp = intent.getIntExtra("detailTayp", 0)
        findViewById<TextView>(R.id.tv_header_00_title).text = if (detailTayp == 0) getString(R.string.str_detail) else getString(R.string.strGrowthValueDetail)


        swipeRefreshLayout = findViewById(R.id.srl_public0)
        recyclerView = findViewById(R.id.rv_public0)
        initRecycler()

    }

    private lateinit var linearManager: LinearLayoutManager
    private lateinit var mAdapter: TaskDetailAdapter
    private fun initRecycler() {


        swipeRefreshLayout.setOnRefreshListener(this)

        footerView = FotterView(this)
        mAdapter = TaskDetailAdapter(this, dataSource, detailTayp)
        linearManager = WrapContentLinearLayoutManager(this)
        setLoaderMore(recyclerView, linearManager, null, swipeRefreshLayout, mAdapter, this)
        mAdapter.addFooterView(footerView.contentView)

        rqData()
    }

    private lateinit var footerView: FotterView
    private var page = 1
    /**
     * This is the size of dataSource when the last page came back. Load-more asks for a page only
     * while it differs from the current size; -1 forces a retry.
     */
    private var oldSize = 0
    private val dataSource = mutableListOf<TaskDetailBean>()
    private var dataList = mutableListOf<TaskDetailBean>()

    override fun onLoaderMoreListener() {

        // Example: page 1 adds 20 rows while oldSize is 0, so scrolling sets oldSize to 20 and
        // requests page 2. If page 2 adds none, both stay 20 and later calls do nothing.
        if (oldSize != dataSource.size) {
            footerView.setLoadState(footerView.LOADING)
            oldSize = dataSource.size
            page++
            rqData()
        }
    }

    override fun onRefresh() {

        this.page = 1
        this.oldSize = 0

        if (this.dataSource.size > 0) {

            // Views are removed only when the last visible position is at or past the record
            // count.
            if (this.linearManager.findLastVisibleItemPosition() >= dataSource.size) {
                this.recyclerView.removeAllViews()
            }

            this.dataSource.clear()
            this.mAdapter.notifyDataSetChanged()
            this.footerView.setLoadState(footerView.LOADING_COMPLETE)
        }

        rqData()
    }

    private val param = HashMap<String, String>()
    private fun rqData() {
        param.clear()
        param["type"] = "$detailTayp"
        param["page"] = "${this.page}"
        param["pageSize"] = "20"

        mHttpRequest?.toGetRequest_T(API.TASK_REWARDRECORD, this, param, TaskDetailBean::class.java, object : HttpCallBack {
            override fun onSuccess(bean: BaseBean<*>) {
                dataList.clear()
                // Taking the size before appending means the next load-more sees growth only if
                // this page added rows.
                oldSize = dataSource.size
                if (bean.data != null) {
                    dataList = bean.data as MutableList<TaskDetailBean>
                    dataSource.addAll(dataList)
                    mAdapter.setList(dataSource)
                    findViewById<View>(R.id.in_public_noData0).visibility = View.GONE
                }

                // A short page means there is nothing more to load
                if (dataList.size < 10) {
                    footerView.setLoadState(footerView.LOADING_END)
                    // On page 1, LOADING_COMPLETE replaces LOADING_END, and the empty view appears
                    // when that page has no rows.
                    if (page == 1) {
                        footerView.setLoadState(footerView.LOADING_COMPLETE)
                        if (dataList.size == 0) {
                            findViewById<View>(R.id.in_public_noData0).visibility = View.VISIBLE
                        }
                    }
                }

                loadingDismiss()
                swipeRefreshLayout.isRefreshing = false
            }

            override fun onFailed(bean: BaseBean<*>) {
                footerView.setLoadState(footerView.LOADING_COMPLETE)
                loadingDismiss()
                swipeRefreshLayout.isRefreshing = false
                // Stepping page back and setting oldSize to -1, which no list size matches, lets
                // the next load-more request the same page again.
                if (page > 1) {
                    page--
                    oldSize = -1
                }
            }
        }, true, this)
    }

    fun goBack(v: View) = finish()
}
