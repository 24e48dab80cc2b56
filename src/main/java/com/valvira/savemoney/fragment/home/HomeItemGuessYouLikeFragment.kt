/*
 * Shows a two-column, paged goods list with pull-to-refresh, loading of the next page when
 * scrolling stops at the bottom, and a back-to-top button. initView sets up the RecyclerView,
 * adapter and footer, then rqGoodsListData fetches a page, and its callback appends the page to
 * dataSource and sets the footer state. page and oldSize are shared by the scroll trigger,
 * onRefresh and the callbacks. oldSize holds the list size before the latest append, so a load is
 * blocked when no new items arrived. onRefresh resets both and clears the list before fetching
 * page 1 again.
 */
package com.valvira.savemoney.fragment.home

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.valvira.savemoney.R
import com.valvira.savemoney.adapter.goods.HomeOtherAdatpter
import com.valvira.savemoney.base.BaseFragment
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.bean.goods.GoodsList
import com.valvira.savemoney.bean.goods.GoodsSearchRecommendBean
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.listener.OnLoaderMoreBackListener
import com.valvira.savemoney.view.FotterView
import java.util.ArrayList
import java.util.HashMap

class HomeItemGuessYouLikeFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener,
    OnLoaderMoreBackListener {
    private val TAG = "HomeItemGuessYouLikeFragment"
    private lateinit var recyclerView : RecyclerView;private lateinit var mAdatpter: HomeOtherAdatpter
    private val param = HashMap<String, String>()
    /**
     * oldScrollY is a running sum of vertical scroll deltas and decides whether the back-to-top
     * button shows.
     */
    private lateinit var linearManager : LinearLayoutManager;private var oldScrollY = 0
    private var page = 1
    private var oldSize = 0
    private lateinit var footerView : FotterView
    /**
     * dataSource is the list handed to the adapter and grows page by page, while dataList holds
     * only the most recent response.
     */
    private val dataSource = ArrayList<GoodsList>()
    private var dataList = mutableListOf<GoodsList>()
    override fun getLayout(): Int {
        return R.layout.fragment_home_you_like_layout
    }

    override fun initData() {

    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
       // With items already loaded, setup and the first fetch are skipped, so page 1 is not
       // appended a second time.
       if(dataSource.isNotEmpty()){

           return
       }
        initRecycler()
        scrollToTop()


    }


    private fun initRecycler() {

        recyclerView = viewLayout.findViewById(R.id.rv_home_like)  /*RecyclerView热点区域*/
        viewLayout.findViewById<SwipeRefreshLayout>(R.id.srl_home_like)
            .setOnRefreshListener(this) /*下拉刷新*/

        footerView = FotterView(activity!!)
        mAdatpter = HomeOtherAdatpter(activity!!, dataSource)
        linearManager = GridLayoutManager(context, 2)
        setLoaderMore0(
            recyclerView, linearManager, null,
            viewLayout.findViewById<SwipeRefreshLayout>(R.id.srl_home_like), mAdatpter,
            this
        )
        mAdatpter.addFooterView(footerView.contentView)
        rqGoodsListData()
    }


    /*滑动监听*/
    override fun onLoaderMoreListener() {
        // Example: page 1 brings 20 items, so oldSize is 0 and size is 20, and a load runs with
        // oldSize set to 20. If page 3 then returns nothing, oldSize and size both stay at 40 and
        // later bottom hits do nothing.
        if (oldSize == dataSource.size) { /*对旧大小与当前大小进行比较,防止多次自动触发加载*/
            return
        }
        footerView.setLoadState(footerView.LOADING)
        oldSize = dataSource.size
        page++
        rqGoodsListData()

    }


    override fun onRefresh() {
        page = 1
        oldSize = 0
        // Views are removed only when the last visible position reaches dataSource.size, a
        // position past every data item.
        if (linearManager.findLastVisibleItemPosition() >= dataSource.size)
            viewLayout.findViewById<RecyclerView>(R.id.rv_home_like).removeAllViews()
        dataSource.clear()
        mAdatpter.notifyDataSetChanged()
        footerView.setLoadState(footerView.LOADING_COMPLETE)
        rqGoodsListData()

    }


    private fun rqGoodsListData() {
        // The map is reused for every request, so it is cleared and rebuilt with the current page,
        // a size of 20 and pos 1.
        param.clear()
        param["page"] = page.toString()
        param["size"] = "20"
        param["pos"] = "1"
        mHttpRequest?.toGetRequest_T(
            API.ACCOUNT_GOODS_LIST, this, param, GoodsSearchRecommendBean::class.java,
            object : HttpCallBack {
                override fun onSuccess(bean: BaseBean<*>) {
                    dataList.clear()
                    // Taken before the append, so the next bottom hit sees a difference only when
                    // this page added items.
                    oldSize = dataSource.size
                    if (bean.data != null) {
                        // The !! throws if the response data has no list.
                        dataList = (bean.data as GoodsSearchRecommendBean).list!!
                        dataSource.addAll(dataList!!)
                        mAdatpter.setList(dataSource)
                        viewLayout.findViewById<View>(R.id.in_home_youLike_noData).visibility =
                            View.GONE
                    }

                    if (dataList.size < 10) { /*返回的数据少于10条时视为没有更多数据*/
                        footerView.setLoadState(footerView.LOADING_END)
                        // On page 1 LOADING_COMPLETE replaces LOADING_END. The no-data view
                        // appears when the first page is empty, and because dataList was cleared
                        // above, a response without data also counts as empty.
                        if (page == 1) {
                            footerView.setLoadState(footerView.LOADING_COMPLETE)
                            if (dataList.size == 0) {
                                viewLayout.findViewById<View>(R.id.in_home_youLike_noData).visibility =
                                    View.VISIBLE
                            }


                        }
                    }
                    loadingDismiss()
                    viewLayout.findViewById<SwipeRefreshLayout>(R.id.srl_home_like).isRefreshing =
                        false
                }

                override fun onFailed(bean: BaseBean<*>?) {
                    loadingDismiss()
                    viewLayout.findViewById<SwipeRefreshLayout>(R.id.srl_home_like).isRefreshing =
                        false
                    Log.d(TAG, "onFailed返回：" + bean?.code + " >>msg:" + bean?.msg)
                    // A failed page 2 or later rolls page back. oldSize becomes -1, which no list
                    // size can equal, so the next bottom hit retries the same page.
                    if (page > 1) {
                        page--
                        oldSize = -1
                    }
                }
            }, false, activity
        )


    }

    /*
     setLoaderMore
    参数：
     rvList:RecyclerView,
    layoutManager: RecyclerView.LayoutManager, decoration: RecyclerView.ItemDecoration?,
     srl:SwipeRefreshLayout, adapter: RecyclerView.Adapter<*>,
     onLoaderMoreBack:OnLoaderMoreBackListener
    */
    private fun setLoaderMore0(
        rvList: RecyclerView,
        layoutManager: RecyclerView.LayoutManager, decoration: RecyclerView.ItemDecoration?,
        srl: SwipeRefreshLayout, adapter: RecyclerView.Adapter<*>,
        onLoaderMoreBack: OnLoaderMoreBackListener
    ) {
        //进行界面布局显示的管理，用于规范RecyclerView的Item View位置
        rvList.layoutManager = layoutManager

        //添加装饰Item View物品用，负责给RecyclerView的Item View进行界面装饰
        if (decoration != null) {
            rvList.addItemDecoration(decoration)
        }
        srl.setColorSchemeColors(Color.parseColor("#4DB6AC"))

        /*RecyclerView闪烁*/
        (rvList.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        //为RecyclerView配置一个适配器，规定我们Item View应该具体如何显示
        adapter.setHasStableIds(true)  // 设置Item固定ID
        rvList.adapter = adapter


        rvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                //当不再滚动并且不是processing或者SwipeRefresh的时候滚动到底部监听自动开启
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                    && !recyclerView.canScrollVertically(1)
                    && !srl.isRefreshing
                ) {
                    onLoaderMoreBack.onLoaderMoreListener()

                }

            }
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Example: 2100 down then 200 up sums to 1900, so the button hides again.
                oldScrollY+=dy
                viewLayout.findViewById<ImageView>(R.id.img_home1_toTop)
                    .visibility = if (oldScrollY > 2000) View.VISIBLE else View.GONE
            }
        })
    }

    private fun scrollToTop() {
        viewLayout.findViewById<ImageView>(R.id.img_home1_toTop).setOnClickListener {
            // Resets the sum so it matches the top position after the jump.
            oldScrollY = 0
            this.recyclerView.scrollToPosition(0)
            viewLayout.findViewById<ImageView>(R.id.img_home1_toTop).visibility = View.GONE
        }


    }
}
