/*
 * Binds hot-style goods rows with cover, title, coupon badge, cash-back text, struck-through
 * original price, final price and buyer count. A tap on the row opens the goods detail screen with
 * the item's id and source.
 */
package com.valvira.savemoney.adapter.goods

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.text.TextUtils
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvira.savemoney.R
import com.valvira.savemoney.activity.shopping.ShoppingDetailsActivity
import com.valvira.savemoney.bean.goods.GoodsListBean
import com.valvira.savemoney.tools.GlideLoadUtils
import kotlinx.android.synthetic.main.item_hot_style_layout.view.*

class HomeHotStyleAdatpter(activity: Activity, itemsData: MutableList<GoodsListBean.ListBean>) : BaseQuickAdapter<GoodsListBean.ListBean, BaseViewHolder>(R.layout.item_hot_style_layout, itemsData) {
    private val mActivity = activity
    var items=itemsData
    override fun convert(helper: BaseViewHolder, itemData: GoodsListBean.ListBean) {
        val contentView = helper.itemView
        GlideLoadUtils.getInstance().glideLoad(mActivity, itemData.getPict_url(),contentView.img_item_hot_cover,R.mipmap.loadfail,5)
        contentView.tv_hotStyle_name.text = itemData.getTitle()
        val coupon_amount = itemData.getCoupon_amount()
        // The badge shows only for a coupon that is not null, empty, "0" or "0.00"; e.g. "5" shows
        // "券5". The else branch sets GONE because a recycled view keeps the visibility of its last
        // bind.
        if (!TextUtils.isEmpty(coupon_amount)&&coupon_amount!="0"&&(coupon_amount!="0.00")){
            contentView.tv_hotStyle_vouchers.text="券"+coupon_amount
            contentView.tv_hotStyle_vouchers.visibility= View.VISIBLE
        }else{
            contentView.tv_hotStyle_vouchers.visibility= View.GONE
        }
        // A non-empty fx_price shows as "返现" plus that price; otherwise the text falls back to
        // "最高返￥" plus max_fx_price.
        contentView.tv_hotStyle_cashBack.text=if (!TextUtils.isEmpty(itemData.getFx_price())){"返现"+itemData.getFx_price()}else{"最高返￥"+itemData.getMax_fx_price()}
        // Setting the paint flags draws the original price with a line through it, next to the
        // final price.
        contentView.tv_hotStyle_originalPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        contentView.tv_hotStyle_originalPrice.text="￥"+itemData.getZk_final_price()
        contentView.tv_hotStyle_price.text = itemData.getQh_final_price()
        // Volume is shown as a buyer count, so 30 reads "30人买过".
        contentView.tv_item_hot_watchNumber.text = itemData.getVolume().toString() + "人买过"
        contentView.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                mActivity.startActivity(Intent().setClass(mActivity, ShoppingDetailsActivity::class.java).
                        putExtra("goodsID",itemData.getGid()).
                        putExtra("source",itemData.getSource()))
            }
        })
    }
}
