/*
 * Searches a team list by keyword and shows the results in a paged, pull-to-refresh list, with
 * tabs that choose the order_val sent to the server. A search, a tab change, a pull-down and the
 * first setup all go through onRefresh, which resets the page and clears dataSource before calling
 * rqData. Scrolling to the end calls onLoaderMoreListener, which moves to the next page and calls
 * rqData again. rqData's callback adds each page to dataSource, the list the adapter was built
 * with, and sets the footer and empty-view states. page and oldSize are shared by these paths so
 * that load-more is not repeated and a failed page is asked for again.
 */
package com.valvira.savemoney.activity.mine.team

import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.tabs.TabLayout
import com.valvira.savemoney.R
import com.valvira.savemoney.adapter.team.TeamAdatpter
import com.valvira.savemoney.base.BaseActivity
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.bean.team.TeamListBean
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.listener.OnLoaderMoreBackListener
import com.valvira.savemoney.tools.CommonUtil
import com.valvira.savemoney.tools.WrapContentLinearLayoutManager
import com.valvira.savemoney.view.FotterView

class TeamInvitationSearchActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener, OnLoaderMoreBackListener {
    /**
     * The order matters because the selected tab's position plus one becomes order_val, so these
     * map to 1, 2 and 3.
     */
    private var tabsName = arrayOf("直邀","其他","团长")
    private var TAG = TeamInvitationSearchActivity::class.java.simpleName
    private var param = HashMap<String, String>()
    private var page = 1
    /**
     * Holds every loaded page in order and is the same list handed to the adapter; dataList holds
     * only the most recent page.
     */
    private var dataSource = ArrayList<TeamListBean.ListsBean>()
    private var dataList: MutableList<TeamListBean.ListsBean> = ArrayList()
    private var mAdapter: TeamAdatpter? = null
    private var linearManager: LinearLayoutManager? = null
    private var recyclerView: RecyclerView? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var footerView: FotterView? = null
    private var myData:TeamListBean? = null
    /**
     * Size of dataSource when the last load started or finished; load-more runs only when the size
     * differs from this, and -1 after a failure forces the next attempt.
     */
    private var oldSize = 0
    private var orderVl = 1
    /**
     * Empty until a search is made, so the first load from initRecycler sends an empty keyword.
     */
    private var keywords:String = ""
    override fun initView() {
        initTabs()
        findViewById<EditText>(R.id.et_search_keyword_team).setOnEditorActionListener { v, actionId, _ ->
            // 3 is the keyboard's search action
            if (actionId == 3) {
                startSearch(v)
            }
            false
        }

        findViewById<TextView>(R.id.tv_btn_search_team).setOnClickListener {
            startSearch(findViewById<EditText>(R.id.et_search_keyword_team))
        }
        recyclerView = findViewById(R.id.rv_team_search)
        swipeRefreshLayout = findViewById(R.id.srl_team_search)
    }

    private fun startSearch(v: TextView) {
        // keywords is replaced even when the input is blank, so a later pull-down or tab change
        // sends the blank value.
        keywords = v!!.text.toString().trim()
        if(TextUtils.isEmpty(keywords)){
            Toast.makeText(this@TeamInvitationSearchActivity,"请输入搜索关键词！",Toast.LENGTH_SHORT).show()
        }else{
            CommonUtil.hideKeyboard(v)
            loadingShow()
            onRefresh()
        }
    }

    override fun initData() {
        initRecycler()
    }


    /**
     * Uses recyclerView and swipeRefreshLayout, so initView must have run first.
     */
    private fun initRecycler() {
        swipeRefreshLayout!!.setOnRefreshListener(this)
        footerView = FotterView(this)
        mAdapter = TeamAdatpter(this, dataSource)
        linearManager = WrapContentLinearLayoutManager(this)
        setLoaderMore(recyclerView!!, linearManager!!, null, swipeRefreshLayout!!, mAdapter!!, this)
        mAdapter!!.addFooterView(footerView!!.getContentView())
        loadingShow()
        onRefresh()
    }


    override fun onLoaderMoreListener() {
        Log.d(TAG, "oldSize:" + oldSize + ">>>>dataSource:" +dataSource.size)
        // Example: page 1 brings 10 rows, so oldSize is 0 and the size is 10, and page 2 is
        // requested with oldSize set to 10. If page 2 is empty the size stays 10, so further
        // scrolls send nothing.
        if (oldSize != dataSource.size){
            footerView!!.setLoadState(footerView!!.LOADING)
            oldSize = dataSource.size
            page++
            rqData()
        }
    }

    override fun onRefresh() {
        page = 1
        oldSize = 0
        if (dataSource.size > 0) {
            // Runs when the last visible position is at or past the item count, meaning a row
            // beyond the data is on screen.
            if (linearManager!!.findLastVisibleItemPosition() >= dataSource.size) recyclerView!!.removeAllViews()
            dataSource.clear()
            mAdapter!!.notifyDataSetChanged()
            footerView!!.setLoadState(footerView!!.LOADING_COMPLETE)
        }
        rqData()
    }





    private fun rqData() {
        // The map is reused, so it is cleared to leave only this request's three keys.
        param.clear()
        param["keyword"] = keywords
        param["order_val"] = orderVl.toString()
        param["page"] = page.toString()
        mHttpRequest?.toGetRequest_T(API.ACCOUNT_TEAM_LIST, this@TeamInvitationSearchActivity, param, TeamListBean::class.java,
                object : HttpCallBack {
                    override fun onSuccess(bean: BaseBean<*>) {

                        dataList.clear()
                        // Records the size before this page is appended, which is what
                        // onLoaderMoreListener compares against.
                        oldSize = dataSource.size
                        if (bean.data != null) {
                            myData = bean.data as TeamListBean
                            dataList = myData!!.lists
                            dataSource.addAll(dataList)
                            mAdapter!!.setList(dataSource)
                            findViewById<View>(R.id.in_team_noData).visibility = View.GONE
                            findViewById<SwipeRefreshLayout>(R.id.srl_team_search).visibility = View.VISIBLE
                        }
                        // fewer than a full page means there is nothing more to load
                        if (dataList.size < 10) {
                            footerView!!.setLoadState(footerView!!.LOADING_END)
                            // On the first page the end state is replaced by the complete state.
                            // With 0 rows the no-data view is shown instead of the list, and with
                            // 4 rows the list stays visible.
                            if (page == 1){
                                footerView!!.setLoadState(footerView!!.LOADING_COMPLETE)
                                if (dataList!!.size == 0){
                                    findViewById<View>(R.id.in_team_noData).visibility = View.VISIBLE
                                    findViewById<SwipeRefreshLayout>(R.id.srl_team_search).visibility = View.GONE

                                }

                            }

                        }
                        loadingDismiss()
                        swipeRefreshLayout!!.isRefreshing = false
                    }

                    override fun onFailed(bean: BaseBean<*>?) {
                        // Undoes the page++ from onLoaderMoreListener so that a retry asks for the
                        // same page.
                        if (page > 1) {
                            page--
                            oldSize = -1
                        }
                        loadingDismiss()
                        swipeRefreshLayout!!.isRefreshing = false
                        Log.d(TAG, "onFailed返回：" + bean?.code + " >>msg:" + bean?.msg)
                        if (!TextUtils.isEmpty(bean?.msg)) {
                            Toast.makeText(this@TeamInvitationSearchActivity, "请求失败：" + bean?.msg, Toast.LENGTH_LONG).show()
                        }
                    }
                }, true, this)
    }

    private fun initTabs() {
        for (name in tabsName) {
            findViewById<TabLayout>(R.id.tabs_myTeam_search).addTab(findViewById<TabLayout>(R.id.tabs_myTeam_search).newTab().setText(name))
        }
        initTabClick(findViewById(R.id.tabs_myTeam_search))
    }

    private fun initTabClick(tab: TabLayout) {
        tab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tab positions 0, 1 and 2 give order_val 1, 2 and 3, and the list reloads from
                // page 1.
                orderVl = tab.position+1
                loadingShow()
                onRefresh()
            }
        })
    }

    override fun getLayout(): Int = R.layout.activity_myteam_invitationsearch_layout
    fun goBack(v:View){
        finish()
    }

}
