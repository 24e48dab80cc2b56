/*
 * Shows each AdvertisingModel as one image row. The image at img_url is loaded through
 * GlideLoadUtils, with a fallback mipmap if loading fails, and tapping the row hands the model to
 * BannerControl.advJumpTo, which decides where to go. The Activity from the constructor is the
 * context for both.
 */
package com.valvira.savemoney.adapter.goods20

import android.app.Activity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvira.savemoney.R
import com.valvira.savemoney.bean.goods20.AdvertisingModel
import com.valvira.savemoney.control.BannerControl
import com.valvira.savemoney.tools.GlideLoadUtils

class JpqxyplgAdatpter(activity:Activity,itemsData: MutableList<AdvertisingModel>):BaseQuickAdapter<AdvertisingModel,BaseViewHolder>(R.layout.item_img0_layout,itemsData){

    private val mActivity=activity
    var items:MutableList<AdvertisingModel>

    init {
        items=itemsData
    }


    override fun convert(helper: BaseViewHolder, itemData: AdvertisingModel) {

        val view=helper.itemView

        GlideLoadUtils.getInstance().glideLoad0(mActivity,itemData.img_url,view.findViewById(R.id.img_home_jgqxyplg),R.mipmap.loadfail,10)

        view.setOnClickListener {
            BannerControl.advJumpTo(mActivity,itemData)
        }
    }


}
