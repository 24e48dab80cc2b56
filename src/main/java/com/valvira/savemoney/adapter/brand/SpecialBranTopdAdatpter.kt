/*
 * Binds the hot-selling goods of a brand detail page into ranked cards showing image, rank label,
 * sales volume and after-coupon price. The rank is taken from the row's position in the adapter,
 * not from a field of the item, so it follows the order of the list that was passed in. A click
 * opens ShoppingDetailsActivity with the goods id as a string, the source and the adapter's brand
 * id.
 */
package com.valvira.savemoney.adapter.brand

import android.app.Activity
import android.content.Intent
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvira.savemoney.R
import com.valvira.savemoney.activity.shopping.ShoppingDetailsActivity
import com.valvira.savemoney.bean.brand.SpecialBrandBean
import com.valvira.savemoney.tools.GlideLoadUtils

/**
 *（品牌详情--top卖列表 适配器）
 */
class SpecialBranTopdAdatpter(activity: Activity, itemsData: MutableList<SpecialBrandBean.HotGoodsBean>, brandId: Int)
    : BaseQuickAdapter<SpecialBrandBean.HotGoodsBean, BaseViewHolder>(R.layout.item_special_brand_top, itemsData) {
    private val mActivity: Activity = activity
    private val brandID: Int = brandId
    var items: List<SpecialBrandBean.HotGoodsBean> = itemsData

    override fun convert(helper: BaseViewHolder, itemData: SpecialBrandBean.HotGoodsBean) {
        // For the rank label, adapterPosition 0 gives "TOP.1" and position 2 gives "TOP.3", so
        // reordering the list changes the ranks that are shown.
        var itemView = helper.itemView
        //商品图片
        GlideLoadUtils.getInstance()
                .glideLoad(mActivity, itemData.pict_url, itemView.findViewById(R.id.img_item_specialBrand_cover)
                        , R.mipmap.loadfail, 10)
        //TOP排名
        itemView.findViewById<TextView>(R.id.tv_item_specialBrand_top).text = "TOP." + (helper.adapterPosition + 1)
        //热卖
        itemView.findViewById<TextView>(R.id.tv_item_specialBrand_selling).text = "热卖${itemData.volume}件"
        //券后价
        itemView.findViewById<TextView>(R.id.tv_item_specialBrand_pric).text = "￥${itemData.qh_final_price}"
        //条目 点击
        itemView.setOnClickListener {
            // Sends the same extra keys as the other brand adapters, so the detail screen reads
            // them the same way for hot goods.
            mActivity.startActivity(Intent().setClass(mActivity, ShoppingDetailsActivity::class.java)
                    .putExtra("goodsID", "${itemData.gid}")
                    .putExtra("source", itemData.source)
                    .putExtra("brandID", brandID))
        }
    }

}
