/*
 * Shows entry icons with titles from SiteBean items and forwards each tap to a SiteControl built
 * from the same Activity, which handles the item. A small new-type marker appears only on a row
 * whose title equals one fixed string.
 */
package com.valvira.savemoney.adapter.goods20

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvira.savemoney.R
import com.valvira.savemoney.bean.goods20.SiteBean
import com.valvira.savemoney.control.SiteControl
import com.valvira.savemoney.tools.GlideLoadUtils

class SiteAdatpter(activity:Activity,itemsData: MutableList<SiteBean>):BaseQuickAdapter<SiteBean,BaseViewHolder>(R.layout.item_site_layout,itemsData){

    private val mActivity=activity
    var items:MutableList<SiteBean>
    /**
     * A single SiteControl is shared by every row's click listener.
     */
    private val control=SiteControl(activity)

    init {
        items=itemsData
    }


    override fun convert(helper: BaseViewHolder, itemData: SiteBean) {

        val view=helper.itemView

        GlideLoadUtils.getInstance().glideLoadNoTarg(mActivity,itemData.icon,view.findViewById(R.id.img_site),R.mipmap.loadfail)

        view.findViewById<TextView>(R.id.tv_site).text = itemData.title

        // Visibility is set in both cases so a recycled row does not keep the marker from another
        // item.
        view.findViewById<ImageView>(R.id.img_type_new).visibility=if("签到领钱"==itemData.title) View.VISIBLE else View.GONE

        view.setOnClickListener{
            control.setClickListener(itemData)
        }
    }


}
