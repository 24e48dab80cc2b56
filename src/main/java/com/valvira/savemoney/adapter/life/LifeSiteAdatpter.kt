/*
 * Shows LifeSiteBean.ListBean site entries as RadioButton-labelled rows and passes the tapped
 * entry to a SelectedBackListeners callback; LifeSiteAllAdatpter reuses both this adapter and the
 * callback for each letter group.
 */
package com.valvira.savemoney.adapter.life

import android.app.Activity
import android.widget.RadioButton

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvira.savemoney.R
import com.valvira.savemoney.bean.life.LifeSiteBean

/**
 *  常用站点适配器
 */
class LifeSiteAdatpter(private val mActivity:Activity, itemsData: MutableList<LifeSiteBean.ListBean>,private val backListener: SelectedBackListeners)
    : BaseQuickAdapter<LifeSiteBean.ListBean, BaseViewHolder>(R.layout.item_common_site_layout,itemsData) {
    var items=itemsData
    override fun convert(helper: BaseViewHolder, itemData: LifeSiteBean.ListBean) {
        helper.itemView.apply {
            findViewById<RadioButton>(R.id.rb_life_siteName).text=itemData.name
            // The click is on the whole row; the adapter never reads or changes the RadioButton's
            // checked state.
            setOnClickListener {
                backListener.onSelecedBackListener(itemData)
            }
        }

    }
    interface SelectedBackListeners{
        fun onSelecedBackListener(ret: LifeSiteBean.ListBean)
    }
}
