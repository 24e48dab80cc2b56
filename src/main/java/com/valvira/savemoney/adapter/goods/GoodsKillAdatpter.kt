/*
 * Binds flash-sale goods into rows that show cover, title, sale price, struck-through original
 * price and a discount split into a whole part and a one-digit fraction. Tapping a row opens the
 * details screen with goodsType 3.
 */
package com.valvira.savemoney.adapter.goods

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvira.savemoney.R
import com.valvira.savemoney.activity.shopping.ShoppingDetailsActivity
import com.valvira.savemoney.bean.goods.GoodsKillBean
import com.valvira.savemoney.tools.GlideLoadUtils
import kotlinx.android.synthetic.main.item_seconds_kill_layout.view.*

class GoodsKillAdatpter(private val mActivity: Activity, itemsData:MutableList<GoodsKillBean.ListBeanX.ListBean>): BaseQuickAdapter<GoodsKillBean.ListBeanX.ListBean,BaseViewHolder>(R.layout.item_seconds_kill_layout,itemsData) {
    var items: MutableList<GoodsKillBean.ListBeanX.ListBean> = itemsData
    override fun convert(helper: BaseViewHolder, itemData: GoodsKillBean.ListBeanX.ListBean) {
        val itemView = helper.itemView
        //封面
        GlideLoadUtils.getInstance().glideLoad(mActivity,itemData.itempic,itemView.img_secondsKill_cover,R.mipmap.loadfail,5)
        itemView.tv_secondsKill_name.text = itemData.itemtitle
        itemView.tv_secondsKill_pric.text = itemData.itemendprice//抢购价格
        itemView.tv_sercondsKill_originalPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        itemView.tv_sercondsKill_originalPrice.text = "￥" + itemData.itemprice//原价

        // Reads the discount through its string form; with 8.56 the left label shows "8" and the
        // right shows ".5折", because the fraction is cut to one digit, not rounded.
        if ("${itemData.discount}".contains(".")) {
            val list = "${itemData.discount}".split(".")
            itemView.tv_secondsKill_discount_l.text = list[0]
            itemView.tv_secondsKill_discount_r.text = ".${list[1].substring(0,1)}折"
        } else {
            itemView.tv_secondsKill_discount_l.text = "${itemData.discount}"
            itemView.tv_secondsKill_discount_r.text = ".0折"//折扣
        }

        // The item id, the source and a fixed goodsType of 3 go to the details screen.
        itemView.setOnClickListener {
            mActivity.startActivity(Intent().setClass(mActivity, ShoppingDetailsActivity::class.java)
                    .putExtra("goodsID",itemData.itemid)
                    .putExtra("source",itemData.source)
                    .putExtra("goodsType",3))
        }
    }
}
