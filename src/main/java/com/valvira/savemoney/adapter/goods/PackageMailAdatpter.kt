/*
 * Binds each ListBean goods item into one item_packagemail row and opens the goods detail screen
 * when the row is tapped. convert runs for each bound row and fills in the cover, voucher tag,
 * name, shop name, cash-back text, prices and purchase count from the item's fields.
 */
package com.valvira.savemoney.adapter.goods

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvira.savemoney.R
import com.valvira.savemoney.activity.shopping.ShoppingDetailsActivity
import com.valvira.savemoney.bean.goods.GoodsListBean.ListBean
import com.valvira.savemoney.tools.DataTreatiingUtil
import com.valvira.savemoney.tools.GlideLoadUtils

/**
 * 包邮
 */
class PackageMailAdatpter(private val mActivity: Activity, var items: MutableList<ListBean>) : BaseQuickAdapter<ListBean, BaseViewHolder>(R.layout.item_packagemail, items) {

    override fun convert(helper: BaseViewHolder, item: ListBean) {
        helper.itemView.let { convertView ->
            GlideLoadUtils.getInstance().glideLoad(mActivity, item.pict_url, convertView.findViewById(R.id.img_packageMail_cover), R.mipmap.loadfail, 10)
            item.coupon_amount.let {
                // The voucher tag is hidden for an empty amount or the exact strings "0" and
                // "0.00"; any other text, "0.0" included, is shown as 券 plus the amount.
                if (TextUtils.isEmpty(it) || it == "0" || it == "0.00") {
                    convertView.findViewById<TextView>(R.id.tv_packageMail_vouchers).visibility = View.GONE
                } else {
                    // Visibility is set in both branches because rows are recycled, so a view
                    // hidden for a coupon-less item must be shown again when it is reused.
                    convertView.findViewById<TextView>(R.id.tv_packageMail_vouchers).visibility = View.VISIBLE
                    convertView.findViewById<TextView>(R.id.tv_packageMail_vouchers).text = "券$it"
                }
            }

            convertView.findViewById<TextView>(R.id.tv_packageMail_name).text = item.title
            convertView.findViewById<TextView>(R.id.tv_packageMail_title).text = item.shop_name
            // Uses the item's own cash-back when fx_price is non-empty, otherwise the max_fx_price
            // value.
            convertView.findViewById<TextView>(R.id.tv_packageMail_cashBack).text = if (!TextUtils.isEmpty(item.fx_price)) {
                "返现${item.fx_price}"
            } else {
                "最高返￥${item.max_fx_price}"
            }

            convertView.findViewById<TextView>(R.id.tv_packageMail_originalPrice).apply {
                this.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                text = "￥${item.zk_final_price}"
            }
            convertView.findViewById<TextView>(R.id.tv_packageMail_price).text = item.qh_final_price
            convertView.findViewById<TextView>(R.id.tv_packageMail_volume).text = "${DataTreatiingUtil.intToW(item.volume, 1)}人买过"
            // The listener is replaced on every bind, so a recycled row opens the item it now
            // shows.
            convertView.setOnClickListener { mActivity.startActivity(Intent().setClass(mActivity, ShoppingDetailsActivity::class.java).putExtra("goodsID", item.gid).putExtra("source", item.source)) }
        }
    }
}
