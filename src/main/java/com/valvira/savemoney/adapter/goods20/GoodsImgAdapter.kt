/*
 * Displays a list of image URL strings, one per cell in item_img_layout. Each string is loaded
 * through GlideLoadUtils into img_goods, with loadfail as the fallback drawable. No click handling
 * is attached.
 */
package com.valvira.savemoney.adapter.goods20

import android.app.Activity
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvira.savemoney.R
import com.valvira.savemoney.tools.GlideLoadUtils

/***
 * 宝贝-轮播图
 */

class GoodsImgAdapter(
    activity: Activity,
    itemsData: MutableList<String>
) : BaseQuickAdapter<String, BaseViewHolder>(
    R.layout.item_img_layout,
    itemsData
) {
    private val mActivity = activity
    var items: MutableList<String> = itemsData

    override fun convert(helper: BaseViewHolder, itemData: String) {
        val itemView = helper.itemView
        GlideLoadUtils.getInstance().glideLoad(
            mActivity,
            itemData,
            itemView.findViewById<ImageView>(R.id.img_goods),
            R.mipmap.loadfail
        )

    }
}
