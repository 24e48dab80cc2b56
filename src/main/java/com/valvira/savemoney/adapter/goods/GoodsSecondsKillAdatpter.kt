/*
 * Binds each GoodsKill20Bean.ListBean into an item_goods01_layout row, showing the cover, title,
 * final price, original price through strOriginalPrice, rebate text, source icon and coupon block.
 * Rows are rebound as they scroll. Tapping a row opens ShoppingDetailsActivity with the item's gid
 * and source. Unlike the recommend adapter, it has no share button, discount block or sales line.
 */
package com.valvira.savemoney.adapter.goods

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvira.savemoney.R
import com.valvira.savemoney.activity.shopping.ShoppingDetailsActivity
import com.valvira.savemoney.bean.goods20.GoodsKill20Bean
import com.valvira.savemoney.tools.ConstantTools
import com.valvira.savemoney.tools.GlideLoadUtils

class GoodsSecondsKillAdatpter(activity: Activity, itemsData: MutableList<GoodsKill20Bean.ListBean>) :
    BaseQuickAdapter<GoodsKill20Bean.ListBean, BaseViewHolder>(R.layout.item_goods01_layout, itemsData) {
    private val mActivity = activity
    var items = itemsData


    override fun convert(helper: BaseViewHolder, itemData: GoodsKill20Bean.ListBean) {
        val itemView = helper.itemView

        val imgCover = itemView.findViewById<ImageView>(R.id.img_item_goods_cover)
        GlideLoadUtils.getInstance().glideLoad(mActivity, itemData.pict_url, imgCover, R.mipmap.loadfail, 5)
        itemView.findViewById<TextView>(R.id.tv_item_goods_title).text = mActivity.getString(R.string.strGoodsName, itemData.title)

        itemView.findViewById<TextView>(R.id.tv_in_goods_pric0).text = itemData.qh_final_price

        itemView.findViewById<TextView>(R.id.tv_item_goods_originalPrice).text = mActivity.getString(R.string.strOriginalPrice, itemData.zk_final_price)

        // Shows fx_price after the first prefix when it is non-empty, otherwise max_fx_price after
        // the second prefix.
        itemView.findViewById<TextView>(R.id.tv_item_goods_buyReturn).setText(if (!TextUtils.isEmpty(itemData.fx_price)) "购买返￥" + itemData.fx_price else "最高返￥" + itemData.max_fx_price)
        // Index 0 is used only for source 1 with shop_type 1; any other item indexes by its source
        // value, so for example source 2 picks index 2.
        itemView.findViewById<ImageView>(R.id.img_item_goods_source).setImageResource(
            ConstantTools.goodsIconSource[if (itemData.source == 1 && itemData.shop_type == 1) 0 else itemData.source]
        )

        //优惠券
        val coupon_amount = itemData.coupon_amount
        // Null, empty, "0" and "0.00" hide the coupon block and anything else shows it; the else
        // branch sets VISIBLE again because a recycled row may have hidden it.
        if (TextUtils.isEmpty(coupon_amount) || coupon_amount == "0" || coupon_amount == "0.00") {
            itemView.findViewById<LinearLayout>(R.id.ll_vouchersAmoun).visibility = View.GONE
        } else {
            itemView.findViewById<TextView>(R.id.tv_item_goods_vouchersAmount).text = mActivity.getString(R.string.strVouchersAmount, coupon_amount)
            itemView.findViewById<LinearLayout>(R.id.ll_vouchersAmoun).visibility = View.VISIBLE
        }
        // The listener is re-registered on every bind, so the captured itemData matches the row
        // now displayed.
        itemView.setOnClickListener {
            mActivity.startActivity(
                Intent().setClass(mActivity, ShoppingDetailsActivity::class.java)
                    .putExtra("goodsID", itemData.gid)//str//商品id
                    .putExtra("source", itemData.source)
            )

        }
    }
}
