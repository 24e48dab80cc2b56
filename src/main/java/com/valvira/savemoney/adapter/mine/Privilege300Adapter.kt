/*
 * Binds privilege entries into item_privilege_layout rows through the base adapter, which calls
 * convert with each visible item's bean. Each row shows the entry's name, an animated image from
 * its drawable id and its note. For a user who is not a partner, the notes of the first two rows
 * are wrapped in a brown HTML font tag before display.
 */
package com.valvira.savemoney.adapter.mine

import android.app.Activity
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvira.savemoney.R
import com.valvira.savemoney.bean.home.HomeTypesBean
import com.valvira.savemoney.tools.CommonUtil

import pl.droidsonroids.gif.GifImageView

/**
 * 会员特权适配器
 */
class Privilege300Adapter: BaseQuickAdapter<HomeTypesBean,BaseViewHolder>{
    private val mActivity:Activity
    var items:List<HomeTypesBean>
    /**
     * Set once in the constructor and read-only, so the colouring rule stays the same for the
     * adapter's lifetime.
     */
    private val isPartnerLevel:Boolean //是否为合伙人
    constructor(activity: Activity, itemsData: MutableList<HomeTypesBean>,isPartnerLevel: Boolean): super(R.layout.item_privilege_layout,itemsData) {
        this.mActivity = activity
        this.items = itemsData
        this.isPartnerLevel = isPartnerLevel
    }

    override fun convert(helper: BaseViewHolder, itemData: HomeTypesBean) {
        val root = helper.itemView
        val position = helper.adapterPosition
        root.findViewById<TextView>(R.id.tv_typeName).setText(itemData.name)
        root.findViewById<GifImageView>(R.id.gif_privlege).setImageResource(itemData.drawableId)
        root.findViewById<TextView>(R.id.tv_tayp_note).setText(itemData.note)
        // With isPartnerLevel false, positions 0 and 1 get the coloured note and position 2 onward
        // the plain one; with it true, every row is plain.
        if(!isPartnerLevel && position < 2){//非合伙人时前两项的说明文字着色显示
            root.findViewById<TextView>(R.id.tv_tayp_note).setText(CommonUtil.htmlToString("<font color=\"#BB7A4E\">" + itemData.note + "</font>"))
        }else
            root.findViewById<TextView>(R.id.tv_tayp_note).setText(itemData.note)
    }

}
