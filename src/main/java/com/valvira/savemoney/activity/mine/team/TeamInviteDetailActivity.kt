/*
 * Shows a paged, pull-to-refresh list of team members for the uid passed in the intent, with a
 * count line and a screening popup. initView reads the uid and wires the screening button.
 * initData builds the list once and asks for page 1. rqData sends the current uid, sort, page and
 * filter, and each successful reply is appended to dataSource, the list the adapter shows.
 * Load-more raises page, while refresh and popup picks reset to page 1. oldSize, shared by
 * load-more and the replies, stops a second request for a page that has not answered yet.
 */
package com.valvira.savemoney.activity.mine.team

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.valvira.savemoney.R
import com.valvira.savemoney.adapter.team.TeamDetailsAdatpter
import com.valvira.savemoney.base.BaseActivity
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.bean.team.TeamListBean
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.listener.OnLoaderMoreBackListener
import com.valvira.savemoney.tools.PopupWindowUtil
import com.valvira.savemoney.tools.WrapContentLinearLayoutManager
import com.valvira.savemoney.view.FotterView

class TeamInviteDetailActivity : BaseActivity(), OnLoaderMoreBackListener, SwipeRefreshLayout.OnRefreshListener {

    private val TAG = "BrandFlashSalesFragment"
    private var uid = ""
    /**
     * Assigned only when a reply carries data; bindData reads it, so it must run after that
     * assignment.
     */
    private lateinit var myData: TeamListBean

    private lateinit var mAdapter: TeamDetailsAdatpter
    private val param = HashMap<String, String>()
    private var page = 1
    /**
     * Holds every loaded page in order and is the list given to the adapter; refresh empties it.
     */
    private val dataSource = ArrayList<TeamListBean.ListsBean>()
    /**
     * Holds only the latest page; each reply with data replaces it with the reply's own list.
     */
    private var dataList: MutableList<TeamListBean.ListsBean> = ArrayList()

    /**
     * Size of dataSource when the last page was asked for or answered; load-more proceeds only
     * when it differs from the current size.
     */
    private var oldSize = 0
    private lateinit var footerView: FotterView
    private lateinit var linearManager: LinearLayoutManager
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView

    private lateinit var mPopupWindow1: PopupWindow

    /**
     * Indexed by orderType; with sortingI left at 0, which nothing in this class changes, a
     * screening pick sets orderType to 3 and sends today_invite_count.
     */
    private val orderTypeS = arrayOf<String>("month_amount","register_time", "today_amount","today_invite_count",  "month_invite_count", "")
    /**
     * Indexed by screenI, whose 0 to 2 also match the popup's three options; index 0 sends an
     * empty filter.
     */
    private val screenS = arrayOf<String>("", "valid", "invalid")
    private var screenI = 0
    private var sortingI = 0
    private var orderType = 0
    private var orderVl = 1

    override fun getLayout(): Int {
        return R.layout.activity_myteam_invitedetail_layout
    }

    override fun initView() {
        val title: TextView = findViewById(R.id.tv_header_00_title)
        title.text = "团队"
        swipeRefreshLayout = findViewById(R.id.srl_team_details)
        recyclerView = findViewById(R.id.rv_team_details)

        uid = intent.getStringExtra("uid")

        val teamDetails_screening: TextView = findViewById(R.id.tv_teamDetails_screening)
        teamDetails_screening.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showPopupWindow0(findViewById(R.id.tv_teamDetails_screening))
            }
        })
    }
    /**
     * Returning when rows already exist keeps the listener, footer and first request from being
     * set up twice.
     */
    override fun initData() {
        if (dataSource.size > 0) {
            return
        }
        initRecycler()
    }
    private fun initRecycler() {
        swipeRefreshLayout.setOnRefreshListener(this)

        footerView = FotterView(this)
        mAdapter = TeamDetailsAdatpter(this, dataSource)
        linearManager = WrapContentLinearLayoutManager(this)
        setLoaderMore(recyclerView, linearManager, null, swipeRefreshLayout, mAdapter, this)
        mAdapter.addFooterView(footerView.contentView)
        rqData()

    }
    /**
     * Example: page 1 gives 10 rows, so oldSize is 0 and the size is 10; load-more then sets
     * oldSize to 10 and asks for page 2. If page 2 adds 0 rows, both stay 10 and no further page
     * is asked for.
     */
    override fun onLoaderMoreListener() {
        Log.d(TAG, "oldSize:$oldSize" + ">>>>dataSource:${dataSource.size}")
        if (oldSize != dataSource.size) {
            footerView.setLoadState(footerView.LOADING)
            oldSize = dataSource.size
            page++
            rqData()
        }
    }

    /**
     * Clearing and notifying before the request keeps the adapter from showing old rows while the
     * first page loads.
     */
    override fun onRefresh() {
        page = 1
        oldSize = 0
        // A last visible position at or past the row count means the footer is on screen.
        if (linearManager.findLastVisibleItemPosition() >= dataSource.size) {
            recyclerView.removeAllViews()
        }

        dataSource.clear()
        mAdapter.notifyDataSetChanged()
        footerView.setLoadState(footerView.LOADING_COMPLETE)
        rqData()
    }

    /**
     * param is rebuilt from the current fields each time, so the sort, filter and page in effect
     * at call time are what get sent.
     */
    private fun rqData() {
        param.clear()
        param.put("uid", uid)
        param.put("order_type", orderTypeS[orderType])
        param.put("order_val", orderVl.toString())
        param.put("page", page.toString())
        param.put("screen", screenS[screenI])

        mHttpRequest?.toGetRequest_T(
            API.ACCOUNT_TEAM_LIST,
            this,
            param,
            TeamListBean::class.java,
            object : HttpCallBack {
                override fun onSuccess(bean: BaseBean<*>) {
                    // Clearing first means a reply without data counts as an empty page in the
                    // size check below.
                    dataList.clear()
                    // Taken before the append, so a page with rows leaves oldSize below the new
                    // size and lets the next load-more through.
                    oldSize = dataSource.size
                    if (bean.data != null) {
                        myData = bean.data as TeamListBean
                        dataList = myData.lists
                        dataSource.addAll(dataList)
                        mAdapter.sethasChildren(myData.hasChildren)

                        mAdapter.setList(dataSource)
                        val noData: View = findViewById(R.id.in_myTeamDetails_noData)
                        noData.visibility = View.GONE
                        bindData()
                    }
                    // Fewer than 10 rows is taken as the last page. On page 1 the footer is set to
                    // complete instead, and an empty first page shows the no-data view.
                    if (dataList.size < 10) {
                        footerView.setLoadState(footerView.LOADING_END)
                        if (page == 1) {
                            footerView.setLoadState(footerView.LOADING_COMPLETE)
                            if (dataList.size == 0) {
                                val noData: View = findViewById(R.id.in_myTeamDetails_noData)
                                noData.visibility = View.VISIBLE
                            }
                        }

                    }
                    loadingDismiss()
                    swipeRefreshLayout.isRefreshing = false
                }

                // A failed load-more steps page back so the same page is asked for again. The
                // spinner is stopped, and a toast appears only when the server sent a message.
                override fun onFailed(bean: BaseBean<*>?) {
                    if (page > 1) {
                        // Setting oldSize to -1 makes it differ from any list size, so the next
                        // load-more passes the guard and asks for this page again.
                        page--
                        oldSize = -1
                    }
                    loadingDismiss()
                    swipeRefreshLayout.isRefreshing = false
                    Log.d(TAG, "onFailed返回：" + bean?.code + " >>msg:" + bean?.msg)
                    if (!TextUtils.isEmpty(bean?.msg)) {
                        Toast.makeText(this@TeamInviteDetailActivity, "请求失败：" + bean?.msg, Toast.LENGTH_LONG)
                            .show()
                    }
                }
            }, true, this
        )
    }

    private fun bindData() {
        val teamDetailsStatistics: TextView = findViewById(R.id.tv_teamDetails_statistics)
        // Builds the "total / valid" count line from the statistics of the latest reply.
        teamDetailsStatistics.text = "共有 " + myData.statistics.total_count + " 人" + "，有效 " + myData.statistics.active_count + " 人"

    }

    private fun showPopupWindow0(anchor: View?) {
        val contentView: View? = getPopupWindowContentView0()
        mPopupWindow1 = PopupWindow(
            contentView,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        )
        mPopupWindow1.setBackgroundDrawable(ColorDrawable())
        mPopupWindow1.setOnDismissListener {

        }
        // The position from PopupWindowUtil is then moved 20 px left and 60 px down before the
        // popup is shown.
        val location: IntArray = PopupWindowUtil.calculatePopWindowPos(anchor, contentView)

        location[0] = location[0] -20;
        mPopupWindow1.showAtLocation(anchor, Gravity.TOP or Gravity.START, location[0], location[1]+60)
    }
    private fun getPopupWindowContentView0(): View? {
        // 一个自定义的布局，作为显示的内容
        val contentView: View =
            LayoutInflater.from(this).inflate(R.layout.pop_team_screening_layout, null)

        val tv = arrayOfNulls<TextView>(3)
        tv[0] = contentView.findViewById(R.id.tv_team_pop_screening0)
        tv[1] = contentView.findViewById(R.id.tv_team_pop_screening1)
        tv[2] = contentView.findViewById(R.id.tv_team_pop_screening2)
        // Colours the option matching the current screenI, so reopening the popup shows the active
        // filter.
        tv[screenI]!!.setTextColor(ContextCompat.getColor(this, R.color.colorfc345f))


        // 设置按钮的点击事件
        val listener: View.OnClickListener = object : View.OnClickListener {
            override fun onClick(v: View?) {
                param.clear()
                when (v?.id) {
                    R.id.tv_team_pop_screening0 -> screenI = 0
                    R.id.tv_team_pop_screening1 -> screenI = 1
                    R.id.tv_team_pop_screening2 -> screenI = 2
                }

                // The sort is set here as well, so every screening pick also applies the
                // sortingI-based order.
                orderType = sortingI+3
                val headerView1: TextView = findViewById(R.id.tv_teamDetails_screening)
                // Recolours the header button to show that a filter has been picked.
                headerView1.setTextColor(ContextCompat.getColor(this@TeamInviteDetailActivity, R.color.colorfc345f))

                // Refresh runs before dismiss, so the list reloads from page 1 with the new
                // screenI and orderType.
                onRefresh()
                mPopupWindow1.dismiss()
            }
        }
        contentView.findViewById<TextView>(R.id.tv_team_pop_screening0).setOnClickListener(listener)
        contentView.findViewById<TextView>(R.id.tv_team_pop_screening1).setOnClickListener(listener)
        contentView.findViewById<TextView>(R.id.tv_team_pop_screening2).setOnClickListener(listener)
        return contentView
    }


    fun goBack(v: View) {
        finish()
    }
}
