/*
 * Loads a paginated list of courses of one type from the server into a RecyclerView, with
 * pull-to-refresh and load-more. The constructor stores its collaborators in the BaseControl
 * fields, wires the views and adapter, shows the loading dialog and requests page 1. Each
 * successful response appends to dataSource, which the adapter also displays. onRefresh resets to
 * page 1, and onLoaderMoreListener moves to the next page. The page and oldSize fields decide
 * whether load-more may send another request.
 */
package com.valvira.savemoney.control.college

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.valvira.savemoney.R
import com.valvira.savemoney.adapter.college.Course0Adapter
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.bean.college.CourseBean
import com.valvira.savemoney.bean.college.CourseListBean
import com.valvira.savemoney.control.BaseControl
import com.valvira.savemoney.dialog.DialogUtils
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.httpRequest.HttpRequest
import com.valvira.savemoney.listener.OnLoaderMoreBackListener
import com.valvira.savemoney.tools.CommonUtil
import com.valvira.savemoney.tools.WrapContentLinearLayoutManager
import com.valvira.savemoney.view.FotterView

class CourseControl(activity: Activity, httpRequest: HttpRequest, view: View, load: DialogUtils,type:Int) : BaseControl(),
    SwipeRefreshLayout.OnRefreshListener, OnLoaderMoreBackListener {
    private lateinit var noDataView: View
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var mAdapter: Course0Adapter
    private lateinit var footerView: FotterView
    private lateinit var linearManager: LinearLayoutManager
    private val param = HashMap<String, String>()
    private var page = 1
    /**
     * Size of dataSource when the last request started. A load-more request is sent only if the
     * size has changed since then. This blocks duplicate requests while one is pending and after
     * the last page.
     */
    private var oldSize = 0
    /**
     * List handed to the adapter. Pages are appended here, and it is cleared only in onRefresh.
     */
    private val dataSource: MutableList<CourseBean> = ArrayList()
    private var dataList = mutableListOf<CourseBean>()

    private val courseType:Int


    init {
        courseType = type
        viewLayout = view
        mActivity = activity
        loading = load
        mHttpRequest = httpRequest
        // Runs last because it reads viewLayout, mActivity and mHttpRequest set above, and it
        // sends the first request at once.
        initLayout()
    }


    private fun initLayout() {
        noDataView = viewLayout!!.findViewById(R.id.in_public_noData0)
        swipeRefreshLayout = viewLayout!!.findViewById(R.id.srl_public0)
        recyclerView = viewLayout!!.findViewById(R.id.rv_public0)
        swipeRefreshLayout.setOnRefreshListener(this)
        footerView = FotterView(mActivity)

        mAdapter = Course0Adapter(mActivity, dataSource, null,false)
        linearManager = WrapContentLinearLayoutManager(mActivity as Context)
        setLoaderMore(recyclerView, linearManager, null, swipeRefreshLayout, mAdapter, this)
        mAdapter.addFooterView(footerView.contentView)
        loadingShow()
        rqData()
    }

    private fun rqData() {
        param.clear()
        param["page"] = page.toString()
        param["pageSize"] = "15"
        // The server's course types are numbered from 1
        param["type"] = (courseType + 1).toString()
        mHttpRequest?.toGetRequest_T(
            API.COLLEGE_COURSE_LIST,
            this,
            param,
            CourseListBean::class.java,
            object : HttpCallBack {
                override fun onSuccess(bean: BaseBean<*>) {
                    dataList.clear()
                    // Taken before appending, so the new items make the size differ from oldSize
                    // and the next scroll can load more.
                    oldSize = dataSource.size
                    if (null != bean.data) {
                        dataList = bean.data as MutableList<CourseBean>
                        dataSource.addAll(dataList)
                        mAdapter.setList(dataSource)
                    }
                    // A response with fewer than 10 items is treated as the last page. Setting
                    // oldSize to the current size stops further load-more calls. For example, page
                    // 3 returns 4 items, so size and oldSize are both 34 and scrolling does
                    // nothing until a refresh. On page 1 the footer shows LOADING_COMPLETE instead
                    // of LOADING_END.
                    if (dataList.size < 10) {
                        oldSize = dataSource.size
                        footerView.loadState = footerView.LOADING_END
                        if (page == 1) {
                            footerView.loadState = footerView.LOADING_COMPLETE
                        }
                    }
                    if (dataSource.size == 0) {
                        noDataView.visibility = View.VISIBLE
                    } else {
                        noDataView.visibility = View.GONE
                    }
                    loadingDismiss()
                    swipeRefreshLayout.setRefreshing(false)
                }

                override fun onFailed(bean: BaseBean<*>?) {
                    CommonUtil.showToast(mActivity as Context, bean?.msg)
                    // Undoes the page increment from onLoaderMoreListener, so a retry asks for the
                    // same page again. oldSize of -1 can never equal a list size, so the next
                    // load-more is allowed through.
                    if (page > 1) {
                        page--
                        oldSize = -1
                    }
                    swipeRefreshLayout.setRefreshing(false)
                    loadingDismiss()
                }
            },
            true,
            mActivity
        )
    }

    override fun onRefresh() {
        page = 1
        oldSize = 0
        if (dataSource.size > 0) {
            // Views are removed only when the last visible position is at or past the data count,
            // meaning a row after the data, such as the footer, is on screen.
            if (linearManager.findLastVisibleItemPosition() >= dataSource.size) {
                recyclerView.removeAllViews()
            }
            dataSource.clear()
            mAdapter.notifyDataSetChanged()
            footerView.loadState = footerView.LOADING_COMPLETE
        }
        rqData()
    }

    override fun onLoaderMoreListener() {
        // For example, page 1 brings 15 items, so oldSize 0 differs from size 15 and page becomes
        // 2. Until that response arrives, oldSize and size are both 15, so further scrolls are
        // ignored.
        if (oldSize != dataSource.size) {
            footerView.loadState = footerView.LOADING
            oldSize = dataSource.size
            page++
            rqData()
        }
    }


}
