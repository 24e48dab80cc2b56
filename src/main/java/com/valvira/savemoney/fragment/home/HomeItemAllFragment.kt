/*
 * Builds the "all" tab of the home screen: a pull-to-refresh, paged list of hot goods with one
 * header view holding a banner, a category grid, flash-sale time slots with a countdown, a
 * free-shipping pair and a sales-ranking pair. initView builds the adapter, header and footer, and
 * initData then fires every request; each request clears and refills the shared param map, and its
 * callback fills one header RecyclerView or appends to the main list. Paging depends on page,
 * oldSize and dataSource staying in step across onLoaderMoreListener, onRefresh and the goods-list
 * callbacks. When the countdown finishes, onFinish reloads the flash-sale slots.
 */
package com.valvira.savemoney.fragment.home

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import cn.bingoogolapple.bgabanner.BGABanner

import com.valvira.savemoney.R
import com.valvira.savemoney.activity.SecondsKillActivity
import com.valvira.savemoney.activity.home.HomePackageMailActivity
import com.valvira.savemoney.activity.home.HomeSalesRankingActivity
import com.valvira.savemoney.adapter.TypesAdapter
import com.valvira.savemoney.adapter.goods.GoodsKillAdatpter
import com.valvira.savemoney.adapter.goods.HomeConsiderAdatpter
import com.valvira.savemoney.adapter.goods.HomeHotStyleAdatpter
import com.valvira.savemoney.adapter.goods.HomePackageMailAdatpter
import com.valvira.savemoney.base.BaseFragment
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.bean.goods.GoodsKillBean
import com.valvira.savemoney.bean.goods.GoodsKillPointBean
import com.valvira.savemoney.bean.goods.GoodsListBean
import com.valvira.savemoney.bean.goods.SalesRankListBean
import com.valvira.savemoney.bean.home.AdvertListBean
import com.valvira.savemoney.bean.home.HomeTypesBean
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.listener.OnExecuteListener
import com.valvira.savemoney.listener.OnLoaderMoreBackListener
import com.valvira.savemoney.tools.BannerTools
import com.valvira.savemoney.tools.LimitTimeUtils
import com.valvira.savemoney.tools.TimesUtil
import com.valvira.savemoney.tools.WrapContentLinearLayoutManager
import com.valvira.savemoney.view.FotterView

import java.util.Date

class HomeItemAllFragment : BaseFragment(), OnExecuteListener, OnLoaderMoreBackListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Log tag used by every Log.d call in this class.
     */
    private val TAG: String = "HomeItemAllFragment"

    override fun getLayout(): Int {
        return R.layout.fragment_home_all_layout
    }

    private lateinit var mDate: Date
    /**
     * Single query map reused by every request. Each rq* method clears it and refills it just
     * before calling toGetRequest_T.
     */
    private val param: HashMap<String, String> = HashMap()

    /**
     * Returns early when dataSource already holds goods, so a recreated view does not get a second
     * header, footer or adapter.
     */
    override fun initView(view: View?, savedInstanceState: Bundle?) {
        if (dataSource.size > 0) {
            return
        }
        viewLayout.findViewById<SwipeRefreshLayout>(R.id.srl_home).setOnRefreshListener(this)
        footerView = FotterView(activity!!)
        mAdapter = HomeHotStyleAdatpter(activity!!, dataSource)
        linearManager = WrapContentLinearLayoutManager(context)
        // Hands the list, its layout manager, the swipe layout, the adapter and this fragment to
        // BaseFragment's setLoaderMore, which registers this fragment as the load-more listener.
        setLoaderMore(
                viewLayout.findViewById<RecyclerView>(R.id.rv_home_superHotStyle),
                linearManager,
                null,
                viewLayout.findViewById(R.id.srl_home),
                mAdapter,
                this
        )
        // The header is inflated without a parent and added as the adapter's header, so it takes
        // the first adapter position and the footer follows the goods.
        headView = LayoutInflater.from(context).inflate(R.layout.header_home_all_layout, null)
        mAdapter.addHeaderView(headView)
        mAdapter.addFooterView(footerView.getContentView())
        initHeader()
    }

    private lateinit var headView: View
    private lateinit var mAdapter: HomeHotStyleAdatpter

    private lateinit var footerView: FotterView
    private lateinit var linearManager: LinearLayoutManager

    /**
     * Wires the header's entry points. The flash-sale image passes position -1 to
     * SecondsKillActivity, and the three slot layouts pass 0, 1 and 2.
     */
    private fun initHeader() {
        headView.findViewById<TextView>(R.id.tv_home_packageMail).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(HomePackageMailActivity::class.java)
            }
        })
        headView.findViewById<TextView>(R.id.tv_home_salesRanking).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(HomeSalesRankingActivity::class.java)
            }
        })
        headView.findViewById<ImageView>(R.id.ll_secondsKill).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                goToSecondsKill(-1)
            }
        })
        headView.findViewById<LinearLayout>(R.id.ll_home_kill_0).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                goToSecondsKill(0)
            }
        })
        headView.findViewById<LinearLayout>(R.id.ll_home_kill_1).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                goToSecondsKill(1)
            }
        })
        headView.findViewById<LinearLayout>(R.id.ll_home_kill_2).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                goToSecondsKill(2)
            }
        })
        initType()
    }

    /**
     * 加载更多监听
     */
    override fun onLoaderMoreListener() {
        // The guard lets a page load only while oldSize differs from the loaded count. Setting
        // oldSize to dataSource.size before the request blocks repeat triggers until the response
        // sets it to the server total. Example: total 35, 10 loaded, so page 2 loads; after page 4
        // dataSource holds 35, which equals oldSize, so loading stops.
        Log.d(TAG, "oldSize:" + oldSize + ">>>>dataSource:" + dataSource.size)
        if (oldSize != dataSource.size) {
            footerView.setLoadState(footerView.LOADING)
            oldSize = dataSource.size
            page++
            rqGoodsListData()
        }
    }

    /**
     * 下拉刷新监听
     */
    override fun onRefresh() {
        // Resetting page to 1 and oldSize to 0 restarts paging from the first page.
        page = 1
        oldSize = 0
        if (dataSource.size > 0) {
            // If the last visible position is at or past dataSource.size, the end of the list or
            // the footer is on screen. In that case the RecyclerView's child views are removed
            // before the data is cleared.
            val lastItemPosition = linearManager.findLastVisibleItemPosition()
            if (lastItemPosition >= dataSource.size) {
                (viewLayout.findViewById<RecyclerView>(R.id.rv_home_superHotStyle)).removeAllViews()
            }
            dataSource.clear()
            mAdapter.notifyDataSetChanged()
            footerView.setLoadState(footerView.LOADING_COMPLETE)
        }

        // Refresh reloads every header section except the banner, then reloads the first goods
        // page.
        rqConsiderData()
        rqGoodsKillPointData()
        rqGoodsListData0()
        rqGoodsListData()
    }

    /**
     * Opens SecondsKillActivity with the chosen slot index in the "position" extra.
     */
    private fun goToSecondsKill(position: Int) {
        Intent().setClass(context!!, SecondsKillActivity::class.java)
                .putExtra("position", position).apply {
                    startActivity(this)
                }
    }

    /**
     * Uses the same guard as initView, so requests run only on the first load. This keeps fetched
     * data from being appended twice.
     */
    override fun initData() {
        if (dataSource.size > 0) {
            return
        }
        headView.findViewById<RecyclerView>(R.id.rv_home_sercondsKill).layoutManager =
                WrapContentLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        headView.findViewById<RecyclerView>(R.id.rv_home_packageMail).layoutManager = GridLayoutManager(context, 2)
        headView.findViewById<RecyclerView>(R.id.rv_home_consider).layoutManager = GridLayoutManager(context, 2)

        mDate = LimitTimeUtils.getNetTime()
        // Starts the countdown shown in the six header TextViews. This fragment is passed as the
        // OnExecuteListener, so onFinish runs when the countdown ends.
        TimesUtil.initCountDownLimitTime(
                headView.findViewById(R.id.tv_time_h_l), headView.findViewById(R.id.tv_time_h_r),
                headView.findViewById(R.id.tv_time_m_l), headView.findViewById(R.id.tv_time_m_r),
                headView.findViewById(R.id.tv_time_s_l), headView.findViewById(R.id.tv_time_s_r), this
        )

        // Fires all header requests and the first goods page. The banner is requested only here,
        // never on refresh.
        rqAdvertListListData()
        rqGoodsKillPointData()
        rqGoodsListData0()
        rqConsiderData()
        rqGoodsListData()
    }

    ///秒杀时间节点
    private fun rqGoodsKillPointData() {
        // The time-slot request sends no parameters, so the shared map is only cleared.
        param.clear()
        mHttpRequest?.apply {
            toGetRequest_T(API.ACCOUNT_GOODS_KILL_POINT, this@HomeItemAllFragment, param, GoodsKillPointBean::class.java, object : HttpCallBack {
                override fun onSuccess(t: BaseBean<*>) {
                    if (t.data != null) {
                        // Drops the result if the fragment is no longer attached, because
                        // bindKillPoint calls context!!.
                        if (context == null) {
                            return
                        }
                        bindKillPoint(t.data as MutableList<GoodsKillPointBean>)
                    }
                }

                override fun onFailed(t: BaseBean<*>?) {
                    loadingDismiss()
                    Log.d(TAG, "onFailed返回>>>>>：" + t?.code + " >>msg:" + t?.msg)
                }
            }, false, activity as Activity?)
        }
    }

    /**
     * Fills the three header time slots from the first three points; any further points are
     * ignored. Each point with status 1 is highlighted in red and its goods are requested. Other
     * points are greyed and lose their background.
     */
    private fun bindKillPoint(data: List<GoodsKillPointBean>) {
        val pointView = arrayOf<TextView>(
                headView.findViewById(R.id.tv_home_sercondsKill_time_00),
                headView.findViewById(R.id.tv_home_sercondsKill_time_01),
                headView.findViewById(R.id.tv_home_sercondsKill_time_02)
        )
        val pointStatus = arrayOf<TextView>(
                headView.findViewById(R.id.tv_home_sercondsKill_status_00),
                headView.findViewById(R.id.tv_home_sercondsKill_status_01),
                headView.findViewById(R.id.tv_home_sercondsKill_status_02)
        )
        var isDoingKill = false
        data.forEachIndexed { index: Int, pointBean: GoodsKillPointBean ->
            if (index < 3) {
                if (pointBean.status == 1) {
                    rqGoodsKillData(pointBean.point_id.toString())
                    pointView[index].setTextColor(ContextCompat.getColor(context!!, R.color.colorfc345f))
                    pointStatus[index].setTextColor(ContextCompat.getColor(context!!, R.color.colorWhite))
                    pointStatus[index].setBackgroundResource(R.drawable.shape_rounded_fc345f_8dp)
                    isDoingKill = true
                } else {
                    pointView[index].setTextColor(ContextCompat.getColor(context!!, R.color.color9ea0a0))
                    pointStatus[index].setTextColor(ContextCompat.getColor(context!!, R.color.color9ea0a0))
                    pointStatus[index].setBackgroundResource(0)
                }
                pointView[index].text = pointBean.open_point
                // Status is used as an index into arrStatus, so it must be between 0 and 4. Status
                // 1 shows the "抢购中" label, status 2 shows "即将开始", and 0, 3 and 4 show nothing.
                pointStatus[index].text = arrStatus[pointBean.status]
            }
        }
        // 没有进行中的场次时默认选中第一个
        if (!isDoingKill && data.isNotEmpty()) {
            // When no slot is active, the first slot is highlighted and its goods are loaded. An
            // empty list skips this, so the slots keep their layout defaults.
            rqGoodsKillData(data[0].point_id.toString())
            pointView[0].setTextColor(ContextCompat.getColor(context!!, R.color.colorfc345f))
            pointStatus[0].setTextColor(ContextCompat.getColor(context!!, R.color.colorWhite))
            pointStatus[0].setBackgroundResource(R.drawable.shape_rounded_fc345f_8dp)
        }
    }

    /**
     * Slot labels indexed by the server's status code.
     */
    private val arrStatus = arrayOf("", "抢购中", "即将开始", "", "")

    ///秒杀接口
    private fun rqGoodsKillData(pointId: String) {
        param.clear()
        param["point_id"] = pointId
        mHttpRequest?.apply {
            toGetRequest_T(API.ACCOUNT_GOODS_KILL, this@HomeItemAllFragment, param, GoodsKillBean::class.java, object : HttpCallBack {
                override fun onSuccess(t: BaseBean<*>) {
                    Log.d(TAG, "onSuccess返回>>rqGoodsKillData>>：" + t.code + " >>msg:" + t.msg)
                    if (t.data != null) {
                        val bean = t.data as GoodsKillBean
                        headView.findViewById<RecyclerView>(R.id.rv_home_sercondsKill)
                                .adapter =
                                if (activity != null) GoodsKillAdatpter(activity!!, bean.list.list)
                                else null
                    }
                    loadingDismiss()
                }

                override fun onFailed(t: BaseBean<*>?) {
                    loadingDismiss()
                    Log.d(TAG, "onFailed返回>>rqGoodsKillData>>>：" + t?.code + " >>msg:" + t?.msg)
                }
            }, false, activity as Activity?)
        }
    }

    /**
     * 1-based page of the main goods list. It is incremented by load-more, reset by refresh and
     * stepped back when a later page fails.
     */
    private var page = 1
    /**
     * Requests one page of 10 goods with pos 2 and an empty cat, and appends the result to
     * dataSource.
     */
    private fun rqGoodsListData() {
        param.clear()
        param["page"] = page.toString()
        param["size"] = "10"
        param["pos"] = "2"
        param["cat"] = ""
        mHttpRequest?.apply {
            toGetRequest_T(API.ACCOUNT_GOODS_LIST, this@HomeItemAllFragment, param, GoodsListBean::class.java, object : HttpCallBack {
                override fun onSuccess(t: BaseBean<*>) {
                    // dataList is cleared first, so a response without data counts as an empty
                    // page in the size check below.
                    dataList.clear()
                    if (t.data != null) {
                        var entity = t.data as GoodsListBean
                        // Stores the server total in oldSize. onLoaderMoreListener compares this
                        // against the loaded count to decide whether more pages exist.
                        oldSize = entity.total
                        dataList = entity.list
                        dataSource.addAll(dataList)
                        mAdapter.setList(dataSource)
                    }

                    // A page with fewer than 10 items ends paging. Page 1 shows LOADING_COMPLETE
                    // and later pages show LOADING_END. Example: 7 items on page 1 gives COMPLETE,
                    // and 4 items on page 3 gives END.
                    if (dataList.size < 10) {
                        footerView.setLoadState(footerView.LOADING_END)
                        if (page == 1) {
                            footerView.setLoadState(footerView.LOADING_COMPLETE)
                        }
                    }
                    // Stops the refresh spinner whether or not data arrived.
                    viewLayout.findViewById<SwipeRefreshLayout>(R.id.srl_home).isRefreshing = false
                }

                override fun onFailed(t: BaseBean<*>?) {
                    viewLayout.findViewById<SwipeRefreshLayout>(R.id.srl_home).isRefreshing = false
                    Log.d(TAG, "onFailed返回>>>>>：" + t?.code + " >>msg:" + t?.msg)
                    // A failed later page steps page back so the same page is requested again.
                    // Setting oldSize to -1 ensures it never equals a list size, so the next
                    // load-more is not blocked.
                    if (page > 1) {
                        page--
                        oldSize = -1
                    }
                }
            }, false, activity as Activity?)
        }
    }

    ///请求首页包邮列表
    private fun rqGoodsListData0() {
        param.clear()
        param["page"] = "1"
        param["size"] = "2"
        param["pos"] = "-3"
        mHttpRequest?.apply {
            toGetRequest_T(API.ACCOUNT_GOODS_LIST, this@HomeItemAllFragment, param, GoodsListBean::class.java, object : HttpCallBack {
                override fun onSuccess(t: BaseBean<*>) {
                    if (t.data != null) {
                        val bean = t.data as GoodsListBean
                        headView.findViewById<RecyclerView>(R.id.rv_home_packageMail)
                                .adapter =
                                if (activity != null) HomePackageMailAdatpter(activity!!, bean.list)
                                else null
                    }
                }

                override fun onFailed(t: BaseBean<*>?) {
                }
            }, false, activity as Activity?)
        }
    }

    /**
     * The page and size go in the URL path rather than the map, which is why the map is sent
     * empty. The two results fill the two-column ranking grid.
     */
    private fun rqConsiderData() {
        param.clear()
        mHttpRequest?.apply {
            toGetRequest_T("${API.GOODS_SALESRANK}1/2", this@HomeItemAllFragment, param, SalesRankListBean::class.java, object : HttpCallBack {
                override fun onSuccess(t: BaseBean<*>) {
                    if (t.data != null) {
                        val bean = t.data as MutableList<SalesRankListBean>
                        headView.findViewById<RecyclerView>(R.id.rv_home_consider)
                                .adapter =
                                if (activity != null) HomeConsiderAdatpter(activity!!, bean)
                                else null
                    }
                }

                override fun onFailed(t: BaseBean<*>?) {
                }
            }, false, activity as Activity?)
        }
    }

    /**
     * The ten titles of the category grid. At five columns they form two rows.
     */
    private val typeNameArr0 = arrayOf(
            "新人免单", "签到有奖", "淘宝", "天猫超市", "拼多多", "京东", "品牌闪购", "饿了么", "加油85折", "办卡返现"
    )
    /**
     * Holds one icon. getOrElse in initType falls back to index 0, so every category shows this
     * image.
     */
    private val typeImgArr0 = arrayOf(
            R.mipmap.ic_home_00
    )

    private
    val types = mutableListOf<HomeTypesBean>()

    /**
     * 类型
     */
    private fun initType() {
        if (types.size > 0) {
            return
        }
        headView.findViewById<RecyclerView>(R.id.rv_home_all_type).layoutManager =
                if (activity != null) GridLayoutManager(activity, 5)
                else null
        var bean: HomeTypesBean
        typeNameArr0.forEachIndexed { index, strTitle ->
            bean = HomeTypesBean()
            bean.id = typeImgArr0.getOrElse(index) { typeImgArr0[0] }
            bean.name = strTitle
            types.add(bean)
        }

        headView.findViewById<RecyclerView>(R.id.rv_home_all_type).adapter =
                if (activity != null) TypesAdapter(types, activity!!)
                else null
    }

    /**
     * The total count reported by the last goods-list response. It is 0 after a refresh and -1
     * after a failed later page, which forces a retry.
     */
    private var oldSize: Int = 0

    /**
     * Holds the items of the last received page only.
     */
    private var dataList: MutableList<GoodsListBean.ListBean> = mutableListOf()
    /**
     * Holds every loaded goods item. The adapter was built with this list and is given it again on
     * each page, so its contents are what the list shows.
     */
    private val dataSource: MutableList<GoodsListBean.ListBean> = mutableListOf()

    private fun rqAdvertListListData() {
        param.clear()
        // Selects which advert set the banner shows.
        param["symbol"] = "xsmss"
        mHttpRequest?.apply {
            toGetRequest_T(API.ACCOUNT_ADVERT_LIST, this@HomeItemAllFragment, param, AdvertListBean::class.java, object : HttpCallBack {
                override fun onSuccess(t: BaseBean<*>) {
                    Log.d(TAG, "onSuccess返回：" + t.code + " >>msg:" + t.msg)
                    if (t.data != null) {
                        val bean = t.data as AdvertListBean
                        // advertList must be set before initBanner reads it, because it is
                        // lateinit and reading it unset throws.
                        advertList = bean.list
                        initBanner(headView.findViewById(R.id.banner_home_all))
                    }
                }

                override fun onFailed(t: BaseBean<*>?) {
                    Log.d(TAG, "onFailed返回：" + t?.code + " >>msg:" + t?.msg)
                }
            }, false, activity as Activity?)
        }
    }

    private lateinit var advertList: MutableList<AdvertListBean.ListBean>
    /**
     * Skips the banner setup when the activity is gone or finishing.
     */
    private fun initBanner(banner: BGABanner) {
        activity?.apply {
            if (!isFinishing) {
                BannerTools.initBanner2(this, banner, advertList)
            }
        }
    }

    /**
     * Called when the countdown ends. Reloading the time slots updates the highlighted slot and
     * its goods.
     */
    override fun onFinish(code: Int, msg: String) {
        rqGoodsKillPointData()
    }

    /**
     * Banner auto-play runs only while the fragment is started; onStop pauses it.
     */
    override fun onStart() {
        super.onStart()
        headView.findViewById<BGABanner>(R.id.banner_home_all).startAutoPlay()
    }

    override fun onStop() {
        super.onStop()
        headView.findViewById<BGABanner>(R.id.banner_home_all).stopAutoPlay()
    }

    /**
     * The countdown timer lives on TimesUtil rather than this fragment, so it is cancelled here to
     * stop it from calling onFinish after the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (TimesUtil.countDownTimer != null) {
            TimesUtil.countDownTimer?.cancel()
        }
    }

}
