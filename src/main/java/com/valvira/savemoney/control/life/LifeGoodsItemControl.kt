/*
 * Shows a paged, pull-to-refresh list of goods for one category and the site saved in shared
 * preferences. Construction reads the site, sets up the list views and requests page 1 right away.
 * Pull-to-refresh, load-more and the request callbacks share page, oldSize and dataSource. A
 * load-more request is allowed only while oldSize differs from the item count, so success and
 * failure must both leave those two values in a state that opens or closes that gate.
 */
package com.valvira.savemoney.control.life

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.valvira.savemoney.R
import com.valvira.savemoney.adapter.life.LifeGoodsAdatpter
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.bean.life.LifeGoodsListBean
import com.valvira.savemoney.control.BaseControl
import com.valvira.savemoney.dialog.DialogUtils
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.httpRequest.HttpRequest
import com.valvira.savemoney.listener.OnLoaderMoreBackListener
import com.valvira.savemoney.tools.CommonUtil
import com.valvira.savemoney.tools.WrapContentLinearLayoutManager
import com.valvira.savemoney.tools.sharedpreferences.SharedPreferencesUtil
import com.valvira.savemoney.view.FotterView

class LifeGoodsItemControl(
    activity: Activity, httpRequest: HttpRequest, view: View, load: DialogUtils,
    private val typeId: String
) :
    BaseControl(), SwipeRefreshLayout.OnRefreshListener, OnLoaderMoreBackListener {

    /*id*/
    private var siteId: String
    /**
     * Reused for every request and cleared before it is refilled.
     */
    private val param = HashMap<String, String>()

    /*加载更多，oldSize*/
    private var oldSize:Int=0

    /*layout对象*/
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout

    /*数据适配器*/
    private lateinit var mAdapter: LifeGoodsAdatpter

    /*线性布局控制器*/
    private lateinit var linearManager: LinearLayoutManager

    /*layout对象*/
    private lateinit var recyclerView: RecyclerView

    /*加载更多*/
    private lateinit var footerView: FotterView

    /*当前页*/
    private var page = 1

    /*数据源*/
    private val dataSource = mutableListOf<LifeGoodsListBean>()

    /*当前页的数据列表*/
    private var dataList = mutableListOf<LifeGoodsListBean>()

    /**无数据层*/
    private lateinit var noDataView: View

    //初始化
    init {
        val sites = SharedPreferencesUtil.getLifeSite(activity)
        // Throws if no siteId is stored.
        siteId = sites["siteId"]!!
        // The base fields must be set before initView, which reads viewLayout and mActivity.
        viewLayout = view
        mActivity = activity
        loading = load
        mHttpRequest = httpRequest
        initView()
    }

    //初始化
    private fun initView() {
        swipeRefreshLayout = viewLayout.findViewById(R.id.srl_lifeGoods);
        recyclerView = viewLayout.findViewById(R.id.rv_lifeGoods);
        noDataView = viewLayout.findViewById(R.id.in_lifeGoods_noData);
        swipeRefreshLayout.setOnRefreshListener(this);
        footerView = FotterView(mActivity)
        mAdapter = LifeGoodsAdatpter(mActivity, dataSource)
        linearManager = WrapContentLinearLayoutManager(mActivity)
        // Hands the recycler, layout manager, refresh layout and adapter to the base class, with
        // this control as the listener argument.
        setLoaderMore(
            recyclerView, linearManager, null, swipeRefreshLayout, mAdapter, this
        )
        mAdapter.addFooterView(footerView.contentView)
        loadingShow()
        rqListData()
    }

    //请求数据
    private fun rqListData() {
        param.clear()
        param.put("cat_id", typeId)
        // The page number comes from the caller: refresh sets it to 1 and load-more increments it
        // first.
        param.put("page", page.toString())
        param.put("pageSize", 15.toString())
        param.put("location", siteId)
        mHttpRequest?.toGetRequest_T(
            API.LIFE_CATS,
            this,
            param,
            LifeGoodsListBean::class.java,
            object : HttpCallBack {
                override fun onSuccess(bean: BaseBean<*>) {
                    dataList.clear()

                    //记录旧数据数量
                    oldSize = dataSource.size

                    if (bean.data != null) {
                        // Unchecked cast; the request was made with LifeGoodsListBean as the item
                        // type.
                        dataList = bean.data as MutableList<LifeGoodsListBean>

                        // Pages are appended, so dataSource holds every page loaded since the last
                        // refresh.
                        dataSource.addAll(
                            dataList
                        )

                        mAdapter.setList(dataSource)

                        noDataView.visibility = View.GONE
                    }
                    // Fewer than 10 items is read as the last page. If a later page adds nothing,
                    // oldSize equals the count and load-more stays closed until a refresh.
                    if (dataList.size < 10) {
                        footerView.setLoadState(footerView.LOADING_END)
                        if (page == 1) {
                            //服务器数据不够一页
                            footerView.setLoadState(footerView.LOADING_COMPLETE)
                            if (dataList.size == 0) {
                                //无数据时
                                noDataView.visibility = View.VISIBLE
                            }
                        }
                    }


                    loadingDismiss()

                    swipeRefreshLayout.isRefreshing = false
                }

                override fun onFailed(bean: BaseBean<*>?) {
                    if (page > 1) {
                        // Step back to the page that failed and let the next scroll request it again.
                        page--
                        oldSize = -1
                    }
                    loadingDismiss()
                    swipeRefreshLayout.isRefreshing = false
                    CommonUtil.showToast(mActivity, bean?.msg)
                }

            },
            false,
            mActivity
        )

    }

    //下拉刷新监听事件
    override fun onRefresh() {
        page = 1
        //记录旧数据数量
        oldSize =  0

        if (dataSource.size > 0) {
            // A position at or beyond the data count means a row past the last goods item is on
            // screen.
            if (linearManager.findLastVisibleItemPosition() >= dataSource.size) {
                recyclerView.removeAllViews()
            }
            dataSource.clear()
            mAdapter.notifyDataSetChanged()
            footerView.setLoadState(footerView.LOADING_COMPLETE)
        }
        rqListData()
    }

    //加载更多监听事件
    override fun onLoaderMoreListener() {
        // Equal values mean a request is in flight or the last page added nothing.
        if (oldSize != dataSource.size) {
            // Matching the sizes holds further load-more calls until this request finishes.
            oldSize = dataSource.size
            footerView.setLoadState(footerView.LOADING)
            page++
            rqListData()
        }
    }

}
