/*
 * Lists sites as rows of an icon and a title from item_site_layout, and hands row taps to a
 * SiteControl. The constructor creates that control once from the activity, and all rows share it.
 * Each bind installs a fresh listener that passes that row's bean to the control.
 */
package com.valvira.savemoney.adapter.mine

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvira.savemoney.R
import com.valvira.savemoney.bean.goods20.SiteBean
import com.valvira.savemoney.control.SiteControl

class ServerAdatpter: BaseQuickAdapter<SiteBean,BaseViewHolder>{
    private val mActivity: Activity
    var items:List<SiteBean>
    private val control: SiteControl

    constructor(activity: Activity,itemsData: MutableList<SiteBean> ): super(R.layout.item_site_layout,itemsData){
        this.mActivity = activity
        this.items = itemsData
        this.control = SiteControl(activity)
    }

    override fun convert(helper: BaseViewHolder, itemData: SiteBean) {
        val root = helper.itemView
        root.findViewById<ImageView>(R.id.img_site).setImageResource(itemData.resourceId)
        root.findViewById<TextView>(R.id.tv_site).setText(itemData.title)
        // Set on every bind, so a recycled row forwards the bean it shows now and not one from an
        // earlier binding.
        root.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                control.setClickListener(itemData)
            }

        })
    }


}
