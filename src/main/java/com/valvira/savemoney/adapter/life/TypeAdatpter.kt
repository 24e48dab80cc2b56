/*
 * Renders site types, each with an icon loaded through GlideLoadUtils (falling back to the
 * loadfail image) and a title. Tapping a row opens LifeGoodsItemActivity with the type's title and
 * id as the typeName and typeId extras.
 */
package com.valvira.savemoney.adapter.life

import android.app.Activity
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvira.savemoney.R
import com.valvira.savemoney.activity.life.LifeGoodsItemActivity
import com.valvira.savemoney.bean.goods20.SiteBean
import com.valvira.savemoney.tools.GlideLoadUtils

//类型adapter
class TypeAdatpter(private val mActivity: Activity, itemsData: MutableList<SiteBean>) : BaseQuickAdapter<SiteBean, BaseViewHolder>(R.layout.item_site_layout, itemsData) {

    override fun convert(helper: BaseViewHolder, itemData: SiteBean) {
        val v = helper.itemView
        GlideLoadUtils.getInstance().glideLoad(mActivity, itemData.icon, v.findViewById<ImageView>(R.id.img_site), R.mipmap.loadfail, 5)
        v.findViewById<TextView>(R.id.tv_site).text = itemData.title
        // The listener is replaced on each bind and captures that bind's itemData, so a recycled
        // row opens the type it currently shows.
        v.setOnClickListener {
            val intent = Intent(mActivity, LifeGoodsItemActivity::class.java).putExtra("typeName", itemData.title).putExtra("typeId", itemData.id)
            mActivity.startActivity(intent)
        }
    }
}
