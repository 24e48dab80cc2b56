/*
 * Binds SalesRankListBean items into ranked item_salesranking_layout rows with a cover, title,
 * cash-back, voucher tag, sales count, prices, source icon and a TOP badge. The rank comes from
 * the row's adapter position, not from the item, so the order of items in the list defines the
 * ranking. convert runs for each bound row, and a tap opens the detail screen for that item.
 */
package com.valvira.savemoney.adapter.goods

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvira.savemoney.R
import com.valvira.savemoney.activity.shopping.ShoppingDetailsActivity
import com.valvira.savemoney.bean.goods.SalesRankListBean
import com.valvira.savemoney.tools.CommonUtil
import com.valvira.savemoney.tools.ConstantTools
import com.valvira.savemoney.tools.GlideLoadUtils

/**
 * TOP排行
 */
class SalesRankingAdatpter(private val mActivity: Activity, var items: MutableList<SalesRankListBean>) : BaseQuickAdapter<SalesRankListBean, BaseViewHolder>(R.layout.item_salesranking_layout, items) {

    override fun convert(helper: BaseViewHolder, item: SalesRankListBean) {
        helper.itemView.let { convertView ->
            val position = helper.adapterPosition
            GlideLoadUtils.getInstance().glideLoad(mActivity, item.pict_url, convertView.findViewById(R.id.img_salesRanking_cover), R.mipmap.loadfail, 5)
            convertView.findViewById<TextView>(R.id.tv_salesRanking_name).text = item.title
            convertView.findViewById<TextView>(R.id.tv_cashBack).text = if (!TextUtils.isEmpty(item.fx_price)) {
                "返现${item.fx_price}"
            } else {
                "最高返￥${item.max_fx_price}"
            }
            item.coupon_amount.let {
                // The string comparison hides the tag only for an empty amount, "0" or "0.00";
                // "0.0" would still be shown.
                if (TextUtils.isEmpty(it) || it == "0" || it == "0.00") {
                    convertView.findViewById<TextView>(R.id.tv_vouchers).visibility = View.GONE
                } else {
                    convertView.findViewById<TextView>(R.id.tv_vouchers).visibility = View.VISIBLE
                    convertView.findViewById<TextView>(R.id.tv_vouchers).text = "券$it"
                }
            }
            // The sales count is wrapped in a bold, colored HTML font tag, and the whole string
            // goes through CommonUtil.htmlToString before display.
            convertView.findViewById<TextView>(R.id.tv_salesRanking_volume).text = CommonUtil.htmlToString("累计已销售<font style=\"font-weight: bold;\" color=\"#fc345f\">${item.volume}</font>件")
            convertView.findViewById<TextView>(R.id.tv_salesRanking_top).apply {
                // Positions 0 to 2 get the first badge background and every later row gets the
                // second. The label adds one, so position 0 reads TOP.1 and position 3 reads
                // TOP.4.
                setBackgroundResource(if (position < 3) R.mipmap.ic_salesranking_number_0 else R.mipmap.ic_salesranking_number_1)
                text = "TOP.${position + 1}"
            }
            convertView.findViewById<TextView>(R.id.tv_salesRanking_originalPrice).apply {
                this.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                text = "￥${item.zk_final_price}"
            }
            convertView.findViewById<TextView>(R.id.tv_salesRanking_price).text = item.qh_final_price
            // This uses the same icon rule as the rebate list: source 1 with shop_type 1 uses
            // column 0, and otherwise the source is the column.
            val sourceColumn = if (item.source == 1 && item.shop_type == 1) 0 else item.source
            val drawable = ContextCompat.getDrawable(mActivity, ConstantTools.goodsIconSource[sourceColumn])
            // The icon is drawn at its intrinsic size as the name's left compound drawable,
            // replacing whatever a recycled view held.
            convertView.findViewById<TextView>(R.id.tv_salesRanking_name).setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
            // The detail screen receives the goods id and the raw source.
            convertView.setOnClickListener { mActivity.startActivity(Intent().setClass(mActivity, ShoppingDetailsActivity::class.java).putExtra("goodsID", item.gid).putExtra("source", item.source)) }
        }
    }
}
