/*
 * Lists one category's free-shipping goods in a paged list with pull-to-refresh and load-more.
 * initView reads the category's cid, then initRecycler wires the adapter, footer and listeners and
 * requests page 1. Each scroll to the end calls onLoaderMoreListener, which asks for the next page
 * while the loaded count differs from the server's total. onRefresh resets to page 1 and clears
 * the list. rqGoodsListData appends each response to dataSource and sets the footer and the
 * empty-state view from that page's size.
 */
package com.valvira.savemoney.fragment.home

import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.valvira.savemoney.R
import com.valvira.savemoney.adapter.goods20.GoodsHotAdatpter
import com.valvira.savemoney.base.BaseFragment
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.bean.goods.GoodsAllListBean
import com.valvira.savemoney.bean.goods.GoodsList
import com.valvira.savemoney.bean.home.ClassificationListBean
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.listener.OnLoaderMoreBackListener
import com.valvira.savemoney.tools.WrapContentLinearLayoutManager
import com.valvira.savemoney.view.FotterView

/**
 * description: 包邮模块
 */
class PackageMailFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener,
        OnLoaderMoreBackListener {
    private val TAG = "PackageMailFragment"
    private val dataSource: MutableList<GoodsList> = ArrayList()

    private var page: Int = 1
    private lateinit var footerView: FotterView
    private lateinit var linearManager: LinearLayoutManager
    /**
     * After a response this holds the server's total item count, and load-more continues only
     * while it differs from dataSource.size.
     */
    private var oldSize = 0;
    private var mClassificationListBean: ClassificationListBean? = null
    private var catID = 0

    private lateinit var mAdatpter : GoodsHotAdatpter

    override fun initData() {

    }

    override fun getLayout(): Int {
        return R.layout.fragment_package_mail_layout
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        if (arguments != null) {
            mClassificationListBean =
                    arguments!!.getSerializable("productCatsBean") as ClassificationListBean
            // Without arguments, catID stays 0.
            catID = mClassificationListBean!!.cid!!
        }
        Log.d(TAG, "cid:${catID}")
        initRecycler();

    }

    private fun initRecycler() {
        // If dataSource already holds items, setup and the first request are skipped, so the
        // existing adapter and list are kept.
        if (dataSource.size > 0) return
        viewLayout.findViewById<SwipeRefreshLayout>(R.id.srl_packageMial).setOnRefreshListener(this)
        footerView = FotterView(activity!!)
        mAdatpter = GoodsHotAdatpter(activity!!, dataSource, false)
        linearManager = WrapContentLinearLayoutManager(context)

        setLoaderMore(
                viewLayout.findViewById(R.id.rv_packageMail),
                linearManager,
            null,
                viewLayout.findViewById(R.id.srl_packageMial),
                mAdatpter,
                this
        )
        mAdatpter.addFooterView(footerView.contentView)
        rqGoodsListData()
    }

    override fun onLoaderMoreListener() {
        // Example: with a total of 45 and 20 items loaded, oldSize 45 differs from 20 and page 2
        // is requested. Once all 45 are loaded, oldSize equals the size and scrolling stops
        // sending requests.
        if (oldSize != dataSource.size) {
            footerView.setLoadState(footerView.LOADING)
            // Setting oldSize to the current size blocks duplicate requests from further scroll
            // events until the response replaces it with the total.
            oldSize = dataSource.size
            page += 1

            rqGoodsListData()
        }
    }

    override fun onRefresh() {
        page = 1
        oldSize = 0
        if (dataSource.size > 0) {
            // A last visible position at or past dataSource.size means the footer row is on
            // screen, so the RecyclerView's child views are removed before the list is cleared.
            if (linearManager.findLastVisibleItemPosition() >= dataSource.size) {
                viewLayout.findViewById<RecyclerView>(R.id.rv_packageMail).removeAllViews()
            }
            dataSource.clear()
            mAdatpter.notifyDataSetChanged()
            footerView.setLoadState(footerView.LOADING_COMPLETE)
        }
        rqGoodsListData()
    }

    private var dataList: MutableList<GoodsList> = ArrayList()
    private val param = HashMap<String, String>()
    private fun rqGoodsListData() {

        param.clear()
        param["page"] = page.toString()
        param["size"] = "20"
        param["pos"] = "-3"
        param["cat"] = "" + catID
        mHttpRequest?.toGetRequest_T(
                API.ACCOUNT_GOODS_LIST,
                this,
                param,
                GoodsAllListBean::class.java,
                object : HttpCallBack {
                    override fun onSuccess(bean: BaseBean<*>) {
                        // dataList is cleared first, so a response without data counts as an empty
                        // page in the checks below.
                        dataList.clear()
                        if(bean.data != null ){
                            var bean1 = bean.data as GoodsAllListBean
                            // Stores the server total, not the page size, for the load-more
                            // comparison.
                            this@PackageMailFragment.oldSize = bean1.total
                            dataList =  bean1.list
                            dataSource.addAll(dataList)
                            mAdatpter.setList(dataSource)
                            viewLayout.findViewById<View>(R.id.in_packageMail_notData).visibility = View.GONE;
                        }

                        // A page with fewer than 10 items ends paging. The footer shows the end
                        // state, except on page 1 where it shows complete, and an empty first page
                        // also shows the no-data view. Example: page 3 returning 7 items gives the
                        // end state.
                        if (dataList.size < 10) {
                            footerView.setLoadState(footerView.LOADING_END)
                            if (page == 1) {
                                footerView.setLoadState(footerView.LOADING_COMPLETE)
                                if (dataList.size == 0) {
                                    viewLayout.findViewById<View>(R.id.in_packageMail_notData).visibility = View.VISIBLE;
                                }
                            }
                        }
                        loadingDismiss()
                        viewLayout.findViewById<SwipeRefreshLayout>(R.id.srl_packageMial ).isRefreshing = false;

                    }

                    override fun onFailed(bean: BaseBean<*>?) {
                        loadingDismiss()
                        viewLayout.findViewById<SwipeRefreshLayout>(R.id.srl_packageMial ).isRefreshing = false;
                        Log.d(TAG, "onFailed返回：${bean?.code} >>msg:${bean?.msg}")
                        // A failed later page steps page back so the same page is requested again.
                        // oldSize -1 can never equal a list size, so the next scroll retries.
                        if (page > 1) {
                            page--
                            oldSize = -1
                        }
                    }
                },
                false,
                activity
        )
    }


}
