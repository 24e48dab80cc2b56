/*
 * Runs the goods search screen. It shows hot keywords and the saved search history as flow-layout
 * lists, a two-column recommendation grid for the selected tab, and live suggestions through
 * GoodsSearchControl. Typed input, suggestion taps, hot keywords and history entries all lead to
 * serarchData, which saves new keywords and opens SearchResultsPageActivity with the keyword and
 * the current source. The source value comes from the intent, then from the tab position. The tab
 * strip, the recommendation request and the results screen all share it.
 */
package com.valvira.savemoney.activity

import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.valvira.savemoney.R
import com.valvira.savemoney.adapter.FlowLayoutManager
import com.valvira.savemoney.adapter.SearchKeywordsAdapter
import com.valvira.savemoney.adapter.TextAdatpter
import com.valvira.savemoney.adapter.goods.GoodsSearchRecommendAdatpter
import com.valvira.savemoney.base.BaseActivity
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.bean.goods.GoodsHotSearchBean
import com.valvira.savemoney.bean.goods.GoodsSearchRecommendBean
import com.valvira.savemoney.control.goods.GoodsSearchControl
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.listener.OnItemClickListenerRV
import com.valvira.savemoney.tools.AndroidUtil
import com.valvira.savemoney.tools.CommonUtil
import com.valvira.savemoney.tools.ConstantTools
import com.valvira.savemoney.tools.MD5Utils
import com.valvira.savemoney.tools.sharedpreferences.SharedPreferencesUtil

class SearchPageActivity : BaseActivity() {
    private val TAG: String="SearchPageActivity"
    /**
     * Both network requests reuse this parameter map, and each one clears it before filling it.
     */
    private val param=HashMap<String,String>()
    /**
     * Last searched keyword. onItemClick compares against it so that tapping the same suggestion
     * again starts no new search.
     */
    private var keywords: String=""
    /**
     * History parsed from preferences with the newest entry first; bindHistory rebuilds it.
     */
    private var keyWordsList = ArrayList<String>()
    /**
     * One-based tab index, sent as the source parameter and passed on to the results screen.
     */
    private var source=1
    private var searchKeywordsAdapter:SearchKeywordsAdapter?=null
    private lateinit var searchControl:GoodsSearchControl
    /**
     * Raw history string joined by "@". Only bindHistory and clearKeywords set it, so bindHistory
     * must run before serarchData appends to it.
     */
    private lateinit var getKeywords:String
    private var deviceValue: String = ""
    override fun initView() {
        //搜索历史
        source=intent.getIntExtra("source",1)
       findViewById<RecyclerView>(R.id.rv_search_historical).layoutManager=FlowLayoutManager(this,false)
        //热门搜索
      findViewById<RecyclerView>(R.id.rv_search_hot).layoutManager=FlowLayoutManager(this,false)
        //搜索框
        findViewById<EditText>(R.id.et_search_keyword).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {//按下search搜索按钮
                   startSearch(v)
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs after the search starts.
                return false
            }
        })
        //搜索按钮
        findViewById<TextView>(R.id.tv_btn_search).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                startSearch(findViewById<EditText>(R.id.et_search_keyword))
            }
        })
        //联想搜索
        searchControl = GoodsSearchControl(this, mHttpRequest)
       searchControl.setLenovoSearch(findViewById<EditText> (R.id.et_search_keyword),
           findViewById<ImageView>(R.id.img_search_close),findViewById<RecyclerView>(R.id.rv_search_lenovoList),onItemClick)
        //tabs
        initTabs()
    }

    override fun initData() {
        // If this comes back empty, rqRecommendData sends a random 32-character value instead.
        deviceValue = AndroidUtil.getPhoneIMEI(this)
        //推荐
        findViewById<RecyclerView>(R.id.rv_goodsDetails_recommended).layoutManager=GridLayoutManager(this, 2)
        rqData()
        bindHistory("")
        rqRecommendData()

    }


    private fun rqData() {
        param.clear()
        mHttpRequest?.toGetRequest_T(API.ACCOUNT_HOT_KEYLIST,
            this@SearchPageActivity, param, GoodsHotSearchBean::class.java,
            object : HttpCallBack {
                override fun onSuccess(bean: BaseBean<*>) {
                    bean.data?.apply {
                        val b = bean.data as MutableList<GoodsHotSearchBean>
                       // Tapping a hot keyword goes through onItemClickListenerKey, the same
                       // listener the history list uses.
                       findViewById<RecyclerView>(R.id.rv_search_hot).adapter=TextAdatpter(this@SearchPageActivity,b,onItemClickListenerKey)
                    }

                }

                override fun onFailed(bean: BaseBean<*>?) {
                  loadingDismiss()
                }
            }, false, this@SearchPageActivity
        )
    }
    private fun rqRecommendData() {
        param.clear()
        param["source"] = source.toString()
        // Below API level 29 the identifier is reported as imei, otherwise as oaid.
        param["device_type"] = if (Build.VERSION.SDK_INT < 29) "imei" else "oaid"
        // A random value is generated on every call when no device value is available, so repeated
        // requests send different values.
        param["device_value"] = if (TextUtils.isEmpty(deviceValue)) MD5Utils.makeRandomStr(32) else deviceValue
        mHttpRequest?.toGetRequest_T(API.GOODS_OPTION_RECOMMEND, this, param,
                GoodsSearchRecommendBean::class.java,object : HttpCallBack {
                    override fun onSuccess(bean: BaseBean<*>) {
                        bean.data?.apply {
                            val b= bean.data as GoodsSearchRecommendBean
                            findViewById<RecyclerView>(R.id.rv_goodsDetails_recommended).adapter=GoodsSearchRecommendAdatpter(
                                    this@SearchPageActivity,b.list)
                        }

                        }

                    override fun onFailed(bean: BaseBean<*>?) {
                        CommonUtil.showToast(this@SearchPageActivity, bean?.msg)
                    } }, false, this )
    }

    private val onItemClick=object : OnItemClickListenerRV{
        override fun onItemClickListener(view: View, pos: Int, type: String) {
            // Empty text and the keyword last searched are skipped; tapping the suggestion "shoes"
            // twice starts only one search.
            if (keywords!=type && !TextUtils.isEmpty(type)){
                keywords=type
                serarchData(keywords)
            }
        }
    }

    /**
     * tabs
     */
    private fun initTabs() {
        for (name in ConstantTools.searchTabsName){
            findViewById<TabLayout>(R.id.tabs_searcha_page).addTab(findViewById<TabLayout>(R.id.tabs_searcha_page).newTab().setText(name))
        }
        // source is one-based, so source 2 selects index 1. An out-of-range value makes getTabAt
        // return null, and no tab is selected explicitly.
        findViewById<TabLayout>(R.id.tabs_searcha_page).getTabAt(source-1)?.select()
        // The listener is added after the tabs are built and selected, so this setup does not
        // trigger another recommendation request.
        findViewById<TabLayout>(R.id.tabs_searcha_page).addOnTabSelectedListener(tabsListener)
    }
    private val tabsListener=object : TabLayout.OnTabSelectedListener{
        override fun onTabReselected(tab: TabLayout.Tab) {
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {
        }

        override fun onTabSelected(tab: TabLayout.Tab) {
                // Tab position 0 gives source 1, which is the value the recommendation request and
                // the results screen receive.
                source=tab.position+1
                rqRecommendData()
        }

    }
    /**
     * 开始搜索
     */
    private fun startSearch(v: TextView) {
        val typeText =v.text.toString()
        // Whitespace-only input trims to empty and only shows the prompt toast.
        keywords= typeText.trim()
        if (TextUtils.isEmpty(keywords)){
            CommonUtil.showToast(this,"请输入搜索关键词！")
        }else{
            CommonUtil.hideKeyboard(v)
            serarchData(keywords)
        }
    }
    /**
     * 搜索数据
     */
    private fun serarchData(keywords: String){
        // Guards callers that pass a keyword without trimming or checking it, such as the history
        // listener.
        if (TextUtils.isEmpty(keywords)){
            CommonUtil.showToast(this,"请输入搜索关键词！")
            return
        }
        // Reloads getKeywords and keyWordsList from preferences, so the duplicate check and the
        // append below see the stored state.
        bindHistory(keywords) //重新获取历史记录
        // A keyword already in the history list is not stored again, so history holds no
        // duplicates.
        var type: Boolean = true
        for (key in keyWordsList){
            if (keywords==key){
                type=false
            }
        }
        // Cancels any pending request tagged "search" before moving to the results screen.
        mHttpRequest.cancelHttp("search")
        //存储搜过数据
        if (type){
            // With "a@b" stored, searching "c" saves "a@b@c". With nothing stored it saves "@c",
            // and bindHistory drops the leading empty entry.
            SharedPreferencesUtil.setKeywords(
                this, "$getKeywords@$keywords"
            )
            // Rebuilds the history list so the new keyword appears first.
            bindHistory(keywords)
        }
        // Hides the suggestion list so it is not still open when the user comes back.
        findViewById<RecyclerView>(R.id.rv_search_lenovoList).visibility= View.GONE
        startActivity(Intent().setClass(this,SearchResultsPageActivity::class.java)
            .putExtra("keywords",keywords).putExtra("source",source))

    }
    /**
     *绑定历史搜索查询
     */
    private fun bindHistory(keywords:String) {//  存取数据时用@隔开，清除没用到的数据
         // Assigned even when empty, which keeps getKeywords initialised for the append in
         // serarchData.
         getKeywords= SharedPreferencesUtil.getKeywords(this)
        if (!TextUtils.isEmpty(getKeywords)){
            keyWordsList =getKeywords.split("@") as ArrayList<String>
            // Stored order is oldest first, so "a@b@c" is shown as c, b, a.
            keyWordsList.reverse()
            // Removes only the first empty entry, which is the leading one left by a stored string
            // starting with "@".
            keyWordsList.remove("")
            searchKeywordsAdapter= SearchKeywordsAdapter(keyWordsList,this@SearchPageActivity,onItemClickListenerKey, keywords)
            findViewById<RecyclerView>(R.id.rv_search_historical).adapter=searchKeywordsAdapter
        }

    }
    /**
     * Unlike onItemClick, this listener searches even when the tapped keyword equals the last one.
     */
    private val onItemClickListenerKey=object :OnItemClickListenerRV{
        override fun onItemClickListener(view: View, pos: Int, type: String) {
            keywords= type
            serarchData(keywords)
        }
    }


    override fun getLayout(): Int {
        return R.layout.activity_search_page_layout
    }

    fun goBack(v: View) {
        finish()
    }

    /**
     * 清空搜索历史数据
     */
    fun clearKeywords(v:View){
        // Resetting the last keyword lets the next suggestion tap search again, even for the same
        // text.
        this.keywords=""
        SharedPreferencesUtil.clearKeywords(this)

        getKeywords=""
        // Clears the adapter's list in place and redraws it, so the history list empties without
        // reloading preferences.
        searchKeywordsAdapter?.items?.clear()
        searchKeywordsAdapter?.notifyDataSetChanged()
    }
}
