/*
 * Shows the user's collected goods in a paged, pull-to-refresh list and lets the host act on the
 * adapter's selection. initView reads the optional ClassificationListBean, whose source goes into
 * every list request, and initRecycler wires the adapter, footer and load-more listener, then
 * fetches page 1. rqData appends each response to dataSource, and page and oldSize together decide
 * whether scrolling may load more. shareToWX and deleteFavorites work on mAdapter.selectedMap, and
 * a successful delete reloads from page 1 through onRefresh.
 */
package com.valvira.savemoney.fragment.goods

import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.valvira.savemoney.R
import com.valvira.savemoney.adapter.goods.GoodsFavoritesAdatpter
import com.valvira.savemoney.base.BaseFragment
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.bean.collect.CollectionListBean
import com.valvira.savemoney.bean.home.ClassificationListBean
import com.valvira.savemoney.control.GetPostersControl
import com.valvira.savemoney.control.goods.GoodsShareControl
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.listener.OnLoaderMoreBackListener
import com.valvira.savemoney.tools.CommonUtil
import com.valvira.savemoney.tools.ConstantTools
import com.valvira.savemoney.tools.WrapContentLinearLayoutManager
import com.valvira.savemoney.view.FotterView

class FavoritesFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener,
    OnLoaderMoreBackListener {
    private val TAG = "ReceivedPraiseActivity"
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private val param= hashMapOf<String,String>()
    private lateinit var footerView: FotterView
    private lateinit var linearManager: LinearLayoutManager
    /**
     * Size of dataSource when load-more last fired or paging ended; load-more only requests when
     * it differs from the current size, and -1 forces a retry after a failed page.
     */
    private var oldSize = 0
    private var page = 1
    lateinit var mAdapter:GoodsFavoritesAdatpter
    private val dataSource= mutableListOf<CollectionListBean>()
    private var mClassificationListBean:ClassificationListBean? = null
    private  var dataList = mutableListOf<CollectionListBean>()


    override fun initView(view: View?, savedInstanceState: Bundle?) {
        if (arguments != null) {
            mClassificationListBean =
                arguments?.getSerializable("productCatsBean") as ClassificationListBean

        }
        swipeRefreshLayout = viewLayout!!.findViewById(R.id.srl_public0) as SwipeRefreshLayout
        recyclerView = viewLayout.findViewById(R.id.rv_public0) as RecyclerView
        initRecycler()
    }

    private fun initRecycler() {
        swipeRefreshLayout.setOnRefreshListener(this)
        footerView = FotterView(activity!!)
        mAdapter = GoodsFavoritesAdatpter(activity!!,dataSource)
        linearManager = WrapContentLinearLayoutManager(activity)
        setLoaderMore(recyclerView, linearManager, null, swipeRefreshLayout, mAdapter, this)
        mAdapter.addFooterView(footerView.contentView)

        loadingShow()
        rqData()
    }

    override fun onLoaderMoreListener() {
        Log.d(
            TAG,
            "oldSize:" + oldSize + ">>>>dataSource:" + dataSource.size
        )
        // Example: page 1 returns 15, so oldSize stays 0 while dataSource holds 15; scrolling sees
        // 0 != 15, sets oldSize to 15 and asks for page 2. If page 2 returns 4, onSuccess sets
        // oldSize to 19, so later scrolls stop.
        if (oldSize != dataSource.size) {
            footerView.loadState = footerView.LOADING
            oldSize = dataSource.size
            page++
            rqData()
        }
    }


    override fun onRefresh() {
        swipeRefreshLayout.isRefreshing = false
        page = 1
        oldSize = 0
        if (dataSource.isNotEmpty()) {
            // A last visible position at or beyond dataSource.size lies outside the data items, so
            // only then are the child views removed before clearing.
            if (linearManager.findLastVisibleItemPosition() >= dataSource.size) {
                recyclerView.removeAllViews()
            }
            dataSource.clear()
            mAdapter.notifyDataSetChanged()
            footerView.loadState = footerView.LOADING_COMPLETE
        }
        rqData()
    }

    /**
     * 获取数据
     */
    private fun rqData() {
        param.clear()
        param["source"] = mClassificationListBean?.source.toString()
        param["page"] = page.toString()
        param["per_page"] = "15"

        mHttpRequest?.toGetRequest_T(
            API.GOODS_COOLECT_LIST,
            this,
            param,
            CollectionListBean::class.java,
            object : HttpCallBack {
                override fun onSuccess(bean: BaseBean<*>) {
                    // Emptying the old list first means a response with null data counts as zero
                    // items in the size check below.
                    dataList.clear()
                    // Recorded before the append, so after a full page oldSize still differs from
                    // dataSource.size and the next scroll can load more.
                    oldSize = dataSource.size
                    if (bean.data != null) {
                        dataList = bean.data as MutableList<CollectionListBean>
                        dataSource.addAll(dataList)
                        mAdapter.setList(dataSource)
                        viewLayout!!.findViewById<View>(R.id.in_public_noData0).visibility = View.GONE
                    }

                    // With per_page 15, any page under 10 items ends paging by matching oldSize to
                    // the size. On page 1 the footer shows LOADING_COMPLETE instead, and an empty
                    // first page reveals the no-data view.
                    if (dataList.size < 10) {
                        oldSize = dataSource.size
                        footerView.loadState = footerView.LOADING_END
                        if (page == 1) {
                            footerView.loadState = footerView.LOADING_COMPLETE
                            if (dataList.size == 0) {
                                viewLayout!!.findViewById<View>(R.id.in_public_noData0).visibility =
                                    View.VISIBLE
                            }
                        }
                    }
                    loadingDismiss()
                    swipeRefreshLayout.isRefreshing = false
                }

                override fun onFailed(bean: BaseBean<*>?) {
                    // Rolls back the page so the retry asks for the same one; -1 never equals a
                    // list size, so the next scroll retries. On page 1 neither value changes.
                    if (page > 1) {
                        page--
                        oldSize = -1
                    }
                    loadingDismiss()
                    swipeRefreshLayout.isRefreshing = false
                    CommonUtil.showToast(activity, bean?.msg)
                }
            },
            true,
            activity
        )
    }



    /**
     * Builds the request path as GOODS_SHRE_IMG followed by shareID,
     * ConstantTools.goodsTypes[goodsType], shareType and postersPosition joined with "/", and
     * passes it to GetPostersControl together with "goods".
     */
    private fun rqGoodsPostersData(shareID: String, goodsType: Int, shareType: String, postersPosition: Int) {
        GetPostersControl(activity!!, mHttpRequest, loading).getUserInfo(
            API.GOODS_SHRE_IMG + shareID + "/"
                    + ConstantTools.goodsTypes[goodsType] + "/"
                    + shareType + "/" + postersPosition, "goods", null
        )
    }


    override fun getLayout(): Int {
       return R.layout.in_public_page0_layout
    }

    override fun initData() {

    }

    fun shareToWX() {
        if (mAdapter.selectedMap.size != 1) {
            CommonUtil.showToast(activity, "请选择一个商品进行分享！")
        } else {
            // The only selected key is used as the index into dataSource, so the adapter's keys
            // must match list positions.
            val position = mAdapter.selectedMap.keys.iterator().next()
            val entity = dataSource.get(position)
            GoodsShareControl(
                activity!!,
                mHttpRequest,
                entity.gid,
                entity.pict_url,
                entity.source,
                entity.title,
                entity.qh_final_price,
                entity.zk_final_price,
                entity.extends_json.volume,
                entity.coupon_amount,
                entity.shop_type,
                entity.supplier_code
            ).share()
        }
    }

    /**
     * 删除收藏
     */
    fun deleteFavorites() {
        if (mAdapter.selectedMap.isNotEmpty()) {
            var ids = ""
            // Selection values are the ids sent to the server; for values 5 and 9 the loop builds
            // "5,9," and the substring drops the final comma to give "5,9".
            for (value in mAdapter.selectedMap.values) {
                ids += "$value,"
            }
            rqDelCollect(ids.substring(0, ids.length - 1))
        } else {
            CommonUtil.showToast(activity, "请至少选择一个商品！")
        }
    }

    private fun rqDelCollect(ids: String) {
        param.clear()
        param["id"] = ids
        mHttpRequest.toPostRequest(
            API.GOODS_DELCOOLECT,
            this,
            param,
            BaseBean::class.java,
            object : HttpCallBack {
                override fun onSuccess(bean: BaseBean<*>) {
                    // The selection is emptied and its count refreshed before onRefresh reloads
                    // from page 1, so no selected key refers to the rebuilt list.
                    mAdapter.selectedMap.clear()
                    mAdapter.updateSelectNumber()
                    onRefresh()
                }

                override fun onFailed(bean: BaseBean<*>?) {
                    CommonUtil.showToast(activity, bean?.msg)
                }
            },
            true,
            activity
        )
    }
}
