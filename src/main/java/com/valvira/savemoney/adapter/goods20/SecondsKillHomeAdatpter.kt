/*
 * Binds the kill-goods cards on the home screen from GoodsKill20Bean.ListBean items: cover image,
 * rebate text, title with a source icon, final price and an optional coupon badge. Tapping a card
 * opens ShoppingDetailsActivity with the item's gid and source as extras.
 */
package com.valvira.savemoney.adapter.goods20

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvira.savemoney.R
import com.valvira.savemoney.activity.shopping.ShoppingDetailsActivity
import com.valvira.savemoney.bean.goods20.GoodsKill20Bean
import com.valvira.savemoney.tools.ConstantTools
import com.valvira.savemoney.tools.GlideLoadUtils

class SecondsKillHomeAdatpter(activity:Activity,itemsData:MutableList<GoodsKill20Bean.ListBean>):BaseQuickAdapter<GoodsKill20Bean.ListBean,BaseViewHolder>(R.layout.item_kill_goods_layout,itemsData){

    private val mActivity=activity
    var items:MutableList<GoodsKill20Bean.ListBean>

    init {
        items=itemsData
    }


    override fun convert(helper: BaseViewHolder, itemData: GoodsKill20Bean.ListBean) {

        val view=helper.itemView

        GlideLoadUtils.getInstance().glideLoad(mActivity,itemData.pict_url,view.findViewById(R.id.img_item_home_killCover),R.mipmap.loadfail,5)
        // This is a local copy, so the icon lookup below can remap it without changing itemData.
        var source= itemData.source

        val tvFx=view.findViewById<TextView>(R.id.tv_item_home_killFX)
        // It uses fx_price with one fixed prefix when fx_price is non-empty, and otherwise
        // max_fx_price with a different prefix.
        tvFx.text=if(!TextUtils.isEmpty(itemData.fx_price)) "购买返￥"+itemData.fx_price else "最高返￥"+itemData.max_fx_price

        val tvItemHomeKillTitle = view.findViewById<TextView>(R.id.tv_item_home_killTitle)
        tvItemHomeKillTitle.text = itemData.title

        // Items with source 1 and shop_type 1 take the icon at index 0. For example, source 1 with
        // shop_type 1 reads goodsIconSource[0]. Any other source is used directly as the index, so
        // it must lie within that array's bounds.
        if(source==1&&itemData.shop_type==1) source=0

        val tvItemHomeKillTitle1 = view.findViewById<TextView>(R.id.tv_item_home_killTitle)
        tvItemHomeKillTitle1.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mActivity, ConstantTools.goodsIconSource[source]), null, null, null)

        val inGoodsPric = view.findViewById<TextView>(R.id.tv_in_goods_pric0)
        inGoodsPric.text = itemData.qh_final_price
        val couponAmount=itemData.coupon_amount
        // The badge is hidden for an empty amount, "0" or "0.00"; otherwise, for example with "5",
        // it shows "￥5". Visibility is set in both branches because rows are reused and may still
        // carry the previous item's state.
        if(TextUtils.isEmpty(couponAmount)||couponAmount=="0"||couponAmount=="0.00"){
            view.findViewById<TextView>(R.id.tv_item_home_killVouchersAmount).visibility=View.GONE
        }else{
            val tvKill = view.findViewById<TextView>(R.id.tv_item_home_killVouchersAmount)
            tvKill.text = "￥$couponAmount"
            view.findViewById<TextView>(R.id.tv_item_home_killVouchersAmount).visibility=View.VISIBLE
        }

        view.setOnClickListener {
            // The extra carries itemData.source, not the remapped local used for the icon.
            mActivity.startActivity(Intent().setClass(mActivity,ShoppingDetailsActivity::class.java).putExtra("goodsID",itemData.gid).putExtra("source",itemData.source))
        }
    }


}
