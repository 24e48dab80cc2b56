/*
 * Shows one goods category as a two-column grid that loads ten items per page and can be re-sorted
 * from four tabs. initView reads the category name and classId from the intent, wires the tabs,
 * then builds the list and fires the first request. Every load goes through rqData, whose callback
 * appends to dataSource (the list the adapter was built with) and sets the footer state.
 * Pull-to-refresh and tab changes both restart from page 1 through onRefresh. page, oldSize, keys,
 * keySort and orderBy are shared state: the listeners change them, then rqData reads them.
 */
package com.valvira.savemoney.activity.home

import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.valvira.savemoney.R
import com.valvira.savemoney.adapter.goods.HomeOtherAdatpter
import com.valvira.savemoney.base.BaseActivity
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.bean.goods.GoodsList
import com.valvira.savemoney.bean.goods.GoodsSearchRecommendBean
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.listener.OnLoaderMoreBackListener
import com.valvira.savemoney.view.FotterView

class HomeTypeDataActivity : BaseActivity(), OnLoaderMoreBackListener,
    SwipeRefreshLayout.OnRefreshListener {
    private val TAG = "HomeTypeDataActivity"
    private lateinit var mAdapter: HomeOtherAdatpter
    private lateinit var footerView: FotterView
    /**
     * Step of the price tab cycle and index into imgPric; it is 0 until the price tab is first
     * clicked, and again after another tab is chosen.
     */
    private var pricIndex = 0
    private val imgPric = arrayOf(R.mipmap.ic_pric_select, R.mipmap.ic_pric_min, R.mipmap.ic_pric_max)
    private val param = HashMap<String, String>()
    /**
     * Page to request next, starting at 1; load-more raises it before a request and a failed
     * load-more lowers it back.
     */
    private var page = 1
    private val dataSource = mutableListOf<GoodsList>()
    /**
     * Holds only the items of the latest response, whose size tells whether the last page was
     * reached.
     */
    private var dataList = mutableListOf<GoodsList>()

    private var classId = 0

    override fun getLayout() = R.layout.activity_home_type_layout

    override fun initData() {

    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_homeTypeName).text = intent.getStringExtra("typeName")
        classId = intent.getIntExtra("classId", 0)
        initRetrieve()
        initRecycler()
    }

    private lateinit var linearManager: LinearLayoutManager

    private fun initRecycler() {
        findViewById<SwipeRefreshLayout>(R.id.srl_classification_specific).setOnRefreshListener(this)
        //底部加载更多
        footerView = FotterView(this)
        //设置adapter
        mAdapter = HomeOtherAdatpter(this, dataSource)
        // Kept in linearManager so onRefresh can ask for the last visible position.
        linearManager = GridLayoutManager(this, 2)
        setLoaderMore(
            findViewById<RecyclerView>(R.id.rv_classification_specific),
            linearManager, null,
            findViewById<SwipeRefreshLayout>(R.id.srl_classification_specific),
            mAdapter,
            this
        )
        mAdapter.addFooterView(footerView.contentView)
        //请求加载商品列表数据
        loadingShow()
        rqData()
    }

    private lateinit var lastTv: TextView// 上一次记录的选中项

    /**
     * Guard against repeat calls: oldSize is set to the current size before the request, so later
     * scroll callbacks while it is pending see equal sizes and do nothing. Once a page arrives and
     * the list grows, the sizes differ again, while an empty page leaves them equal and stops
     * paging.
     */
    override fun onLoaderMoreListener() {
        Log.d(TAG, "oldSize:" + oldSize + ">>>>dataSource:" + dataSource.size)
        if (oldSize != dataSource.size) {
            footerView.loadState = footerView.LOADING
            oldSize = dataSource.size
            page += 1
            rqData()
        }
    }

    override fun onRefresh() {
        page = 1
        oldSize = 0
        if (dataSource.size != 0) {
            // A position at or past dataSource.size means the footer row is on screen, e.g. 10
            // items and last visible position 10.
            if (linearManager.findLastVisibleItemPosition() >= dataSource.size) {
                findViewById<RecyclerView>(R.id.rv_classification_specific).removeAllViews()
            }
            dataSource.clear()
            mAdapter.notifyDataSetChanged()
            footerView.loadState = footerView.LOADING_COMPLETE
        }
        rqData()
    }

    /**
     * Value of keySort for each tab position; tab 0 sends an empty sort.
     */
    private var keySortArr = arrayOf("", "volume", "created_at", "qh_final_price")
    private var keySort = ""
    private var orderBy = ""
    /**
     * Parameter names under which keySort and orderBy are sent; switchRetrieve swaps them for each
     * tab.
     */
    private var keys = arrayOf("key_sort0", "order_by0")
    /**
     * Size of dataSource when the last request started; -1 after a failed load-more, so the next
     * scroll always passes the check in onLoaderMoreListener.
     */
    private var oldSize = 0

    private fun rqData() {
        param.clear()
        param["page"] = page.toString()
        param["size"] = "10"
        param["cat"] = classId.toString()
        param[keys[0]] = keySort
        param[keys[1]] = orderBy
        // Page, size, category and the two sort values go as query parameters, and the same param
        // map is cleared and refilled on each call.
        mHttpRequest?.toGetRequest_T(API.ACCOUNT_GOODS_LIST,this, param, GoodsSearchRecommendBean::class.java, object : HttpCallBack {
            override fun onSuccess(bean: BaseBean<*>) {
                dataList.clear()
                // Taken before appending, so a page with items leaves it below the new size and
                // lets load-more fire again.
                oldSize = dataSource.size
                if (bean.data != null) {
                    dataList = (bean.data as GoodsSearchRecommendBean).list
                    dataSource.addAll(dataList)
                    mAdapter.setList(dataSource)
                }
                // Fewer than 10 items means no further page: page 3 returning 4 items shows
                // LOADING_END, while a first page of 7 shows LOADING_COMPLETE instead. Null data
                // leaves dataList empty, so it counts as the last page too.
                if (dataList.size < 10) {
                    footerView.loadState = footerView.LOADING_END
                    if (page == 1) {
                        footerView.loadState = footerView.LOADING_COMPLETE
                    }
                }
                loadingDismiss()
                findViewById<SwipeRefreshLayout>(R.id.srl_classification_specific).isRefreshing = false
            }

            override fun onFailed(bean: BaseBean<*>?) {
                loadingDismiss()
                findViewById<SwipeRefreshLayout>(R.id.srl_classification_specific).isRefreshing = false
                Log.d(TAG, "onFailed返回：" + bean?.code + " >>msg:" + bean?.msg)
                // Undoes the page step made in onLoaderMoreListener, so the same page is asked for
                // again on the next scroll.
                if (page > 1) {
                    page--
                    oldSize = -1
                }
            }

        }, false, this)
    }

    private fun initRetrieve() {
        lastTv = findViewById<TextView>(R.id.tv_retrieve_0) // 默认选中第一个
        findViewById<TextView>(R.id.tv_retrieve_0).setOnClickListener {
            switchRetrieve(findViewById<TextView>(R.id.tv_retrieve_0), 0)
        }
        findViewById<TextView>(R.id.tv_retrieve_1).setOnClickListener {
            switchRetrieve(findViewById<TextView>(R.id.tv_retrieve_1), 1)
        }
        findViewById<TextView>(R.id.tv_retrieve_2).setOnClickListener {
            switchRetrieve(findViewById<TextView>(R.id.tv_retrieve_2), 2)
        }
        findViewById<TextView>(R.id.tv_retrieve_3).setOnClickListener {
            switchRetrieve(findViewById<TextView>(R.id.tv_retrieve_3), 3)
        }
    }

    /**
     * 排序切换
     */
    private fun switchRetrieve(tv: TextView, position: Int) {
        keySort = keySortArr[position]
        // The order for this click comes from the current step, then the step advances 0→1→2→1→2,
        // so successive clicks send desc, asc, desc, asc and the icon shows imgPric[1] or
        // imgPric[2].
        if (position == 3) {              //价格
            keys[0] = "key_sort"
            keys[1] = "order_by"
            orderBy = when (pricIndex) {
                0 -> "desc"
                1 -> "asc"
                else -> "desc"
            }
            pricIndex = if (pricIndex == 0) {
                1
            } else if (pricIndex == 1) {
                2
            } else {
                1
            }
            tv.setCompoundDrawablesWithIntrinsicBounds(
                null, null, ContextCompat.getDrawable(this, imgPric[pricIndex]), null
            )
            // A repeat click on the price tab only flips the order here; when coming from another
            // tab the refresh happens in the block below instead, so each click refreshes once.
            if (lastTv == tv) {    //相同项反复点击刷新数据
                onRefresh()
            }
        } else {
            // Leaving the price tab resets its step, so the next visit starts with desc, and
            // restores its first icon.
            if (lastTv == findViewById<TextView>(R.id.tv_retrieve_3)) {
                pricIndex = 0
                val drawable = ContextCompat.getDrawable(this, imgPric[pricIndex])
                lastTv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
            }
        }
        // On a real tab change, swap the highlight, set the parameter names for the new tab, then
        // reload from page 1; clicking the already selected tab 0, 1 or 2 does nothing.
        if (lastTv != tv) {
            tv.setBackgroundResource(R.drawable.shape_rounded_fdf0ef_12dp)
            tv.setTextColor(ContextCompat.getColor(this, R.color.colorfc345f))
            lastTv.setBackgroundResource(R.drawable.shape_rounded_fafafa_12dp)
            lastTv.setTextColor(ContextCompat.getColor(this, R.color.color33))
            lastTv = tv// 更换选中项
            // Tabs 0 to 2 leave orderBy as it was, so it keeps the last value set by the price
            // tab.
            when (position) {
                0 -> {   //综合
                    keys[0] = "key_sort0"
                    keys[1] = "order_by0"
                }
                3 -> {   //价格
                    keys[0] = "key_sort"
                }
                else -> {
                    keys[0] = "key_sort"
                    keys[1] = "order_by0"
                }
            }
            loadingShow()
            onRefresh()
        }
    }

    fun goBack(v: View) {
        finish()
    }
}
