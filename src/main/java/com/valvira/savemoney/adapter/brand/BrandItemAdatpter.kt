/*
 * Binds one goods entry of a brand into a row of the horizontal list nested inside each brand-list
 * row. convert fills in the cover, after-coupon price, discount and struck-through original price.
 * It sets a click that opens ShoppingDetailsActivity with the goods id, its source and the brand
 * id taken from the constructor.
 */
package com.valvira.savemoney.adapter.brand

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvira.savemoney.R
import com.valvira.savemoney.activity.shopping.ShoppingDetailsActivity
import com.valvira.savemoney.bean.brand.BrandFlashSalesBean
import com.valvira.savemoney.tools.GlideLoadUtils

/**
 * （老虎抢券--品牌列表子列表 适配器）
 */
class BrandItemAdatpter(activity: Activity, itemsData: MutableList<BrandFlashSalesBean.GoodsBean>, brandId: Int)
    : BaseQuickAdapter<BrandFlashSalesBean.GoodsBean, BaseViewHolder>(R.layout.item_bigkill_special_item_layout, itemsData) {
    private val mActivity: Activity = activity
    /**
     * Set once for the whole adapter, because all items given to it belong to one brand; it is
     * only forwarded when a row is clicked.
     */
    private val brandID: Int = brandId
    var items: List<BrandFlashSalesBean.GoodsBean> = itemsData

    override fun convert(helper: BaseViewHolder, itemData: BrandFlashSalesBean.GoodsBean) {
        var itemView = helper.itemView
        //封面
        GlideLoadUtils.getInstance()
                .glideLoad(mActivity, itemData.pict_url, itemView.findViewById(R.id.img_brand_item_cover)
                        , R.mipmap.loadfail, 5)
        //券后价
        itemView.findViewById<TextView>(R.id.tv_brand_item_price).text = itemData.qh_final_price
        //折扣
        itemView.findViewById<TextView>(R.id.tv_brand_item_discount).text = "${itemData.discount}折"
        //原价
        itemView.findViewById<TextView>(R.id.tv_brand_item_originalPrice).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        // The original price gets a "￥" prefix and, from the line above, a strike-through, so it
        // reads as the price before the discount, next to the after-coupon price.
        itemView.findViewById<TextView>(R.id.tv_brand_item_originalPrice).text = "￥${itemData.zk_final_price}"
        //条目 点击
        itemView.setOnClickListener {
            // goodsID is sent as a string built from gid, so the receiving screen reads it as a
            // String extra; brandID goes as an Int.
            mActivity.startActivity(Intent().setClass(mActivity, ShoppingDetailsActivity::class.java)
                    .putExtra("goodsID", "${itemData.gid}")
                    .putExtra("source", itemData.source)
                    .putExtra("brandID", brandID))
        }
    }

}
