/*
 * Shows one category's goods in a paged list with pull-to-refresh and load-more. initView reads
 * the category id from the "productCatsBean" argument, and initData builds the list once. rqData
 * then fetches pages of 20 for that id. The paging state (page, oldSize and dataSource) is shared
 * by onRefresh, onLoaderMoreListener and the request callbacks: refresh resets it to page 1,
 * load-more moves it forward, and a failed later page steps it back. The footer and a no-data view
 * show the loading, end and empty states.
 */
package com.valvira.savemoney.fragment.shoprebate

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
import com.valvira.savemoney.tools.CommonUtil
import com.valvira.savemoney.tools.WrapContentLinearLayoutManager
import com.valvira.savemoney.view.FotterView

class ZoneGoodsVipshopFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener, OnLoaderMoreBackListener {
    override fun getLayout(): Int = R.layout.fragment_zonegoods_layout

    override fun initView(view: View, savedInstanceState: Bundle?) {
        recyclerView = viewLayout.findViewById(R.id.rv_zoneGoods)
        swipeRefreshLayout = viewLayout.findViewById(R.id.srl_zoneGoods)
        arguments
            ?.let {
                // The cast and the !! on cat_id throw if this argument is missing or has a null
                // cat_id. With no arguments bundle at all, catID stays "0".
                mClassificationListBean = it.getSerializable("productCatsBean") as ClassificationListBean
                catID = mClassificationListBean!!.cat_id!!
            }
    }

    override fun initData() {
        // Builds the list only while nothing is loaded, so calling initData again after data has
        // arrived does not recreate the adapter or refetch page 1.
        if (dataSource.size < 1) {
            loadingShow()
            initRecycler()
        }
    }

    private fun initRecycler() {
        swipeRefreshLayout.setOnRefreshListener(this)
        footerView = FotterView(requireActivity())
        mAdapter = GoodsHotAdatpter(requireActivity(), dataSource, false)
        linearManager = WrapContentLinearLayoutManager(context)
        setLoaderMore(recyclerView, linearManager, null, swipeRefreshLayout, mAdapter, this)
        mAdapter.addFooterView(footerView.contentView)
        rqData()
    }

    override fun onLoaderMoreListener() {
        // onSuccess sets oldSize to the current size before it appends, so the sizes stay equal
        // while a request is pending or after a page adds nothing. This stops duplicate or endless
        // load-more calls.
        if (oldSize == dataSource.size) return
        footerView.setLoadState(footerView.LOADING)
        oldSize = dataSource.size
        page++
        rqData()
    }

    override fun onRefresh() {
        page = 1
        oldSize = 0
        if (dataSource.size > 0) {
            // The last visible position is at or past the data count only when the footer row is
            // on screen.
            if (linearManager.findLastVisibleItemPosition() >= dataSource.size) {
                recyclerView.removeAllViews()
            }
            // The list is emptied before the new request, and oldSize is reset to 0 so load-more
            // works again once page 1 arrives.
            dataSource.clear()
            mAdapter.notifyDataSetChanged()
            footerView.setLoadState(footerView.LOADING_COMPLETE)
        }
        rqData()
    }

    private val TAG = "ZoneGoodsVipshopFragment"
    private var mClassificationListBean: ClassificationListBean? = null
    //每个商品分区的类别
    private var catID: String = "0"
    /**
     * This map is reused for every request, so rqData clears it first.
     */
    private val param = HashMap<String, String>()
    private var page = 1
    private val dataSource = ArrayList<GoodsList>()
    /**
     * Holds only the newest page. Its size, not the total, decides whether the end has been
     * reached.
     */
    private var dataList: MutableList<GoodsList> = ArrayList()
    private var oldSize = 0

    private lateinit var footerView: FotterView
    private lateinit var mAdapter: GoodsHotAdatpter
    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var linearManager: LinearLayoutManager

    private fun rqData() {
        param.clear()
        param["source"] = "4"
        param["page"] = page.toString()
        param["size"] = "20"
        param["cat"] = catID
        mHttpRequest?.toGetRequest_T(API.GOODS_REGION_LIST, this, param, GoodsAllListBean::class.java,
            object : HttpCallBack {
                override fun onSuccess(bean: BaseBean<*>) {
                    dataList.clear()
                    oldSize = dataSource.size
                    if (bean.data != null) {
                        val bean1 = bean.data as GoodsAllListBean
                        dataList = bean1.list
                        dataSource.addAll(dataList)
                        mAdapter.setList(dataSource)
                        val view = viewLayout.findViewById<View>(R.id.in_zoneGoods_notData)
                        view.visibility = View.GONE
                    }
                    // Fewer than 10 items marks the last page. For example, page 3 returning 6
                    // items sets LOADING_END. On page 1 the footer is set to COMPLETE instead, and
                    // an empty result shows the no-data view.
                    if (dataList.size < 10) {
                        footerView.setLoadState(footerView.LOADING_END)
                        if (page == 1) {
                            footerView.setLoadState(footerView.LOADING_COMPLETE)
                            if (dataList.size == 0) {
                                val view = viewLayout.findViewById<View>(R.id.in_zoneGoods_notData)
                                view.visibility = View.VISIBLE
                            }//首页数据为0跳空界面
                        }
                    }
                    loadingDismiss()
                    swipeRefreshLayout.isRefreshing = false
                }

                override fun onFailed(bean: BaseBean<*>?) {
                    Log.d(TAG, "onFailed返回：${bean?.code} >>msg:${bean?.msg}")
                    footerView.setLoadState(footerView.LOADING_COMPLETE)
                    loadingDismiss()
                    swipeRefreshLayout.isRefreshing = false
                    // The failure message is compared as literal text. On page 1 it shows the
                    // no-data view; on later pages it only marks the end.
                    if ("没有搜索到商品" == bean?.msg && page == 1) {
                        //显示无商品界面时不显示加载更多
                        val view = viewLayout.findViewById<View>(R.id.in_zoneGoods_notData)
                        view.visibility = View.VISIBLE
                    } else if ("没有搜索到商品" == bean?.msg) {
                        footerView.setLoadState(footerView.LOADING_END)
                    } else {
                        // Other failures on a later page step page back and set oldSize to -1, so
                        // the next scroll passes the guard in onLoaderMoreListener and retries
                        // that page. For example, if page 3 fails, page returns to 2 and the next
                        // load-more asks for 3 again.
                        if (page > 1) {
                            page--
                            oldSize = -1
                        }
                        CommonUtil.showToast(activity, bean?.msg)
                    }
                }
            }, false, activity
        )
    }

}
