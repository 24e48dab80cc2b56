/*
 * Searches the team list by keyword and shows the results in a paged list with pull-to-refresh and
 * load-more. A search starts from the keyboard's search action or from the search button.
 * startSearch checks the keyword and calls onRefresh, which resets the paging and clears the list,
 * and rqData then requests the page. Scrolling to the end calls onLoaderMoreListener, which moves
 * page forward only when the list has grown since the last request. page, oldSize, dataSource and
 * keywords are shared between these callbacks, and the success and failure handlers update page
 * and oldSize.
 */
package com.valvira.savemoney.activity.mine.fans

import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.valvira.savemoney.R
import com.valvira.savemoney.adapter.fans.FansAdatpter
import com.valvira.savemoney.base.BaseActivity
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.bean.team.TeamListBean
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.listener.OnLoaderMoreBackListener
import com.valvira.savemoney.tools.CommonUtil
import com.valvira.savemoney.tools.WrapContentLinearLayoutManager
import com.valvira.savemoney.view.FotterView

class FansSearchActivity : BaseActivity() , SwipeRefreshLayout.OnRefreshListener ,
    OnLoaderMoreBackListener {
    private lateinit var footerView : FotterView
    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    /**
     * Size of dataSource before the latest append. It keeps load-more from asking again until new
     * rows arrive. -1 after a failure lets the next scroll retry.
     */
    private var oldSize = 0
    private val param: HashMap<String,String> = HashMap()
    private lateinit var linearManager: LinearLayoutManager
    private var page = 1

    private lateinit var mAdapter: FansAdatpter
    private val dataSource = ArrayList<TeamListBean.ListsBean>()
    private var dataList: MutableList<TeamListBean.ListsBean> = mutableListOf()
    private lateinit var myData: TeamListBean
    private var keywords: String = ""

    override fun getLayout(): Int = R.layout.activity_fans_search_layout

    override fun initView() {

      findViewById<TextView>(R.id.tv_header_00_title).text = "搜索"
        recyclerView = findViewById(R.id.rv_fansSearch)
        swipeRefreshLayout = findViewById(R.id.srl_fansSearch)

        initRecycler()
        findViewById<EditText>(R.id.edt_fansSearch).setOnEditorActionListener(object : TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
               if (actionId == EditorInfo.IME_ACTION_SEARCH){
                   startSearch(v!!)
               }
                // Returning false leaves the editor action unconsumed, so default handling still
                // runs.
                return false
            }

        })
    }

    /**
     * Stores the trimmed text in keywords, which rqData later sends as the "keyword" parameter.
     */
    private fun startSearch(v: TextView) {
        keywords = v.text.toString().trim()
        // The keyword must be an 11-digit phone number
        if (keywords.length != 11){
            CommonUtil.showToast(this,"请输入有效的手机号！")
            return
        }
       CommonUtil.hideKeyboard(v)
        loadingShow()
        onRefresh()
    }

    private fun initRecycler() {
        swipeRefreshLayout.setOnRefreshListener(this)

        footerView = FotterView(this@FansSearchActivity)
        mAdapter = FansAdatpter(this@FansSearchActivity,dataSource)
        linearManager = WrapContentLinearLayoutManager(this@FansSearchActivity)
        setLoaderMore(recyclerView,linearManager,null,swipeRefreshLayout,mAdapter,this@FansSearchActivity)
        mAdapter.addFooterView(footerView.contentView)
    }

    /**
     * For example, page 1 returns 10 rows: oldSize is 0 and the size is 10, so page becomes 2. If
     * page 2 adds nothing, the size stays equal to oldSize, so further scrolls make no request.
     */
    override fun onLoaderMoreListener() {
        if (oldSize != dataSource.size){
            footerView.setLoadState(footerView.LOADING)
            oldSize = dataSource.size
            page ++
            rqData()
        }
    }

    override fun onRefresh() {
        page = 1
        oldSize = 0
        if (dataSource.size > 0){
            // A last visible position at or beyond the number of data rows means a row past the
            // data is on screen.
            if (linearManager.findLastVisibleItemPosition() >= dataSource.size){
                recyclerView.removeAllViews()
            }
            dataSource.clear()
            mAdapter.notifyDataSetChanged()
            footerView.setLoadState(footerView.LOADING_COMPLETE)
        }
        rqData()
    }

    private fun rqData(){
        // Cleared before each call so that only the current keyword and page are sent.
        param.clear()
       param["keyword"] = keywords
        param["page"] = page.toString()
        mHttpRequest?.toGetRequest_T(API.ACCOUNT_TEAM_LIST,this,param,
            TeamListBean::class.java,object : HttpCallBack{
                // oldSize is captured before the append. If data is null, dataList stays empty,
                // and the response is treated as the last page.
                override fun onSuccess(bean: BaseBean<*>) {
                    dataList.clear()
                    oldSize = dataSource.size
                    if (bean.data != null){
                        myData = bean.data as TeamListBean
                        dataList = myData.lists
                        dataSource.addAll(dataList)
                        mAdapter.setList(dataSource)
                    }
                    // Fewer than 10 rows means no more pages. On page 1 the footer is set back to
                    // complete, and the empty view appears only when there are no rows at all.
                    if (dataList.size < 10){
                        footerView.setLoadState(footerView.LOADING_END)
                        if (page == 1){
                            footerView.setLoadState(footerView.LOADING_COMPLETE)
                            findViewById<View>(R.id.in_noData_fansSearch).visibility =  if (dataList.size == 0)View.VISIBLE else View.GONE
                        }
                    } else {
                        findViewById<View>(R.id.in_noData_fansSearch).visibility =  View.GONE
                    }

                    loadingDismiss()
                    swipeRefreshLayout.isRefreshing = false
                }

                override fun onFailed(bean: BaseBean<*>?) {
                    loadingDismiss()
                    swipeRefreshLayout.isRefreshing = false
                    CommonUtil.showToast(this@FansSearchActivity,bean?.msg)
                    // Undoes the page increment from onLoaderMoreListener. Setting oldSize to -1
                    // differs from any real size, so the next scroll requests the same page again.
                    if (page > 1) {
                        page--
                        oldSize = -1
                    }
                }

            },true,this@FansSearchActivity)
    }

    override fun initData() {

    }

    /**
     * Runs the same validation and request path as the keyboard search action.
     */
    fun search(v: View) {
        startSearch(findViewById<EditText>(R.id.edt_fansSearch))
    }
    fun goBack(v: View) {
       finish()
    }


}
