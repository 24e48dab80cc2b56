/*
 * Shows the user's withdrawal records as a paged list with pull-to-refresh and load-more. Each
 * request asks the server for one page of 10 records. A successful response is appended to
 * dataSource, which the adapter displays. A page with fewer than 10 rows sets the footer to its
 * end or complete state. Load-more asks for the next page only if the previous request added rows.
 * Refresh resets the page to 1 and clears the list, and a failed load-more steps the page back so
 * it can be retried.
 */
package com.valvira.savemoney.activity.mine.withdrawal

import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.valvira.savemoney.R
import com.valvira.savemoney.adapter.withdrawal.WithdrawalRecordAdapter
import com.valvira.savemoney.base.BaseActivity
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.bean.withdrawal.WithdrawalRecordBean
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.listener.OnLoaderMoreBackListener
import com.valvira.savemoney.view.FotterView

class WithdrawalRecordActivity : BaseActivity(),OnLoaderMoreBackListener, SwipeRefreshLayout.OnRefreshListener {

    private val TAG = "WithdrawalRecord"

    /**
     * One-based page number. Load-more increases it, refresh resets it to 1, and a failed
     * load-more decreases it again.
     */
    private var page = 1
    private lateinit var footerView: FotterView

    private lateinit var mAdapter: WithdrawalRecordAdapter
    private lateinit var linearManager: LinearLayoutManager
    private val dataSource = mutableListOf<WithdrawalRecordBean>()
    /**
     * Holds only the rows of the latest response. It is replaced, not appended to, on each
     * success.
     */
    private var recordList = mutableListOf<WithdrawalRecordBean>()

    /**
     * Size of dataSource before the latest load. Load-more fires only while this differs from the
     * current size. It is set to -1 after a failed load-more so the next scroll retries.
     */
    private var oldSize = 0

    override fun initView() {

        findViewById<TextView>(R.id.tv_header_00_title).text = "提现记录"

        initRecycler()

    }

    override fun initData() {
        loadingShow()
        getWithdrawalLog()
    }

    /**
     * 提现记录
     */
    private fun getWithdrawalLog() {
        val params = mutableMapOf<String, String>()
        params["page"] = page.toString()
        params["size"] = "10"
        mHttpRequest?.toGetRequest_T(
            API.ACCOUNT_WITHDRAWAL_LOG, this, params, WithdrawalRecordBean::class.java,
            object : HttpCallBack {
                override fun onSuccess(bean: BaseBean<*>) {

                    loadingDismiss()

                    // If the response has no data, recordList stays empty, so its size of 0 is
                    // treated as the end of the list.
                    recordList.clear()
                    // Example: with 10 rows shown, a next page of 10 leaves oldSize at 10 and
                    // dataSource at 20, so a later scroll loads page 3. An empty page leaves both
                    // equal, and load-more stops.
                    oldSize = dataSource.size

                    if (bean.data != null) {
                        recordList = bean.data as MutableList<WithdrawalRecordBean>
                        dataSource.addAll(recordList)

                        mAdapter.setList(dataSource)
                        
                        findViewById<View>(R.id.in_team_noData).visibility = View.GONE
                    }

                    // Example: page 3 returning 4 rows sets LOADING_END. On page 1 the footer
                    // shows complete instead, and an empty first page shows the no-data view.
                    if (recordList.size < 10) {
                        footerView.loadState = footerView.LOADING_END
                        if (page == 1) {
                            footerView.loadState = footerView.LOADING_COMPLETE

                            if(recordList.size==0){
                                findViewById<View>(R.id.in_team_noData).visibility = View.VISIBLE
                            }

                        }
                    }

                    findViewById<SwipeRefreshLayout>(R.id.refresh).isRefreshing = false

                }

                override fun onFailed(bean: BaseBean<*>?) {
                    loadingDismiss()
                    // Only load-more pages are rolled back, so the retry asks for the same page. A
                    // failed first page keeps page at 1.
                    if (page > 1) {
                        page--
                        oldSize = -1
                    }
                    findViewById<SwipeRefreshLayout>(R.id.refresh).isRefreshing = false


                    Log.i(TAG, "onFailed返回>>>>>：${bean?.code} >>msg:${bean?.msg}")
                }
            },true,this
        )
    }

    /*
     * 初始化列表
     * */
    private fun initRecycler() {

        findViewById<SwipeRefreshLayout>(R.id.refresh).setOnRefreshListener(this)

        footerView = FotterView(this)

        mAdapter = WithdrawalRecordAdapter(this, dataSource)

        linearManager = LinearLayoutManager(this)

        setLoaderMore(findViewById<RecyclerView>(R.id.rv_withdrawalrecord), linearManager, null, findViewById<SwipeRefreshLayout>(R.id.refresh), mAdapter, this)

        mAdapter.addFooterView(footerView.getContentView())

    }

    override fun onLoaderMoreListener() {
        Log.d(TAG, "oldSize:$oldSize>>>>dataSource:${dataSource.size}")
        // This guard stops repeated scroll events from requesting pages while nothing new has
        // arrived.
        if (oldSize != dataSource.size) {

            footerView.loadState = footerView.LOADING
            oldSize = dataSource.size
            page++
            getWithdrawalLog()
        }

    }

    override fun onRefresh() {
        page = 1
        // oldSize is reset to 0 so the fresh first page counts as growth and enables load-more
        // again.
        oldSize = 0

        //可见item数量大于显示item数量 先清除视图
        if (dataSource.size != 0) {
            if (linearManager.findLastVisibleItemPosition() >= dataSource.size) {
                findViewById<RecyclerView>(R.id.rv_withdrawalrecord).removeAllViews()
            }

            // The list is cleared before the request, so the success handler appends page 1 to an
            // empty list instead of to the old rows.
            dataSource.clear()
            mAdapter.notifyDataSetChanged()

            footerView.loadState = footerView.LOADING_COMPLETE

        }

        // This runs even when the list was already empty, so a refresh also retries a failed first
        // load.
        getWithdrawalLog()

    }

    fun goBack(v: View) {
        finish()
    }

    override fun getLayout(): Int {
        return R.layout.activity_withdrawalrecord_layout
    }

}
