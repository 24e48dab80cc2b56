/*
 * Runs an apply-refund screen for one order. The order comes from the shared OrderInfo holder and
 * is bound into an item view, and a radio group switches between two refund panels. Submitting
 * posts the order id; on success the form is swapped for a result panel whose button leaves the
 * flow. OrderInfo.orderBean must be assigned before construction, because the ret field reads it
 * during initialization.
 */
package com.valvira.savemoney.control.life

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView

import com.valvira.savemoney.R
import com.valvira.savemoney.activity.MainActivity
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.bean.life.OrderBean
import com.valvira.savemoney.control.BaseControl
import com.valvira.savemoney.dialog.DialogUtils
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.httpRequest.HttpRequest
import com.valvira.savemoney.tools.AppManager
import com.valvira.savemoney.tools.CommonUtil

class ApplyRefundControl(
    activity: Activity,
    httpRequest: HttpRequest,
    view: View,
    load: DialogUtils
) : BaseControl() {
    /**
     * Read once at construction, so later reassignments of OrderInfo.orderBean do not reach this
     * control.
     */
    private val ret = OrderInfo.orderBean
    private val control = OrderListViewControl(activity)
    private val param = HashMap<String, String>()
    private var pos = 0

    /**
     * The base fields are set before initRg and initView because both look views up through
     * viewLayout.
     */
    init {
        this.viewLayout = view
        this.mActivity = activity
        this.loading = load
        this.mHttpRequest = httpRequest
        initRg()
        initView()
    }

    // rg
    private fun initRg() {
        viewLayout.findViewById<RadioGroup>(R.id.rg_life_applyRefund)
            .setOnCheckedChangeListener { _, i ->
                if (i > -1) {
                    // Any checked id other than rb_life_refund_0 maps to 1; for example, a third
                    // button would also show tv_life_refund_1.
                    pos = when (i) {
                        R.id.rb_life_refund_0 -> 0
                        else -> 1
                    }
                    switchUI()
                }
            }
    }

    // switchLayout
    private fun switchUI() {
        if (pos == 0) {
            viewLayout.findViewById<LinearLayout>(R.id.ll_life_refund_0).visibility =
                View.VISIBLE
            viewLayout.findViewById<TextView>(R.id.tv_life_refund_1).visibility =
                View.GONE
        } else {
            viewLayout.findViewById<TextView>(R.id.tv_life_refund_1).visibility =
                View.VISIBLE
            viewLayout.findViewById<LinearLayout>(R.id.ll_life_refund_0).visibility =
                View.GONE
        }
    }

    // item
    private fun initView() {
        control.bindView0(viewLayout.findViewById(R.id.in_life_applyRefund_item), ret)
        // submit
        viewLayout.findViewById<TextView>(R.id.tv_life_applyRefund_submit)
            .setOnClickListener { submitApply() }
    }

    // post
    private fun submitApply() {
        loadingShow()
        // The map is reused across submits, so it is cleared to drop keys from an earlier call.
        param.clear()
        val orderId = ret.id
        param["order_id"] = orderId
        mHttpRequest?.toPostRequest(API.LIFE_REFUND, mActivity, param, BaseBean::class.java,
            object : HttpCallBack {
                override fun onSuccess(bean: BaseBean<*>) {
                    CommonUtil.showToast(mActivity, bean.msg)
                    loadingDismiss()
                    updateUI()
                }

                override fun onFailed(bean: BaseBean<*>?) {
                    loadingDismiss()
                    // bean may be null here, in which case a null message is passed to the toast.
                    CommonUtil.showToast(mActivity, bean?.msg)
                }
            }, true, mActivity)
    }

    // updateUI
    private fun updateUI() {
        // Hides the form include and shows the post-submit include.
        viewLayout.findViewById<View>(R.id.in_life_applyRefund).visibility = View.GONE
        viewLayout.findViewById<View>(R.id.in_life_applyRefund_submit).visibility = View.VISIBLE
        // checkOutMoreDeals
        viewLayout.findViewById<TextView>(R.id.tv_life_refund_checkOutMoreDeals)
            .setOnClickListener {
                // Calls KillexceptActivitiy with MainActivity, then finishes this activity.
                AppManager.getInstance()
                    .KillexceptActivitiy(MainActivity::class.java)
                mActivity.finish()
            }
    }

    /**
     * Lateinit holder; reading orderBean before assignment throws
     * UninitializedPropertyAccessException.
     */
    object OrderInfo {
        lateinit var orderBean: OrderBean
    }
}
