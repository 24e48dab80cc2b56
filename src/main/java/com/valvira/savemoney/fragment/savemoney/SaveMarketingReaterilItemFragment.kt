/*
 * Shows a paged, pull-to-refresh list of circle material items for one area, whose id comes from
 * the ClassificationListBean in the fragment arguments. initView binds the views and reads the
 * area, and initData builds the adapter and footer once and requests page 1. Later pages come from
 * onLoaderMoreListener, while onRefresh clears the list and starts again at page 1. Every request
 * goes through rqData, whose callback appends results to dataSource and sets the footer state and
 * the empty view; page and oldSize are shared across these paths.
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
import com.valvira.savemoney.adapter.circle.CircleMaterialAdatpter
import com.valvira.savemoney.base.BaseFragment
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.bean.circle.CircleOptimizationBean
import com.valvira.savemoney.bean.home.ClassificationListBean
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.listener.OnLoaderMoreBackListener
import com.valvira.savemoney.tools.WrapContentLinearLayoutManager
import com.valvira.savemoney.view.FotterView

class SaveMarketingReaterilItemFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener,
    OnLoaderMoreBackListener{
    private val TAG = "SaveOptimizationItemFragment"
    private lateinit var linearManager: LinearLayoutManager
    private var areaId:Int = 0
    private lateinit var mAdapter: CircleMaterialAdatpter
    private var mClassificationListBean: ClassificationListBean? = null
    /**
     * Reused by every request; rqData clears and refills it, so no key from an earlier page
     * remains.
     */
    private val param = HashMap<String, String>()
    private var page = 1
    /**
     * Set to -1 after a failed later page, a value no list size can equal, so the next scroll
     * retries.
     */
    private var oldSize = 0
    /**
     * The list the adapter shows; items build up across pages, and only onRefresh empties it.
     */
    private val dataSource: MutableList<CircleOptimizationBean> = ArrayList<CircleOptimizationBean>()
    /**
     * Holds only the latest response; each success replaces it with the response list.
     */
    private var dataList: MutableList<CircleOptimizationBean> = java.util.ArrayList()
    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeRefreshLayout : SwipeRefreshLayout
    private lateinit var footerView : FotterView


    override fun initView(view: View?, savedInstanceState: Bundle?) {
        recyclerView = viewLayout.findViewById(R.id.rv_circle_material)
        swipeRefreshLayout = viewLayout.findViewById(R.id.srl_circle_material)
        // Without arguments, areaId stays 0 and 0 is sent as the area.
        arguments?.let {
            mClassificationListBean =
                it.getSerializable("productCatsBean") as ClassificationListBean
            areaId = mClassificationListBean!!.id!!
        }
    }

    override fun getLayout(): Int {
        return R.layout.fragment_save_material_item
    }

    override fun initData() {
        // A non-empty list means setup and the first request already ran, so the loaded items are
        // kept and no second adapter is built.
        if (dataSource.size > 0) {
            return
        }
        initRecycler()
    }

    private fun initRecycler() {
        swipeRefreshLayout.setOnRefreshListener(this)
        footerView = FotterView(activity!!)
        mAdapter = CircleMaterialAdatpter(activity!!, dataSource)
        linearManager = WrapContentLinearLayoutManager(context)
        setLoaderMore(recyclerView, linearManager, null, swipeRefreshLayout, mAdapter, this)
        mAdapter.addFooterView(footerView.contentView)
        rqData()
    }

    override fun onLoaderMoreListener() {
        // oldSize is set to the current size when a page is requested and to the pre-append size
        // in onSuccess, so equal sizes mean a request is pending or the last response added
        // nothing (or none has arrived since a refresh); that blocks further page requests.
        if (oldSize != dataSource.size) {
            footerView.loadState = footerView.LOADING
            oldSize = dataSource.size
            page++
            rqData()
        }
    }

    override fun onRefresh() {
        page = 1
        oldSize = 0
        // The footer follows the last data item, so a last visible position at or past the data
        // size means the footer is on screen.
        if (linearManager.findLastVisibleItemPosition() >= dataSource.size) {
            recyclerView.removeAllViews()
        }
        dataSource.clear()
        mAdapter.notifyDataSetChanged()
        footerView.loadState = footerView.LOADING_COMPLETE
        rqData()
    }

    private fun rqData() {
        param.clear()
        param["page"] = page.toString()
        // onSuccess treats fewer than 10 returned items as the last page, so this size and that
        // check must agree.
        param["pageSize"] = "10"
        param["type"] = "2"
        param["area"] =  areaId.toString()
        mHttpRequest?.toGetRequest_T0(
            API.ACCOUNT_CIRCLE_ARTICLE,
            this,
            param,
            CircleOptimizationBean::class.java, object : HttpCallBack {
                override fun onSuccess(responseContentT: BaseBean<*>) {
                    // Clearing first means a null data field counts as zero items below.
                    dataList.clear()
                    // For example, with 10 items loaded, a page 2 reply of 4 items leaves oldSize
                    // 10 and size 14, and the footer shows LOADING_END.
                    oldSize = dataSource.size
                    if (responseContentT.data != null) {
                        dataList = responseContentT.data as MutableList<CircleOptimizationBean>
                        dataSource.addAll(dataList)
                        mAdapter.setList(dataSource)
                        viewLayout.findViewById<View>(R.id.in_material_noData).visibility = View.GONE
                    }
                    if (dataList.size < 10) {
                        footerView.loadState = footerView.LOADING_END
                        // On the first page, LOADING_COMPLETE replaces the end state, and an empty
                        // first page shows the no-data view.
                        if (page == 1) {
                            footerView.loadState = footerView.LOADING_COMPLETE
                            if (dataList.size == 0) {
                                viewLayout.findViewById<View>(R.id.in_material_noData).visibility =
                                    View.VISIBLE
                            }
                        }
                    }
                    loadingDismiss()
                    swipeRefreshLayout.isRefreshing = false
                }

                override fun onFailed(responseContentT: BaseBean<*>?) {
                    // Stepping back makes the retry ask for the same page again; a failed first
                    // page leaves page at 1.
                    if (page > 1) {
                        page--
                        oldSize = -1
                    }
                    loadingDismiss()
                    swipeRefreshLayout.isRefreshing = false
                    Log.d(TAG, "onFailed返回：" + responseContentT?.code.toString() + " >>msg:" + responseContentT?.msg)
                    if (!TextUtils.isEmpty(responseContentT?.msg)) {
                        Toast.makeText(context, "请求失败：" + responseContentT?.msg, Toast.LENGTH_LONG).show()
                    }
                }
            },
            false,
            activity
        )
    }

}
