/*
 * Shows paged search results for life goods for one keyword and one site. The keyword comes from
 * the intent, and the site id comes from preferences. The page number, oldSize and dataSource are
 * shared between the request callback and the refresh and load-more handlers. Every new search
 * (from the button, the IME search key or a suggestion click) goes through onRefresh. onRefresh
 * resets paging and calls rqSearchData, whose callback appends results, updates the footer state
 * and shows the empty view. New keywords are also appended to a single "@"-joined history string.
 */
package com.valvira.savemoney.activity.life

import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener

import com.valvira.savemoney.R
import com.valvira.savemoney.adapter.life.LifeGoodsAdatpter
import com.valvira.savemoney.base.BaseActivity
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.bean.life.LifeGoodsListBean
import com.valvira.savemoney.control.life.GoodsSearchControl
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.listener.OnItemClickListenerRV
import com.valvira.savemoney.listener.OnLoaderMoreBackListener
import com.valvira.savemoney.tools.CommonUtil
import com.valvira.savemoney.tools.WrapContentLinearLayoutManager
import com.valvira.savemoney.tools.sharedpreferences.SharedPreferencesUtil
import com.valvira.savemoney.view.FotterView

/**
 *  生活数据搜索结果页
 */
class SearchResultsActivity : BaseActivity(), OnRefreshListener, OnLoaderMoreBackListener {
    /**
     * Reused for every request and cleared first, so no field from a previous page or keyword
     * leaks into the next query.
     */
    private val param = HashMap<String, String>()
    private var keywords: String = ""
    private var keyWordsList = ArrayList<String>()  //搜索关键字历史记录
    private var page: Int = 1   //分页搜索页码
    private lateinit var recyclerView: RecyclerView
    private lateinit var linearManager: LinearLayoutManager
    private lateinit var mAdapter: LifeGoodsAdatpter
    private val dataSource = mutableListOf<LifeGoodsListBean>()
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    /**
     * Paging gate: load-more only fires while dataSource.size differs from this. Setting it equal
     * to the size stops paging, and -1 re-enables it after a failure.
     */
    private var oldSize: Int = 0     //上一步数据长度
    private var dataList = mutableListOf<LifeGoodsListBean>()
    private lateinit var footerView: FotterView   //底部加载更多视图
    private var siteId = ""
    private lateinit var searchControl: GoodsSearchControl

    override fun getLayout(): Int = R.layout.activity_life_searchresults_layout

    override fun initView() {
        // Throws if no siteId has been stored for the life site.
        siteId = SharedPreferencesUtil.getLifeSite(this)["siteId"]!!

        recyclerView = findViewById(R.id.rv_life_searchResults)
        swipeRefreshLayout = findViewById(R.id.srl_life_search)

        val key = intent.getStringExtra("keywords")
        // A null or empty extra becomes "", and the first request then searches with an empty
        // keyword.
        keywords = if (!TextUtils.isEmpty(key)) key!! else ""
        initSearch()
        initRecycler()
    }

    override fun initData() {

    }

    /**
     *  搜索栏
     */
    private fun initSearch() {
        searchControl = GoodsSearchControl(this)
        val editText = findViewById<EditText>(R.id.et_life_search_keyword)
        val imgClose = findViewById<ImageView>(R.id.img_life_search_close)
        searchControl.setLenovoSearch(editText, imgClose, onItemClick)

        findViewById<RelativeLayout>(R.id.rl_life_edtbg).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {    //点击编辑框空白处 拉起键盘
                CommonUtil.showKeyboard(findViewById<EditText>(R.id.et_life_search_keyword))
            }
        })

        findViewById<TextView>(R.id.tv_btn_life_search).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startSearch(findViewById<EditText>(R.id.et_life_search_keyword))
            }
        })

        findViewById<EditText>(R.id.et_life_search_keyword).setText(keywords) //回显 检索关键字
        findViewById<EditText>(R.id.et_life_search_keyword).setOnEditorActionListener(object : TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if(actionId == EditorInfo.IME_ACTION_SEARCH)
                    startSearch(v!!)
                return false
            }
        })
    }

    /**
     *   关键字搜索开始
     */
    private fun startSearch(v: TextView) {
        val editText = v.text.toString()
        keywords = editText.trim()  //获取检索关键字
        CommonUtil.hideKeyboard(v)

        serarchData(keywords)   //执行搜索
    }

    /**
     *  执行搜索
     */
    private fun serarchData(keywords: String) {
        // History is only written for non-blank keywords, but the search below still runs for
        // blank ones.
        if(!TextUtils.isEmpty(keywords)) {
            // Must run before the write below, because it initialises the lateinit getLifeKeywords
            // that the new entry is appended to.
            initHistory()
            //去重
            var isDistinct = true
            for (str in keyWordsList){
                if(keywords == str)
                    isDistinct = false
            }

            if(isDistinct)
                // Appends with "@": stored "a@b" plus "c" becomes "a@b@c". initHistory later
                // reverses this so the newest entry comes first.
                SharedPreferencesUtil.setLifeKeywords(this, "$getLifeKeywords@$keywords")   //搜索历史 存储

        }

        loadingShow()
        onRefresh()    //执行搜索时 加载数据
    }

    /**
     *  初始化recyclerview
     */
    private fun initRecycler() {
        swipeRefreshLayout.setOnRefreshListener(this)//下拉刷新 只需要重写onRefresh()

        footerView = FotterView(this)
        mAdapter = LifeGoodsAdatpter(this, dataSource)

        linearManager = WrapContentLinearLayoutManager(this)
        setLoaderMore(recyclerView, linearManager, null, swipeRefreshLayout, mAdapter, this)

        mAdapter.addFooterView(footerView.contentView)  //添加底部视图

        loadingShow()
        // First page for the keyword passed in the intent.
        rqSearchData()  //打开页面 获取首次数据
    }

    /**
     * 上拉加载
     */
    override fun onLoaderMoreListener() {
        // Only requests when the list has grown since the last request, so repeated scroll
        // callbacks for the same page don't fetch it twice.
        if (oldSize != dataSource.size) {
            footerView.setLoadState(footerView.LOADING)
            oldSize = dataSource.size
            ++page
            rqSearchData()
        }
    }

    /**
     * 下拉刷新页面搜索
     */
    override fun onRefresh() {
        // Cancels this activity's pending requests before paging is reset.
        mHttpRequest.cancelHttp(this)
        page = 1
        oldSize = 0
        // The footer is reset only when there was something to clear.
        if (dataSource.size > 0) {
            recyclerView.removeAllViews()
            dataSource.clear()    //清除数据源
            mAdapter.notifyDataSetChanged()//更新列表
            footerView.setLoadState(footerView.LOADING_COMPLETE)
        }
        rqSearchData()
    }

    /**
     *   获取分页数据
     */
    private fun rqSearchData() {
        param.clear()
        param["page"] = "$page"
        param["keyword"] = keywords
        param["location"] = siteId

        mHttpRequest?.toGetRequest_T(API.LIFE_SEARCH, this, param,
                LifeGoodsListBean::class.java, object : HttpCallBack {
            override fun onSuccess(jsonBean: BaseBean<*>) {
                dataList.clear()

                // The size before appending. Once rows are added, size differs from oldSize, so
                // the next scroll can load another page.
                oldSize = dataSource.size

                //数据不为空 才执行数据加载
                if (jsonBean.data != null) {
                    // Unchecked cast: the response data replaces dataList as this page's result
                    // set.
                    dataList = jsonBean.data as MutableList<LifeGoodsListBean>  //分页结果集

                    dataSource.addAll(dataList)
                    mAdapter.setList(dataSource)   //列表内 加入新的内容
                    findViewById<View>(R.id.in_life_searchNoData).visibility = View.GONE
                }
                //数据不足 停止加载
                if (dataList.size < 5) {
                    oldSize = dataSource.size
                    footerView.setLoadState(footerView.LOADING_END)
                    // On page 1, the footer shows complete instead of end, and the empty view
                    // appears only when nothing came back.
                    if (page == 1) {
                        footerView.setLoadState(footerView.LOADING_COMPLETE)
                        if (dataList.size == 0) {  //仅当搜索结果为空，且是首次搜索才展示空数据页面
                            findViewById<View>(R.id.in_life_searchNoData).visibility = View.VISIBLE
                        }
                    }
                }

                loadingDismiss()
                swipeRefreshLayout.isRefreshing = false
            }

            override fun onFailed(jsonBean: BaseBean<*>?) {
                // Rolls back the page that failed and sets oldSize to -1, which differs from any
                // size, so the next scroll retries that same page. A failure on page 1 leaves
                // paging untouched.
                if (page > 1) {
                    page--
                    oldSize = -1
                }
                swipeRefreshLayout.isRefreshing = false
                loadingDismiss()
                CommonUtil.showToast(this@SearchResultsActivity, jsonBean?.msg)
            }
        }, true, this)
    }

    //**************
    //读取 历史搜索词
    //**************
    private lateinit var getLifeKeywords: String
    private fun initHistory() {
        getLifeKeywords = SharedPreferencesUtil.getLifeKeywords(this)

        if (!TextUtils.isEmpty(getLifeKeywords)) {
            // Example: "@a@b" splits to ["","a","b"], reversed to ["b","a",""], then the blank
            // entry is removed, leaving ["b","a"]. If nothing is stored, the previous list is
            // kept.
            keyWordsList = getLifeKeywords.split("@") as ArrayList<String>  //以@分割点字符串为 关键词检索历史记录
            keyWordsList.reverse()     //历史记录  倒序展示
            keyWordsList.remove("")    //去除空字符
        }
    }

    /**
     *  联想搜索 列表项被点击
     */
    private val onItemClick = object : OnItemClickListenerRV {
        override fun onItemClickListener(view: View, position: Int, type: String) {
            // Suggestion clicks search through onRefresh directly and are not added to the
            // history.
            if(keywords != type) {  //避免搜索 相同内容时 重复查询
                keywords = type  //获取到联想携带的关键字
                loadingShow()
                onRefresh()
            }
        }
    }

    fun goBack(v: View) {
        finish()
    }
}
