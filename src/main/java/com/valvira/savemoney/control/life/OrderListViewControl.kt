/*
 * Fills one order row from an OrderBean and attaches its click handlers, for two row layouts.
 * bindView uses ids with no suffix and shows or hides parts of the row by the order's status code;
 * bindView0 uses ids ending in 0 and fills every field whatever the status. Each call looks up the
 * child views with findViewById and sets their text, visibility and listeners afresh, so a reused
 * row keeps nothing from the order it showed before. Taps start activities from the held Activity,
 * and the refund button passes its order through the static ApplyRefundControl.OrderInfo.orderBean
 * before launching.
 */
package com.valvira.savemoney.control.life

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.valvira.savemoney.R
import com.valvira.savemoney.activity.life.ApplyEfundActivity
import com.valvira.savemoney.activity.life.OrderDetailsActivity
import com.valvira.savemoney.bean.life.OrderBean
import com.valvira.savemoney.tools.ClipboardUtils
import com.valvira.savemoney.tools.CommonUtil
import com.valvira.savemoney.tools.ConstantTools

/**
 * The Activity is the Context for colors and string resources and is the caller for every
 * startActivity below.
 */
class OrderListViewControl(val mActivity: Activity) {
    /**
     * position is never read here. The status code picks each block below; for example, status 4
     * shows the refund line from str_actualRefund, shows the fine line when fine is non-empty,
     * keeps the details link visible and hides the deal-with bar, which only status 3 shows.
     */
    fun bindView(position: Int, itemView: View, itemData: OrderBean) {
        val status = itemData.status
        var str: String
        val cashback = itemData.cashback
        val refund = itemData.refund

        val tv_earnings_status = itemView.findViewById<TextView>(R.id.tv_earnings_status)
        // status indexes ConstantTools.orderStatusArr directly, so a code outside that array's
        // range throws here.
        tv_earnings_status.text = ConstantTools.orderStatusArr[status]

        val tv_earnings_title = itemView.findViewById<TextView>(R.id.tv_earnings_title)
        tv_earnings_title.text = itemData.title

        val tv_earnings_purchaseQuantity =
            itemView.findViewById<TextView>(R.id.tv_earnings_purchaseQuantity)
        // Label and value are built as HTML so that the font tag can give the value its own color.
        tv_earnings_purchaseQuantity.text =
            CommonUtil.htmlToString("购买数量：<font color=\"#333333\">" + itemData.num + "</font>")

        val tv_earnings_payAmount = itemView.findViewById<TextView>(R.id.tv_earnings_payAmount)
        tv_earnings_payAmount.text =
            CommonUtil.htmlToString("支付金额：<font color=\"#333333\">￥" + itemData.pay_price + "</font>")
        val tv_earnings_validTime = itemView.findViewById<TextView>(R.id.tv_earnings_validTime)
        tv_earnings_validTime.text = CommonUtil.htmlToString(
            "有效时间：<font color=\"#333333\">" + itemData.validBeginDate + "~" + itemData.validEndDate + "</font>"
        )


        val tv_earnings_reward = itemView.findViewById<TextView>(R.id.tv_earnings_reward)
        // Reset to empty so that any status other than 1, 2 or 7 clears reward text left by a
        // reused row.
        str = ""
        when (status) {
            1 -> str = "预估奖励：￥$cashback"
            2 -> str = "奖励：￥$cashback"
            7 -> str = "退款成功"
        }
        tv_earnings_reward.text = str

        // Status 7 gets colorFF8F03 and every other status gets colorFE1A1A; the color is set on
        // every bind so an earlier row's color never stays.
        itemView.findViewById<TextView>(R.id.tv_earnings_reward).setTextColor(
            ContextCompat.getColor(
                mActivity,
                if (status == 7) R.color.colorFF8F03 else R.color.colorFE1A1A
            )
        )

        val tv_earnings_toViewDetails =
            itemView.findViewById<TextView>(R.id.tv_earnings_toViewDetails)
        tv_earnings_toViewDetails.visibility =
            if (status == 1 || status == 7 || status == 8) View.GONE else View.VISIBLE

        val ll_earnings_dealWith = itemView.findViewById<LinearLayout>(R.id.ll_earnings_dealWith)
        ll_earnings_dealWith.visibility =
            if (status == 3) View.VISIBLE else View.GONE

        // Cleared again because str still holds the reward text; status 6, or any status above 7,
        // shows the refund line with empty text.
        str = ""
        val tv_earnings_actualRefund =
            itemView.findViewById<TextView>(R.id.tv_earnings_actualRefund)
        if (status < 4) {
            tv_earnings_actualRefund.visibility = View.GONE
        } else {
            tv_earnings_actualRefund.visibility = View.VISIBLE
            if (status == 4) {
                str = mActivity.getString(R.string.str_actualRefund, refund)
            } else if (status == 7) {
                str = "实际退款：￥$refund(${itemData.payment})"
            } else if (status == 5) {
                str = "退款失败"
            }
            tv_earnings_actualRefund.text = str
        }

        val breachContract = itemData.fine
        val tv_earnings_breachContract =
            itemView.findViewById<TextView>(R.id.tv_earnings_breachContract)
        // TextUtils.isEmpty treats null and "" alike, so either one hides the fine line.
        if (status == 4 && !TextUtils.isEmpty(breachContract)) {
            tv_earnings_breachContract.text =
                mActivity.getString(R.string.str_breachContract, breachContract)
            tv_earnings_breachContract.visibility = View.VISIBLE
        } else {
            tv_earnings_breachContract.visibility = View.GONE
        }

        val ll_item_earnings_status1 =
            itemView.findViewById<LinearLayout>(R.id.ll_item_earnings_status1)
        // This group shows only for status 1, and the refund button inside it also needs refund_ll
        // to equal 0.
        if (status == 1) {
            val tv_earnings_refund = itemView.findViewById<TextView>(R.id.tv_earnings_refund)
            if (0 == itemData.refund_ll) {
                itemView.findViewById<TextView>(R.id.tv_earnings_refund)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            // The Intent carries no extras; the order is handed over by writing
                            // this static field before startActivity, and the field keeps that
                            // order until the next write.
                            ApplyRefundControl.OrderInfo.orderBean = itemData
                            mActivity.startActivity(
                                Intent(
                                    mActivity,
                                    ApplyEfundActivity::class.java
                                )
                            )
                        }
                    })
                tv_earnings_refund.visibility = View.VISIBLE
            } else {
                tv_earnings_refund.visibility = View.GONE
            }
            ll_item_earnings_status1.visibility = View.VISIBLE
        } else {
            ll_item_earnings_status1.visibility = View.GONE
        }


        // The status is captured at bind time: a row with status 7 or higher ignores taps, and any
        // other row opens the details screen with the order id under the "orderId" extra.
        itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (status < 7) {
                    mActivity.startActivity(
                        Intent(
                            mActivity,
                            OrderDetailsActivity::class.java
                        ).putExtra("orderId", itemData.id)
                    )
                }
            }
        })
    }

    /**
     * Unlike bindView, this hides no view and writes every field whatever the status, using plain
     * strings instead of HTML.
     */
    fun bindView0(itemView: View, itemData: OrderBean) {
        val cashback = itemData.cashback

        val tv_earnings_status0 = itemView.findViewById<TextView>(R.id.tv_earnings_status0)
        // Same direct indexing by status as in bindView, with the same range rule.
        tv_earnings_status0.text = ConstantTools.orderStatusArr[itemData.status]

        val tv_earnings_title0 = itemView.findViewById<TextView>(R.id.tv_earnings_title0)
        tv_earnings_title0.text = itemData.title

        val tv_earnings_purchaseQuantity0 = itemView.findViewById<TextView>(R.id.tv_earnings_purchaseQuantity0)
        tv_earnings_purchaseQuantity0.text = "购买数量：${itemData.num}"

        val tv_earnings_payAmount0 = itemView.findViewById<TextView>(R.id.tv_earnings_payAmount0)
        tv_earnings_payAmount0.text = "支付金额：￥${itemData.pay_price}"

        val tv_earnings_validTime0 = itemView.findViewById<TextView>(R.id.tv_earnings_validTime0)
        tv_earnings_validTime0.text = "有效时间：${itemData.validBeginDate}~${itemData.validEndDate}"

        val tv_earnings_reward0 = itemView.findViewById<TextView>(R.id.tv_earnings_reward0)
        // The reward, refund and fine lines always go through their format resources, even for
        // statuses that bindView labels differently or hides.
        tv_earnings_reward0.text = mActivity.getString(R.string.str_estimateRewardX, cashback)

        val tv_earnings_actualRefund0 = itemView.findViewById<TextView>(R.id.tv_earnings_actualRefund0)
        tv_earnings_actualRefund0.text = mActivity.getString(R.string.str_actualRefund, itemData.refund)
        val breachContract = itemData.fine
        val tv_earnings_breachContract0 = itemView.findViewById<TextView>(R.id.tv_earnings_breachContract0)
        tv_earnings_breachContract0.text = mActivity.getString(R.string.str_breachContract, breachContract)

        val orderSn = itemData.order_sn
        val tv_life_orderDetails_sn0 = itemView.findViewById<TextView>(R.id.tv_life_orderDetails_sn0)
        tv_life_orderDetails_sn0.text = mActivity.getString(R.string.str_orderNoX, orderSn)

        // The lambda captures the orderSn of this bind, so a reused row copies the number of the
        // order it shows now.
        itemView.findViewById<TextView>(R.id.tv_life_orderDetails_copy0).setOnClickListener {
            ClipboardUtils.copyText(mActivity, orderSn)
            CommonUtil.showToast(mActivity, "复制成功！")
        }

        // Every tap opens the details screen here; the status check that bindView makes does not
        // apply.
        itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                mActivity.startActivity(
                    Intent(
                        mActivity,
                        OrderDetailsActivity::class.java
                    ).putExtra("orderId", itemData.id)
                )
            }
        })
    }
}
