/*
 * Shows a paged two-column grid of goods from the goods search endpoint, with four sort tabs and
 * pull-to-refresh. initView reads the title extra, wires the tabs, then builds the list and
 * requests page 1. Scrolling to the end calls onLoaderMoreListener, which advances page and calls
 * rqData, while onRefresh resets page and empties the list first. Each request rebuilds param from
 * page, keySort, orderBy and the two parameter names in keys, and the callback appends results to
 * dataSource, the list the adapter shows. oldSize is shared by the load-more guard and both
 * callbacks so that a page is requested only once.
 */
package com.valvira.savemoney.activity.home

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast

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

class HomeTaoBaoActivity : BaseActivity(), OnLoaderMoreBackListener, SwipeRefreshLayout.OnRefreshListener {
    private val TAG = "HomeTypeDataActivity"
    private lateinit var footerView: FotterView

    /**
     * Icon shown on the price tab, chosen by pricIndex (0, 1 or 2).
     */
    private val imgPric = arrayOf(
        R.mipmap.ic_pric_select,
        R.mipmap.ic_pric_min,
        R.mipmap.ic_pric_max
    )
    private var classId = 0
    private lateinit var lastTv: TextView
    private val param = HashMap<String, String>()
    private var page = 1
    private var pricIndex = 0
    private lateinit var mAdapter: HomeOtherAdatpter
    private val dataSource: MutableList<GoodsList> = ArrayList()//适配器数据源
    private var dataList: MutableList<GoodsList> = ArrayList()//请求返回数据源
    private lateinit var linearManager: LinearLayoutManager
    /**
     * Size of dataSource when the latest request was made; it is set to -1 after a failed later
     * page so that it can never equal the size.
     */
    private var oldSize = 0
    /**
     * Sort value for each tab, by tab position; tab 0 sends an empty sort.
     */
    private val keySortArr = arrayOf(
        "",
        "volume",
        "created_at",
        "qh_final_price")
    private var keySort = ""
    private var orderBy = ""
    /**
     * Parameter names under which keySort and orderBy are sent; switchRetrieve switches them
     * between the "0" names and the plain names.
     */
    private val keys = arrayOf("key_sort0", "order_by0")


    override fun getLayout(): Int = R.layout.activity_home_type_layout

    override fun initView() {
        val tv = findViewById<TextView>(R.id.tv_homeTypeName)
        tv.text = intent.getStringExtra("typeName")
        classId = intent.getIntExtra("classId", 0)
        initRetrieve()
        initRecycler()
    }

    private fun initRecycler() {
        val srl = findViewById<SwipeRefreshLayout>(R.id.srl_classification_specific)
        srl.setOnRefreshListener(this)

        footerView = FotterView(this)
        mAdapter = HomeOtherAdatpter(this, dataSource)
        // GridLayoutManager extends LinearLayoutManager, which lets the field type hold it;
        // onRefresh uses its findLastVisibleItemPosition.
        linearManager = GridLayoutManager(this, 2)
        setLoaderMore(
            findViewById(R.id.rv_classification_specific),
            linearManager,
            null,
            findViewById(R.id.srl_classification_specific),
            mAdapter,
            this
        )
        // The footer comes after every item, so its adapter position equals dataSource.size.
        mAdapter.addFooterView(footerView.contentView)
        loadingShow()
        rqData()
    }

    override fun onLoaderMoreListener() {
        Log.d(TAG, "oldSize:$oldSize"+">>>>dataSource:"+dataSource.size)
        /*如果没有新数据，oldSize会等于dataSource.size，这里防止用户一值滑动触发加载更多请求*/
        if (oldSize != dataSource.size) {
            footerView.loadState = footerView.LOADING
            // Example: with 15 items, oldSize becomes 15; onSuccess sets it to 15 again and then
            // adds the new items, so 30 != 15 allows the next scroll, but an empty page leaves 30
            // == 30 and blocks it.
            oldSize = dataSource.size
            page++
            rqData()
        }
    }

    override fun onRefresh() {
        page = 1
        oldSize = 0
        if (dataSource.size != 0) {
            /*获取最后一个可见的item position*/
            if (linearManager.findLastVisibleItemPosition() >= dataSource.size) {
                // A position of dataSource.size or more means the footer is on screen.
                val recyclerView = findViewById<RecyclerView>(R.id.rv_classification_specific)
                recyclerView.removeAllViews()
            }
            // Only a list that already has items is cleared; on an empty list the request is sent
            // straight away.
            dataSource.clear()
            mAdapter.notifyDataSetChanged()
            footerView.loadState = footerView.LOADING_COMPLETE
        }
        rqData()
    }

    private fun rqData() {
        param.clear()
        param["page"] = page.toString()
        param["size"] = "15"
        param["source"] = "1"
        param[keys[0]] = keySort
        param[keys[1]] = orderBy
        // With no mHttpRequest, no request is sent and neither callback runs.
        if (null != mHttpRequest) mHttpRequest.toGetRequest_T(
            API.ACCOUNT_GOODS_SEARCH,
            this,
            param,
            GoodsSearchRecommendBean::class.java, object : HttpCallBack {
                override fun onSuccess(bean: BaseBean<*>) {
                    // If bean.data is null, dataList stays empty, so the size check below reports
                    // the end of the list.
                    dataList.clear()
                    oldSize = dataSource.size
                    if (null != bean.data) {
                        val bean1 = bean.data as GoodsSearchRecommendBean
                        dataList = bean1.list
                        dataSource.addAll(dataList)
                        mAdapter.setList(dataSource)
                    }
                    // Fewer than 10 results ends paging: page 1 with 6 items shows
                    // LOADING_COMPLETE, while page 3 with 4 items shows LOADING_END.
                    if (dataList.size < 10) {
                        footerView.loadState = footerView.LOADING_END
                        if (page == 1) {
                            footerView.loadState = footerView.LOADING_COMPLETE
                        }
                    }
                    loadingDismiss()
                    findViewById<SwipeRefreshLayout>(R.id.srl_classification_specific).isRefreshing =
                        false
                }

                override fun onFailed(bean: BaseBean<*>?) {
                    loadingDismiss()
                    findViewById<SwipeRefreshLayout>(R.id.srl_classification_specific).isRefreshing =
                        false
                    if (!TextUtils.isEmpty(bean?.msg))
                        Toast.makeText(this@HomeTaoBaoActivity, bean?.msg, Toast.LENGTH_LONG)
                            .show()
                    Log.d(TAG, "onFailed返回：" + bean?.code + " >>msg:" + bean?.msg)
                    // A failed later page rolls page back, and oldSize -1 lets the next scroll
                    // request the same page again; a failed page 1 only stops the spinners.
                    if (page > 1) {
                        page--
                        oldSize = -1
                    }
                }

            }, false, this
        )
    }

    override fun initData() {
    }

    private fun initRetrieve() {
        // Tab 0 starts as the selected tab.
        lastTv = findViewById<TextView>(R.id.tv_retrieve_0)

        findViewById<TextView>(R.id.tv_retrieve_0).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                switchRetrieve(findViewById<TextView>(R.id.tv_retrieve_0), 0)
            }
        })
        findViewById<TextView>(R.id.tv_retrieve_1).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                switchRetrieve(findViewById<TextView>(R.id.tv_retrieve_1), 1)
            }
        })
        findViewById<TextView>(R.id.tv_retrieve_2).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                switchRetrieve(findViewById<TextView>(R.id.tv_retrieve_2), 2)
            }
        })
        findViewById<TextView>(R.id.tv_retrieve_3).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                switchRetrieve(findViewById<TextView>(R.id.tv_retrieve_3), 3)
            }
        })

    }

    /**
     * Switches the sort tab. Clicking a new tab restyles both tabs and refreshes, and clicking the
     * same non-price tab again does nothing. The price tab cycles its order on every click:
     * pricIndex 0 gives desc and then 1, 1 gives asc and then 2, and 2 gives desc and then 1. The
     * first click refreshes through the lastTv check below, and later clicks refresh at the inner
     * onRefresh. Leaving the price tab resets pricIndex and its icon.
     */
    private fun switchRetrieve(tv: TextView, position: Int) {
        keySort = keySortArr[position]
        //设置图片和字体色
        if (position == 3) {
            keys[0] = "key_sort"
            keys[1] = "order_by"
            orderBy = when (pricIndex) {
                0 -> "desc"
                1 -> "asc"
                else -> "desc"
            }
            pricIndex = when (pricIndex) {
                0 -> 1
                1 -> 2
                else -> 1
            }
            tv.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, imgPric[pricIndex]), null)
            if (lastTv == tv) {
                //如果点击的价格且价格不是第一次点击，刷新数据
                onRefresh()
            }
        } else {
            if (lastTv == findViewById<TextView>(R.id.tv_retrieve_3)) {
                pricIndex = 0
                val drawable: Drawable? = ContextCompat.getDrawable(this, imgPric[0])
                lastTv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
            }
        }
        if (lastTv !== tv) {
            tv.setBackgroundResource(R.drawable.shape_rounded_fdf0ef_12dp)
            tv.setTextColor(ContextCompat.getColor(this, R.color.colorfc345f))
            lastTv.setBackgroundResource(R.drawable.shape_rounded_fafafa_12dp)
            lastTv.setTextColor(ContextCompat.getColor(this, R.color.color33))
            lastTv = tv
            // Position 0 sends key_sort0/order_by0, positions 1 and 2 send key_sort/order_by0, and
            // position 3 keeps the key_sort/order_by set above; orderBy keeps its last price value
            // under whichever name is used.
            if (position != 0) {
                keys[0] = "key_sort"
                if (position != 3) keys[1] = "order_by0"
            } else {
                keys[0] = "key_sort0"
                keys[1] = "order_by0"
            }
            onRefresh()
        }
    }

    /**
     * Takes a View to match the click-handler signature and closes the screen.
     */
    fun goBack(v: View) {
        finish()
    }
}
