/*
 * Binds LifeGoodsListBean items to item_life_goods_layout cards showing cover, title, shop
 * address, cashback, sale price and original price; tapping a card opens GoodsDetailsActivity with
 * the item's id under the "goodsId" extra.
 */
package com.valvira.savemoney.adapter.life

import android.app.Activity
import android.content.Intent
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvira.savemoney.R
import com.valvira.savemoney.activity.life.GoodsDetailsActivity
import com.valvira.savemoney.bean.life.LifeGoodsListBean
import com.valvira.savemoney.tools.CommonUtil
import com.valvira.savemoney.tools.GlideLoadUtils

//Goods适配器
class LifeGoodsAdatpter(private val mActivity: Activity, itemsData: MutableList<LifeGoodsListBean>)
    : BaseQuickAdapter<LifeGoodsListBean, BaseViewHolder>(R.layout.item_life_goods_layout,itemsData) {

    var items=itemsData
    override fun convert(helper: BaseViewHolder, itemData: LifeGoodsListBean) {
        helper.itemView.apply {
            GlideLoadUtils.getInstance().glideLoad(mActivity,itemData.faceImg,findViewById(R.id.img_lifeGoods_cover),R.mipmap.loadfail,5)
            findViewById<TextView>(R.id.tv_lifeGoods_title).text=itemData.title
            findViewById<TextView>(R.id.tv_lifeGoods_shopAddress).text=itemData.address

            // cashback is the format argument of the strBuyReturn string resource.
            findViewById<TextView>(R.id.tv_lifegoods_buyReturn).text=mActivity.getString(R.string.strBuyReturn,itemData.cashback)

            findViewById<TextView>(R.id.tv_in_goods_pric).text=itemData.salePrice
            // The original price gets a "￥" prefix before CommonUtil.setTvPaint receives it, e.g.
            // "99" becomes "￥99".
            CommonUtil.setTvPaint(findViewById(R.id.tv_lifeGoods_originalPrice),"￥"+itemData.originPrice)
            // The listener is set again on every bind, so a recycled card opens the item it now
            // shows.
            setOnClickListener { mActivity.startActivity(Intent(mActivity,GoodsDetailsActivity::class.java).putExtra("goodsId",itemData.id)) }
            
        }

    }
}
