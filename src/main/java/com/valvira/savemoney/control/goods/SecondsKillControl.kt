/*
 * Drives a flash-sale listing in two modes chosen by the preview argument of rqGoodsKillPointData.
 * When preview is 1 it fills a home strip with three time slots and a horizontal product row; any
 * other value builds a tab bar of time slots above a paged, pull-to-refresh product list. Control
 * runs from a time-point request, to a bind step, to a goods request for one slot. The shared
 * param map is cleared and refilled before every request. lastTime and lastDate, set by setLastPos
 * or a tab click, pick the slot for the paged list, so setLastPos must run before
 * rqGoodsKillPointData for that mode to select a slot.
 */
package com.valvira.savemoney.control.goods

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.valvira.savemoney.R
import com.valvira.savemoney.activity.SecondsKillActivity
import com.valvira.savemoney.adapter.goods.GoodsSecondsKillAdatpter
import com.valvira.savemoney.adapter.goods20.SecondsKillHomeAdatpter
import com.valvira.savemoney.adapter.goods20.SecondsKillTimeAdatpter
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.bean.goods.GoodsKillPointBean
import com.valvira.savemoney.bean.goods20.GoodsKill20Bean
import com.valvira.savemoney.control.BaseControl
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.httpRequest.HttpRequest
import com.valvira.savemoney.listener.OnItemClickListenerRV
import com.valvira.savemoney.listener.OnLoaderMoreBackListener
import com.valvira.savemoney.tools.WrapContentLinearLayoutManager
import com.valvira.savemoney.view.FotterView

/***
 * 限时特惠更多
 *
 * 若要在首页显示的话，preview = 1
 */
class SecondsKillControl( activity:Activity, view:View, httpRequest:HttpRequest?) : BaseControl(), SwipeRefreshLayout.OnRefreshListener  ,OnLoaderMoreBackListener {
    private val TAG = "SecondsKillControl"
    /**
     * Assigned only when the time-point request returns non-null data, and both bind methods run
     * only after that assignment.
     */
    private lateinit var killPoint:MutableList<GoodsKillPointBean>
    private val param = HashMap<String, String>()
    private var isHome = 1 // 1表示首页更多
    private var lastTime = ""
    private var lastDate = ""
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView
    /**
     * One-based page index sent to the server; it returns to 1 on refresh and is rolled back when
     * a later page fails.
     */
    private var page = 1
    /**
     * Size of dataSource before the latest load. onLoaderMoreListener only asks for another page
     * when this differs from the current size, so a page that adds nothing stops further paging,
     * while -1 after a failure allows a retry.
     */
    private var oldSize=0
    /**
     * Accumulates every loaded page and is the list the paged adapter shows; dataList holds only
     * the most recent page.
     */
    private val dataSource = mutableListOf<GoodsKill20Bean.ListBean>()
    private lateinit var linearManager: LinearLayoutManager
    private var dataList = mutableListOf<GoodsKill20Bean.ListBean>() //初始化
    private lateinit var mAdapter: GoodsSecondsKillAdatpter
    private lateinit var footerView: FotterView

    /**
     * Stores the constructor arguments in the fields inherited from BaseControl, which every other
     * method reads.
     */
    init {
        viewLayout = view
        mActivity = activity
        mHttpRequest = httpRequest
    }

    /**
     * 刷新 限时特惠
     */
    fun rqGoodsKillPointData(preview:Int){
        isHome = preview
        // The map is shared with both goods requests, so old keys such as page or date must be
        // cleared first.
        param.clear()
        param["preview"] = preview.toString()
        mHttpRequest?.toGetRequest_T(API.ACCOUNT_GOODS_KILL_POINT, this, param, GoodsKillPointBean::class.java, object : HttpCallBack {
            override fun onSuccess(bean: BaseBean<*>) {
                if (bean.data!=null){
                    // Unchecked cast: the callback is only known to carry a list of
                    // GoodsKillPointBean because that class was passed to the request.
                    killPoint=bean.data as MutableList<GoodsKillPointBean>
                    if (preview==1) bindPoint0() else bindPoint1()
                }
            }
            override fun onFailed(bean: BaseBean<*>?) {}
        },
                false, mActivity
        )
    }

    fun setLastPos(time:String,date:String){
        lastDate=date
        lastTime=time
    }
    /**
     * 绑定首页展示的时间点
     */
    private fun bindPoint0(){
        // With fewer than three points, the home section is never made visible and no goods are
        // requested.
        if (killPoint.size>=3){
            viewLayout.findViewById<View>(R.id.in_home_kill).visibility=View.VISIBLE
            viewLayout.findViewById<TextView>(R.id.tv_home_kill_00).text=killPoint[0].time
            viewLayout.findViewById<TextView>(R.id.tv_home_kill_01).text=killPoint[0].desc
            viewLayout.findViewById<TextView>(R.id.tv_home_kill_10).text=killPoint[1].time
            viewLayout.findViewById<TextView>(R.id.tv_home_kill_11).text=killPoint[1].desc
            viewLayout.findViewById<TextView>(R.id.tv_home_kill_20).text=killPoint[2].time
            viewLayout.findViewById<TextView>(R.id.tv_home_kill_21).text=killPoint[2].desc
            viewLayout.findViewById<RecyclerView>(R.id.rv_home_kill).layoutManager= WrapContentLinearLayoutManager(mActivity,RecyclerView.HORIZONTAL,false)


            // The more arrow opens the same slot, index 1, whose goods fill the home row below.
            viewLayout.findViewById<ImageView>(R.id.img_home_kill_more).setOnClickListener {
                goToSecondsKill(killPoint[1].time,killPoint[1].date)
            }
            viewLayout.findViewById<LinearLayout>(R.id.ll_home_kill_0).setOnClickListener {
                goToSecondsKill(killPoint[0].time,killPoint[0].date)
            }
            viewLayout.findViewById<LinearLayout>(R.id.ll_home_kill_1).setOnClickListener {
                goToSecondsKill(killPoint[1].time,killPoint[1].date)
            }
            viewLayout.findViewById<LinearLayout>(R.id.ll_home_kill_2).setOnClickListener {
                goToSecondsKill(killPoint[2].time,killPoint[2].date)
            }


            rqGoodsKillData(killPoint[1].time,killPoint[1].date,viewLayout.findViewById(R.id.rv_home_kill))
        }
    }

    /**
     * Opens SecondsKillActivity with the chosen slot in the lastTime and lastDate extras.
     */
    private fun goToSecondsKill(lastTime:String,lastDate:String) {
        mActivity.
        startActivity(Intent().setClass(mActivity, SecondsKillActivity::class.java).putExtra(
                "lastTime",lastTime).putExtra("lastDate",lastDate))
    }

    /**
     * 绑定二级页面时间
     */
    private fun bindPoint1(){
        recyclerView = viewLayout.findViewById(R.id.rv_public0)
        swipeRefreshLayout = viewLayout.findViewById(R.id.srl_public0)
        //绑定顶部时间
        viewLayout.findViewById<RecyclerView>(R.id.rv_secondsKill_time).layoutManager= WrapContentLinearLayoutManager(mActivity,RecyclerView.HORIZONTAL,false)
        viewLayout.findViewById<RecyclerView>(R.id.rv_secondsKill_time).adapter=SecondsKillTimeAdatpter(mActivity,killPoint,lastTime,lastDate,viewLayout.findViewById(R.id.rv_secondsKill_time),onItemClick)
        // Scrolls the tab bar to the slot matching lastTime and lastDate; if none matches, the bar
        // stays at its start.
        for (i in killPoint.indices){
            if (lastTime==killPoint[i].time&&lastDate==killPoint[i].date){
                viewLayout.findViewById<RecyclerView>(R.id.rv_secondsKill_time).scrollToPosition(i)
                break
            }
        }
        // initKillView must run first, because the paged request callback uses the lateinit
        // adapter, footer and refresh layout.
        initKillView()
        rqGoodsKillData()
    }


    /**
     * Home variant: it sends no page or size and builds a new adapter on every success.
     */
    private fun rqGoodsKillData(time:String,date:String,recyclerView:RecyclerView){
        param.clear()
        param["date"]=date
        param["time"]=time

        mHttpRequest?.toGetRequest_T(API.ACCOUNT_GOODS_KILL, this, param, GoodsKill20Bean::class.java, object : HttpCallBack {

            override fun onSuccess(bean: BaseBean<*>) {
                if (bean.data!=null){
                    val ret=bean.data as GoodsKill20Bean
                    recyclerView.adapter=SecondsKillHomeAdatpter(mActivity,ret.list)
                }
            }
            override fun onFailed(bean: BaseBean<*>?) {
                Log.d(TAG, "onFailed返回>>rqGoodsKillData>>>：${bean?.code} >>msg:${bean?.msg}")
            }
        },
                false, mActivity
        )
    }


    /**
     * The position indexes killPoint directly, and onRefresh then reloads the list from page 1 for
     * the new slot.
     */
    private val onItemClick = object : OnItemClickListenerRV {
        override fun onItemClickListener(view: View, position: Int, type: String) {
            lastTime=killPoint[position].time
            lastDate=killPoint[position].date
            onRefresh()
        }
    }
    private fun initKillView() {
        // Skips setup when items are already loaded, so the listener, adapter and footer are not
        // attached twice.
        if (dataSource.size > 0) return
        swipeRefreshLayout.setOnRefreshListener(this)
        footerView = FotterView(this.mActivity)
        mAdapter = GoodsSecondsKillAdatpter(mActivity,dataSource)
        linearManager = WrapContentLinearLayoutManager(this.mActivity)
        setLoaderMore(recyclerView, linearManager, null, swipeRefreshLayout, mAdapter, this)
        mAdapter.addFooterView(footerView.contentView)
    }
    private fun rqGoodsKillData(){
        param.clear()
        param["page"] = page.toString()
        // Each request asks for 15 items, while the end-of-list test below uses 10.
        param["size"] = "15" ;
        param["date"]=lastDate
        param["time"]=lastTime
        mHttpRequest?.toGetRequest_T(API.ACCOUNT_GOODS_KILL, this, param, GoodsKill20Bean::class.java, object : HttpCallBack {

            override fun onSuccess(bean: BaseBean<*>) {
                dataList.clear()
                oldSize = dataSource.size
                if (bean.data!=null){
                    val ret=bean.data as GoodsKill20Bean
                    // Replaces dataList with the response's own list, so the next clear() in this
                    // callback empties that list after it was copied into dataSource.
                    dataList = ret.list
                    dataSource.addAll(dataList)
                    mAdapter.setList(dataSource)
                }
                // Example: 8 items on page 1 set LOADING_END and then LOADING_COMPLETE; 8 items on
                // page 3 leave LOADING_END. A null payload leaves dataList empty, so it counts as
                // a short page.
                if (dataList.size < 10) {
                    footerView.setLoadState(footerView.LOADING_END)
                    // 加载未满，不显示加载更多
                    if (page == 1) {
                        footerView.setLoadState(footerView.LOADING_COMPLETE)
                    }
                }
                swipeRefreshLayout.isRefreshing = false
            }
            override fun onFailed(bean: BaseBean<*>?) {
                Log.d(TAG, "onFailed返回>>rqGoodsKillData>>>：${bean?.code} >>msg:${bean?.msg}")
                // Undoes the page increment from onLoaderMoreListener, and -1 makes the next
                // scroll retry the same page.
                if (page > 1) {
                    page -= 1
                    oldSize = -1
                }
                footerView.setLoadState(footerView.LOADING_COMPLETE)
                swipeRefreshLayout.isRefreshing = false
            }
        },
                false, mActivity
        )
    }
    override fun onRefresh() {
            page = 1
            oldSize = 0
            if (dataSource.size > 0) {
                // Child views are removed only when the last visible position is at or beyond the
                // data size, that is, when the footer row is on screen.
                if (linearManager.findLastVisibleItemPosition()>= dataSource.size) recyclerView.removeAllViews()
                dataSource.clear();
                mAdapter.notifyDataSetChanged();
                footerView.setLoadState(footerView.LOADING_COMPLETE)
            }
            rqGoodsKillData()
    }

    override fun onLoaderMoreListener() {
        // Matching sizes mean the previous load added nothing, so paging stops until a refresh
        // resets oldSize to 0.
        if (oldSize != dataSource.size) {
            footerView.setLoadState(footerView.LOADING);
            oldSize = dataSource.size
            page += 1
            rqGoodsKillData()
        }
    }


}
