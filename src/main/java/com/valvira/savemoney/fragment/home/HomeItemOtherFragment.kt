/*
 * Shows one goods category as a two-column product grid, with a header that holds a five-column
 * subcategory grid and four sort tabs, plus pull-to-refresh, page-by-page loading and a
 * back-to-top button. The category comes from the fragment arguments in initView, and initData
 * then builds the list and starts the goods and subcategory requests. Refresh, tab taps and
 * load-more all end in rqGoodsListData, which builds its query from the shared page, catID, keys,
 * keySort and orderBy fields. Its callback appends to dataSource and sets the footer state, and
 * oldSize and page decide whether the next load-more may fire.
 */
package com.valvira.savemoney.fragment.home

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.valvira.savemoney.R
import com.valvira.savemoney.adapter.ClassificationAdapter
import com.valvira.savemoney.adapter.goods.HomeOtherAdatpter
import com.valvira.savemoney.base.BaseFragment
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.bean.goods.GoodsList
import com.valvira.savemoney.bean.goods.GoodsSearchRecommendBean
import com.valvira.savemoney.bean.home.ClassificationListBean
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.listener.OnLoaderMoreBackListener
import com.valvira.savemoney.view.FotterView
import kotlinx.android.synthetic.main.fragment_home_other_layout.view.*
import kotlinx.android.synthetic.main.header_home_ohter_layout.view.*

class HomeItemOtherFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener, OnLoaderMoreBackListener {
    private val TAG = "HomeItemOthreFragment"
    private lateinit var recyclerView: RecyclerView
    private lateinit var linearManager: LinearLayoutManager
    private lateinit var mAdapter: HomeOtherAdatpter
    // Query map shared by both requests and cleared before each one is built, so keys from one
    // request do not carry into the other.
    private val param = hashMapOf<String, String>()
    private var page = 1
    // Rows the adapter shows; it grows page by page and is emptied only by onRefresh.
    private val dataSource: MutableList<GoodsList> = mutableListOf()
    // Holds the last page's list from the server; only its size is read afterwards, to decide the
    // footer state.
    private var dataList: MutableList<GoodsList> = mutableListOf()
    private lateinit var headView: View
    private lateinit var footerView: FotterView
    private var catID = 0;//商品分类id
    private var mClassificationListBean: ClassificationListBean? = null;//商品分类信息

    private lateinit var classAdapter: ClassificationAdapter
    override fun getLayout(): Int {
        return R.layout.fragment_home_other_layout
    }

    // dataSource size when the last request went out or came back; load-more fires only while this
    // differs from the current size, and onFailed sets it to -1 to reopen the gate.
    private var oldSize = 0

    override fun initView(view: View, savedInstanceState: Bundle?) {
        // The argument is cast without a check and its id is forced non-null, so a fragment built
        // without a ClassificationListBean under this key fails here.
        if (getArguments() != null) {
            val data: ClassificationListBean = arguments?.getSerializable("productCatsBean") as ClassificationListBean;
            mClassificationListBean = data
            catID = data.id!!
        }

    }

    override fun initData() {
        // Returns early once rows exist, so showing the fragment again does not build the list
        // twice or stack duplicate requests.
        if (dataSource.size > 0) {
            return
        }
        initRecycler()
        rqClassificationListListData()

        scrollToTop()
    }


    private lateinit var lastTv: TextView
    // Starts with tab 0 as the selected tab, matching the empty default of keySort and orderBy.
    private fun initRetrieve() {
        lastTv = headView.tv_retrieve_0
        headView.tv_retrieve_0.setOnClickListener {
            switchRetrieve(headView.tv_retrieve_0, 0);
        }
        headView.tv_retrieve_1.setOnClickListener {
            switchRetrieve(headView.tv_retrieve_1, 1);
        }
        headView.tv_retrieve_2.setOnClickListener {
            switchRetrieve(headView.tv_retrieve_2, 2);
        }
        headView.tv_retrieve_3.setOnClickListener {
            switchRetrieve(headView.tv_retrieve_3, 3);
        }
    }

    // Price tab state: 0 means not yet used, then the tab alternates between 1 and 2; it indexes
    // imgPric for the arrow icon.
    private var pricIndex = 0
    private val imgPric = arrayOf(
        R.mipmap.ic_pric_select,
        R.mipmap.ic_pric_min,
        R.mipmap.ic_pric_max
    )

    // Indexed by tab position 0 to 3; switchRetrieve copies the entry into keySort.
    private val keySortArr = arrayOf(
        "", "volume", "created_at", "qh_final_price"
    )
    private var keySort = ""
    private var orderBy = ""
    // Parameter names used for the sort value and the order value. Tab 0 uses the suffixed pair,
    // and the other tabs switch the sort name to key_sort.
    private var keys = arrayOf("key_sort0", "order_by0")
    //智能0，销量1，新品2，价格3
    private fun switchRetrieve(tv: TextView, position: Int) {
        // For the price tab, orderBy is taken from the pricIndex held before this tap, and only
        // then is pricIndex moved on. Taps go 0 to desc then 1, 1 to asc then 2, and 2 to desc
        // then 1, so repeated taps alternate asc and desc.
        keySort = keySortArr.get(position)
        if (position == 3) {//价格
            keys[0] = "key_sort"
            keys[1] = "order_by"
            if (pricIndex == 0) {
                orderBy = "desc"//降序，默认
            } else if (pricIndex == 1) {
                orderBy = "asc"//升序
            } else {
                orderBy = "desc"//降序
            }
            pricIndex = if (pricIndex == 0) {
                1
            } else {//loop
                if (pricIndex == 1) {
                    2
                } else {
                    1
                }
            }
            tv.setCompoundDrawablesWithIntrinsicBounds(
                null, null, ContextCompat.getDrawable(context!!, imgPric.get(pricIndex)), null
            )
            // A repeat tap on price reloads here with the new order. A first tap reloads in the
            // block below, so each tap reloads once.
            if (lastTv == tv) {
                onRefresh()
            }
        } else {//智能、销量、新品
            // Leaving price clears orderBy and puts the icon back to state 0, so returning to
            // price starts again with desc.
            if (lastTv == headView.tv_retrieve_3) {//价格
                orderBy = ""
                pricIndex = 0
                headView.tv_retrieve_3.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, ContextCompat.getDrawable(context!!, imgPric.get(pricIndex)), null
                )
            }
        }
        // A repeat tap on tab 0, 1 or 2 changes nothing and sends no request.
        if (lastTv != tv) {//非同一个Tv
            tv.setBackgroundResource(R.drawable.shape_rounded_fdf0ef_12dp)
            tv.setTextColor(ContextCompat.getColor(context!!, R.color.colorfc345f))

            lastTv.setBackgroundResource(R.drawable.shape_rounded_fafafa_12dp)
            lastTv.setTextColor(ContextCompat.getColor(context!!, R.color.color33))
            lastTv = tv
            // Tab 0 sends both suffixed names. Price only needs the sort name set, because
            // order_by was already chosen above. Sales and new sort by key_sort with the order
            // left under order_by0.
            when (position) {
                0 -> {
                    keys[0] = "key_sort0"
                    keys[1] = "order_by0"
                }
                3 -> {
                    keys[0] = "key_sort"
                }
                else -> {
                    keys[0] = "key_sort"
                    keys[1] = "order_by0"
                }
            }
            onRefresh()
        }
    }

    private fun initRecycler() {
        recyclerView = viewLayout.rv_home_other

        mAdapter = HomeOtherAdatpter(activity!!, dataSource)
        viewLayout.srl_home_other.setOnRefreshListener(this)

        // The header is inflated with no parent and added to the adapter, so its views are reached
        // through headView and not through viewLayout.
        headView = LayoutInflater.from(getContext()).inflate(R.layout.header_home_ohter_layout, null)
        footerView = FotterView(activity!!)

        // Grid of two columns; the field type is LinearLayoutManager because GridLayoutManager
        // extends it.
        linearManager = GridLayoutManager(getContext(), 2);
        setLoaderMore0(recyclerView, linearManager, null, viewLayout.srl_home_other, mAdapter, this);

        mAdapter.addFooterView(footerView.contentView)
        mAdapter.addHeaderView(headView)
        initRetrieve()
        // Loads page 1 with default sorting.
        rqGoodsListData()

    }

    override fun onLoaderMoreListener() {

        // Asks for the next page only if the last response added rows; an empty page leaves the
        // sizes equal and stops further loads until a refresh or a failure.
        if (oldSize!=dataSource.size){
            footerView.setLoadState(footerView.LOADING);
            oldSize = dataSource.size
            page++
            rqGoodsListData()
        }
    }

    override fun onRefresh() {
        page = 1
        oldSize = 0;
        if (dataSource.size > 0) {
            // Positions include the header and footer, so this is true when the last visible
            // position is at or past the row count, which happens near the end of the list.
            if (linearManager.findLastVisibleItemPosition() >= dataSource.size) {
                viewLayout.rv_home_other.removeAllViews()
            }
            dataSource.clear()
            mAdapter.notifyDataSetChanged()
            // Resets the footer before the reload so it does not still show the end state of the
            // old list.
            footerView.setLoadState(footerView.LOADING_COMPLETE);
        }

        rqGoodsListData()
    }

    private fun rqGoodsListData() {
        param.clear()
        param.put("page", page.toString())
        // Pages hold 20 rows, but the end state below is set only when fewer than 10 come back.
        param.put("size", "20")
        param.put("cat", catID.toString())
        param.put(keys.get(0), keySort)
        param.put(keys.get(1), orderBy)
        mHttpRequest?.toGetRequest_T(
            API.ACCOUNT_GOODS_LIST,
            this,
            param,
            GoodsSearchRecommendBean::class.java,
            object : HttpCallBack {
                override fun onSuccess(bean: BaseBean<*>) {
                    dataList.clear()
                    // Records the size before appending, so a page with rows makes the sizes
                    // differ and allows the next load-more.
                    oldSize = dataSource.size
                    if (bean.data != null) {
                        val ret = bean.data as GoodsSearchRecommendBean
                        dataList = ret.list
                        dataSource.addAll(dataList)
                        mAdapter.setList(dataSource)
                    }
                    // A short first page shows the complete state rather than the end state,
                    // because the second call overrides the first.
                    if (dataList.size < 10) {
                        footerView.setLoadState(footerView.LOADING_END);
                        if (page == 1) {
                            footerView.setLoadState(footerView.LOADING_COMPLETE);
                        }
                    }
                    loadingDismiss()
                    viewLayout.srl_home_other.isRefreshing = false
                }

                override fun onFailed(bean: BaseBean<*>?) {
                    loadingDismiss()
                    viewLayout.srl_home_other.isRefreshing = false
                    footerView.setLoadState(footerView.LOADING_COMPLETE)
                    // Undoes the page++ from onLoaderMoreListener so a retry asks for the same
                    // page.
                    if (page > 1) {
                        page--
                        oldSize = -1
                    }
                }
            }, false, activity
        )
    }

    private fun rqClassificationListListData() {
        param.clear()
        param.put("pid", catID.toString())
        mHttpRequest?.toGetRequest_T(
            API.ACCOUNT_TYPE_LIST,
            this,
            param,
            ClassificationListBean::class.java,
            object : HttpCallBack {
                override fun onSuccess(bean: BaseBean<*>) {
                    Log.d(TAG, "onSuccess返回：" + bean.code + " >>msg:" + bean.msg)
                    if (bean.data != null) {
                        // The response data is cast unchecked to a list of subcategories and
                        // passed to the header grid.
                        initModel(bean.data as MutableList<ClassificationListBean>)
                    }
                }

                override fun onFailed(bean: BaseBean<*>?) {
                    Log.d(TAG, "onFailed返回：" + bean?.code + " >>msg:" + bean?.msg)
                }
            }, false, activity
        )
    }

    private fun initModel(modelData: MutableList<ClassificationListBean>) {

        // The response can arrive after the activity is gone, and the forced unwrap below would
        // then throw.
        if (activity == null || activity!!.isFinishing) {
            return
        }

        headView.rv_home_item_type.layoutManager = activity?.let { GridLayoutManager(it, 5) }
        classAdapter = ClassificationAdapter(modelData, activity!!)
        headView.rv_home_item_type.adapter = classAdapter
    }

    private fun setLoaderMore0(
        rvList: RecyclerView,
        layoutManager: RecyclerView.LayoutManager,
        decoration: RecyclerView.ItemDecoration?,
        srl: SwipeRefreshLayout,
        adapter: RecyclerView.Adapter<*>,
        onLoaderMoreBack: OnLoaderMoreBackListener
    ) {
        rvList.setLayoutManager(layoutManager)
        if (decoration != null)
            rvList.addItemDecoration(decoration)
        srl.setColorSchemeColors(Color.parseColor("#4DB6AC"))
        (rvList.itemAnimator as SimpleItemAnimator?)!!.supportsChangeAnimations = false
        adapter.setHasStableIds(true)
        rvList.adapter = adapter
        rvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 滑到底部且未在刷新时加载更多
                    if (!recyclerView.canScrollVertically(1) && !srl.isRefreshing()) {
                        onLoaderMoreBack.onLoaderMoreListener()
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Adds up vertical scroll in pixels as a running offset; the back-to-top button
                // shows once the offset passes 2000.
                oldScrollY += dy
                viewLayout.img_home2_toTop.visibility = if (oldScrollY > 2000) View.VISIBLE else View.GONE
            }
        })
    }

    private var oldScrollY = 0;
    private fun scrollToTop() {
        viewLayout.img_home2_toTop.setOnClickListener {
            // The jump below does not report the distance it covers, so the offset is reset here
            // to keep the button hidden until the user scrolls down again.
            oldScrollY = 0
            recyclerView.scrollToPosition(0)
            viewLayout.img_home2_toTop.visibility = View.GONE
        }
    }
}
