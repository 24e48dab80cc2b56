/*
 * Binds ListBean goods items into item_rebate_layout rows with a cover, padded title, voucher tag,
 * cash-back text, struck-through reserve price, current price, sales count and source icon, and
 * opens the detail screen on tap. convert runs per bound row and sets every view again, since rows
 * are reused.
 */
package com.valvira.savemoney.adapter.goods

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvira.savemoney.R
import com.valvira.savemoney.activity.shopping.ShoppingDetailsActivity
import com.valvira.savemoney.bean.goods.GoodsListBean.ListBean
import com.valvira.savemoney.tools.ConstantTools
import com.valvira.savemoney.tools.GlideLoadUtils

/**
 *  返利
 */
class RebateAdatpter(private val mActivity: Activity, var items: MutableList<ListBean>) : BaseQuickAdapter<ListBean, BaseViewHolder>(R.layout.item_rebate_layout, items) {

    override fun convert(helper: BaseViewHolder, item: ListBean) {
        helper.itemView.let { convertView ->
            GlideLoadUtils.getInstance().glideLoad(mActivity, item.pict_url, convertView.findViewById<ImageView>(R.id.img_homeItem_otherGoods_cover), R.mipmap.loadfail, 5)
            convertView.findViewById<TextView>(R.id.tv_homeItem_otherGoods_title).text = "        ${item.title}"

            // Parsing the amount as a number hides the tag for any zero spelling, such as "0",
            // "0.0" or "0.00"; a non-empty amount that does not parse gives null and is shown.
            if (TextUtils.isEmpty(item.coupon_amount) || item.coupon_amount?.toDoubleOrNull() == 0.0) {
                convertView.findViewById<TextView>(R.id.tv_vouchers).visibility = View.GONE
            } else {
                convertView.findViewById<TextView>(R.id.tv_vouchers).visibility = View.VISIBLE
                convertView.findViewById<TextView>(R.id.tv_vouchers).text = "券${item.coupon_amount}"
            }

            convertView.findViewById<TextView>(R.id.tv_cashBack).text = if (!TextUtils.isEmpty(item.fx_price)) {
                "返现${item.fx_price}"
            } else {
                "最高返￥${item.max_fx_price}"
            }

            convertView.findViewById<TextView>(R.id.tv_homeItem_otherGoods_originalPrice).apply {
                this.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                // This adapter strikes through reserve_price, where the other goods adapters use
                // zk_final_price.
                text = "￥${item.reserve_price}"
            }
            convertView.findViewById<TextView>(R.id.tv_homeItem_otherGoods_price).text = item.qh_final_price
            convertView.findViewById<TextView>(R.id.tv_homeItem_otherGoods_sales).text = "${item.volume}人买过"
            // source 1 with shop_type 1 maps to icon column 0, and every other item uses its
            // source value directly; for example, source 1 with shop_type 0 gives column 1. The
            // result must lie within goodsIconSource, or the lookup throws.
            val sourceColumn = if (item.source == 1 && item.shop_type == 1) 0 else item.source
            convertView.findViewById<ImageView>(R.id.img_homeItem_otherGoods_source).setImageResource(ConstantTools.goodsIconSource[sourceColumn])
            // The extras carry the raw source, not sourceColumn.
            convertView.setOnClickListener { mActivity.startActivity(Intent().setClass(mActivity, ShoppingDetailsActivity::class.java).putExtra("goodsID", item.gid).putExtra("source", item.source)) }
        }
    }
}
