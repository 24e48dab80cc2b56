/*
 * Shows a pull-to-refresh, paged list of circle articles for one area, which it reads from the
 * "productCatsBean" argument. initView finds the views and the area id, and initData sets up the
 * adapter and load-more wiring only once. Each rqData call fetches one page of ten, and each
 * success appends to dataSource, which the adapter displays. onRefresh restarts at page 1 with an
 * empty list, while onLoaderMoreListener moves to the next page. Comparing oldSize with the size
 * of dataSource decides whether another page may be requested.
 */
package com.valvira.savemoney.fragment.savemoney

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.valvira.savemoney.R
import com.valvira.savemoney.adapter.circle.CircleOptimizationAdatpter
import com.valvira.savemoney.base.BaseFragment
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.bean.circle.CircleOptimizationBean
import com.valvira.savemoney.bean.home.ClassificationListBean
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.listener.OnLoaderMoreBackListener
import com.valvira.savemoney.tools.WrapContentLinearLayoutManager
import com.valvira.savemoney.view.FotterView

class SaveOptimizationItemFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener,
    OnLoaderMoreBackListener {
    /**
     * Area sent as the "area" query value; it stays 0 when the fragment has no arguments.
     */
    private var areaId: Int = 0
    private val TAG = "SaveOptimizationItemFragment"
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private var mClassificationListBean: ClassificationListBean? = null
    private val param = HashMap<String, String>()
    /**
     * One-based page number, raised before a load-more request and lowered again when a later page
     * fails.
     */
    private var page = 1
    private val dataSource = ArrayList<CircleOptimizationBean>()
    /**
     * Holds only the latest response's rows; its size decides whether the end of the list was
     * reached.
     */
    private var dataList: MutableList<CircleOptimizationBean> = ArrayList()
    private lateinit var mAdapter: CircleOptimizationAdatpter
    private lateinit var footerView: FotterView
    private lateinit var linearManager: LinearLayoutManager
    /**
     * Size of dataSource before the latest append; it is set to -1 after a failed later page so
     * the size check lets the next load-more retry that page.
     */
    private var oldSize = 0

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        recyclerView = viewLayout.findViewById(R.id.rv_circle_optimization)
        swipeRefreshLayout = viewLayout.findViewById(R.id.srl_circle_optimization)
        if (arguments != null) {
            mClassificationListBean =
                (arguments?.getSerializable("productCatsBean") as ClassificationListBean).also {
                    areaId = it.id!!
                }
        }
    }

    override fun initData() {
        // Rows loaded earlier, for example when the view is rebuilt, are kept and no new request
        // is made.
        if (dataSource.size > 0) {
            return
        }
        loadingShow()
        initRecycler()
    }

    private fun initRecycler() {
        swipeRefreshLayout.setOnRefreshListener(this)
        footerView = FotterView(activity!!)
        mAdapter = CircleOptimizationAdatpter(activity!!, dataSource)
        linearManager = WrapContentLinearLayoutManager(context)
        setLoaderMore(recyclerView, linearManager, null, swipeRefreshLayout, mAdapter, this)
        mAdapter.addFooterView(footerView.getContentView())
        rqData()
    }

    override fun onLoaderMoreListener() {
        Log.d(TAG, "oldSize:$oldSize>>>>dataSource:${dataSource.size}")
        // Only request the next page when the last response changed the list size
        if (oldSize != dataSource.size) {
            footerView.setLoadState(footerView.LOADING)
            oldSize = dataSource.size
            page++
            rqData()
        }
    }

    override fun onRefresh() {
        page = 1
        oldSize = 0
        // Positions at or past dataSource.size lie beyond the last data row, such as the footer,
        // so the child views are dropped before the list is emptied.
        if (linearManager.findLastVisibleItemPosition() >= dataSource.size) {
            recyclerView.removeAllViews()
        }
        dataSource.clear()
        mAdapter.notifyDataSetChanged()
        footerView.setLoadState(footerView.LOADING_COMPLETE)
        rqData()
    }

    private fun rqData() {
        // The shared map is cleared so each request carries only these four values.
        param.clear()
        param["page"] = "$page"
        param["pageSize"] = "10"
        param["type"] = "1"
        param["area"] = areaId.toString()
        mHttpRequest?.toGetRequest_T0(
            API.ACCOUNT_CIRCLE_ARTICLE,
            this,
            param,
            CircleOptimizationBean::class.java,
            object : HttpCallBack {
                override fun onSuccess(bean: BaseBean<*>) {
                    dataList.clear()
                    // Recording the size before appending lets onLoaderMoreListener see growth:
                    // with 20 rows and 10 new ones, oldSize is 20 and the size is 30, so the next
                    // scroll loads page 3; an empty page leaves both equal and stops paging.
                    oldSize = dataSource.size
                    if (bean.data != null) {
                        dataList = bean.data as MutableList<CircleOptimizationBean>
                        dataSource.addAll(dataList)
                        mAdapter.setList(dataSource)
                        viewLayout.findViewById<View>(R.id.in_optimization_noData).visibility =
                            View.GONE
                    }
                    // Fewer than ten rows means there is no further page. On page 1 the footer
                    // shows complete instead, and zero rows there also show the no-data view; a
                    // null data field clears dataList and counts as zero.
                    if (dataList.size < 10) {
                        footerView.setLoadState(footerView.LOADING_END)
                        if (page == 1) {
                            footerView.setLoadState(footerView.LOADING_COMPLETE)
                            if (dataList.size == 0)
                                viewLayout.findViewById<View>(R.id.in_optimization_noData).visibility =
                                    View.VISIBLE
                        }
                    }
                    loadingDismiss()
                    swipeRefreshLayout.isRefreshing = false
                }

                override fun onFailed(bean: BaseBean<*>?) {
                    Log.d(TAG, "onFailed返回：${bean?.code} >>msg:${bean?.msg}")
                    // Page 1 keeps its number, and only later pages are stepped back so that the
                    // same page is requested again.
                    if (page > 1) {
                        page--
                        oldSize = -1
                    }
                    loadingDismiss()
                    swipeRefreshLayout.isRefreshing = false
                    if (!TextUtils.isEmpty(bean?.msg)) {
                        Toast.makeText(context, "请求失败：${bean?.msg}", Toast.LENGTH_LONG).show()
                    }
                }
            }, false, activity
        )
    }

    override fun getLayout(): Int {
        return R.layout.fragment_save_optimization_item
    }

}
