/*
 * Binds sales-rank goods into rows that show the cover, final price, sold count and rank, each
 * opening the goods detail screen when tapped.
 */
package com.valvira.savemoney.adapter.goods

import android.app.Activity
import android.content.Intent
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvira.savemoney.R
import com.valvira.savemoney.activity.shopping.ShoppingDetailsActivity
import com.valvira.savemoney.bean.goods.SalesRankListBean
import com.valvira.savemoney.tools.GlideLoadUtils
import kotlinx.android.synthetic.main.item_home_consider_layout.view.*

class HomeConsiderAdatpter(activity: Activity, itemsData: MutableList<SalesRankListBean>) : BaseQuickAdapter<SalesRankListBean, BaseViewHolder>(R.layout.item_home_consider_layout, itemsData) {
    private val mActivity = activity
    var items = itemsData

    override fun convert(helper: BaseViewHolder, itemData: SalesRankListBean) {
        val contentView = helper.itemView
        GlideLoadUtils.getInstance().glideLoad(mActivity, itemData.getPict_url(),contentView.img_consider_cover,R.mipmap.loadfail,5)
        contentView.tv_consider_pric.text = itemData.getQh_final_price()
        // Volume is joined into the label, so a volume of 120 reads "热卖120件".
        contentView.tv_consider_selling.text = "热卖" + itemData.getVolume() + "件"
        // Rank comes from the row's adapter position plus one, so position 0 shows "TOP.1"; it
        // follows list order, not a field of the item.
        contentView.tv_consider_top.text = "TOP." + (helper.adapterPosition+1)
        contentView.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // The detail screen gets the item's id as the "goodsID" extra and its source as
                // the "source" extra.
                mActivity.startActivity(Intent().setClass(mActivity, ShoppingDetailsActivity::class.java).
                        putExtra("goodsID",itemData.getGid()).
                        putExtra("source",itemData.getSource()))
            }
        })
    }
}
