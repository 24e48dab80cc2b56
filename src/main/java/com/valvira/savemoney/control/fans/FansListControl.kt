/*
 * Shows a paged, pull-to-refresh list of team entries from the team-list endpoint, with two
 * sortable columns. Construction wires up the views and sends the first request. Refreshing,
 * scrolling to the end, tapping a sort column and resetParameter all lead to rqData, which
 * rebuilds the query from page, type, sortType and clickI. Rows are appended to dataSource, the
 * list the adapter was built with, and page and oldSize together decide whether another page may
 * be requested.
 */
package com.valvira.savemoney.control.fans

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.valvira.savemoney.R
import com.valvira.savemoney.adapter.fans.FansAdatpter
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.bean.team.TeamListBean
import com.valvira.savemoney.control.BaseControl
import com.valvira.savemoney.dialog.DialogUtils
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.httpRequest.HttpRequest
import com.valvira.savemoney.listener.OnLoaderMoreBackListener
import com.valvira.savemoney.tools.CommonUtil
import com.valvira.savemoney.tools.ConstantTools
import com.valvira.savemoney.tools.WrapContentLinearLayoutManager
import com.valvira.savemoney.view.FotterView

class FansListControl(activity: Activity, view: View, httpRequest: HttpRequest, load: DialogUtils,type:String) :
    BaseControl(), SwipeRefreshLayout.OnRefreshListener, OnLoaderMoreBackListener {
    private var type:String = ""
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var linearManager:LinearLayoutManager
    private lateinit var footerView: FotterView
    private lateinit var mAdapter: FansAdatpter
    private lateinit var lastTv:TextView
    private var param = HashMap<String, String>()
    private var page = 1
    /**
     * Size of dataSource when a request last started or succeeded. Load-more fires only while this
     * differs from the current size, and -1 forces a retry after a failure.
     */
    private var oldSize = 0
    private var dataSource = mutableListOf<TeamListBean.ListsBean>()
    private var dataList = mutableListOf<TeamListBean.ListsBean>()
    /**
     * Sent as order_type; it matches lastTv starting on the first sort column.
     */
    private var sortType = "register_time"
    // 1 = descending, 2 = ascending
    private var clickI = 1
    private lateinit var myData:TeamListBean

    /**
     * The given map becomes the base query, so rqData writes its paging and sort keys into the
     * caller's map before reloading from page 1.
     */
    fun resetParameter(map: HashMap<String, String>){
        param = map
        loadingShow()
        onRefresh()
    }

    init {
        viewLayout = view
        mActivity = activity
        mHttpRequest = httpRequest
        loading = load
        this.type = type
        initView()
    }

    private fun initView(){
        swipeRefreshLayout = viewLayout.findViewById(R.id.srl_fans)
        recyclerView = viewLayout.findViewById(R.id.rv_fans)
        initRecycler()
        initSort()
    }

    private fun initRecycler() {
        swipeRefreshLayout.setOnRefreshListener(this)
        footerView = FotterView(mActivity)
        mAdapter = FansAdatpter(mActivity,dataSource)
        linearManager = WrapContentLinearLayoutManager(mActivity)
        setLoaderMore(recyclerView,linearManager,null,swipeRefreshLayout,mAdapter,this)
        mAdapter.addFooterView(footerView.getContentView())
        // The first page is requested as soon as the control is built.
        loadingShow()
        rqData()
    }

    override fun onLoaderMoreListener() {
        // Example: page 1 returns 10 rows, leaving oldSize 0 and size 10, so a scroll sets oldSize
        // to 10 and asks for page 2. If page 2 adds nothing, oldSize stays equal to size and no
        // more pages are requested.
        if(oldSize != dataSource.size){
            footerView.setLoadState(footerView.LOADING)
            oldSize = dataSource.size
            page++
            rqData()
        }
    }

    override fun onRefresh() {
        page = 1
        oldSize = 0
        // With an empty list, oldSize and size are both 0, so load-more stays blocked until this
        // request returns rows.
        if(dataSource.size>0){
            recyclerView.removeAllViews()
            dataSource.clear()
            mAdapter.notifyDataSetChanged()
            footerView.setLoadState(footerView.LOADING_COMPLETE)
        }
        rqData()
    }

    private fun rqData() {
        param["page"] = page.toString()
        param["type"] = type
        param["order_type"] = sortType
        param["order_val"] = if(clickI == 1) "desc" else "asc"
        mHttpRequest?.toGetRequest_T(API.ACCOUNT_TEAM_LIST,this,param,TeamListBean::class.java,object :HttpCallBack{
            override fun onSuccess(bean: BaseBean<*>) {
                dataList.clear()
                // Taken before appending, so the load-more guard sees a difference once new rows
                // land.
                oldSize = dataSource.size
                if(bean.data != null){
                    myData = bean.data as TeamListBean
                    dataList = myData.lists
                    dataSource.addAll(dataList)
                    mAdapter.setList(dataSource)
                }
                // Fewer than 10 rows is treated as the last page. On page 1, the empty view shows
                // only if nothing came back.
                if(dataList!!.size<10){
                    footerView.setLoadState(footerView.LOADING_END)
                    if(page == 1){
                        footerView.setLoadState(footerView.LOADING_COMPLETE)
                        viewLayout.findViewById<View>(R.id.in_fans_noData).visibility = if(dataList!!.size == 0) View.VISIBLE else View.GONE
                    }
                }else{
                    viewLayout.findViewById<View>(R.id.in_fans_noData).visibility = View.GONE
                }
                loadingDismiss()
                swipeRefreshLayout.isRefreshing = false
            }
            override fun onFailed(bean: BaseBean<*>?) {
                loadingDismiss()
                swipeRefreshLayout.isRefreshing = false
                CommonUtil.showToast(mActivity,bean?.msg)
                // Steps back to the failed page. Because oldSize -1 never equals a list size, the
                // next scroll to the end requests that page again.
                if (page > 1) {
                    page--
                    oldSize = -1
                }
            }
        },true,mActivity)
    }

    private fun initSort() {
        lastTv = viewLayout.findViewById(R.id.tv_fans_sort00)
        viewLayout.findViewById<LinearLayout>(R.id.ll_fans_sort00).setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                val tv:TextView = viewLayout.findViewById<TextView>(R.id.tv_fans_sort00)
                clickSort(tv,"register_time")
            }
        })
        viewLayout.findViewById<LinearLayout>(R.id.ll_fans_sort01).setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                val tv:TextView = viewLayout.findViewById<TextView>(R.id.tv_fans_sort01)
                clickSort(tv,"login_time")
            }
        })
    }

    private fun clickSort(tv: TextView, type: String){
        sortType = type
        // Choosing the other column starts it descending and resets the previous column to icon 0.
        // Tapping the same column again flips clickI between 1 and 2.
        if(lastTv != tv){
            clickI = 1
            tv.setCompoundDrawablesWithIntrinsicBounds(null,null,ContextCompat.getDrawable(mActivity, ConstantTools.sortImg[clickI]),null)
            lastTv.setCompoundDrawablesWithIntrinsicBounds(null,null,ContextCompat.getDrawable(mActivity, ConstantTools.sortImg[0]),null)
            lastTv = tv
        }else{
            clickI = if(clickI == 1) 2 else 1
            tv.setCompoundDrawablesWithIntrinsicBounds(null,null,ContextCompat.getDrawable(mActivity, ConstantTools.sortImg[clickI]),null)
        }
        // Any sort change reloads from page 1.
        onRefresh()
    }
}
