/*
 * Shows a paged list of goods for one category, fetched from the goods region endpoint. initView
 * reads the category id and source from the fragment arguments. initData builds the recycler,
 * adapter and footer once and requests page 1. Scrolling to the bottom and pull-to-refresh both go
 * through rqData, whose callbacks append results, set the footer state and toggle the empty view.
 * The page and oldSize fields are shared by these paths to block repeated load-more calls and to
 * roll back after a failure.
 */
package com.valvira.savemoney.fragment.shoprebate

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Toast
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

class ZoneGoodsFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener,
    OnLoaderMoreBackListener {

    private val TAG = "ZoneGoodsFragment"

    override fun getLayout(): Int {
        return R.layout.fragment_zonegoods_layout
    }

    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private var mClassificationListBean: ClassificationListBean? = null
    private var catID = "0"
    private var source = 1

    override fun initView(view: View, savedInstanceState: Bundle?) {
        recyclerView = viewLayout.findViewById(R.id.rv_zoneGoods)
        swipeRefreshLayout = viewLayout.findViewById(R.id.srl_zoneGoods)
        if (arguments != null) {
            // Assumes the arguments hold a ClassificationListBean under "productCatsBean" with
            // cat_id and source set, since the cast and the !! calls throw otherwise.
            mClassificationListBean = arguments!!.getSerializable("productCatsBean") as ClassificationListBean
            catID = mClassificationListBean!!.cat_id!!
            source = mClassificationListBean!!.source!!
        }
    }

    private lateinit var mAdapter: GoodsHotAdatpter
    private lateinit var footerView: FotterView
    private lateinit var linearManager: LinearLayoutManager

    private val param = HashMap<String, String>()
    private var page = 1

    override fun initData() {
        // The list is only built and requested while nothing is loaded, so a fragment that kept
        // its data does not reload it.
        if (dataSource.size < 1) {
            loadingShow()
            initRecycler()
        }
    }

    private fun initRecycler() {
        swipeRefreshLayout.setOnRefreshListener(this)
        footerView = FotterView(activity!!)
        mAdapter = GoodsHotAdatpter(activity!!, dataSource, false)
        linearManager = WrapContentLinearLayoutManager(context)
        setLoaderMore(
            recyclerView,
            linearManager,
            null,
            swipeRefreshLayout,
            mAdapter,
            this
        )
        mAdapter.addFooterView(footerView.contentView)   //添加页脚
        rqData()
    }

    /******************滑动到底部刷新*************************/
    override fun onLoaderMoreListener() {
        // A request only starts when the list has grown since the last one. For example, with 30
        // items and oldSize 15, page 3 is requested; if that page added nothing, oldSize and size
        // are both 30 and further calls are ignored.
        if (oldSize != dataSource.size) {
            footerView.setLoadState(footerView.LOADING)
            oldSize = dataSource.size
            page++
            rqData()
        }
    }

    /*************************下拉刷新***************************/
    override fun onRefresh() {
        // Resetting page and oldSize ensures that load-more is not blocked after the refresh.
        page = 1
        oldSize = 0
        if (dataSource.size > 0) {
            // Child views are dropped only when the last visible position has reached the footer,
            // before the data is cleared.
            if (linearManager.findLastVisibleItemPosition() >= dataSource.size) {
                recyclerView.removeAllViews()
            }
            dataSource.clear()
            mAdapter.notifyDataSetChanged()
            footerView.setLoadState(footerView.LOADING_COMPLETE)
        }
        rqData()
    }

    private var oldSize: Int = 0
    private val dataSource: MutableList<GoodsList> = ArrayList()
    private var dataList: MutableList<GoodsList> = ArrayList()

    private fun rqData() {
        param.clear()
        // Source 5 is sent as "7" with a page size of 10; every other source uses a page size of
        // 15.
        param["source"] = if (source != 5) source.toString() else "7"
        param["page"] = page.toString()
        param["size"] = if (source != 5) "15" else "10"
        param["cat"] = catID
        mHttpRequest?.toGetRequest_T(API.GOODS_REGION_LIST, this, param, GoodsAllListBean::class.java,
            object :
                HttpCallBack {
                override fun onSuccess(bean: BaseBean<*>) {
                    // Clearing first means that a response with null data leaves the size at 0, so
                    // the end-of-list branch below still runs.
                    dataList.clear()
                    // The count before appending is recorded, so the load-more guard compares
                    // against it once new items arrive.
                    oldSize = dataSource.size
                    if (bean.data != null) {
                        val mListBean = bean.data as GoodsAllListBean
                        dataList = mListBean.getList()
                        dataSource.addAll(dataList)
                        mAdapter.setList(dataSource)
                        viewLayout.findViewById<View>(R.id.in_zoneGoods_notData).visibility = View.GONE
                    }
                    // A page with fewer than 10 items marks the end of the list. On page 1 the
                    // footer shows complete instead, and the empty view appears if nothing came
                    // back. A 15-size page holding 10 to 14 items leaves load-more enabled.
                    if (dataList.size < 10) {
                        footerView.setLoadState(footerView.LOADING_END)
                        if (page == 1) {
                            footerView.setLoadState(footerView.LOADING_COMPLETE)
                            if (dataList.size == 0) {
                                viewLayout.findViewById<View>(R.id.in_zoneGoods_notData).visibility =
                                    View.VISIBLE
                            }
                        }
                    }
                    loadingDismiss()
                    swipeRefreshLayout.isRefreshing = false
                }

                override fun onFailed(bean: BaseBean<*>?) {
                    Log.d(TAG, "onFailed返回：" + bean?.code + " >>msg:" + bean?.msg)
                    loadingDismiss()
                    swipeRefreshLayout.isRefreshing = false
                    // The no-goods message shows the empty view on page 1. On later pages it ends
                    // the footer and sets oldSize to the current size, which stops load-more. Any
                    // other non-empty message is shown as a toast.
                    when {
                        "没有搜索到商品" == bean?.msg && page == 1 -> {
                            viewLayout.findViewById<View>(R.id.in_zoneGoods_notData).visibility = View.VISIBLE
                        }
                        "没有搜索到商品" == bean?.msg -> {
                            footerView.setLoadState(footerView.LOADING_END)
                            oldSize = dataSource.size
                        }
                        !TextUtils.isEmpty(bean?.msg) -> {
                            Toast.makeText(context, bean?.msg.toString(), Toast.LENGTH_LONG).show()
                        }
                    }
                    // A failed later page is stepped back so the next attempt requests it again.
                    // For errors other than no-goods, oldSize becomes -1, which can never equal a
                    // size, so the guard lets load-more retry.
                    if (page > 1) {
                        page--
                        if ("没有搜索到商品" != bean?.msg) oldSize = -1
                    }
                }

            }, false, activity
        )
    }

}
