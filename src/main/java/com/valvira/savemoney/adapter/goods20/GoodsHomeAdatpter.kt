/*
 * Renders GoodsList products for the home page in item_goods04_layout. One GoodsSortControl0 per
 * adapter binds the shared product views and opens the detail page. The watch flag, fixed at
 * construction, decides whether a browse-count row is shown. Items with source 4 also get a share
 * button, which builds a GoodsShareControl from the item's fields and the adapter's HttpRequest.
 */
package com.valvira.savemoney.adapter.goods20

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvira.savemoney.R
import com.valvira.savemoney.bean.goods.GoodsList
import com.valvira.savemoney.control.goods.GoodsShareControl
import com.valvira.savemoney.control.goods.GoodsSortControl0
import com.valvira.savemoney.httpRequest.HttpRequest
import com.valvira.savemoney.tools.DataTreatiingUtil

/**
 * 首页--宝贝
 */
class GoodsHomeAdatpter(
    activity: Activity,
    itemsData: MutableList<GoodsList>,
    watch: Boolean
) : BaseQuickAdapter<GoodsList, BaseViewHolder>(R.layout.item_goods04_layout, itemsData) {
    private val mActivity = activity
    var items: MutableList<GoodsList> = itemsData
    private var isWatch = watch
    /**
     * One HttpRequest is created per adapter and reused by every share click from any row.
     */
    private var mHttpRequest: HttpRequest = HttpRequest(activity)

    private val goodsSortControl0 = GoodsSortControl0(activity)
    override fun convert(helper: BaseViewHolder, itemData: GoodsList) {
        val itemView = helper.itemView

        var mSource = itemData.source

        goodsSortControl0.bindView(itemView, itemData)

        // Visibility is set in both branches because a layout's default or a recycled view's
        // previous state would otherwise leak into this row.
        if (isWatch) {
            itemView.findViewById<LinearLayout>(R.id.ll_item_goods_isWatch).visibility = View.VISIBLE

            // browse_num is formatted through DataTreatiingUtil.intToW before it is inserted into
            // the strWatchNumber string resource.
            itemView.findViewById<TextView>(R.id.tv_item_goods_watch).text = mActivity.getString(
                R.string.strWatchNumber, DataTreatiingUtil.intToW(
                    itemData.browse_num, 1
                )
            )
        } else {
            itemView.findViewById<LinearLayout>(R.id.ll_item_goods_isWatch).visibility =
                View.GONE
        }

        // Taps on the share button are handled by that button's own listener, so only taps
        // elsewhere in the row reach this detail-page jump.
        itemView.setOnClickListener { goodsSortControl0.jumpGoodsDetails(itemData) }

        // For other sources the button is hidden again, so a recycled row from a source-4 item
        // does not keep it visible; its old listener stays attached but cannot be reached while
        // the view is gone.
        if (mSource == 4) {
            itemView.findViewById<ImageView>(R.id.img_wph_share).visibility = View.VISIBLE

            itemView.findViewById<ImageView>(R.id.img_wph_share)
                .setOnClickListener {
                    GoodsShareControl(
                        mActivity, mHttpRequest, itemData.gid,
                        itemData.pict_url, itemData.source, itemData.title, itemData.qh_final_price,
                        itemData.zk_final_price, itemData.volume, itemData.coupon_amount,
                        itemData.shop_type, itemData.supplier_code
                    ).share()

                }
        }else{
            itemView.findViewById<ImageView>(R.id.img_wph_share).visibility = View.GONE

        }
    }

}
