/*
 * Binds LifeGoodsListBean items to item_life_recommended_layout cards with cover, title, sale
 * price, struck-through original price and rebate text, and opens GoodsDetailsActivity with the
 * item's id under "goodsId" on tap. It shows the same fields as LifeGoodsAdatpter, but the
 * original price and rebate go through format string resources here.
 */
package com.valvira.savemoney.adapter.life

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvira.savemoney.R
import com.valvira.savemoney.activity.life.GoodsDetailsActivity
import com.valvira.savemoney.bean.life.LifeGoodsListBean
import com.valvira.savemoney.tools.GlideLoadUtils

//Recommend适配器
class LifeRecommendAdatpter(private val mActivity: Activity, itemsData: MutableList<LifeGoodsListBean>)
    : BaseQuickAdapter<LifeGoodsListBean, BaseViewHolder>(R.layout.item_life_recommended_layout,itemsData) {

    var items=itemsData
    override fun convert(helper: BaseViewHolder, itemData: LifeGoodsListBean) {
        helper.itemView.apply {
            GlideLoadUtils.getInstance().glideLoad(mActivity,itemData.faceImg,findViewById(R.id.tv_lifeRecomm_cover),R.mipmap.loadfail,5)
            findViewById<TextView>(R.id.tv_lifeRecomm_title).text=itemData.title
            findViewById<TextView>(R.id.tv_lifeRecomm_pric).text=itemData.salePrice
            // This is set on each bind, so every recycled old-price view is struck through.
            findViewById<TextView>(R.id.tv_lifeRecomm_oPric).paint.flags=Paint.STRIKE_THRU_TEXT_FLAG
            // originPrice is the format argument of str_dsq, as cashback is of str_flXy on the
            // next line.
            findViewById<TextView>(R.id.tv_lifeRecomm_oPric).text=mActivity.getString(R.string.str_dsq,itemData.originPrice)
            findViewById<TextView>(R.id.tv_lifeRecomm_rebate).text=mActivity.getString(R.string.str_flXy,itemData.cashback)
            setOnClickListener { mActivity.startActivity(Intent(mActivity,GoodsDetailsActivity::class.java).putExtra("goodsId",itemData.id)) }
            
        }

    }
}
