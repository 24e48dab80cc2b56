/*
 * Binds goods into compact rows with cover, final price and struck-through original price. Each
 * row opens the goods detail screen on tap.
 */
package com.valvira.savemoney.adapter.goods

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvira.savemoney.R
import com.valvira.savemoney.activity.shopping.ShoppingDetailsActivity
import com.valvira.savemoney.bean.goods.GoodsListBean
import com.valvira.savemoney.tools.GlideLoadUtils
import kotlinx.android.synthetic.main.item_bigkill_sale_layout.view.*

class HomePackageMailAdatpter(activity: Activity, itemsData: MutableList<GoodsListBean.ListBean>) : BaseQuickAdapter<GoodsListBean.ListBean, BaseViewHolder>(R.layout.item_bigkill_sale_layout, itemsData) {
    var items=itemsData
    private val mActivity = activity
    override fun convert(helper: BaseViewHolder, itemData: GoodsListBean.ListBean) {
        val contentView = helper.itemView
        // Loads the cover from the item's picture URL, with R.mipmap.loadfail given as the image
        // for a failed load.
        GlideLoadUtils.getInstance().glideLoad(mActivity, itemData.getPict_url(),contentView.img_bigkill_cover,R.mipmap.loadfail,5)
        contentView.tv_bigkill_pric.text = itemData.getQh_final_price()
        contentView.tv_bigkill_originalPric.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        // The original price gets a "￥" prefix, while the final price above is shown exactly as
        // the bean returns it.
        contentView.tv_bigkill_originalPric.text="￥"+ itemData.getZk_final_price()
        // Set on every bind so a recycled row opens the item now bound to it, passing its id as
        // "goodsID" and its source as "source".
        contentView.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                mActivity.startActivity(Intent().setClass(mActivity, ShoppingDetailsActivity::class.java).
                        putExtra("goodsID",itemData.getGid()).
                        putExtra("source",itemData.getSource()))
            }
        })
    }
}
