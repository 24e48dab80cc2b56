/*
 * Shows a paged, pull-to-refresh list of team members and reloads it whenever the user changes the
 * sort tab, the more-sort option, or the member filter. initView wires the tabs and the filter
 * button; initData builds the list once and makes the first request. Every reload goes through
 * onRefresh, which resets paging and clears the list. Scrolling to the end calls
 * onLoaderMoreListener, which asks for the next page. Both end in rqData, which builds the query
 * from the shared fields orderType, sortingI, screenI, orderVl, keyword and page, then appends the
 * returned rows to dataSource.
 */
package com.valvira.savemoney.fragment.myteam

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.valvira.savemoney.R
import com.valvira.savemoney.adapter.team.TeamAdatpter
import com.valvira.savemoney.base.BaseFragment
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.bean.home.ClassificationListBean
import com.valvira.savemoney.bean.team.TeamListBean
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.listener.OnLoaderMoreBackListener
import com.valvira.savemoney.tools.PopupWindowUtil
import com.valvira.savemoney.tools.WrapContentLinearLayoutManager
import com.valvira.savemoney.view.FotterView

/**
 * 我的团队
 * @var keyword:关键字
 * @var order_type:month_amount-本月预估，register_time-注册时间，today_amount-今日预估，month_invite_count-更多排序,最多邀请人(月),today_invite_count-更多排序,最多邀请人(日)
 * @var type:来自 productCatsBean 的 id，默认 1
 * @var screen:valid-有效会员,invalid-无效会员
 */
class MyTeamFragment:BaseFragment(),SwipeRefreshLayout.OnRefreshListener,OnLoaderMoreBackListener {
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView
    /**
     * Popup for the more-sort options, rebuilt each time it is shown.
     */
    private var mPopupWindow: PopupWindow? = null
    /**
     * Popup for the member filter (all, valid, invalid), rebuilt each time it is shown.
     */
    private var mPopupWindow1: PopupWindow? = null
    private var isInit:Boolean = false//防止数据重载
    private var orderType:Int = 0//排序方式，orderTypeS 下标 0：本月预估，1：注册时间 2：今日预估 3-5：更多排序
    private var sortingI:Int = 0//更多排序的选项下标 0-2
    private var screenI:Int = 0//全部用户 0 有效用户 1 无效用户 2
    private lateinit var footerView: FotterView
    private lateinit var linearManager: LinearLayoutManager
    private lateinit var mAdapter: TeamAdatpter
    private lateinit var lastTv:TextView
    private lateinit var mClassificationListBean: ClassificationListBean
    /**
     * True once an option in the more-sort popup has been picked, false again after tab 0, 1 or 2
     * is chosen; it decides whether the filter popup restores orderType to 3 + sortingI.
     */
    private var isMore = false
    private val tabsName = arrayOf("本月预估","注册时间","今日预估","更多排序")
    private val TAG = "BrandFlashSalesFragment"
    private val param = HashMap<String,String>()
    private var page = 1
    private val dataSource:MutableList<TeamListBean.ListsBean> = ArrayList()
    /**
     * List size at the last request; load-more runs only while this differs from dataSource.size,
     * and -1 forces a retry after a failed page.
     */
    private var oldSize = 0
    /**
     * Rows of the latest response only, while dataSource holds every page loaded so far.
     */
    private var dataList:MutableList<TeamListBean.ListsBean> = ArrayList()
    /**
     * Indexed by orderType, so more-sort option sortingI maps to index 3 + sortingI; for example,
     * sortingI 1 gives "month_invite_count".
     */
    private val orderTypeS = arrayOf("month_amount", "register_time","today_amount","today_invite_count","month_invite_count","")
    /**
     * Indexed by screenI; index 0 sends an empty screen value for all users.
     */
    private val screenS = arrayOf("","valid", "invalid")
    /**
     * Sent as the type parameter; it stays 1 unless the arguments carry a ClassificationListBean.
     */
    private var orderVl = 1
    private var keyword = ""
    private lateinit var myData:TeamListBean

    override fun getLayout(): Int {
        return R.layout.fragment_myteam_layout
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        // Without arguments, mClassificationListBean is never set, so nothing else may read it in
        // that case.
        arguments?.let {
            mClassificationListBean = it.getSerializable("productCatsBean") as ClassificationListBean
            orderVl = mClassificationListBean.id
        }
        swipeRefreshLayout = viewLayout.findViewById(R.id.srl_team)
        recyclerView = viewLayout.findViewById(R.id.rv_team)
        // Tab 0 starts as the highlighted tab, to match orderType 0.
        lastTv = viewLayout.findViewById(R.id.tv_myTeam_select_0)

        viewLayout.findViewById<TextView>(R.id.tv_team_screening).setOnClickListener {
            showPopupWindow0(viewLayout.findViewById(R.id.tv_team_screening))
        }
        viewLayout.findViewById<TextView>(R.id.tv_myTeam_select_0).setOnClickListener {
            switchTab(0,viewLayout.findViewById(R.id.tv_myTeam_select_0))
        }
        viewLayout.findViewById<TextView>(R.id.tv_myTeam_select_1).setOnClickListener {
            switchTab(1,viewLayout.findViewById(R.id.tv_myTeam_select_1))
        }
        viewLayout.findViewById<TextView>(R.id.tv_myTeam_select_2).setOnClickListener {
            switchTab(2,viewLayout.findViewById(R.id.tv_myTeam_select_2))
        }
        viewLayout.findViewById<TextView>(R.id.tv_myTeam_select_3).setOnClickListener {
            switchTab(3,viewLayout.findViewById(R.id.tv_myTeam_select_3))
        }
    }
    /**
     * Sets orderType to pos before any check, so tapping the current tab again changes nothing
     * except for tab 3, which reopens its popup. Tab 3 only moves the highlight; its colour and
     * the reload wait for a choice in the popup.
     */
    private fun switchTab(pos:Int,tv: TextView){
        orderType = pos
        if (lastTv!=tv){
            lastTv.setTextColor(ContextCompat.getColor(context!!, R.color.color3b3b3b))
            lastTv = tv
            if (pos != 3){
                isMore = false
                tv.setTextColor(ContextCompat.getColor(context!!, R.color.colorfc345f))
                loadingShow()
                onRefresh()
            }
        }
        if (orderType == 3){
            showPopupWindow(viewLayout.findViewById(R.id.tv_myTeam_select_3))
        }
    }

    override fun initData() {
        if (isInit){
            return
        }
        isInit = true
        initRecycler()
    }

    /**
     * setLoaderMore is given this fragment as the load-more listener, and the footer is added
     * after the adapter exists. The first page is then requested directly, without going through
     * onRefresh.
     */
    private fun initRecycler(){
        swipeRefreshLayout.setOnRefreshListener(this)
        footerView = FotterView(activity!!)
        mAdapter = TeamAdatpter(activity!!,dataSource)
        linearManager = WrapContentLinearLayoutManager(context)
        setLoaderMore(recyclerView,linearManager as RecyclerView.LayoutManager?,null,swipeRefreshLayout,mAdapter,this)
        mAdapter.addFooterView(footerView.contentView)
        loadingShow()
        rqData()
    }

    /**
     * Example: after page 1 returns 10 rows, oldSize is 0 and the size is 10, so page 2 is
     * requested and oldSize becomes 10. If page 2 adds nothing, oldSize and the size both stay 10,
     * and further scrolling does nothing.
     */
    override fun onLoaderMoreListener() {
        Log.d(TAG,"oldSize:${oldSize}>>>>dataSource:${dataSource.size}")
        if (oldSize != dataSource.size){
            footerView.setLoadState(footerView.LOADING)
            oldSize = dataSource.size
            page++
            rqData()
        }
    }

    /**
     * Resets paging before the request so rqData asks for page 1. The clearing step is skipped
     * when the list is already empty.
     */
    override fun onRefresh() {
        page = 1
        oldSize = 0
        if (dataSource.size > 0) {
            // Removes the child views only when the last visible position is at or beyond the data
            // count, that is, past the data rows.
            if (linearManager.findLastVisibleItemPosition() >= dataSource.size) {
                recyclerView.removeAllViews()
            }
            dataSource.clear()
            mAdapter.notifyDataSetChanged()
            footerView.setLoadState(footerView.LOADING_COMPLETE)
        }
        rqData()
    }


    private fun rqData(){
        // param is shared by every request and cleared here, so no value from an earlier request
        // remains; for example, orderType 0 with screenI 1 sends order_type=month_amount and
        // screen=valid.
        param.clear()
        param["keyword"] = keyword
        param["order_type"] = orderTypeS[orderType]
        param["type"] = "$orderVl"
        param["page"] = "$page"
        param["screen"] = screenS[screenI]
        mHttpRequest?.toGetRequest_T(API.ACCOUNT_TEAM_LIST,this,param,TeamListBean::class.java,
            object : HttpCallBack{
                override fun onSuccess(bean: BaseBean<*>) {
                    dataList.clear()
                    // Records the size before this page is appended, so the next load-more check
                    // sees a change only if rows were added.
                    oldSize = dataSource.size
                    if (bean.data!=null) {
                        myData = bean.data  as TeamListBean
                        dataList = myData.lists
                        dataSource.addAll(dataList)
                        mAdapter.setList(dataSource)
                        bindData()
                        viewLayout.findViewById<View>(R.id.in_myTeam_noData).visibility = View.GONE
                        swipeRefreshLayout.visibility = View.VISIBLE
                    }
                    // A page of fewer than 10 rows marks the end of the list. On page 1 the footer
                    // is set to complete instead, and an empty first page swaps the list for the
                    // no-data view. When data is null, dataList was just cleared, so that response
                    // also counts as empty.
                    if (dataList.size < 10) {
                        footerView.setLoadState(footerView.LOADING_END)
                        if (page == 1){
                            footerView.setLoadState(footerView.LOADING_COMPLETE)
                            if (dataList.size == 0){
                                viewLayout.findViewById<View>(R.id.in_myTeam_noData).visibility = View.VISIBLE
                                swipeRefreshLayout.visibility = View.GONE
                            }
                        }
                    }
                    loadingDismiss()
                    swipeRefreshLayout.isRefreshing = false
                }

                // Stops both loading indicators and shows a toast only when the response carries a
                // message.
                override fun onFailed(bean: BaseBean<*>?) {
                    loadingDismiss()
                    swipeRefreshLayout.isRefreshing = false
                    Log.d(TAG, "onFailed返回：${bean?.code} >>msg:${bean?.msg}")
                    if (!bean?.msg.isNullOrEmpty()){
                        Toast.makeText(context,"请求失败：${bean?.msg?:""}",Toast.LENGTH_LONG).show()
                    }
                    // A failed later page rolls page back and sets oldSize to -1, so the next
                    // scroll asks for the same page again; a failed first page leaves the old
                    // state alone.
                    if (page > 1) {
                        page--
                        oldSize = -1
                    }
                }
            },true,activity)
    }

    /**
     * Fills the header from the latest response: the team total and active count, and the
     * inviter's nickname.
     */
    private fun bindData(){
        viewLayout.findViewById<TextView>(R.id.tv_team_statistics).text = "共有 ${myData.statistics.total_count} 人，有效 ${myData.statistics.active_count} 人"
        viewLayout.findViewById<TextView>(R.id.tv_team_myInvitationName).text = myData.parent.nickname
    }

    /**
     * 筛选弹窗
     * @param anchorView view 锚点
     */
    private fun showPopupWindow0(anchorView: View) {
        val contentView = getPopupWindowContentView0()
        mPopupWindow1 = PopupWindow(
            contentView,
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT, true
        )
        mPopupWindow1?.setBackgroundDrawable(ColorDrawable())
        mPopupWindow1?.setOnDismissListener(object : PopupWindow.OnDismissListener{
            override fun onDismiss() {

            }
        })

        // The position comes from PopupWindowUtil, then it is shifted 20 pixels left and 60 pixels
        // down.
        val calculatePopWindowPos = PopupWindowUtil.calculatePopWindowPos(anchorView,contentView)
        val xOff = calculatePopWindowPos[0]-20 //可以自己调整偏移
        val windowPos = calculatePopWindowPos
        mPopupWindow1?.showAtLocation(anchorView, Gravity.TOP or Gravity.START, xOff, windowPos[1] + 60)
    }

    private fun getPopupWindowContentView0() : View {
        val contentView = LayoutInflater.from(context).inflate(
            R.layout.pop_team_screening_layout,
            null
        )
        val tvS = arrayOf<TextView>(contentView.findViewById(R.id.tv_team_pop_screening0),
            contentView.findViewById(R.id.tv_team_pop_screening1),
            contentView.findViewById(R.id.tv_team_pop_screening2))
        // Highlights the current filter, since screenI 0 to 2 matches the three options in order.
        tvS[screenI].setTextColor(ContextCompat.getColor(context!!, R.color.colorfc345f))
        val onClickListener = View.OnClickListener {
            param.clear()
            when(it?.id){
                R.id.tv_team_pop_screening0->{
                    screenI = 0
                }
                R.id.tv_team_pop_screening1->{
                    screenI = 1
                }
                R.id.tv_team_pop_screening2->{
                    screenI = 2
                }
            }
            //切换到3-5的排序
            if (isMore) orderType = 3+sortingI
            viewLayout.findViewById<TextView>(R.id.tv_team_screening).setTextColor(ContextCompat.getColor(context!!, R.color.colorfc345f))
            // Reloads without loadingShow, so only the footer and refresh state show progress
            // here.
            onRefresh()
            mPopupWindow1?.dismiss()
        }
        contentView.findViewById<TextView>(R.id.tv_team_pop_screening0).setOnClickListener(onClickListener)
        contentView.findViewById<TextView>(R.id.tv_team_pop_screening1).setOnClickListener(onClickListener)
        contentView.findViewById<TextView>(R.id.tv_team_pop_screening2).setOnClickListener(onClickListener)
        return contentView
    }

    /**
     * 更多排序弹窗
     * @param anchorView view 锚点
     */
    private fun showPopupWindow(anchorView: View) {
        val contentView = getPopupWindowContentView()
        mPopupWindow = PopupWindow(
            contentView,
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT, true
        )
        mPopupWindow?.setBackgroundDrawable(ColorDrawable())
        mPopupWindow?.setOnDismissListener(object : PopupWindow.OnDismissListener{
            override fun onDismiss() {

            }
        })

        // Same placement as the filter popup: 20 pixels left and 60 pixels down of the computed
        // spot.
        val calculatePopWindowPos = PopupWindowUtil.calculatePopWindowPos(anchorView,contentView)
        val xOff = calculatePopWindowPos[0]-20 //可以自己调整偏移
        val windowPos = calculatePopWindowPos
        mPopupWindow?.showAtLocation(anchorView, Gravity.TOP or Gravity.START, xOff, windowPos[1] + 60)
    }

    private fun getPopupWindowContentView() : View {
        val contentView = LayoutInflater.from(context).inflate(
            R.layout.pop_team_conditions_layout,
            null
        )
        val tvS = arrayOf<TextView>(contentView.findViewById(R.id.tv_team_conditions0),
            contentView.findViewById(R.id.tv_team_conditions1),
            contentView.findViewById(R.id.tv_team_conditions2))
        // Highlights the previous choice only once a more-sort option is active, so the popup
        // opens with nothing marked after tab 0, 1 or 2.
        if (isMore)
            tvS[sortingI].setTextColor(ContextCompat.getColor(context!!, R.color.colorfc345f))
        val onClickListener = View.OnClickListener {
            param.clear()
            when(it?.id){
                R.id.tv_team_conditions0->{
                    sortingI = 0
                }
                R.id.tv_team_conditions1->{
                    sortingI = 1
                }
                R.id.tv_team_conditions2->{
                    sortingI = 2
                }
            }
            viewLayout.findViewById<TextView>(R.id.tv_myTeam_select_3).setTextColor(ContextCompat.getColor(context!!, R.color.colorfc345f))
            isMore = true
            // Maps option 0, 1 or 2 to orderTypeS index 3, 4 or 5 before the reload, so rqData
            // sends the matching order_type.
            orderType = 3+sortingI
            loadingShow()
            onRefresh()
            mPopupWindow?.dismiss()
        }
        contentView.findViewById<TextView>(R.id.tv_team_conditions0).setOnClickListener(onClickListener)
        contentView.findViewById<TextView>(R.id.tv_team_conditions1).setOnClickListener(onClickListener)
        contentView.findViewById<TextView>(R.id.tv_team_conditions2).setOnClickListener(onClickListener)
        return contentView
    }
}
