/*
 * Drives the "all" tab of the home page: a RecyclerView whose adapter carries one header view
 * (banners, ad blocks, notices, flash sale, category pager, lucky-draw image) above a paged list
 * of hot goods and a loading footer. Construction wires the list and header and then fires every
 * header request plus the first hot-goods page. Each request clears and refills the shared param
 * map, and on success binds its result into the header or appends it to the list. Pull-to-refresh
 * resets paging and repeats most requests, and settling at the bottom loads the next page. An
 * accumulated scroll offset decides banner autoplay, the background color posted on EventBus, the
 * back-to-top button and the lucky-draw position.
 */
package com.valvira.savemoney.control

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import cn.bingoogolapple.bgabanner.BGABanner
import com.google.android.material.tabs.TabLayout
import com.valvira.savemoney.R
import com.valvira.savemoney.activity.home.HomeHotStyleActivity
import com.valvira.savemoney.activity.home.NoticeDetailsActivity
import com.valvira.savemoney.adapter.ContractManAdapter
import com.valvira.savemoney.adapter.goods20.Avd04Adatpter
import com.valvira.savemoney.adapter.goods20.GoodsHomeAdatpter
import com.valvira.savemoney.adapter.goods20.GoodsListAdatpter
import com.valvira.savemoney.adapter.goods20.JpqxyplgAdatpter
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.bean.advertising.Advertising03Bean
import com.valvira.savemoney.bean.goods.GoodsAllListBean
import com.valvira.savemoney.bean.goods.GoodsList
import com.valvira.savemoney.bean.goods.GoodsList20Bean
import com.valvira.savemoney.bean.goods20.AdvertisingBean
import com.valvira.savemoney.bean.goods20.AdvertisingModel
import com.valvira.savemoney.bean.home.ClassificationListBean
import com.valvira.savemoney.bean.home.FloatBean
import com.valvira.savemoney.bean.home.NoticBean
import com.valvira.savemoney.bean.home.NoticListBean
import com.valvira.savemoney.control.goods.SecondsKillControl
import com.valvira.savemoney.fragment.home.HomeTypeFragment
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.httpRequest.HttpRequest
import com.valvira.savemoney.listener.OnLoaderMoreBackListener
import com.valvira.savemoney.tools.CommonUtil
import com.valvira.savemoney.tools.ConstantTools
import com.valvira.savemoney.tools.GlideLoadUtils
import com.valvira.savemoney.tools.ScreenUtils
import com.valvira.savemoney.tools.WrapContentLinearLayoutManager
import com.valvira.savemoney.view.FotterView
import com.xiaosu.view.text.DataSetAdapter
import com.xiaosu.view.text.VerticalRollingTextView
import org.greenrobot.eventbus.EventBus

/**
 * Acts as its own refresh listener and load-more callback, so onRefresh and onLoaderMoreListener
 * are reached from the SwipeRefreshLayout and the scroll listener set up in setLoaderMore0.
 */
class HomePageItemAllControl(activity: FragmentActivity, view: View, mHttpRequest: HttpRequest?) : BaseControl(), SwipeRefreshLayout.OnRefreshListener, OnLoaderMoreBackListener {
    private lateinit var headView: View
    private lateinit var recyclerView: RecyclerView
    private lateinit var radioButtonArr: Array<RadioButton>
    private lateinit var mAdapter: GoodsHomeAdatpter
    private lateinit var advertising: AdvertisingBean
    private lateinit var footerView: FotterView
    /**
     * dataSource size captured at the last load; onLoaderMoreListener only requests another page
     * when the list has grown past it, and -1 forces a retry after a failed page.
     */
    private var oldSize = 0
    private lateinit var linearManager: LinearLayoutManager
    /**
     * Created in initHeader and reused by onRefresh, so onRefresh must not run before the header
     * is built.
     */
    private lateinit var KillControl: SecondsKillControl
    /**
     * Created lazily on the first idle scroll state in updateLuckyDrawPos; checked with
     * isInitialized before use.
     */
    private lateinit var luckyDrawHandler: Handler//幸运抽奖
    /**
     * One map shared by every request method; each clears it and fills its own keys right before
     * calling toGetRequest_T.
     */
    private val param = HashMap<String, String>()
    private var page = 1
    /**
     * Backing list handed to mAdapter; hot-goods pages are appended here and cleared on refresh.
     */
    private val dataSource: MutableList<GoodsList> = ArrayList()
    /**
     * Holds the latest hot-goods page so its size can decide the footer state; the other request
     * callbacks also clear it.
     */
    private var dataList: MutableList<GoodsList> = ArrayList()
    /**
     * Sum of every dy seen by onScrolled, used as the vertical offset of the list; reset to 0 only
     * by the back-to-top button.
     */
    private var oldScrollY = 0
    /**
     * Background color of the banner page currently shown, re-posted whenever the banner is
     * visible again.
     */
    private var lastBGColor :String
    /**
     * Scroll offset in px past which the banner counts as scrolled away (150dp).
     */
    private val bannerHeight:Int
    private var isHidden = false
    /**
     * 0 while the lucky-draw image rests in place, 1 once a scroll has shifted it, so the margin
     * is set only once per scroll.
     */
    private var rvNewState = 0
    private val dp10:Int
    /**
     * Negative right margin (-45dp) that pushes the lucky-draw image partly off the edge while the
     * list scrolls.
     */
    private var dp050 = 0
    init {
        this.viewLayout = view
        this.fragmentActivity = activity
        this.mHttpRequest = mHttpRequest
        // dataSource is still empty here, so initView passes its guard and builds everything once
        // during construction.
        initView()
        lastBGColor = ""
        bannerHeight =  CommonUtil.dp2px(activity,150f)
        dp10 = ScreenUtils.dp2px(activity,10f)
        dp050 = ScreenUtils.dp2px(activity, -45f)
    }

    private fun initView() {
        // Returns early once goods are loaded, so a repeated call does not rebuild the adapter,
        // header or requests.
        if (dataSource.size > 0) return
        recyclerView = viewLayout!!.findViewById(R.id.rv_home_superHotStyle)
        viewLayout!!.findViewById<SwipeRefreshLayout>(R.id.srl_home).setOnRefreshListener(this)
        footerView = FotterView(fragmentActivity)
        mAdapter = GoodsHomeAdatpter(fragmentActivity, dataSource, false)
        // Inflated without a parent because the adapter, not a layout, owns the header view.
        headView = LayoutInflater.from(fragmentActivity).inflate(R.layout.header_homepage_all_layout, null)

        linearManager = WrapContentLinearLayoutManager(fragmentActivity)
        // setLoaderMore0 casts the layout manager to LinearLayoutManager, so linearManager must
        // stay a linear manager.
        setLoaderMore0(recyclerView!!, linearManager!!, null, viewLayout!!.findViewById(R.id.srl_home), mAdapter!!, this)

        // Header goes in before initHeader runs, so every later findViewById on headView targets
        // the view that is actually shown.
        mAdapter.addHeaderView(headView) //添加头
        mAdapter.addFooterView(footerView.contentView)//添加脚
        initHeader()
        scrollToTop()
    }

    /**
     * 添加头部
     */
    private fun initHeader() {
        (headView.findViewById<View>(R.id.tv_home_hotStyleMore) as TextView).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                startActivity(fragmentActivity, HomeHotStyleActivity::class.java)
            }
        })

        // Flash-sale section is bound into the same header view; page 1 is requested now and again
        // on each refresh.
        KillControl = SecondsKillControl(fragmentActivity, headView, mHttpRequest)//秒杀商品
        KillControl.rqGoodsKillPointData(1)

        //10元精选
        val goods_hotStyle = headView.findViewById<RecyclerView>(R.id.rv_homePage_hotStyle)
        // Only the layout manager is set here; the adapter is attached when rqGoodsListData
        // succeeds.
        goods_hotStyle.layoutManager = WrapContentLinearLayoutManager(fragmentActivity)
        // These requests are fired back to back, each one rebuilding param before its own call.
        rqLuckyDraw()//幸运抽奖
        initTypePage()//商品分类列表
        rqAdvertListData()//轮播图
        rqNoticData()//公告消息
        rqGoodsListData()//10元精选
        rqHotData()//热卖商品
    }

    //幸运抽奖
    private fun rqLuckyDraw() {
        // Request carries no parameters, so the shared map is only emptied.
        param.clear()
        mHttpRequest?.toGetRequest_T(API.HOME_ADVERT_FLOAT, fragmentActivity, param, FloatBean::class.java, object : HttpCallBack {
            override fun onSuccess(bean: BaseBean<*>) {
                if (bean.data != null) {
                    val ret = bean.data as AdvertisingModel
                    // The floating image stays hidden unless the response supplies an image URL.
                    if (!TextUtils.isEmpty(ret.img_url)) {
                        bindLuckyDraw(ret)
                    }
                }
            }

            override fun onFailed(bean: BaseBean<*>?) {
                CommonUtil.showToast(fragmentActivity, bean?.msg)
            }
        }, false, fragmentActivity)
    }

    private fun bindLuckyDraw(ret: AdvertisingModel) {
        // The image is made visible only here; tapping it routes through BannerControl.advJumpTo
        // with the same model.
        viewLayout!!.findViewById<ImageView>(R.id.img_home0_luckyDraw).visibility = View.VISIBLE
        // Loads the image at a 75dp width, falling back to loadfail on error.
        GlideLoadUtils.getInstance().glideLoadWidth(fragmentActivity, ret.img_url, viewLayout!!.findViewById(R.id.img_home0_luckyDraw), R.mipmap.loadfail, ScreenUtils.dp2px(fragmentActivity,75f))
        viewLayout!!.findViewById<ImageView>(R.id.img_home0_luckyDraw).setOnClickListener(object :OnClickListener{
            override fun onClick(v: View?) {
                BannerControl.advJumpTo(fragmentActivity, ret)
            }
        })

    }

    //10元精选
    private fun rqGoodsListData() {
        param.clear()
        // Asks for the first three items only; this block has no paging.
        param["page"] = "1"
        param["size"] = "3"
        mHttpRequest?.toGetRequest_T(API.GOODS_HOTSTYLE, this, param, GoodsList20Bean::class.java, object : HttpCallBack {
            override fun onSuccess(bean: BaseBean<*>) {
                // Clears dataList even though this block keeps its result separately, leaving
                // dataList empty until rqHotData refills it.
                dataList.clear()
                if (bean.data != null) {
                    val ret = bean.data as MutableList<GoodsList20Bean>
                    val rv_hotStyle = headView.findViewById<RecyclerView>(R.id.rv_homePage_hotStyle)
                    // A fresh adapter is built on each success, so a refresh replaces the previous
                    // three items rather than adding to them.
                    rv_hotStyle.adapter = GoodsListAdatpter(fragmentActivity, ret, true)
                }
            }

            override fun onFailed(bean: BaseBean<*>?) {
                CommonUtil.showToast(fragmentActivity, bean?.msg)
            }
        }, false, fragmentActivity)
    }

    override fun onRefresh() {
        // Resetting oldSize to 0 lets the next bottom-of-list event request page 2 once page 1 has
        // loaded.
        page = 1
        oldSize = 0
        if (dataSource.size > 0) {
            // When the footer is on screen the RecyclerView's child views are removed before
            // clearing, so no stale rows stay drawn over the emptied list.
            if (linearManager.findLastVisibleItemPosition() >= dataSource.size)
                viewLayout!!.findViewById<RecyclerView>(R.id.rv_home_superHotStyle).removeAllViews()
            dataSource.clear()
            mAdapter.notifyDataSetChanged()
            // Footer returns to the complete state so it no longer shows loading or end while the
            // first page is fetched.
            footerView.loadState = footerView.LOADING_COMPLETE
        }
        // Banner and ad data are fetched once per instance; after the first success a refresh
        // reuses what is shown. Lucky draw and category pager are not reloaded.
        if (!this::advertising.isInitialized)
            rqAdvertListData()//轮播图
        rqNoticData()
        KillControl.rqGoodsKillPointData(1)//秒杀商品
        rqGoodsListData()//10元精选
        rqHotData()//热卖商品
    }


    //热卖商品
    private fun rqHotData() {
        param.clear()
        // page is 1 after construction or refresh and is raised by onLoaderMoreListener before it
        // calls here.
        param["page"] = page.toString()
        param["size"] = "15"
        param["pos"] = "2"
        mHttpRequest?.toGetRequest_T(API.ACCOUNT_GOODS_LIST, this, param, GoodsAllListBean::class.java, object : HttpCallBack {
            override fun onSuccess(bean: BaseBean<*>) {
                dataList.clear()
                // Recording the size before appending is what lets load-more detect an empty page:
                // if page 2 returns nothing, oldSize stays 15 equal to dataSource.size and further
                // bottom events do nothing.
                oldSize = dataSource.size
                if (bean.data != null) {
                    val ret = bean.data as GoodsAllListBean
                    // dataList points at the response list itself, so the next clear() in any
                    // callback empties that list, not a copy.
                    dataList = ret.list
                    dataSource.addAll(dataList)
                    mAdapter.setList(dataSource)
                }
                // A page with fewer than 10 items counts as the last one, although pages are
                // requested 15 at a time. Example: 8 items on page 3 shows LOADING_END; 8 items on
                // page 1 ends as LOADING_COMPLETE.
                if (dataList.size < 10) {
                    footerView.loadState = footerView.LOADING_END
                    if (page == 1)
                        footerView.loadState = footerView.LOADING_COMPLETE
                }
                viewLayout!!.findViewById<SwipeRefreshLayout>(R.id.srl_home).isRefreshing = false
            }

            override fun onFailed(bean: BaseBean<*>?) {
                // A failed later page rolls page back, and oldSize -1 never equals a list size, so
                // the next bottom event retries that same page. A failed first page leaves both
                // unchanged.
                if (page > 1) {
                    page -= 1
                    oldSize = -1
                }
                viewLayout!!.findViewById<SwipeRefreshLayout>(R.id.srl_home).isRefreshing = false
                CommonUtil.showToast(fragmentActivity, bean?.msg)
            }
        }, false, fragmentActivity)
    }

    /**
     * 商品分类列表
     */
    private fun initTypePage() {
        // Dot indicators indexed by tab position; the tab listener below indexes this array, so
        // there must be no more titles than dots.
        radioButtonArr = arrayOf(headView.findViewById(R.id.rb_dot_0),
                headView.findViewById(R.id.rb_dot_1),
                headView.findViewById(R.id.rb_dot_2),
                headView.findViewById(R.id.rb_dot_3))

        val tabs = headView.findViewById<TabLayout>(R.id.tabs_home_menu)
        val viewPager = headView.findViewById<ViewPager>(R.id.vp_homePage_type)
        val titles = arrayOf("推荐", "购物", "生活", "充值")
        val mFragmentList: MutableList<HomeTypeFragment> = ArrayList()
        val mTitleList: MutableList<String> = ArrayList()
        // Each tab gets a HomeTypeFragment whose ClassificationListBean id is its position plus
        // one, giving ids 1 to 4 in title order.
        for (i in titles.indices) {
            val title = titles[i]
            tabs.addTab(tabs.newTab().setText(title))
            val ret = ClassificationListBean()
            ret.id = i + 1
            mTitleList.add(title)
            val bundle = Bundle()
            bundle.putSerializable("productCatsBean", ret)
            val homeTypeFragment = HomeTypeFragment()
            homeTypeFragment.arguments = bundle
            mFragmentList.add(homeTypeFragment)
        }
        val contractManAdapter = ContractManAdapter(fragmentActivity.supportFragmentManager, mTitleList, mFragmentList)
        //设置缓存的界面数，避免切换到其他类型时，会重新刷新当前显示的界面
        viewPager.offscreenPageLimit = 4
        viewPager.adapter = contractManAdapter
        // setupWithViewPager rebuilds the tabs from the adapter's titles, so the tabs added in the
        // loop are replaced by ones in the same order.
        tabs.setupWithViewPager(viewPager)
        // The first child of TabLayout is its tab strip; dividers are drawn between tabs with 12dp
        // padding.
        val linearLayout = tabs.getChildAt(0) as LinearLayout
        linearLayout.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        linearLayout.dividerDrawable = ContextCompat.getDrawable(fragmentActivity, R.drawable.shape_tab)
        linearLayout.dividerPadding = ScreenUtils.dp2px(fragmentActivity, 12f)
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val ret = tab.position
                // Checking a RadioButton in the dot group moves the indicator to the selected tab.
                radioButtonArr[ret].isChecked = true
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    private fun rqAdvertListData() {
        param.clear()
        // One request fetches all advert groups named in this comma-separated list; setAdvert
        // binds each group to its own header slot.
        param["symbol"] = "syflxggw,jgqxhdss,jgqxyplg,jgqxypsg,jgqxyps"
        mHttpRequest?.toGetRequest_T(API.ACCOUNT_ADVERT_LIST, fragmentActivity, param, AdvertisingBean::class.java, object : HttpCallBack {
            override fun onSuccess(bean: BaseBean<*>) {
                if (bean.data != null)
                    // Results arriving after the activity started finishing are dropped, and
                    // advertising stays uninitialized so a later refresh would ask again.
                    if (!fragmentActivity.isFinishing) {
                        advertising = bean.data as AdvertisingBean
                        setAdvert(advertising)
                    }
            }

            // A failure is silent here, unlike the other requests, and leaves advertising
            // uninitialized so onRefresh retries it.
            override fun onFailed(bean: BaseBean<*>?) {
            }
        }, false, fragmentActivity)
    }

    /**
     * 轮播图或广告图片
     */
    private fun setAdvert(data: AdvertisingBean) {
        // Each group is optional and bound on its own; a null group leaves its slot untouched.
        if (data.jgqxhdss != null) {
            val bgaBanner = headView.findViewById<BGABanner>(R.id.banner_homePage_itemAll_1)
            BannerControl.initBanner(fragmentActivity, bgaBanner,data.jgqxhdss, 1)
        }
        if (data.syflxggw != null) {
            val advert = data.syflxggw
            initBanner(advert)
        }
        if (data.jgqxyplg != null) {
            val advert = data.jgqxyplg
            bindJgqxyplg(advert)
        }
        //快抢
        bindJgqxypsg(data.jgqxypsg,data.jgqxyps)
    }

    private fun bindJgqxypsg(ret0: MutableList<AdvertisingModel>?,ret1: Advertising03Bean?) {
        // Four or more models use a 4-column grid and hide the banner layout; otherwise, if the
        // second group exists, the banner layout is shown. With neither, both views keep their
        // current visibility.
        if (ret0 != null&&ret0.size >= 4) {
            headView.findViewById<LinearLayout>(R.id.ll_home_avd03).visibility = View.GONE
            headView.findViewById<RecyclerView>(R.id.rv_home_all_quicklyGrab).visibility = View.VISIBLE
            headView.findViewById<RecyclerView>(R.id.rv_home_all_quicklyGrab).layoutManager = GridLayoutManager(fragmentActivity,4)
            headView.findViewById<RecyclerView>(R.id.rv_home_all_quicklyGrab).adapter = Avd04Adatpter(fragmentActivity,ret0)
        } else if (ret1 != null) {
            headView.findViewById<LinearLayout>(R.id.ll_home_avd03).visibility = View.VISIBLE
            headView.findViewById<RecyclerView>(R.id.rv_home_all_quicklyGrab).visibility = View.GONE

            val banner = headView.findViewById<BGABanner>(R.id.banner_home_avd03)
            BannerControl.initBanner(fragmentActivity, banner, ret1.lft, 3)
            val ret1List = ret1.rgt
            // Only the first two right-hand entries are used, and none are bound unless at least
            // two exist.
            if (ret1List.size >= 2) {
                val img_arr = arrayOf(headView.findViewById<ImageView>(R.id.img_home_avd03_1),headView.findViewById<ImageView>(R.id.img_home_avd03_2))
                // Each click listener captures its own loop index i, so the two images open their
                // own adverts.
                for (i in 0..1){
                    GlideLoadUtils.getInstance().glideLoad(fragmentActivity,(ret1List[i] as AdvertisingModel).img_url,img_arr[i],R.mipmap.loadfail,5)
                    img_arr[i].setOnClickListener(object :OnClickListener{
                        override fun onClick(v: View?) {
                            val ret = ret1List[i] as AdvertisingModel
                            BannerControl.advJumpTo(fragmentActivity,ret)
                        }
                    })
                }
            }
        }
    }

    /**
     * An empty list leaves the grid's visibility as the layout declares; a non-empty one shows a
     * 2-column grid.
     */
    private fun bindJgqxyplg(ret: MutableList<AdvertisingModel>) {
        if (ret!!.size > 0) {
            headView.findViewById<RecyclerView>(R.id.rv_jgqxyplg).visibility = View.VISIBLE
            headView.findViewById<RecyclerView>(R.id.rv_jgqxyplg).layoutManager = GridLayoutManager(fragmentActivity, 2)
            headView.findViewById<RecyclerView>(R.id.rv_jgqxyplg).adapter = JpqxyplgAdatpter(fragmentActivity, ret)
        }
    }

    private fun initBanner(ret: MutableList<AdvertisingModel>) {
        // With no banner items the main banner is hidden and no color is posted.
        if (ret.size < 1) {
            headView.findViewById<BGABanner>(R.id.banner_homePage_itemAll).visibility = View.GONE
            return
        }
        // Pulls the section below the banner up by a negative top margin derived from the screen
        // width, with 10dp side margins.
        val y = ScreenUtils.getCalculatePercentage(fragmentActivity, 1080, 560)
        val dp2px = ScreenUtils.dp2px(fragmentActivity, 10f)
        ScreenUtils.setMargin(headView.findViewById(R.id.ll_homePage_site),dp2px,-y,dp2px,0)
        val banner = headView.findViewById<BGABanner>(R.id.banner_homePage_itemAll)
        BannerControl.initBanner(fragmentActivity, banner, ret)

        // The first item's color is posted at once so the page background matches before any
        // swipe.
        lastBGColor = ret[0].bg_color
        sendEvent(lastBGColor)
        headView.findViewById<BGABanner>(R.id.banner_homePage_itemAll).setOnPageChangeListener(object: ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                lastBGColor = ret[position].bg_color

                // A swipe changes the posted color only while the banner is within view and this
                // page is not hidden; lastBGColor is still updated so it can be re-posted later.
                if (oldScrollY < bannerHeight && !isHidden){
                    sendEvent(lastBGColor)
                }
            }
        })
    }

    override fun onLoaderMoreListener() {
        // Skips the request while the previous page is still loading or when the last page added
        // nothing; see oldSize.
        if (oldSize != dataSource.size) {
            footerView.loadState = footerView.LOADING
            oldSize = dataSource.size
            page += 1
            rqHotData()
        }
    }

    /**
     * Hiding stops autoplay and posts an empty color; showing again resumes only if the list is
     * scrolled above the banner threshold.
     */
    fun onHiddenChanged(hidden: Boolean) {
        isHidden = hidden
        if (hidden){
            headView.findViewById<BGABanner>(R.id.banner_homePage_itemAll).stopAutoPlay()
            sendEvent("")
        }else if (oldScrollY < bannerHeight){
            headView.findViewById<BGABanner>(R.id.banner_homePage_itemAll).startAutoPlay()
            sendEvent(lastBGColor)
        }
    }

    /**
     * 初始化RecyclerView并设置监听
     */
    private fun setLoaderMore0(rvList: RecyclerView, layoutManager: RecyclerView.LayoutManager, decoration: RecyclerView.ItemDecoration?, srl: SwipeRefreshLayout,
                              adapter: RecyclerView.Adapter<*>, onLoaderMoreBack: OnLoaderMoreBackListener) {
        rvList.layoutManager = layoutManager
        if (decoration != null) rvList.addItemDecoration(decoration)
        // Sets the refresh spinner's color.
        srl.setColorSchemeColors(Color.parseColor("#4DB6AC"))
        val animator = rvList.itemAnimator as SimpleItemAnimator
        animator.supportsChangeAnimations = false
        // Stable ids require the adapter to return consistent item ids; with change animations
        // off, updates do not cross-fade rows.
        adapter.setHasStableIds(true)
        rvList.adapter = adapter
        val manager = rvList.layoutManager as LinearLayoutManager
        rvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Load more fires only when scrolling has stopped, the list cannot scroll
                    // further down and no refresh is running.
                    if (!recyclerView.canScrollVertically(1)) {
                        if (!srl.isRefreshing) {
                            onLoaderMoreBack.onLoaderMoreListener()
                        }
                    }
                }
                // Called for every scroll state change, idle or not, to move the lucky-draw image.
                updateLuckyDrawPos(newState)
            }
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // True when dy is positive; the field is declared outside this class.
                isSlidingUpward = dy > 0
                //叠加
                oldScrollY += dy
                // Example: with bannerHeight 450px, after scrolling down 500px autoplay stops and
                // "" is posted; scrolling back to 300px restarts autoplay and re-posts
                // lastBGColor. This runs on every onScrolled call, not only when the threshold is
                // crossed.
                if (oldScrollY >= bannerHeight){
                    headView.findViewById<BGABanner>(R.id.banner_homePage_itemAll).stopAutoPlay()
                    sendEvent("")
                }else {
                    headView.findViewById<BGABanner>(R.id.banner_homePage_itemAll).startAutoPlay()
                    sendEvent(lastBGColor)
                }
                // The back-to-top button appears only after more than 2000px of accumulated
                // scroll.
                viewLayout!!.findViewById<ImageView>(R.id.img_home0_toTop).visibility = if (oldScrollY <= 2000) View.GONE else View.VISIBLE
            }
        })
    }
    //幸运抽奖位置更新
    private fun updateLuckyDrawPos(newState: Int) {
        // Each idle state restarts a 5-second timer; the pending message is removed first so only
        // the latest stop counts. The first idle creates the handler instead.
        if (newState == RecyclerView.SCROLL_STATE_IDLE){//滑动停止
            if (!this::luckyDrawHandler.isInitialized){
                luckyDrawHandler = object :Handler(){
                    override fun handleMessage(msg: Message) {
                        super.handleMessage(msg)
                        if (1 == msg.what){
                            // Resetting to 0 lets the next scroll shift the image again.
                            rvNewState = 0
                            ScreenUtils.setMargin(viewLayout!!.findViewById(R.id.img_home0_luckyDraw),0,0,dp10,0)
                        }
                    }
                }
            }else {
                luckyDrawHandler.removeMessages(1)
            }
            luckyDrawHandler.sendEmptyMessageDelayed(1,5000)
        }else {
            // While scrolling, the image is shifted to the negative margin once, not on every
            // state change.
            if (rvNewState == 0) {
                rvNewState = 1
                ScreenUtils.setMargin(viewLayout!!.findViewById(R.id.img_home0_luckyDraw),0,0,dp050,0)
            }
        }
    }

    //回到顶部
    private fun scrollToTop() {
        viewLayout!!.findViewById<ImageView>(R.id.img_home0_toTop).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                // Resets the accumulated offset because the jump to position 0 is treated as
                // reaching the top.
                oldScrollY = 0
                recyclerView.scrollToPosition(0)
                headView.findViewById<BGABanner>(R.id.banner_homePage_itemAll).startAutoPlay()
                sendEvent(lastBGColor)
                viewLayout!!.findViewById<ImageView>(R.id.img_home0_toTop).visibility = View.GONE
            }
        })
    }

    /**
     * Reads the shared task counters in ConstantTools; the task panel shows only while some tasks
     * remain.
     */
    fun initTask() {
        var visibility = View.GONE
        if (ConstantTools.taskCollectNumber > 0){
            visibility = View.VISIBLE
            // A pending jump is consumed once: the flag is cleared and the list scrolls so the
            // header section sits at the top.
            if (ConstantTools.isTaskCollectJump && this::recyclerView.isInitialized){
                ConstantTools.isTaskCollectJump = false
                // Target is the header section's offset inside the header minus the current
                // scroll. Example: kill at 300, center at 900, scrolled 400, so it scrolls by 800.
                val y = headView.findViewById<View>(R.id.in_home_kill).y + headView.findViewById<View>(R.id.in_home_center).y - oldScrollY
                recyclerView.smoothScrollBy(0, y.toInt())
            }

            viewLayout!!.findViewById<TextView>(R.id.tv_task_totle).text = ConstantTools.taskCollectNumber.toString()
            viewLayout!!.findViewById<ProgressBar>(R.id.pb_task).max = ConstantTools.taskCollectTotle
            // Progress counts finished tasks. Example: total 5 with 2 remaining shows 3 of 5.
            viewLayout!!.findViewById<ProgressBar>(R.id.pb_task).progress = ConstantTools.taskCollectTotle - ConstantTools.taskCollectNumber
        }
        viewLayout!!.findViewById<View>(R.id.in_homeAll_taskCollect).visibility = visibility
    }

    private fun sendEvent(color:String) {
        // Posts a plain String on the default EventBus; "" means no banner color applies.
        EventBus.getDefault().post(if (TextUtils.isEmpty(color)) "" else color)
    }

    private fun rqNoticData() {
        param.clear()
        mHttpRequest?.toGetRequest_T(API.HOME_NOTICLIST, this, param, NoticListBean::class.java, object : HttpCallBack {
            override fun onSuccess(bean: BaseBean<*>) {
                // Clears dataList as well, leaving it empty until rqHotData next succeeds.
                dataList.clear()
                if (bean.data != null) {
                    val ret = bean.data as MutableList<NoticBean>
                    initVerticalRollingView(headView.findViewById(R.id.vrTv_home_notic), ret)
                }
            }

            override fun onFailed(bean: BaseBean<*>?) {
                CommonUtil.showToast(fragmentActivity, bean?.msg)
            }
        }, false, fragmentActivity)
    }

    private fun initVerticalRollingView(vrTv: VerticalRollingTextView, textArray: MutableList<NoticBean>?) {
        // With an empty list the notice row keeps its current visibility and no adapter is set.
        if (textArray!!.isEmpty()) return
        headView.findViewById<LinearLayout>(R.id.ll_home_notic).visibility = View.VISIBLE
        vrTv.setDataSetAdapter(object : DataSetAdapter<NoticBean?>(textArray) {
            override fun text(ret: NoticBean?): CharSequence {
                return ret!!.title!!
            }
        })
        // Rolling starts only with at least two notices; a single one stays still.
        if (textArray.size > 1) vrTv.run()
        vrTv.setOnItemClickListener(object : VerticalRollingTextView.OnItemClickListener {
            override fun onItemClick(view: VerticalRollingTextView, i: Int) {
                // The click index i is used to read textArray, so it refers to the same list the
                // adapter was built from.
                fragmentActivity.startActivity(Intent(fragmentActivity, NoticeDetailsActivity::class.java).putExtra("noticId", textArray[i]!!.id))
            }
        })
    }
}
