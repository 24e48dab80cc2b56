/*
 * Drives an order-details screen: construction fills the base-class fields, prepares both lists,
 * shows the loading dialog and requests the order by id. On success the response data is stored in
 * ret, and bindBaseData fills the layout from it: title, shop list with a collapse toggle, booking
 * text, coupons, copy button, refund panels, an HTML summary and an appointment button. ret is
 * lateinit, so viewMore and every click handler set in bindBaseData depend on a successful
 * response arriving first. Booking type 2 opens a bottom popup that calls or texts the first
 * shop's phone number.
 */
package com.valvira.savemoney.control.life

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.zhouwei.library.CustomPopWindow
import com.valvira.savemoney.R
import com.valvira.savemoney.activity.PublicWebViewActivity1
import com.valvira.savemoney.adapter.life.BusinessInfoAdatpter
import com.valvira.savemoney.adapter.life.OrderCouponAdatpter
import com.valvira.savemoney.base.BaseActivity
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.bean.life.LifeGoodsDetailsItemBane
import com.valvira.savemoney.bean.life.OrderBean
import com.valvira.savemoney.bean.life.OrderDetailBean
import com.valvira.savemoney.control.BaseControl
import com.valvira.savemoney.dialog.DialogUtils
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.httpRequest.HttpRequest
import com.valvira.savemoney.tools.ClipboardUtils
import com.valvira.savemoney.tools.CommonUtil
import com.valvira.savemoney.tools.WrapContentLinearLayoutManager

class OrderDetailsControl(
    activity: Activity, httpRequest: HttpRequest, view: View, load: DialogUtils, orderId: String,
    baseAct: BaseActivity
) :
    BaseControl() {

    /**
     * Number of shops shown while the shop list is collapsed.
     */
    private var pageSize = 3
    private lateinit var businessInfoAdatpter: BusinessInfoAdatpter
    /**
     * Assigned only in onSuccess when data is non-null; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var ret: OrderBean
    /**
     * Reused map; each request overwrites the single order_id entry.
     */
    private val param = HashMap<String, String>()

    /**
     * True while the full shop list is shown, false while it is cut to pageSize.
     */
    private var isViewMore = false
    private val orderId = orderId
    private val baseAct = baseAct

    /**
     * The base fields must be set before initData, because it reads viewLayout and mActivity and
     * starts the request.
     */
    init {
        viewLayout = view
        mActivity = activity
        loading = load
        mHttpRequest = httpRequest
        initData()
    }

    private fun initData() {
        viewLayout.findViewById<RecyclerView>(R.id.rv_orderDetails_couponCode)
            .layoutManager = WrapContentLinearLayoutManager(mActivity)
        viewLayout.findViewById<RecyclerView>(R.id.rv_orderDetails_shopInfo)
            .layoutManager = WrapContentLinearLayoutManager(mActivity)


        // The shop RecyclerView gets an empty adapter now; the list is swapped in later through
        // setNewInstance.
        val disList = ArrayList<LifeGoodsDetailsItemBane>()
        businessInfoAdatpter = BusinessInfoAdatpter(mActivity, disList)

        viewLayout.findViewById<RecyclerView>(R.id.rv_orderDetails_shopInfo).adapter =
            businessInfoAdatpter

        // Dismissed in both onSuccess and onFailed, so the dialog closes whatever the outcome.
        loadingShow()

        rqOrderDetails()
    }

    /**
     * Flips the flag, then sets the label and list to match. With 5 shops and pageSize 3,
     * collapsing shows indices 0 to 2 and expanding shows all 5.
     */
    private fun viewMore() {
        isViewMore = !isViewMore
        viewLayout.findViewById<TextView>(R.id.rv_orderDetails_more).text =
            mActivity.getString(if (isViewMore) R.string.str_packUp else R.string.str_clickHereMore)
        businessInfoAdatpter.setNewInstance(if (isViewMore) ret.shops else ret.shops.slice(0 until pageSize) as MutableList<LifeGoodsDetailsItemBane>)
    }

    private fun rqOrderDetails() {
        param["order_id"] = orderId
        mHttpRequest?.toGetRequest_T(
            API.LIFE_ORDER_DETAILS,
            mActivity,
            param,
            OrderDetailBean::class.java,
            object : HttpCallBack {
                // When data is null nothing is bound and the view keeps its initial state, but the
                // loading dialog is still closed.
                override fun onSuccess(bean: BaseBean<*>) {
                    if (bean.data != null) {
                        ret = bean.data as OrderBean
                        bindBaseData()
                    }
                    loadingDismiss()
                }

                // bean may be null, so the toast text comes through a safe call.
                override fun onFailed(bean: BaseBean<*>?) {
                    loadingDismiss()
                    CommonUtil.showToast(mActivity, bean?.msg)
                }

            },
            true,
            mActivity
        )

    }

    private fun bindBaseData() {
        val status = ret.status
        viewLayout.findViewById<TextView>(R.id.rv_orderDetails_title).text = ret.title

        // Setting isViewMore to true and then calling viewMore flips it to false, so the list
        // first shows collapsed with the "more" label.
        if (ret.shops != null && ret.shops.size > pageSize) {
            viewLayout.findViewById<TextView>(R.id.rv_orderDetails_more)
                .setOnClickListener {
                    viewMore()
                }
            viewLayout.findViewById<TextView>(R.id.rv_orderDetails_more).visibility =
                View.VISIBLE
            isViewMore = true
            viewMore()
        } else if (ret.shops != null) {
            viewLayout.findViewById<TextView>(R.id.rv_orderDetails_more).visibility =
                View.GONE
            businessInfoAdatpter.setNewInstance(ret.shops)
        } else {
            viewLayout.findViewById<TextView>(R.id.rv_orderDetails_more).visibility =
                View.GONE
        }

//        预约信息
        val information = ret.bookingText

        // The booking section is hidden for null or empty text; otherwise its text is set before
        // the section becomes visible.
        viewLayout.findViewById<LinearLayout>(R.id.ll_life_orderDetails_bookinginfo).visibility =
            if (TextUtils.isEmpty(information))
                View.GONE
            else {
                viewLayout.findViewById<TextView>(R.id.rv_life_orderDetails_informationInfo).text =
                    CommonUtil.htmlToString(information)
                View.VISIBLE
            }

//      优惠券
        viewLayout.findViewById<RecyclerView>(R.id.rv_orderDetails_couponCode).adapter =
            OrderCouponAdatpter(
                mActivity,
                ret.item
            )


        // Captured at bind time, so the copy button copies this value.
        val orderSn = ret.order_sn
//      复制
        viewLayout.findViewById<TextView>(R.id.tv_life_orderDetails_copy)
            .setOnClickListener {
                ClipboardUtils.copyText(mActivity, orderSn)
                CommonUtil.showToast(mActivity, "复制成功！")
            }

//        申请退款
        viewLayout.findViewById<View>(R.id.in_orderDetails_applyRefund).visibility =
            if (status == 3)
                View.VISIBLE
            else
                View.GONE


//        订单信息

        val fine = ret.fine
        val refund = ret.refund
        var type = ""
        // Status 1 gives an estimated reward, status 2 a final reward, statuses 3 and 4 a penalty
        // line when fine is non-empty, and any other status nothing. Each fragment starts with a
        // line break, so it follows the validity-date line.
        type = when (status) {
            1 -> "<br/><font color=\"#FE1A1A\">预估奖励：￥${ret.cashback}</font>"
            2 -> "<br/><font color=\"#FE1A1A\">奖\t\t\t\t励：￥${ret.cashback}</font>"
            else -> {
                if (TextUtils.isEmpty(fine)) {
                    ""
                } else if (status == 3 || status == 4) {
                    "<br/><font color=\"#FE1A1A\">违\t 约\t 金：￥$fine</font>"
                } else
                    ""
            }
        }

        // Status 3 shows an estimated refund and status 4 a final one, each followed by the
        // payment value in parentheses.
        var isrefund = ""
        if (status == 3)
            isrefund += "<br/>预估退款：￥$refund(${ret.payment})"
        else if (status == 4)
            isrefund += "<br/>退\t\t\t\t款：￥$refund(${ret.payment})"


        // The tab characters inside the labels pad short labels to line up with the four-character
        // ones.
        viewLayout.findViewById<TextView>(R.id.tv_life_orderDetails_other).text =
            CommonUtil.htmlToString(
                "订单编号：${orderSn}<br/>" +
                        "购买数量：${ret.num}<br/>" +
                        "姓\t\t\t\t名：${ret.buyer}<br/>" +
                        "联系电话：${ret.phone}<br/>" +
                        "有效日期：${ret.validBeginDate}~${ret.validEndDate}" +
                        type + isrefund
            )


//        退款失败原因
        viewLayout.findViewById<View>(R.id.in_orderDetails_refundFailure).visibility =
            if (status == 5) {
                // The failure reason is written only for status 5, before the panel is made
                // visible.
                viewLayout.findViewById<TextView>(R.id.tv_life_orderDetails_refundFailureTxt).text =
                    ret.reason
                View.VISIBLE
            } else
                View.GONE

        // Type 0 hides the button. Type 1 opens the web view on bookingUrl, and type 2 opens the
        // call popup. Any other non-zero type shows a button whose click does nothing.
        val bookingType = ret.bookingType

        viewLayout.findViewById<TextView>(R.id.rv_orderDetails_appointmentImmediately)
            .visibility = if (bookingType == 0) View.GONE else {
            viewLayout.findViewById<TextView>(R.id.rv_orderDetails_appointmentImmediately)
                .setOnClickListener {
                    // ret is read when the button is clicked, so the check runs against the
                    // current shop list. An empty or null list makes the click do nothing for type
                    // 2.
                    if (bookingType == 2 && ret.shops != null && ret.shops.isNotEmpty()) {
                        createAppointmentPop(ret.shops[0].phoneNumber)
                    } else if (bookingType == 1) {
                        mActivity.startActivity(
                            Intent(
                                mActivity,
                                PublicWebViewActivity1::class.java
                            ).putExtra(
                                "webUrl",
                                ret.bookingUrl
                            ).putExtra("webTitle", "预约")
                        )
                    }
                }
            View.VISIBLE
        }
    }


    /**
     * Shows nothing unless baseAct.isOperationalWin() returns true.
     */
    private fun createAppointmentPop(mobile: String) {
        if (!baseAct.isOperationalWin()) {
            return
        }
        val actionView = LayoutInflater.from(mActivity).inflate(
            R.layout.pop_callphone_layout, null
        )
        // The popup spans the full width at the bottom with the background dimmed. The value
        // returned by the builder chain is kept so each button can dismiss it.
        val popWindow = CustomPopWindow.PopupWindowBuilder(mActivity)
            .setView(actionView)
            .size(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            .setBgDarkAlpha(0.7f)
            .enableBackgroundDark(true)
            .create()
            .showAtLocation(
                actionView, Gravity.BOTTOM, 0, 0
            )
        // Both labels embed the number in HTML, so the user sees which number will be used.
        actionView.findViewById<TextView>(R.id.tv_pop_call_hone).text =
            CommonUtil.htmlToString("呼叫<font color=\"#0091FF\">（$mobile）</font>")
        actionView.findViewById<TextView>(R.id.tv_pop_call_sms).text =
            CommonUtil.htmlToString("发送短信<font color=\"#0091FF\">（$mobile）</font>")

        // Each action hands the number to CommonUtil and then dismisses the popup; cancel only
        // dismisses it.
        actionView.findViewById<TextView>(R.id.tv_pop_call_hone).setOnClickListener {
            CommonUtil.callPhone(
                mActivity,
                mobile
            )
            popWindow.dissmiss()
        }
        actionView.findViewById<TextView>(R.id.tv_pop_call_sms)
            .setOnClickListener {
                CommonUtil.sendSms(mActivity, mobile)
                popWindow.dissmiss()
            }
        actionView.findViewById<TextView>(R.id.tv_pop_call_cancel).setOnClickListener {
            popWindow.dissmiss()
        }
    }


}
