/*
 * Binds GoodsList20Bean wrappers, each holding a nested goods product, into item_goods_layout
 * through GoodsSortControl0. With watch enabled, the row shows a browse count and the wrapper's
 * pic replaces the product's pict_url before binding. In that mode a tap publishes the whole list
 * to ConstantTools.goodsListCake and opens TrillActivity at the tapped position. Otherwise a tap
 * opens the product detail page.
 */
package com.valvira.savemoney.adapter.goods20

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvira.savemoney.R
import com.valvira.savemoney.bean.goods.GoodsList20Bean
import com.valvira.savemoney.control.goods.GoodsSortControl0
import com.valvira.savemoney.tools.ConstantTools
import com.valvira.savemoney.tools.DataTreatiingUtil
import com.valvira.savemoney.video.activity.TrillActivity

/**
 * 宝贝
 */
class GoodsListAdatpter(
    activity: Activity,
    itemsData: MutableList<GoodsList20Bean>,
    watch: Boolean
) : BaseQuickAdapter<GoodsList20Bean, BaseViewHolder>(
    R.layout.item_goods_layout,
    itemsData
) {
    private val mActivity = activity
    var items: MutableList<GoodsList20Bean> = itemsData
    private var isWatch = watch

    private val goodsSortControl0 = GoodsSortControl0(activity)
    override fun convert(helper: BaseViewHolder, itemDatas: GoodsList20Bean) {
        val itemView = helper.itemView
        val item = itemDatas.goods
        if (isWatch) {
            // This must run before bindView below so the bound image uses the wrapper's pic. It
            // mutates the product object itself, so the new pict_url persists in items.
            item!!.pict_url = itemDatas.pic
            itemView.findViewById<LinearLayout>(R.id.ll_item_goods_isWatch).visibility =
                View.VISIBLE

            itemView.findViewById<TextView>(R.id.tv_item_goods_watch).text =
                mActivity.getString(R.string.strWatchNumber,
                    DataTreatiingUtil.intToW(
                        itemDatas.browse_num,
                        1
                    )
                )

        } else {
            itemView.findViewById<LinearLayout>(R.id.ll_item_goods_isWatch).visibility =
                View.GONE
        }
        // goods must be non-null in both modes, or the !! throws a NullPointerException.
        goodsSortControl0.bindView(itemView, item!!)
        itemView.setOnClickListener {
            if (isWatch) {
                // The list travels through the static ConstantTools field instead of the Intent.
                // lastPosition is read when the click happens, not when the row is bound, so
                // tapping the third row sends 2.
                ConstantTools.goodsListCake = items
                mActivity.startActivity(
                    Intent(mActivity, TrillActivity::class.java)
                        .putExtra("lastPosition", helper.adapterPosition)
                )

            } else {
                goodsSortControl0.jumpGoodsDetails(item)

            }
        }

    }
}
