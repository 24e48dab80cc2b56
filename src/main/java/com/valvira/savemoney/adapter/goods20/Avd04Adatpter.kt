/*
 * Shows each AdvertisingModel as an image cell: the picture is loaded from img_url through
 * GlideLoadUtils, with loadfail as the fallback drawable. Tapping the cell passes the same model
 * and the adapter's activity to BannerControl.advJumpTo.
 */
package com.valvira.savemoney.adapter.goods20

import android.app.Activity
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvira.savemoney.R
import com.valvira.savemoney.bean.goods20.AdvertisingModel
import com.valvira.savemoney.control.BannerControl
import com.valvira.savemoney.tools.GlideLoadUtils

class Avd04Adatpter(
    activity: Activity,
    itemsData: MutableList<AdvertisingModel>
) : BaseQuickAdapter<AdvertisingModel, BaseViewHolder>(
    R.layout.item_img1_layout,
    itemsData
) {
    private val mActivity = activity
    var items: MutableList<AdvertisingModel> = itemsData

    override fun convert(helper: BaseViewHolder, itemData: AdvertisingModel) {
        val itemView = helper.itemView
        GlideLoadUtils.getInstance().glideLoad(
            mActivity,
            itemData.img_url,
            itemView.findViewById<ImageView>(R.id.img_home_avd),
            R.mipmap.loadfail,
            1
        )

        // The listener is replaced on every bind, so a recycled view always opens the model it
        // currently shows.
        itemView.setOnClickListener {
            BannerControl.advJumpTo(mActivity, itemData)

        }
    }
}
