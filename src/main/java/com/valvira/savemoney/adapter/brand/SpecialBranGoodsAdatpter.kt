/*
 * Binds each goods entry of a brand detail page into a full row with image, title, discount,
 * after-coupon price, original price and an optional coupon badge. convert shows the badge only
 * when the coupon amount is non-zero, and hides it otherwise. A click on the row opens
 * ShoppingDetailsActivity with the goods id as a string, the source and the brand id given to the
 * constructor.
 */
package com.valvira.savemoney.adapter.brand

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvira.savemoney.R
import com.valvira.savemoney.activity.shopping.ShoppingDetailsActivity
import com.valvira.savemoney.bean.brand.SpecialBrandBean
import com.valvira.savemoney.tools.GlideLoadUtils

/**
 *（品牌详情--商品列表 适配器）
 */
class SpecialBranGoodsAdatpter(activity: Activity, itemsData: MutableList<SpecialBrandBean.GoodsListBean>, brandId: Int)
    : BaseQuickAdapter<SpecialBrandBean.GoodsListBean, BaseViewHolder>(R.layout.item_specialbrand_layout, itemsData) {
    private val mActivity: Activity = activity
    private val brandID: Int = brandId
    /**
     * Points at the same list object that is passed to the base adapter.
     */
    var items: List<SpecialBrandBean.GoodsListBean> = itemsData

    override fun convert(helper: BaseViewHolder, itemData: SpecialBrandBean.GoodsListBean) {
        var itemView = helper.itemView
        //商品图片
        GlideLoadUtils.getInstance()
                .glideLoad(mActivity, itemData.pict_url, itemView.findViewById(R.id.img_item_specialBrandGoods_cover)
                        , R.mipmap.loadfail, 5)
        //标题
        itemView.findViewById<TextView>(R.id.tv_item_specialBrandGoods_title).text = itemData.title
        //折扣
        itemView.findViewById<TextView>(R.id.tv_item_specialBrandGoods_discount).text = "${itemData.discount}折"
        //券后价
        itemView.findViewById<TextView>(R.id.tv_item_specialBrandGoods_pric).text = itemData.qh_final_price
        //原价
        itemView.findViewById<TextView>(R.id.tv_item_specialBrandGoods_originalPrice).text = "原价 ￥${itemData.zk_final_price}"
        //券 金 额
        val specialMoney = itemData.coupon_amount
        // The amount is compared as text: "10" passes all three checks and shows "券10", while
        // null, "", "0" and "0.00" go to the else branch.
        if (!TextUtils.isEmpty(specialMoney) && specialMoney != "0" && specialMoney != "0.00") {
            itemView.findViewById<TextView>(R.id.tv_item_specialBrandGoods_cashBack).text = "券" + specialMoney
            itemView.findViewById<TextView>(R.id.tv_item_specialBrandGoods_cashBack).visibility = View.VISIBLE
        } else {
            // Hiding the badge explicitly is needed because rows are recycled; without it, a row
            // that showed a coupon earlier would keep that badge for a goods entry that has none.
            itemView.findViewById<TextView>(R.id.tv_item_specialBrandGoods_cashBack).visibility = View.GONE
        }
        //列表 条目
        itemView.setOnClickListener {
            // The brand id comes from the constructor, not from the item, so every row in this
            // list sends the same brandID.
            mActivity.startActivity(Intent().setClass(mActivity, ShoppingDetailsActivity::class.java)
                    .putExtra("goodsID", "${itemData.gid}")
                    .putExtra("source", itemData.source)
                    .putExtra("brandID", brandID))
        }
    }

}
