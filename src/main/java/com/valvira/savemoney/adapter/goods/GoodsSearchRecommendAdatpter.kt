/*
 * Binds each GoodsList item into a recommended-goods row built from item_goods02_layout, showing
 * the cover, title, shop name, final price, struck-through original price, coupon, rebate text,
 * sales and a source icon. convert runs for every row as it comes on screen, so each branch sets
 * visibility both ways to undo whatever a recycled view last showed. Tapping a row opens
 * ShoppingDetailsActivity with the item's source and gid. Items whose source is 4 swap the sales
 * line for a discount block and get a share button, which builds a GoodsShareControl from the
 * item's fields and calls share().
 */
package com.valvira.savemoney.adapter.goods

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvira.savemoney.R
import com.valvira.savemoney.activity.shopping.ShoppingDetailsActivity
import com.valvira.savemoney.bean.goods.GoodsList
import com.valvira.savemoney.control.goods.GoodsShareControl
import com.valvira.savemoney.httpRequest.HttpRequest
import com.valvira.savemoney.tools.ConstantTools
import com.valvira.savemoney.tools.DataTreatiingUtil
import com.valvira.savemoney.tools.GlideLoadUtils

class GoodsSearchRecommendAdatpter(activity: Activity, itemsData: MutableList<GoodsList>) :
    BaseQuickAdapter<GoodsList, BaseViewHolder>(R.layout.item_goods02_layout, itemsData) {

    private val mActivity = activity
    /**
     * One HttpRequest is created per adapter from the activity and handed to every
     * GoodsShareControl that the share buttons create.
     */
    private var mHttpRequest = HttpRequest(activity)
    var items = itemsData


    override fun convert(helper: BaseViewHolder, itemData: GoodsList) {
        val source = itemData.source
        val itemView = helper.itemView
        GlideLoadUtils.getInstance().glideLoad(mActivity, itemData.pict_url, itemView.findViewById<ImageView>(R.id.img_goodsDetails_recommend_cover), R.mipmap.loadfail, 5)
        itemView.findViewById<TextView>(R.id.tv_goodsDetails_recommend_title).text = mActivity.getString(R.string.strGoodsName, itemData.title)
        itemView.findViewById<TextView>(R.id.tv_item_goods_shopName).text = itemData.shop_name
        itemView.findViewById<TextView>(R.id.tv_in_goods_pric0).text = itemData.qh_final_price
        itemView.findViewById<TextView>(R.id.tv_goodsDetails_recommend_originalPrice).apply {
            paint.flags = Paint.STRIKE_THRU_TEXT_FLAG //文字中间加删除线
            setText("￥" + itemData.zk_final_price)
        }
        //优惠券
        val coupon_amount = itemData.coupon_amount
        // TextUtils.isEmpty treats null and "" alike, and only the exact strings "0" and "0.00"
        // also count as no coupon; for example "5" shows the block with strVouchersAmount filled
        // in.
        if (TextUtils.isEmpty(coupon_amount) || coupon_amount == "0" || coupon_amount == "0.00") {
            itemView.findViewById<LinearLayout>(R.id.ll_vouchersAmoun).visibility = View.GONE
        } else {
            itemView.findViewById<TextView>(R.id.tv_item_goods_vouchersAmount).text = mActivity.getString(R.string.strVouchersAmount, coupon_amount.toString())
            itemView.findViewById<LinearLayout>(R.id.ll_vouchersAmoun).visibility = View.VISIBLE
        }
        // When fx_price is null or empty the text falls back to max_fx_price; for example fx_price
        // "" and max_fx_price "3.2" gives the second prefix followed by 3.2.
        itemView.findViewById<TextView>(R.id.tv_item_goods_buyReturn).setText(if (!TextUtils.isEmpty(itemData.fx_price)) "购买返￥" + itemData.fx_price else "最高返￥" + itemData.max_fx_price)
        itemView.findViewById<TextView>(R.id.tv_goodsDetails_recommend_sales).text = mActivity.getString(R.string.strSales, DataTreatiingUtil.intToW(itemData.volume, 1))
        // The icon index is the source value itself, except that source 1 with shop_type 1 uses
        // index 0; for example source 1 with shop_type 0 picks index 1, and source 4 picks index
        // 4.
        itemView.findViewById<ImageView>(R.id.img_goodsDetails_recommend_source).setImageResource(
            ConstantTools.goodsIconSource[if (source == 1 && itemData.shop_type == 1) 0 else source]
        )
        // The listener is set again on every bind, so the lambda captures the item now shown in
        // this recycled view rather than an earlier one.
        itemView.setOnClickListener {
            mActivity.startActivity(
                Intent().setClass(mActivity, ShoppingDetailsActivity::class.java)
                    .putExtra("source", itemData.source)
                    .putExtra("goodsID", itemData.gid)//str//商品id
            )

        }
        // The non-4 branch hides the share icon and discount block and shows sales again, because
        // the same view may last have displayed a source-4 item.
        if (source != 4) {
            itemView.findViewById<ImageView>(R.id.img_wph_share).visibility = View.GONE
            itemView.findViewById<LinearLayout>(R.id.ll_discount).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.tv_goodsDetails_recommend_sales).apply {
                text = mActivity.getString(R.string.strSales, DataTreatiingUtil.intToW(itemData.volume, 1))
                visibility = View.VISIBLE
            }
        } else {
            itemView.findViewById<TextView>(R.id.tv_goodsDetails_recommend_sales).visibility = View.GONE
            itemView.findViewById<LinearLayout>(R.id.ll_discount).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tv_item_goods_discount).text = mActivity.getString(R.string.strDiscount, itemData.discount)
            itemView.findViewById<ImageView>(R.id.img_wph_share).visibility = View.VISIBLE
            // Each tap builds a new GoodsShareControl from the item captured at bind time and
            // shares the adapter's single HttpRequest.
            itemView.findViewById<ImageView>(R.id.img_wph_share).setOnClickListener() {
                GoodsShareControl(
                    mActivity,
                    mHttpRequest,
                    itemData.gid,
                    itemData.pict_url,
                    itemData.source,
                    itemData.title,
                    itemData.qh_final_price,
                    itemData.zk_final_price,
                    itemData.volume,
                    itemData.coupon_amount,
                    itemData.shop_type,
                    itemData.supplier_code
                ).share()
            }
        }
    }
}
