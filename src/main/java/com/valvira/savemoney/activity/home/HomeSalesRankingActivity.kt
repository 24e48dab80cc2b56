/*
 * Shows the sales ranking in a two-column grid, loaded 20 per request, with pull-to-refresh and
 * load-more. The page number goes into the request path. onRefresh resets it to 1 and empties the
 * list, and onLoaderMoreListener raises it by one. Each success appends to dataSource, which the
 * adapter shows with a footer after it. oldSize records the size before the last append, so
 * another page is asked for only after the previous request added rows or failed.
 */
package com.valvira.savemoney.activity.home

import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.valvira.savemoney.R
import com.valvira.savemoney.adapter.goods.SalesRankingAdatpter
import com.valvira.savemoney.base.BaseActivity
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.bean.goods.SalesRankListBean
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.listener.OnLoaderMoreBackListener
import com.valvira.savemoney.view.FotterView

/**
 * 销量排行
 */
class HomeSalesRankingActivity : BaseActivity(), OnLoaderMoreBackListener, SwipeRefreshLayout.OnRefreshListener {

    private val TAG = "HomeSalesRankingActivity"
    private val param = HashMap<String, String>()

    /**
     * Holds every row loaded since the last refresh and is what the adapter displays.
     */
    private val dataSource = mutableListOf<SalesRankListBean>()
    /**
     * Holds only the latest page's rows, so the end-of-list check looks at that page alone.
     */
    private var dataList = mutableListOf<SalesRankListBean>()

    private lateinit var footerView: FotterView
    private lateinit var linearManager: LinearLayoutManager

    private lateinit var mAdatpter: SalesRankingAdatpter
    private var oldSize = 0
    private var page = 1

    override fun getLayout(): Int = R.layout.activity_home_salesranking_layout

    override fun initView() {
        findViewById<TextView>(R.id.tv_header_00_title).text = "销量排行"
        findViewById<SwipeRefreshLayout>(R.id.srl_salesranking).setOnRefreshListener(this)
        footerView = FotterView(this)
        mAdatpter = SalesRankingAdatpter(this, dataSource)
        // GridLayoutManager extends LinearLayoutManager, so the field holds a grid with two
        // columns.
        linearManager = GridLayoutManager(this, 2)
        setLoaderMore(findViewById(R.id.rv_salesranking), linearManager, null, findViewById(R.id.srl_salesranking), mAdatpter, this)
        mAdatpter.addFooterView(footerView.getContentView())
    }

    override fun initData() {
        loadingShow()
        rqData()
    }

    override fun onLoaderMoreListener() {
        Log.d(TAG, "oldSize:$oldSize>>>>dataSource:${dataSource.size}")
        // Example: page 1 brings 20 rows, so oldSize is 0 and the size is 20, and page 2 is
        // requested. If a page adds nothing, oldSize equals the size and further scrolling sends
        // no request.
        if (oldSize != dataSource.size) {
            footerView.setLoadState(footerView.LOADING)
            oldSize = dataSource.size
            page += 1
            rqData()
        }
    }

    override fun onRefresh() {
        page = 1
        oldSize = 0
        // Child views are cleared only when the last visible position is at or beyond the current
        // row count.
        if (linearManager.findLastVisibleItemPosition() >= dataSource.size) {
            findViewById<RecyclerView>(R.id.rv_salesranking).removeAllViews()
        }
        dataSource.clear()
        mAdatpter.notifyDataSetChanged()
        footerView.setLoadState(footerView.LOADING_COMPLETE)
        rqData()
    }

    /**
     * 销量排行
     */
    private fun rqData() {
        param.clear()
        // The path ends in page and then "/20", so page 3 requests ".../3/20".
        mHttpRequest?.toGetRequest_T(API.GOODS_SALESRANK+page+"/20", this, param, SalesRankListBean::class.java, object : HttpCallBack {
            override fun onSuccess(bean: BaseBean<*>) {
                dataList.clear()
                if (bean.data != null) {
                    val dataMap = bean.data as MutableList<SalesRankListBean>
                    // The size is taken before the append, so the load-more guard can tell that
                    // this response added rows.
                    oldSize = dataSource.size
                    dataList.addAll(dataMap)
                    dataSource.addAll(dataMap)
                    mAdatpter.setList(dataSource)
                }
                // A page under 10 rows marks the end. On page 1 the footer is set to complete
                // instead of end.
                if (dataList.size <10){
                    footerView.setLoadState(footerView.LOADING_END)
                    if (page == 1) {
                        footerView.setLoadState(footerView.LOADING_COMPLETE)
                    }
                }
                loadingDismiss()
                findViewById<SwipeRefreshLayout>(R.id.srl_salesranking).isRefreshing = false
            }

            override fun onFailed(bean: BaseBean<*>?) {
                loadingDismiss()
                findViewById<SwipeRefreshLayout>(R.id.srl_salesranking).isRefreshing = false
                if (page > 1) {
                    // Rolling back the page and setting oldSize to -1 opens the guard, since the
                    // list size is never -1, so the next scroll retries the same page.
                    page--
                    oldSize = -1
                }
            }
        }, false, this)
    }

    /**
     * 返回上级界面
     */
    fun goBack(v: View) {
        finish()
    }
}
