/*
 * Runs a paged list of member coupons, plus the actions for using a coupon. The constructor stores
 * the activity, root view, HTTP client and loading dialog into BaseControl state, then wires a
 * swipe-refresh RecyclerView with a footer view. Pull-to-refresh resets paging and calls rqData.
 * Reaching the list end calls onLoaderMoreListener, which advances page and requests again;
 * results are appended to dataSource. Both paths share page and oldSize, and oldSize decides
 * whether another load-more may start. useCard either opens a screen for coupon types 1 to 6 or,
 * for any other type, posts a use request and then shows an upgrade popup.
 */
package com.valvira.savemoney.control.mine

import android.app.Activity
import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.example.zhouwei.library.CustomPopWindow
import com.valvira.savemoney.R
import com.valvira.savemoney.activity.MainActivity
import com.valvira.savemoney.activity.PublicWebViewActivity1
import com.valvira.savemoney.activity.mine.VipInterestsActivity
import com.valvira.savemoney.activity.mine.card.FreeChargeActivity
import com.valvira.savemoney.activity.mine.card.TvVipActivity
import com.valvira.savemoney.adapter.mine.CardVoucherAdapter
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.bean.mine.VipCardBean
import com.valvira.savemoney.bean.mine.VipCouponBean
import com.valvira.savemoney.bean.mine.VipSettingsBean
import com.valvira.savemoney.control.BaseControl
import com.valvira.savemoney.dialog.DialogUtils
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.httpRequest.HttpRequest
import com.valvira.savemoney.httpRequest.LocalAPI
import com.valvira.savemoney.listener.OnLoaderMoreBackListener
import com.valvira.savemoney.tools.AnimatorUtils
import com.valvira.savemoney.tools.CommonUtil
import com.valvira.savemoney.tools.WrapContentLinearLayoutManager
import com.valvira.savemoney.view.FotterView

import java.util.ArrayList
import java.util.HashMap

/**
 * The constructor's type argument becomes the invalid flag that is sent with every list request.
 */
class CardVoucherControl(activity: Activity, httpRequest: HttpRequest, view: View, load: DialogUtils, type: Int) :
    BaseControl(),
    SwipeRefreshLayout.OnRefreshListener,
    OnLoaderMoreBackListener {
    private val param = HashMap<String, String>()
    private val dataSource: MutableList<VipCouponBean> = ArrayList()
    private lateinit var mAdapter: CardVoucherAdapter
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var footerView: FotterView
    private lateinit var linearManager: LinearLayoutManager
    /**
     * 1-based page number: incremented on load-more, reset to 1 on refresh, and stepped back when
     * a later page fails.
     */
    private var page = 1
    /**
     * Size of dataSource recorded at the last load; load-more only fires while it differs from the
     * current size, and it is set to -1 on failure so the next scroll always retries.
     */
    private var oldSize = 0

    private var invalid = 0

    init {
        invalid = type
        viewLayout = view
        mActivity = activity
        loading = load
        mHttpRequest = httpRequest
        initRecycler()
    }

    /**
     * 下拉刷新
     */
    override fun onRefresh() {
        // Paging restarts from the first page; oldSize 0 keeps the guard open for the fresh data.
        page = 1
        oldSize = 0
        if (dataSource.size > 0) {
            // When the last visible position reaches index dataSource.size (the footer slot), the
            // recycler's child views are removed before the data is cleared.
            if (linearManager.findLastVisibleItemPosition() >= dataSource.size) {
                recyclerView.removeAllViews()
            }
            dataSource.clear()
            mAdapter.notifyDataSetChanged()
            footerView.setLoadState(footerView.LOADING_COMPLETE)
        }
        rqData()
    }

    /**
     * Holds only the most recent page; it is replaced by the response list on each success.
     */
    private var dataList: MutableList<VipCouponBean> = ArrayList()
    /**
     * 网络请求会员优惠券
     */
    private fun rqData() {
        param.clear()
        param["page"] = page.toString()
        param["invalid"] = invalid.toString() //无效
        mHttpRequest?.toGetRequest_T(
            API.USER_VIP_COUPON,
            this,
            param,
            VipCouponBean::class.java,
            object : HttpCallBack {
                override fun onSuccess(bean: BaseBean<*>) {
                    // Example: page 2 returns 3 rows after 10, so oldSize is 10 and dataSource
                    // grows to 13. The next scroll sees 10 != 13 and requests page 3. If page 3 is
                    // empty, oldSize equals 13 and further scrolling stops.
                    dataList.clear()
                    oldSize = dataSource.size
                    // A null data field leaves dataList empty, so the page is treated as the last
                    // one.
                    if (bean.data != null) {
                        dataList = bean.data as MutableList<VipCouponBean>
                        dataSource.addAll(dataList)
                        mAdapter.setList(dataSource)
                    }
                    // Fewer than 10 rows marks the end of the list. On page 1, oldSize is also set
                    // to the full size so load-more never fires, and the empty view shows only
                    // when nothing came back.
                    if (dataList.size < 10) {
                        footerView.setLoadState(footerView.LOADING_END)
                        if (page == 1) {
                            oldSize = dataSource.size
                            footerView.setLoadState(footerView.LOADING_COMPLETE)
                            viewLayout.findViewById<View>(R.id.in_public_noData0).visibility =
                                if (dataList.isEmpty()) View.VISIBLE else View.GONE
                        }
                    } else {
                        // A full page of 10 or more rows hides the empty view.
                        viewLayout.findViewById<View>(R.id.in_public_noData0).visibility = View.GONE
                    }
                    swipeRefreshLayout.isRefreshing = false
                    loadingDismiss()
                }

                override fun onFailed(bean: BaseBean<*>?) {
                    // Only later pages roll back; a failed first page leaves page at 1 and just
                    // stops the spinner.
                    if (page > 1) {
                        page--
                        oldSize = -1
                        footerView.setLoadState(footerView.LOADING_COMPLETE)
                    }
                    loadingDismiss()
                    swipeRefreshLayout.isRefreshing = false
                }
            },
            true,
            mActivity
        )
    }

    /**
     * 立即使用
     */
    fun useCard(position: Int, cardId: String, type: Int) {
        // Types 1 and 3 open native screens with the coupon id. Type 2 restarts MainActivity in a
        // cleared task. Types 4 to 6 open the web view with an H5 address and isToken "1", and
        // only type 5 adds the coupon id to the extension.
        when (type) {
            1 -> mActivity.startActivity(Intent(mActivity, TvVipActivity::class.java).putExtra("couponID", cardId))
            2 -> mActivity.startActivity(
                Intent(
                    mActivity,
                    MainActivity::class.java
                ).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            )
            3 -> mActivity.startActivity(Intent(mActivity, FreeChargeActivity::class.java).putExtra("couponID", cardId))
            4 -> mActivity.startActivity(
                Intent()
                    .setClass(mActivity, PublicWebViewActivity1::class.java)
                    .putExtra("webUrl", LocalAPI.H5_CARD_VOUCHER)
                    .putExtra("isToken", "1")
                    .putExtra("extension", "&brand=11")
            )
            5 -> mActivity.startActivity(
                Intent()
                    .setClass(mActivity, PublicWebViewActivity1::class.java)
                    .putExtra("webUrl", LocalAPI.H5_TECENT_VIP)
                    .putExtra("extension", "&coupon=$cardId")
                    .putExtra("isToken", "1")
            )
            6 -> mActivity.startActivity(
                Intent()
                    .setClass(mActivity, PublicWebViewActivity1::class.java)
                    .putExtra("webUrl", LocalAPI.H5_TOPOP)
                    .putExtra("isToken", "1")
            )
            else -> {
                // Any other type is redeemed on the server by id; the shared param map is cleared
                // first because rqData also fills it.
                param.clear()
                param["id"] = cardId
                mHttpRequest?.toPostRequest(API.USER_VIP_COUPON_USE,
                    this,
                    param,
                    VipCardBean::class.java,
                    object : HttpCallBack {
                        override fun onSuccess(bean: BaseBean<*>) {
                            if (bean.data != null) {
                                // The popup is shown and the row at position is updated only while
                                // the activity is not finishing. The row gets status 1 and the
                                // returned et.
                                if (!mActivity.isFinishing) {
                                    val vipData = bean.data as VipSettingsBean
                                    createUpgradePop(vipData)
                                    dataSource[position].status = 1
                                    dataSource[position].et = vipData.et
                                    mAdapter.notifyDataSetChanged()
                                }
                            }
                        }

                        override fun onFailed(bean: BaseBean<*>?) {
                            // On failure, only the server message is shown; the list is left
                            // unchanged.
                            CommonUtil.showToast(mActivity, bean?.msg)
                        }
                    },
                    true,
                    mActivity
                )
            }
        }
    }

    /**
     * Builds a centred popup with a 0.7 dark background. Its text comes from the returned level,
     * fee rates and expiry time.
     */
    private fun createUpgradePop(vipData: VipSettingsBean) {
        var animator: AnimatorUtils? = null
        val upgradePop = LayoutInflater.from(mActivity).inflate(R.layout.pop_vip_upgrade0_layout, null)
        val popBuilder = CustomPopWindow.PopupWindowBuilder(mActivity)
            .setView(upgradePop)
            .size(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            .setBgDarkAlpha(.7f)
        val pop: CustomPopWindow = popBuilder
            .setOnDissmissListener {
                // The animator is assigned only after the popup is shown, so the dismiss listener
                // checks for null before stopping it.
                if (animator != null) {
                    animator!!.stopAnimator()
                }
            }
            .enableBackgroundDark(true)
            .create()
            .showAtLocation(upgradePop, Gravity.CENTER, 0, 0)
        animator = AnimatorUtils(upgradePop.findViewById<View>(R.id.img_vipUpgrade_g) as ImageView)
        // Starts a rotation on the glow image; it runs until the popup is dismissed.
        animator!!.rotateAnimation(7000)
        (upgradePop.findViewById<View>(R.id.tv_upgradeVipTo) as TextView).text =
            mActivity.getString(R.string.strUpgradeVip, vipData.level)
        (upgradePop.findViewById<View>(R.id.tv_pop_upgrade_0) as TextView).text = vipData.self_fee_rate
        (upgradePop.findViewById<View>(R.id.tv_pop_upgrade_1) as TextView).text = vipData.team_fee_one_rate
        (upgradePop.findViewById<View>(R.id.tv_pop_upgrade_2) as TextView).text = vipData.team_fee_two_rate
        (upgradePop.findViewById<View>(R.id.tv_vipUpgrade_time) as TextView).text =
            mActivity.getString(R.string.strCardExpirationTime, vipData.et)
        // The close icon only dismisses; the confirm button below also opens VipInterestsActivity.
        upgradePop.findViewById<View>(R.id.img_vipUpgrade_colse).setOnClickListener { pop.dissmiss() }
        upgradePop.findViewById<View>(R.id.tv_vipUpgrade_know).setOnClickListener {
            pop.dissmiss()
            startActivity(VipInterestsActivity::class.java)
        }
    }

    /**
     * Looks up the swipe layout and list, and hands this control to the adapter. It registers this
     * as both the refresh and load-more listener through setLoaderMore. The footer is added after
     * the adapter exists. The loading dialog shown here is dismissed in rqData's callbacks.
     */
    private fun initRecycler() {
        swipeRefreshLayout = viewLayout.findViewById<View>(R.id.srl_public0) as SwipeRefreshLayout
        recyclerView = viewLayout.findViewById<View>(R.id.rv_public0) as RecyclerView
        swipeRefreshLayout.setOnRefreshListener(this)
        footerView = FotterView(mActivity)
        mAdapter = CardVoucherAdapter(mActivity, dataSource, this)
        linearManager = WrapContentLinearLayoutManager(mActivity)
        setLoaderMore(recyclerView, linearManager, null, swipeRefreshLayout, mAdapter, this)
        mAdapter.addFooterView(footerView.contentView)
        loadingShow()
    }

    /**
     * 上拉加载更多
     */
    override fun onLoaderMoreListener() {
        // Prevents duplicate page requests. It does nothing when the list has not grown since the
        // last load-more, for example while a request is still pending or after an empty page.
        if (oldSize != dataSource.size) {
            footerView.setLoadState(footerView.LOADING)
            oldSize = dataSource.size
            page++
            rqData()
        }
    }
}
