/*
 * Shows a two-column grid of rebate goods under a header that holds two tabs, a five-column
 * category grid and a banner, with pull-to-refresh and paged loading. initData builds the adapter,
 * header and footer once, then requests the first goods page and the category list. rqData is the
 * single path for goods pages and is driven by onRefresh, onLoaderMoreListener and switchTab. The
 * fields page, pos and oldSize are shared state: page and pos go into every goods request, and
 * oldSize lets load-more fire only after the previous page changed the list size or failed. The
 * footer's load state tells whether more pages are expected.
 */
package com.valvira.savemoney.fragment

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.bingoogolapple.bgabanner.BGABanner
import com.valvira.savemoney.R
import com.valvira.savemoney.activity.RebateRulesActivity
import com.valvira.savemoney.adapter.goods.HomeOtherAdatpter
import com.valvira.savemoney.adapter.rebate.RebateListAdapter
import com.valvira.savemoney.base.BaseFragment
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.bean.RebateListBean
import com.valvira.savemoney.bean.goods.GoodsList
import com.valvira.savemoney.bean.goods.GoodsSearchRecommendBean
import com.valvira.savemoney.bean.home.AdvertListBean
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.listener.OnLoaderMoreBackListener
import com.valvira.savemoney.tools.BannerTools
import com.valvira.savemoney.view.FotterView

// 商城返利
class ShoppingRebateFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener, OnLoaderMoreBackListener {
    private val TAG = "ShoppingRebateFragment"//打印TAG
    /**
     * Shared by all three requests, and each request clears it before filling its own keys.
     */
    private val param = HashMap<String, String>()
    /**
     * 1-based page sent to the server; load-more raises it, refresh resets it, and a failed later
     * page steps it back.
     */
    private var page = 1
    /**
     * After a failed page it is set to -1 so that it can never equal the list size, which lets the
     * next scroll retry.
     */
    private var oldSize = 0 //记录刷新或加载之前的数量oldSize
    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var linearManager: LinearLayoutManager//创建线性布局
    private lateinit var mAdapter: HomeOtherAdatpter //适配器
    private lateinit var footerView: FotterView //脚部布局
    private lateinit var headView: View // 头部布局
    /**
     * The adapter's list, which grows by every page; dataList only refers to the latest response.
     */
    private val dataSource: MutableList<GoodsList> = java.util.ArrayList()//数据源
    private var dataList: MutableList<GoodsList> = java.util.ArrayList()//数据集合
    /**
     * Sent as "pos"; switchTab maps tab 0 to 3 and tab 1 to 4, so this starting value matches tab
     * 0.
     */
    private var pos = 3//类型
    private lateinit var advertList: List<AdvertListBean.ListBean> //Banner集合


    override fun getLayout(): Int {
        return R.layout.fragment_shopping_layout
    }


    override fun initView(view: View, savedInstanceState: Bundle?) {
        recyclerView = viewLayout.findViewById(R.id.rv_shopping_list)
        swipeRefreshLayout = viewLayout.findViewById(R.id.srl_rebate)//刷新布局
        viewLayout.findViewById<TextView>(R.id.tv_goBrandRules).setOnClickListener {
            //跳转返利规则
            startActivity(RebateRulesActivity::class.java)
        }
    }

    override fun initData() {
        // Setup runs only while no goods are loaded; the category request below runs on every
        // call.
        if (dataSource.size < 1) {
            loadingShow()
            initRecycler()//初始化头部布局

            //切换Tab
            headView.findViewById<RelativeLayout>(R.id.rl_shopping_tab00).setOnClickListener {
                switchTab(0)
            }
            headView.findViewById<RelativeLayout>(R.id.rl_shopping_tab01).setOnClickListener {
                switchTab(1)
            }

        }
        rqRebateData()//获取分类数据

    }

    private fun initRecycler() {
        swipeRefreshLayout.setOnRefreshListener(this)//下拉刷新
        // The !! calls require the fragment to be attached when this runs.
        footerView = FotterView(activity!!)//创建脚部布局
        mAdapter = HomeOtherAdatpter(activity!!, dataSource)//创建适配器
        // GridLayoutManager extends LinearLayoutManager, so it fits this field; onRefresh reads
        // its last visible position.
        linearManager = GridLayoutManager(context, 2)
        setLoaderMore(recyclerView, linearManager, null, swipeRefreshLayout, mAdapter, this)//设置加载更多

        headView = LayoutInflater.from(context).inflate(R.layout.header_rebate_layout, null)
        // The header is added before the footer, so the header row comes ahead of the goods.
        mAdapter.addHeaderView(headView)//头部横幅
        mAdapter.addFooterView(footerView.contentView)
        // Requests page 1 once the adapter and footer exist, because the callback writes to both.
        rqData()
    }


    override fun onLoaderMoreListener() {
        // Example: with 15 goods, a scroll sets oldSize to 15 and asks for page 2. Success resets
        // oldSize to 15 before adding 15 more, so the size becomes 30 and the next scroll loads
        // page 3. Repeated scrolls while a request is pending see equal sizes and are ignored.
        if (oldSize != dataSource.size) {
            footerView.setLoadState(footerView.LOADING)
            oldSize = dataSource.size
            page++
            rqData()
        }
    }

    override fun onRefresh() {
        // Resetting oldSize lets load-more fire again after the reload.
        page = 1
        oldSize = 0
        if (dataSource.size > 0) {
            // A last visible position at or beyond dataSource.size means the grid is scrolled to
            // its end; only then are the child views removed as well.
            if (linearManager.findLastVisibleItemPosition() >= dataSource.size) {
                recyclerView.removeAllViews()
            }
            dataSource.clear()
            mAdapter.notifyDataSetChanged()
            footerView.setLoadState(footerView.LOADING_COMPLETE)
        }

        rqData()
    }

    private fun rqData() {
        param.clear()
        param["page"] = page.toString()
        // Pages hold 15 items; the end check below uses a threshold of 10.
        param["size"] = "15"
        param["pos"] = pos.toString()
        param["cat"] = ""
        mHttpRequest?.toGetRequest_T(API.ACCOUNT_GOODS_LIST, this, param, GoodsSearchRecommendBean::class.java, object : HttpCallBack {
            override fun onSuccess(bean: BaseBean<*>) {
                // The list is cleared first, so a response without data leaves it empty and the
                // check below marks the end.
                dataList.clear()
                // Taken before the new items are added, so a page that adds nothing leaves the
                // sizes equal and stops further load-more.
                oldSize = dataSource.size //每次加载开始时先获取最加结束时的长度值
                if (bean.data != null) {
                    val obj = bean.data as GoodsSearchRecommendBean
                    dataList = obj.list
                    dataSource.addAll(dataList)
                    mAdapter.setList(dataSource)
                }
                // Example: page 3 with 7 items shows LOADING_END, while page 1 with 7 items is
                // switched to LOADING_COMPLETE.
                if (dataList.size < 10) {
                    footerView.setLoadState(footerView.LOADING_END)
                    if (page == 1) {
                        footerView.setLoadState(footerView.LOADING_COMPLETE)
                    }
                }
                loadingDismiss()//成功了关闭loading效果
                swipeRefreshLayout.isRefreshing = false//关闭刷新动态

            }

            override fun onFailed(bean: BaseBean<*>?) {
                Log.d(TAG, "onFailed返回：${bean?.code} >>msg:${bean?.msg}")
                loadingDismiss()
                swipeRefreshLayout.isRefreshing = false//关闭刷新动态
                if (!TextUtils.isEmpty(bean?.msg)) {
                    Toast.makeText(context, "请求失败：${bean?.msg}", Toast.LENGTH_LONG).show()
                }
                // The failed page is requested again on the next scroll, because page goes back
                // and oldSize no longer matches.
                if (page > 1) {
                    page--
                    oldSize = -1
                }
            }
        }, false, activity)
    }

    private fun rqRebateData() {
        param.clear()
        // Fetches the categories for the header grid, which is built only when the list is
        // non-empty.
        mHttpRequest?.toGetRequest_T(API.ACCOUNT_REBATE_LIST, this, param, RebateListBean::class.java, object : HttpCallBack {
            override fun onSuccess(bean: BaseBean<*>) {
                if (bean.data != null) {
                    val obj = bean.data as RebateListBean
                    if (obj.list.size > 0) {
                        initType(obj.list)
                    }
                }
            }

            override fun onFailed(bean: BaseBean<*>?) {
                Log.d(TAG, "onFailed返回：${bean?.code} >>msg:${bean?.msg}")
            }
        }, false, activity)
    }

    private fun switchTab(position: Int) {
        if (position == 0) {
            headView.findViewById<RelativeLayout>(R.id.rl_shopping_tab00).setBackgroundResource(R.drawable.shape_rounded_fc345f_20dp)
            headView.findViewById<RelativeLayout>(R.id.rl_shopping_tab01).background = null

            headView.findViewById<TextView>(R.id.tv_shopping_tab00).setTextColor(ContextCompat.getColor(activity!!, R.color.colorWhite))
            headView.findViewById<TextView>(R.id.tv_shopping_tab01).setTextColor(ContextCompat.getColor(activity!!, R.color.color414141))
        } else {
            headView.findViewById<RelativeLayout>(R.id.rl_shopping_tab01).setBackgroundResource(R.drawable.shape_rounded_fc345f_20dp)
            headView.findViewById<RelativeLayout>(R.id.rl_shopping_tab00).background = null

            headView.findViewById<TextView>(R.id.tv_shopping_tab01).setTextColor(ContextCompat.getColor(activity!!, R.color.colorWhite))
            headView.findViewById<TextView>(R.id.tv_shopping_tab00).setTextColor(ContextCompat.getColor(activity!!, R.color.color414141))

        }
        // Tab 0 gives pos 3 and tab 1 gives pos 4; onRefresh then reloads from page 1 for the new
        // type.
        pos = position + 3
        onRefresh()
    }

    //初始化类型
    private fun initType(rebateList: MutableList<RebateListBean.ListBean>) {
        // Five columns; when detached, both the manager and the adapter are set to null.
        headView.findViewById<RecyclerView>(R.id.rv_shopping_type).layoutManager = if (activity != null) GridLayoutManager(activity, 5) else null
        // 收集状态不为1的下标
        val removeList = ArrayList<Int>()
        // Example: statuses [1,0,1,2] give indices [1,3]; removing 3 and then 1 leaves the items
        // with status 1.
        for (i in rebateList.indices) {
            if (rebateList[i].status != 1) {
                removeList.add(i)
            }
        }
        if (removeList.size > 0) {
            // 从后往前删除，避免下标错位
            for (index in removeList.reversed()) {
                rebateList.removeAt(index)
            }
        }
        headView.findViewById<RecyclerView>(R.id.rv_shopping_type).adapter = if (activity != null) RebateListAdapter(rebateList, activity!!) else null
    }


    /**
     * Fetches the adverts with the "symbol" key, stores them in advertList, and then builds the
     * header banner from them.
     */
    private fun rqAdvertListListData() {
        param.clear()
        param["symbol"] = "hsq"
        mHttpRequest?.toGetRequest_T(API.ACCOUNT_ADVERT_LIST, this, param, AdvertListBean::class.java, object : HttpCallBack {
            override fun onSuccess(bean: BaseBean<*>) {
                if (bean.data != null) {
                    val obj = bean.data as AdvertListBean
                    advertList = obj.list
                    initBanner(headView.findViewById(R.id.banner_rebate))
                }
            }

            override fun onFailed(bean: BaseBean<*>?) {
                Log.d(TAG, "onFailed返回：${bean?.code} >>msg:${bean?.msg}")
            }
        }, false, activity)
    }

    private fun initBanner(banner: BGABanner) {
        // advertList is assigned just before this call, and the banner is built only while the
        // activity exists and is not finishing.
        if (activity != null && !activity!!.isFinishing) {
            BannerTools.initBanner2(activity!!, banner, advertList)
        }
    }


}
