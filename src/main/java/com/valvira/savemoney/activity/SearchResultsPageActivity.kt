/*
 * Shows goods search results for one keyword across source tabs, with sort options, a list or
 * two-column grid layout, pull-to-refresh and paged loading. Every reload goes through onRefresh,
 * which resets page, oldSize and dataSource; rqSearchData then builds param and appends each
 * response page to dataSource, the same list the adapter holds. A page of fewer than 5 items ends
 * paging, and an empty first page, or a first page that fails without code 1008, shows the no-data
 * view and then loads a recommended block through rqRecommendData. A failure with code 1008 opens
 * a web page from the response's url, counts attempts in pddAuthorization, and onStart reloads
 * after the user returns. Searched keywords are appended to an '@'-joined history string unless
 * they are already stored.
 */
package com.valvira.savemoney.activity

import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.tabs.TabLayout
import com.valvira.savemoney.R
import com.valvira.savemoney.adapter.goods.GoodsSearchRecommendAdatpter
import com.valvira.savemoney.adapter.goods20.GoodsListSortAdatpter
import com.valvira.savemoney.base.BaseActivity
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.bean.goods.GoodsAllListBean
import com.valvira.savemoney.bean.goods.GoodsList
import com.valvira.savemoney.bean.goods.GoodsSearchRecommendBean
import com.valvira.savemoney.control.SortControl
import com.valvira.savemoney.control.goods.GoodsSearchControl
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.listener.OnClickBackListener
import com.valvira.savemoney.listener.OnItemClickListenerRV
import com.valvira.savemoney.listener.OnLoaderMoreBackListener
import com.valvira.savemoney.tools.AndroidUtil
import com.valvira.savemoney.tools.CommonUtil
import com.valvira.savemoney.tools.ConstantTools
import com.valvira.savemoney.tools.MD5Utils
import com.valvira.savemoney.tools.WrapContentLinearLayoutManager
import com.valvira.savemoney.tools.sharedpreferences.SharedPreferencesUtil
import com.valvira.savemoney.view.FotterView

//商品搜索结果页面
class SearchResultsPageActivity: BaseActivity(), SwipeRefreshLayout.OnRefreshListener, OnLoaderMoreBackListener {

    /**
     * Log tag, used only by the load-more trace in onLoaderMoreListener.
     */
    private val TAG = SearchResultsPageActivity::class.java.getSimpleName()

    private lateinit var swipeRefreshLayout: SwipeRefreshLayout //刷新、加载更多监听器
    private lateinit var recyclerView: RecyclerView
    private lateinit var mAdapter: GoodsListSortAdatpter
    private lateinit var footerView: FotterView
    private lateinit var linearManager: LinearLayoutManager

    /**
     * Shared by rqSearchData and rqRecommendData, and each of them clears it first, so a
     * recommendation request made from inside a search callback replaces the search parameters.
     */
    private val param = HashMap<String, String>() //请求参数
    private var keywords = ""//搜索关键词
    /**
     * Starts from the "source" intent extra, then follows the selected tab; rqSearchData sends 5
     * as "7" and uses a page size of 10 for it instead of 20.
     */
    private var source = 1 //搜索来源（tab位置+1）
    private var page = 1 //当前页
    /**
     * The adapter is built on this list and also receives it through setList, so clearing it here
     * empties the visible list once notifyDataSetChanged runs.
     */
    private val dataSource = java.util.ArrayList<GoodsList>() //汇总数据集合
    /**
     * Reassigned to each response's list, so the clear() in the next success callback empties the
     * previous response list, not dataSource.
     */
    private var dataList = mutableListOf<GoodsList>() //每次请求获取的数据集合
    /**
     * Guards load-more: onLoaderMoreListener requests the next page only when this differs from
     * dataSource.size, and sets it equal while a request is in flight, so repeated scroll
     * callbacks start no duplicate request.
     */
    private var oldSize = 0 //加载更多初始大小

    /**
     * 0 after any successful search; failed() raises it on code 1008 and goPddAuthorization sets
     * it to 1, which makes onStart reload.
     */
    private var pddAuthorization = 0 //判断拼多多是否需要授权（1-需要）

    private lateinit var sortControl: SortControl
    /**
     * Raw history string from SharedPreferencesUtil; initHistory assigns it, and it must run
     * before serarchData reads it.
     */
    private lateinit var getKeywords: String
    private  var keyWordsList= ArrayList<String>() //历史搜索关键词数组
    private lateinit var  searchControl:GoodsSearchControl
    /**
     * Tab index before the current selection, read by tabsListener to restore the grid when
     * leaving tab 4.
     */
    private var lastPos:Int = 0 //记录上一次tab位置
    private var deviceValue = "" //iMei

    /**
     * Indexed by sortControl.lastPos; the empty entry at 0 means no key_sort is sent, e.g. lastPos
     * 2 sends key_sort=qh_final_price.
     */
    private val keySortArr = arrayOf("","volume","qh_final_price","qh_final_commission")
    /**
     * Indexed by sortControl.selectPos; 0 sends no order_by, 1 sends desc, 2 sends asc.
     */
    private val orderBy = arrayOf("","desc","asc")

    override fun getLayout(): Int = R.layout.activity_search_results_page_layout

    override fun initView() {
        //销量，价格，丙佣金
        sortControl = SortControl(this,findViewById(R.id.in_sort),onClick)
        // sortControl must exist before initTabs runs, because selecting a tab leads to
        // rqSearchData, which reads sortControl.lastPos and selectPos.
        sortControl.initView()

        recyclerView = findViewById(R.id.rv_search_result)
        swipeRefreshLayout = findViewById(R.id.srl_search)
        // A missing extra becomes an empty keyword, which is still sent as key.
        keywords = intent.getStringExtra("keywords")?:""
        source = intent.getIntExtra("source",1)
        findViewById<EditText>(R.id.et_search_keyword).setText(keywords)

        findViewById<EditText>(R.id.et_search_keyword).setOnEditorActionListener(object : TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // Only the IME search action starts a search; other editor actions fall through.
                if(actionId == EditorInfo.IME_ACTION_SEARCH) { //判断按键是不是搜索键
                    startSearch(v)
                }
                // Returning false leaves the editor's default action handling in place after the
                // search starts.
                return false
            }
        })

        //点击搜索按钮
        findViewById<TextView>(R.id.tv_btn_search).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // The button reads the same EditText as the IME action, so both go through
                // startSearch's trim and empty check.
                startSearch(findViewById<EditText>(R.id.et_search_keyword))
            }
        })

        //联想搜索
        searchControl = GoodsSearchControl(this,mHttpRequest)
        // Picking a suggestion calls onItemClick with the chosen keyword in its type argument.
        searchControl.setLenovoSearch(findViewById(R.id.et_search_keyword), findViewById(R.id.img_search_close), findViewById(R.id.rv_search_lenovoList),onItemClick)

        // When source is not 1, selecting that tab here fires tabsListener and starts the first
        // request before initData runs; tab 0 is already selected as the first tab added, so
        // source 1 does not fire it.
        initTabs()
    }

    override fun initData() {
        deviceValue = AndroidUtil.getPhoneIMEI(this)
        //大家都在搜
        findViewById<RecyclerView>(R.id.rv_goodsDetails_recommended).layoutManager = GridLayoutManager(this,2)
        //排列方式
        initSortClick()
        initRecycler()
        loadingShow()
        // Only source 1 needs this explicit request, because for any other source initTabs already
        // started one through the tab listener.
        if(source == 1){
            rqSearchData()
        }
    }

    private val onItemClick = object :OnItemClickListenerRV{
        override fun onItemClickListener(view: View, position: Int, type: String) {
            // Choosing the keyword already shown does nothing; a new one replaces keywords and
            // reloads from page 1, but it is not written into the EditText or the history.
            if(keywords != type){
                keywords = type
                //隐藏联想搜索提示
                val rvLenovo = findViewById<RecyclerView>(R.id.rv_search_lenovoList)
                rvLenovo.visibility = View.GONE
                loadingShow()
                onRefresh()
            }
        }
    }


    /**
     * Called by SortControl when the sort changes; str is ignored, and onRefresh reloads page 1 so
     * rqSearchData picks up the new key_sort and order_by.
     */
    private val onClick = object : OnClickBackListener{
        override fun onClickBackListener(str: String) {
            //刷新当前页面数据
            loadingShow()
            onRefresh()

        }
    }

    /**
     * 0 is one item per row and 1 is two per row, as returned by sortControl.updateSort4 and
     * passed to mAdapter.setSortType.
     */
    private  var arrangementType = 0

    /**
     * 排列方式
     * */
    private fun initSortClick() {
        findViewById<ImageView>(R.id.img_goods_sort_4).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                arrangementType = sortControl.updateSort4()
                // GridLayoutManager extends LinearLayoutManager, so both layouts fit in
                // linearManager.
                linearManager = if (arrangementType == 0){
                    WrapContentLinearLayoutManager(this@SearchResultsPageActivity)
                }else{
                    GridLayoutManager(this@SearchResultsPageActivity,2)
                }
                recyclerView.layoutManager = linearManager
                mAdapter.setSortType(arrangementType)
                // Setting the adapter again makes the RecyclerView rebind every item for the new
                // sort type.
                recyclerView.adapter = mAdapter
            }
        })
    }

    /**
     *商品搜索
     */
    private fun rqSearchData() {

        //隐藏联想搜索提示
        var rv_search_lenovoList =  findViewById<RecyclerView>(R.id.rv_search_lenovoList)
        rv_search_lenovoList.visibility =  View.GONE

        param.clear()
        // Tab 5 is sent as source "7" and requests pages of 10 instead of 20.
        param["source"] = if (source != 5) source.toString() else "7" //来源5传值是7
        param["page"] = page.toString()
        param["size"] = if (source != 5) "20" else "10"
        // Sort parameters are added only when the sort index points to a non-empty entry, so a
        // default sort sends neither key_sort nor order_by.
        if (!TextUtils.isEmpty(keySortArr[sortControl.lastPos])) param["key_sort"] = keySortArr[sortControl.lastPos]
        if (!TextUtils.isEmpty(orderBy[sortControl.selectPos])) param["order_by"] = orderBy[sortControl.selectPos]
        param["key"] = keywords

        mHttpRequest?.toGetRequest_T(API.ACCOUNT_GOODS_SEARCH, this, param, GoodsAllListBean::class.java, object : HttpCallBack{
            override fun onSuccess(bean: BaseBean<*>) {
                pddAuthorization = 0
                // oldSize records the size before this page is added; since it then differs from
                // the new size, the next scroll is allowed to load more.
                dataList.clear()
                oldSize = dataSource.size
                if(bean.data != null) {
                    val dataBean = bean.data as GoodsAllListBean
                    // With null data, dataList stays empty after the clear above, so the code
                    // below treats it as a short, final page.
                    dataList = dataBean.list

                    dataSource.addAll(dataList)
                    mAdapter.setList(dataSource)

                    findViewById<View>(R.id.in_searchResults_noData).visibility = View.GONE
                    findViewById<View>(R.id.in_goodsSearchResults_recommended).visibility = View.GONE

                }

                // Fewer than 5 items ends paging even though pages hold 10 or 20: setting oldSize
                // to the full size keeps onLoaderMoreListener from firing again. With 20 items on
                // page 1 followed by 3 on page 2, oldSize ends at 23.
                if (dataList.size < 5) {
                    oldSize = dataSource.size
                    // On page 1 the end state is replaced at once by LOADING_COMPLETE; only later
                    // pages keep LOADING_END.
                    footerView.setLoadState(footerView.LOADING_END)
                    if (page == 1) {
                        footerView.setLoadState(footerView.LOADING_COMPLETE)
                        // An empty first page shows the no-data prompt and loads recommendations
                        // below it.
                        if (dataList.size == 0) {
                            findViewById<TextView>(R.id.tv_noData_prompt).text = "暂无数据！"
                            findViewById<View>(R.id.in_searchResults_noData).visibility = View.VISIBLE
                            rqRecommendData()
                        } else {

                            findViewById<View>(R.id.in_goodsSearchResults_recommended).visibility = View.GONE
                        }

                    }
                }
                loadingDismiss()
                findViewById<SwipeRefreshLayout>(R.id.srl_search).isRefreshing = false
            }

            override fun onFailed(bean: BaseBean<*>?) {
                failed(bean)
            }

        },false,this)

    }

    /**
     * 请求失败
     * */
    private fun failed(bean: BaseBean<*>?) {
        // The spinner and the loading dialog are dismissed for every failure before the code is
        // examined.
        findViewById<SwipeRefreshLayout>(R.id.srl_search).isRefreshing = false
        loadingDismiss()
        // 1008 is the code that starts the authorization web flow handled by goPddAuthorization.
        if (bean?.code == 1008) {
            // The first 1008 goes from 0 to 1 and opens the web page at once; a second 1008 after
            // returning reaches 2 and shows a tappable prompt with recommendations instead.
            pddAuthorization++
            if (pddAuthorization > 1) {
                findViewById<View>(R.id.in_searchResults_noData).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_noData_prompt).text = "点我进行授权！"
                findViewById<View>(R.id.in_searchResults_noData).setOnClickListener(object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        // The no-data view also shows "暂无数据！" later, and this listener stays
                        // attached, so the text check keeps a tap from opening authorization in
                        // that state.
                        if (findViewById<TextView>(R.id.tv_noData_prompt).text == "点我进行授权！")
                            goPddAuthorization(bean)
                    }
                })
                rqRecommendData()
            }else
                goPddAuthorization(bean)
        } else {
            val msg = bean?.msg
            if (!TextUtils.isEmpty(msg)) {
                // Only messages containing "敬请期待" are shown as a toast; other failure messages
                // stay silent.
                if (msg!!.contains("敬请期待")) CommonUtil.showToast(this, msg)
            }
            if (page == 1) {
                findViewById<TextView>(R.id.tv_noData_prompt).text = "暂无数据！"
                findViewById<View>(R.id.in_searchResults_noData).visibility = View.VISIBLE
                rqRecommendData()
            }
        }
        // A failed load-more steps back to that page and lets the next scroll ask for it again.
        if (page > 1) {
            // E.g. page 3 fails, page returns to 2 and oldSize becomes -1, which never equals a
            // list size, so the next scroll passes the check in onLoaderMoreListener and asks for
            // page 3 again.
            page--
            oldSize = -1
        }
    }

    /**
     * 拼多多授权
     * */
    private fun goPddAuthorization(bean: BaseBean<*>?) {
        // Set to 1 so onStart reloads the results once the web page closes.
        pddAuthorization = 1
        // The URL comes from the data of the failed search response, which is read as a
        // GoodsAllListBean.
        val dataBean = bean!!.data as GoodsAllListBean
        val intent = Intent(this, PublicWebViewActivity1::class.java).putExtra("webUrl", dataBean.url).putExtra("webTitle", "拼多多")
        startActivity(intent)
    }

    /**
     * Also runs when the page first starts, when pddAuthorization is still 0, so the reload
     * happens only after the authorization page was opened.
     */
    override fun onStart() {
        super.onStart()
        //拼多多授权返回回调当前页面
        if (pddAuthorization == 1) onRefresh()
    }


    /**
     * 搜索-好物推荐
     * */
    private fun rqRecommendData() {
        val phoneIMEI = AndroidUtil.getPhoneIMEI(this)
        param.clear()
        param["source"] = if (source != 5) source.toString() else "7" //来源5传值7
        // Devices below SDK 29 report the identifier type as "imei", newer ones as "oaid".
        param["device_type"] = if (Build.VERSION.SDK_INT < 29) "imei" else "oaid"
        // When no IMEI is available, a value from MD5Utils.makeRandomStr(32) is sent instead.
        param["device_value"] =if (TextUtils.isEmpty(phoneIMEI)) MD5Utils.makeRandomStr(32) else phoneIMEI
        mHttpRequest?.toGetRequest_T(API.GOODS_OPTION_RECOMMEND, this, param, GoodsSearchRecommendBean::class.java, object :HttpCallBack{
            override fun onSuccess(bean: BaseBean<*>) {
                if (bean.data != null) {
                    val dataBean = bean.data as GoodsSearchRecommendBean
                    findViewById<View>(R.id.in_goodsSearchResults_recommended).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.rv_goodsDetails_recommended).adapter = GoodsSearchRecommendAdatpter(this@SearchResultsPageActivity, dataBean.list)
                }
            }

            // A failure here leaves the recommended block in whatever state it already has.
            override fun onFailed(bean: BaseBean<*>?) {

            }
        }, false, this)
    }

    /**
     * Must run before any search response arrives, because both callbacks and load-more use
     * mAdapter and footerView.
     */
    private fun initRecycler(){
        //下拉刷新
        findViewById<SwipeRefreshLayout>(R.id.srl_search).setOnRefreshListener(this)

        // The footer must exist before the adapter, since its view is added as the adapter footer
        // below and its load state shows paging progress.
        footerView = FotterView(this)
        mAdapter = GoodsListSortAdatpter(this,dataSource)
        linearManager =WrapContentLinearLayoutManager(this)
        // Passing this makes BaseActivity's load-more wiring call onLoaderMoreListener when the
        // list scrolls.
        setLoaderMore(recyclerView,linearManager,null,swipeRefreshLayout,mAdapter,this)
        mAdapter.addFooterView(footerView.contentView)
    }


    /**
     * 加载更多回调
     */
    override fun onLoaderMoreListener() {
        // Logs both sizes so the load-more check below can be traced.
        Log.d(TAG,"oldSize:$oldSize"+">>>>dataSource:${dataSource.size}")
        // Equal sizes mean a request is in flight or the last page was short, so nothing is
        // requested.
        if (oldSize != dataSource.size) { //数据量有变化时才加载更多
            footerView.setLoadState(footerView.LOADING)
            oldSize = dataSource.size
            page += 1 //下拉加载更多参数有变化，直接调用
            rqSearchData()
        }
    }

    override fun onRefresh() {
        // Pending requests for this activity are cancelled before paging is reset, so a response
        // for an earlier keyword, tab or sort does not get appended to the new list.
        mHttpRequest.cancelHttp(this)
        page = 1
        oldSize = 0 //数据源每次清空，oldSize也必须清空，否则分页加载的时候无法进行
        // An empty list needs no clearing, which also lets this run from initView before mAdapter
        // is set.
        if (dataSource.size > 0) {
            recyclerView.removeAllViews()
            dataSource.clear() //移除数据源
            mAdapter.notifyDataSetChanged() //数据源发生改变要刷新
            footerView.setLoadState(footerView.LOADING_COMPLETE)
        }
        rqSearchData()
    }

    /**
     * 初始化tab
     * */
    private fun initTabs() {
        // One tab per entry of ConstantTools.searchTabsName, in that order, so tab position + 1 is
        // the source value.
        for (i in ConstantTools.searchTabsName.indices) {
            findViewById<TabLayout>(R.id.tabs_searcha_page).addTab(
                findViewById<TabLayout>(R.id.tabs_searcha_page).newTab().setText(ConstantTools.searchTabsName[i])
            )
        }

        findViewById<TabLayout>(R.id.tabs_searcha_page).addOnTabSelectedListener(tabsListener)
        // The listener is added before this select, so any source other than 1 triggers a first
        // search; a source outside the tab range selects nothing.
        findViewById<TabLayout>(R.id.tabs_searcha_page).getTabAt(source-1)?.select()
    }

    //tab 切换监听
    private val tabsListener = object : TabLayout.OnTabSelectedListener{
        // Every newly selected tab updates source, may switch the layout and reloads from page 1.
        override fun onTabSelected(tab: TabLayout.Tab) {
            val position = tab.position
            // Guarded because this listener can fire while initView is still running.
            if (this@SearchResultsPageActivity::sortControl.isInitialized) {
                sortControl.dealWithWPH(position)
            }
            source = position + 1
            when {
                // Tab 4 (source 5) always shows one item per row; arrangementType stays 1, so the
                // grid can be restored later.
                position == 4 && arrangementType == 1 -> { //切换到第5个tab时改为一行一列
                    recyclerView.removeAllViews()
                    linearManager = WrapContentLinearLayoutManager(this@SearchResultsPageActivity)
                    recyclerView.layoutManager = linearManager
                    mAdapter.setSortType(0) //0是一行一列
                }
                // Leaving tab 4 while the user's choice is still the grid puts the two-column
                // layout back.
                lastPos == 4 && arrangementType == 1 -> {
                    recyclerView.removeAllViews()
                    linearManager = GridLayoutManager(this@SearchResultsPageActivity, 2)
                    recyclerView.layoutManager = linearManager
                    mAdapter.setSortType(1) //1是一行两列
                }
            }

            // Updated only after the when block, so the check above still sees the previous tab.
            lastPos = position
            loadingShow()
            onRefresh()
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {
        }

        // Tapping the current tab again does not reload.
        override fun onTabReselected(tab: TabLayout.Tab) {

        }

    }

    /**开始搜索*/
    private fun startSearch(v: TextView) {
        // The keyword is trimmed before the empty check, so input made only of spaces shows the
        // prompt instead of searching.
        val text = v.text.toString()
        keywords = text.trim()
        if (TextUtils.isEmpty(keywords)) {
            Toast.makeText(this, "请输入搜索关键词！", Toast.LENGTH_SHORT).show()
        } else {
            CommonUtil.hideKeyboard(v)
            serarchData(keywords)
        }
    }

    /**
     * 记住搜索的记录
     * */
    private fun serarchData(keywords: String) {
        // History is reread from storage on each search, so keyWordsList holds the current stored
        // entries.
        initHistory() //重新获取历史记录
        // A keyword already in history is not stored again; a new one is appended as getKeywords +
        // "@" + keyword and saved.
        var isCache = true
        for (keyword in keyWordsList) {
            if (keywords == keyword) { //存在相同的记录不缓存
                isCache = false
            }
        }
        //不存在的时候缓存
        if (isCache) SharedPreferencesUtil.setKeywords(this,"$getKeywords@$keywords")
        //刷新商品列表
        loadingShow()
        onRefresh()
    }

    /**
     * 初始化历史记录
     */
    private fun initHistory(){
        // An empty stored string leaves keyWordsList as it was.
        getKeywords = SharedPreferencesUtil.getKeywords(this)
        if (!TextUtils.isEmpty((getKeywords))) {
            // E.g. a stored "@a@b" splits into "", "a", "b".
            keyWordsList = getKeywords.split("@") as ArrayList<String> //转list
            // Reversing puts the newest keyword first: "b", "a", "".
            keyWordsList.reverse() //逆序
            // Removes the one empty entry produced by the leading "@" that the first stored
            // keyword gets.
            keyWordsList.remove("")
        }
    }

    /**
     * 以下是页面点击交互事件
     * */
    fun goBack(v: View) {
        finish()
    }
}
