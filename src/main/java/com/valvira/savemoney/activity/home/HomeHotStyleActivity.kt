/*
 * Shows a paged list of hot-style goods with pull-to-refresh, load-more and a browse-task progress
 * banner. initView copies the taskBrowseTotle extra into the shared ConstantTools.taskBrowseNumber
 * and draws the banner, onStart redraws it each time the screen returns, and onDestroy resets that
 * counter to 0. initData sets up the adapter, footer and load-more, then requests page 1. Each
 * rqData call fetches the current page of 15 and appends it to dataSource. oldSize gates
 * load-more: a request goes out only when dataSource has grown since the last one, so repeated
 * scroll events, an in-flight request or a finished list send nothing.
 */
package com.valvira.savemoney.activity.home

import android.util.Log
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.valvira.savemoney.R
import com.valvira.savemoney.adapter.goods20.GoodsListAdatpter
import com.valvira.savemoney.base.BaseActivity
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.bean.goods.GoodsList20Bean
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.listener.OnLoaderMoreBackListener
import com.valvira.savemoney.tools.CommonUtil
import com.valvira.savemoney.tools.ConstantTools
import com.valvira.savemoney.tools.WrapContentLinearLayoutManager
import com.valvira.savemoney.view.FotterView

//超级爆款
class HomeHotStyleActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener, OnLoaderMoreBackListener {

    private val TAG = "HomeHotStyleActivity"
    private lateinit var recyclerView : RecyclerView
    private lateinit var swipeRefreshLayout : SwipeRefreshLayout
    private val param = HashMap<String, String>()
    /**
     * 1-based page number sent with each request. Load-more increments it, refresh resets it, and
     * a failed later page rolls it back.
     */
    private var page = 1
    /**
     * Size of dataSource when the last request was issued, which onLoaderMoreListener compares
     * against; -1 forces the next load-more through.
     */
    private var oldSize = 0
    private val dataSource : MutableList<GoodsList20Bean> = ArrayList()
    private var dataList : MutableList<GoodsList20Bean> = ArrayList()
    private lateinit var mAdapter : GoodsListAdatpter
    private lateinit var footerView : FotterView
    private var taskBrowseTotle = 0
    private lateinit var linearManager : LinearLayoutManager

    override fun getLayout(): Int {
        return R.layout.activity_home_hot_style_layout
    }

    override fun initView() {
        taskBrowseTotle = intent.getIntExtra("taskBrowseTotle",0)
        ConstantTools.taskBrowseNumber = taskBrowseTotle
        initBrowse()

        val title = findViewById<TextView>(R.id.tv_header_00_title)
        title.text = "超级爆款"
        recyclerView = findViewById(R.id.rv_public0)
        swipeRefreshLayout = findViewById(R.id.srl_public0)
    }

    override fun onStart() {
        super.onStart()
        initBrowse()
    }

    private fun initBrowse() {
        val browse = findViewById<View>(R.id.in_hotStyle_browse)
        var visible = View.GONE
        // Example: with ConstantTools.taskBrowseTotle 10 and taskBrowseNumber 3, the bar shows 7
        // of 10 and the label reads "3"; a count below 1 hides the banner.
        if (ConstantTools.taskBrowseNumber<1){
            visible = View.GONE
        }else{
            visible = View.VISIBLE
            val pbTask = findViewById<ProgressBar>(R.id.pb_task)
            pbTask.max = ConstantTools.taskBrowseTotle
            pbTask.progress = ConstantTools.taskBrowseTotle - ConstantTools.taskBrowseNumber
            findViewById<TextView>(R.id.tv_task_totle).setText("${ConstantTools.taskBrowseNumber}")
        }
        browse.visibility = visible
    }

    override fun initData() {
        initRecycler()
    }

    private fun initRecycler(){
        swipeRefreshLayout.setOnRefreshListener(this)
        footerView = FotterView(this)
        mAdapter = GoodsListAdatpter(this,dataSource,true)
        linearManager = WrapContentLinearLayoutManager(this)
        setLoaderMore(recyclerView,linearManager,null,swipeRefreshLayout,mAdapter,this)
        mAdapter.addFooterView(footerView.contentView)
        loadingShow()
        rqData()
    }

    override fun onLoaderMoreListener() {
        // Example: after page 1 returns 15 items, oldSize 0 differs from 15, so page 2 is
        // requested and oldSize becomes 15; later scroll events are skipped until dataSource grows
        // again.
        if (oldSize != dataSource.size){
            footerView.loadState = footerView.LOADING
            oldSize = dataSource.size
            page++
            rqData()
        }
    }

    override fun onRefresh() {
        swipeRefreshLayout.isRefreshing = false
        page=1
        oldSize=0
        if (dataSource.size>0){
            if (linearManager.findLastVisibleItemPosition()>=dataSource.size){
                recyclerView.removeAllViews()
            }
            // Clearing before the request means page 1 replaces the list instead of being appended
            // to the old items.
            dataSource.clear()
            mAdapter.notifyDataSetChanged()
            footerView.loadState = footerView.LOADING_COMPLETE
        }
        rqData()
    }

    private fun rqData(){
        param.clear()
        param["pos"] = "2"
        param["page"] = page.toString()
        param["size"] = "15"
        mHttpRequest?.toGetRequest_T(API.GOODS_HOTSTYLE,this,param,GoodsList20Bean::class.java,object : HttpCallBack{
            override fun onSuccess(bean: BaseBean<*>) {
                // Clearing first means a null data field leaves dataList empty, which the size
                // check below treats as a short last page.
                dataList.clear()
                // Setting oldSize to the size before appending lets the next load-more fire once
                // this page has been added.
                oldSize = dataSource.size
                if (bean.data!=null){
                    dataList = bean.data as MutableList<GoodsList20Bean>
                    dataSource.addAll(dataList)
                    mAdapter.setList(dataSource)

                    findViewById<View>(R.id.in_public_noData0).visibility = View.GONE
                }

                // Fewer than 10 items ends paging by making oldSize equal the current size. A page
                // of 10 to 14 items still allows one more request.
                if (dataList.size<10){
                    oldSize = dataSource.size
                    footerView.loadState = footerView.LOADING_END
                    // On the first page the footer shows LOADING_COMPLETE instead, and an empty
                    // result shows the no-data view.
                    if (page==1){
                        footerView.loadState = footerView.LOADING_COMPLETE
                        if (dataList.size==0){
                            findViewById<View>(R.id.in_public_noData0).visibility = View.VISIBLE
                        }
                    }
                }
                loadingDismiss()
                swipeRefreshLayout.isRefreshing = false
            }

            override fun onFailed(bean: BaseBean<*>?) {
                Log.d(TAG,"onFailed返回：${bean?.code} >>msg:${bean?.msg}")
                loadingDismiss()
                swipeRefreshLayout.isRefreshing = false
                CommonUtil.showToast(this@HomeHotStyleActivity,bean?.msg)
                // Rolling page back and setting oldSize to -1 makes the next load-more request the
                // same page again.
                if (page > 1) {
                    page--
                    oldSize = -1
                }
            }

        },true,this)
    }

    /**
     * Clears the shared counter so that it no longer holds this screen's task count after the
     * screen closes.
     */
    override fun onDestroy() {
        super.onDestroy()
        ConstantTools.taskBrowseNumber = 0
    }

    fun goBack(view: View){
        finish()
    }
}
