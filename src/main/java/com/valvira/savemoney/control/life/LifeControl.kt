/*
 * Runs a goods screen with pull-to-refresh: a paged two-column grid of recommended items, a header
 * with a banner, a five-column category grid and a two-column hot list, and a back-to-top button.
 * onRefresh and onLoaderMoreListener set page and oldSize, then call rqListData, which fetches one
 * page for siteId. Each successful response is appended to dataSource, which the list adapter
 * shares. Only the first page fills the header, through bindBaseData. viewLayout and mActivity
 * must be set before initView runs, so the constructor's order matters.
 */
package com.valvira.savemoney.control.life

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.valvira.savemoney.R
import com.valvira.savemoney.activity.account.LoginActivity
import com.valvira.savemoney.adapter.life.LifeRecommendAdatpter
import com.valvira.savemoney.adapter.life.TypeAdatpter
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.bean.life.LifeBaseBean
import com.valvira.savemoney.bean.life.LifeGoodsListBean
import com.valvira.savemoney.control.BannerControl
import com.valvira.savemoney.control.BaseControl
import com.valvira.savemoney.dialog.DialogUtils
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.httpRequest.HttpRequest
import com.valvira.savemoney.listener.OnLoaderMoreBackListener
import com.valvira.savemoney.listener.OnScrollListener
import com.valvira.savemoney.tools.CommonUtil
import com.valvira.savemoney.tools.sharedpreferences.SharedPreferencesUtil
import com.valvira.savemoney.view.FotterView

class LifeControl : BaseControl, SwipeRefreshLayout.OnRefreshListener,
    OnLoaderMoreBackListener,OnScrollListener {

    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var footerView: FotterView
    private lateinit var linearManager: LinearLayoutManager  //网格控制器
    private lateinit var mAdapter: LifeRecommendAdatpter
    /**
     * Page number starting at 1; it goes up on load-more and goes back down when a later page
     * fails.
     */
    private var page = 1
    /**
     * Guard for load-more: a new page is requested only while this differs from dataSource.size,
     * and -1 after a failure always differs, so the next scroll retries.
     */
    private var oldSize = 0
    /**
     * The same list object is passed to LifeRecommendAdatpter, so adding to or clearing it changes
     * what the grid shows.
     */
    private val dataSource = mutableListOf<LifeGoodsListBean>()
    private var dataList = mutableListOf<LifeGoodsListBean>()
    private lateinit var headView: View
    private lateinit var baseData: LifeBaseBean  // 头部所有状态类
    private var siteMap: Map<String, String>
    private var siteName: String? = ""
    private var siteId = "0"
    private var oldScrollY = 0
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Sums the scroll offsets of all events, so scrolling back up lowers the total; the button
        // shows once the net offset passes 2000 px.
        oldScrollY += dy
        if (oldScrollY > 2000){
            viewLayout.findViewById<ImageView>(R.id.img_life_toTop).visibility = View.VISIBLE
        } else {
            viewLayout.findViewById<ImageView>(R.id.img_life_toTop).visibility = View.GONE
        }
    }

    constructor(activity: Activity, httpRequest: HttpRequest, view: View, load: DialogUtils) {
        siteMap = SharedPreferencesUtil.getLifeSite(activity)
        // Set before initView, which reads viewLayout to find the refresh layout and the list.
        viewLayout = view
        this.mActivity = activity
        loading = load
        mHttpRequest = httpRequest
        initView()
        scrollToTop()
    }

    /**
     * 选择站点刷新
     */
    fun refreshSite(){
        siteMap = SharedPreferencesUtil.getLifeSite(mActivity)
        val siteNameNew = siteMap["siteName"]
        // siteName starts as an empty string, so the first stored name differs and triggers a
        // reload; if the name is unchanged, no request is made.
        if (siteName != siteNameNew){
            siteName = siteNameNew
            // Whenever the name differs, siteId must be stored as well, or the !! throws.
            siteId = siteMap["siteId"]!!
            viewLayout.findViewById<TextView>(R.id.tv_life_site).text =
                siteName
            loadingShow()
            onRefresh()
        }

    }

    private fun initView() {
        swipeRefreshLayout = viewLayout.findViewById(R.id.srl_life) as SwipeRefreshLayout
        recyclerView = viewLayout.findViewById(R.id.rv_life) as RecyclerView
        swipeRefreshLayout.setOnRefreshListener(this)
        footerView = FotterView(mActivity)
        mAdapter = LifeRecommendAdatpter(mActivity, dataSource)
        linearManager = GridLayoutManager(mActivity, 2)
        setLoaderMore(
            recyclerView,
            linearManager,
            null,
            swipeRefreshLayout,
            mAdapter,
            this,
            this
        )
        // Inflated with no parent and added as the adapter's header, so it scrolls with the goods
        // grid.
        headView = LayoutInflater.from(mActivity).inflate(R.layout.header_life_layout, null)
        mAdapter.addHeaderView(headView)
        mAdapter.addFooterView(footerView.contentView)

        headView.findViewById<RecyclerView>(R.id.rv_life_tyoes).layoutManager =
            GridLayoutManager(mActivity, 5)

        headView.findViewById<RecyclerView>(R.id.rv_life_detonation).layoutManager =
            GridLayoutManager(mActivity, 2)
    }


    /**
     * One map is reused by every request and cleared first, so keys never carry over from a
     * previous call.
     */
    private val param = HashMap<String, String>()
    private fun rqListData() {
        param.clear()
        param["page"] = page.toString()
        param["location"] = siteId
        mHttpRequest?.toGetRequest_T(
            API.LIFE_BASE, mActivity, param,
            LifeBaseBean::class.java,
            object : HttpCallBack {
                override fun onSuccess(bean: BaseBean<*>) {
                    dataList.clear()
                    // Records the size before appending. For example, with 20 items and 5 new
                    // ones, oldSize is 20 and the size becomes 25, so the next load-more is
                    // allowed; an empty page leaves both at 20 and blocks it.
                    oldSize = dataSource.size
                    if (bean.data != null) {
                        baseData = bean.data as LifeBaseBean
                        dataList = baseData.recommend
                        dataSource.addAll(dataList)
                        mAdapter.setList(dataSource)
                        if (page == 1) {
                            bindBaseData()
                        }
                    }

                    // Fewer than 10 items marks the end. On the first page the footer is set to
                    // COMPLETE instead, so a short single page shows no end state.
                    if (dataList.size < 10) {
                        footerView.loadState = footerView.LOADING_END
                        if (page == 1) {
                            footerView.loadState = footerView.LOADING_COMPLETE
                        }
                    }
                    loadingDismiss()
                    swipeRefreshLayout.isRefreshing = false
                }

                override fun onFailed(bean: BaseBean<*>?) {
                    swipeRefreshLayout.isRefreshing = false
                    loadingDismiss()
                    // Page 1 is never decremented, so a failed refresh retries page 1.
                    if (page > 1) {
                        page--
                        oldSize = -1
                    }
                    CommonUtil.showToast(mActivity, bean?.msg)
                    // Code -1 or the unknown-user message from the server opens login with
                    // isBackMain set to 1.
                    if (bean?.code == -1 || bean?.msg == "未知用户") {    //用户信息丢失
                        mActivity.startActivity(
                            Intent(
                                mActivity,
                                LoginActivity::class.java
                            ).putExtra("isBackMain", 1)
                        )
                    }
                }
            }, true, mActivity
        )
    }

    /**
     *  渲染首页数据
     */
    private fun bindBaseData() {
        BannerControl.initBanner(
            mActivity,
            headView.findViewById(R.id.banner_life),
            baseData.advert,
            5
        )
        headView.findViewById<RecyclerView>(R.id.rv_life_tyoes).adapter =
            TypeAdatpter(mActivity, baseData.cats)
        headView.findViewById<RecyclerView>(R.id.rv_life_detonation).layoutManager =
            GridLayoutManager(mActivity, 2)
        headView.findViewById<RecyclerView>(R.id.rv_life_detonation).adapter =
            LifeRecommendAdatpter(mActivity, baseData.hot)
    }


    override fun onRefresh() {
        page = 1
        oldSize = 0
        // Clearing is done only when there are items; either way, page 1 is requested again for
        // the current siteId.
        if (dataSource.size > 0) {
            recyclerView.removeAllViews()
            dataSource.clear()
            mAdapter.notifyDataSetChanged()
            footerView.loadState = footerView.LOADING_COMPLETE
        }
        rqListData()
    }


    override fun onLoaderMoreListener() {
        // Both the load and the page bump are skipped while the previous request's size has not
        // moved, which stops repeated triggers before a response arrives.
        if (oldSize != dataSource.size) {
            footerView.loadState = footerView.LOADING
            oldSize = dataSource.size
            page++
            rqListData()
        }
    }

    private fun scrollToTop() {
        viewLayout.findViewById<ImageView>(R.id.img_life_toTop).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // Resetting the running total keeps the button hidden until another 2000 px of
                    // net scrolling.
                    oldScrollY = 0
                    recyclerView.scrollToPosition(0)
                    viewLayout.findViewById<ImageView>(R.id.img_life_toTop).visibility = View.GONE
                }
            }
        )
    }




}
