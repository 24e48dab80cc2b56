/*
 * Shows a paged list of brand flash-sale goods for one category and reloads it on pull-to-refresh.
 * The category id comes from the fragment arguments, and rqData sends it with the page number and
 * a page size of 10. Each successful response is appended to dataSource, which the adapter shares.
 * The page counter and oldSize decide whether another load-more request may start, and the footer
 * shows the loading state. After a failure the page counter steps back so the same page is asked
 * for again.
 */
package com.valvira.savemoney.fragment.brand

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.valvira.savemoney.R
import com.valvira.savemoney.adapter.brand.BrandAdatpter
import com.valvira.savemoney.base.BaseFragment
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.bean.brand.BrandFlashSalesBean
import com.valvira.savemoney.bean.home.ClassificationListBean
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.listener.OnLoaderMoreBackListener
import com.valvira.savemoney.tools.WrapContentLinearLayoutManager
import com.valvira.savemoney.view.FotterView

class BrandFlashSalesFragment : BaseFragment(),
    SwipeRefreshLayout.OnRefreshListener,
    OnLoaderMoreBackListener {
    private val TAG = "BrandFlashSalesFragment"

    /**
     * Category id sent as type_id. It stays 0 when no arguments are given.
     */
    private var typeId = 0

    private lateinit var recyclerView: RecyclerView
    private lateinit var mAdapter: BrandAdatpter
    private lateinit var linearManager: LinearLayoutManager
    private lateinit var footerView: FotterView
    /**
     * Reused query map. It is cleared before each request so no key from an earlier request is
     * left in it.
     */
    private val param = HashMap<String?, String?>()

    private var page = 1
    /**
     * List size before the last successful append. If it equals the current size, the last page
     * added nothing and load-more stops. After a failed page it is -1 so a retry can start.
     */
    private var oldSize: Int = 0

    private lateinit var swipeRefreshLayout: SwipeRefreshLayout

    /**
     * The same list is passed to the adapter, so every clear or append here changes what the
     * adapter shows.
     */
    private val dataSource: MutableList<BrandFlashSalesBean> = ArrayList()
    private var dataList: MutableList<BrandFlashSalesBean> = ArrayList()

    private var mClassificationListBean: ClassificationListBean? = null

    override fun getLayout(): Int = R.layout.fragment_brand_layout

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        recyclerView = viewLayout.findViewById<RecyclerView>(R.id.rv_brand)
        swipeRefreshLayout = viewLayout.findViewById<SwipeRefreshLayout>(R.id.srl_brand)

        if (arguments != null) {
            mClassificationListBean = arguments?.getSerializable("productCatsBean") as ClassificationListBean
            // The !! throws if the category's id is null.
            typeId = mClassificationListBean?.id!!
        }
    }

    override fun initData() {
        // Returns early when items are already loaded, so a repeat call neither rebuilds the
        // adapter nor requests the list again.
        if (dataSource.size > 0) {
            return
        }
        initRecycler()
    }

    private fun initRecycler() {
        swipeRefreshLayout.setOnRefreshListener(this)
        footerView = FotterView(activity!!)

        mAdapter = BrandAdatpter(activity!!, dataSource)
        linearManager = WrapContentLinearLayoutManager(context)

        this.setLoaderMore(recyclerView, linearManager, null, swipeRefreshLayout, mAdapter, this)

        mAdapter.addFooterView(footerView.contentView)
        rqData()
    }


    override fun onLoaderMoreListener() {
        Log.d(TAG, "oldSize:" + oldSize + ">>>>dataSource:" + dataSource.size)
        if (oldSize != dataSource.size) {
            footerView.setLoadState(footerView.LOADING)
            // Setting oldSize now makes further scroll triggers see equal sizes, which blocks
            // duplicate requests until the response lands.
            oldSize = dataSource.size
            page++
            rqData()
        }
    }

    override fun onRefresh() {
        // Resets to page 1 and clears the list before asking again, so refreshed results replace
        // the old ones instead of being appended.
        page = 1
        oldSize = 0
        if (linearManager.findLastVisibleItemPosition() >= dataSource.size) {
            recyclerView.removeAllViews()
        }
        dataSource.clear()
        mAdapter.notifyDataSetChanged()
        footerView.setLoadState(footerView.LOADING_COMPLETE)
        rqData()
    }

    private fun rqData() {
        param.clear()

        param["page"] = page.toString()
        // This size must match the 10 checked in onSuccess, where a shorter page means the end of
        // the list.
        param["pageSize"] = "10"
        param["type_id"] = typeId.toString()

        mHttpRequest?.toGetRequest_T(
            API.ACCOUNT_BRAND_GETGOODS,
            this,
            param,
            BrandFlashSalesBean::class.java,
            object : HttpCallBack {
                override fun onSuccess(bean: BaseBean<*>) {
                    dataList.clear()
                    // Recorded before appending. With 20 items loaded and 4 new ones, oldSize
                    // becomes 20 and the size 24, so one more scroll still requests the next page.
                    oldSize = dataSource.size
                    if (bean.data != null) {
                        dataList = bean.data as MutableList<BrandFlashSalesBean>

                        dataSource.addAll(dataList)

                        mAdapter.setList(dataSource)
                        viewLayout.findViewById<View>(R.id.in_brand_noData).visibility = View.GONE
                    }
                    // Example: page 3 returns 4 items, so the footer shows LOADING_END. On page 1
                    // a short result shows LOADING_COMPLETE instead, and an empty first page also
                    // shows the no-data view.
                    if (dataList.size < 10) {
                        footerView.setLoadState(footerView.LOADING_END)
                        if (page == 1) {
                            footerView.setLoadState(footerView.LOADING_COMPLETE)
                            if (dataList.size == 0) {
                                viewLayout.findViewById<View>(R.id.in_brand_noData).visibility = View.VISIBLE
                            }
                        }
                    }

                    loadingDismiss()
                    swipeRefreshLayout.setRefreshing(false)
                }

                override fun onFailed(bean: BaseBean<*>?) {
                    // Undoes the increment from onLoaderMoreListener, and oldSize -1 lets the next
                    // scroll retry that page.
                    if (page > 1) {
                        page--
                        oldSize = -1
                    }
                    loadingDismiss()
                    swipeRefreshLayout.setRefreshing(false)
                    Log.d(TAG, "onFailed返回：" + bean?.code + " >>msg:" + bean?.msg)
                    if (!TextUtils.isEmpty(bean?.msg))
                        Toast.makeText(context, "请求失败：" + bean?.msg, Toast.LENGTH_LONG).show()
                }
            },
            false,
            activity
        )
    }

}
