/*
 * Shows LifeSiteBean groups as a letter heading over a nested four-column grid of the group's
 * sites; every nested LifeSiteAdatpter shares one backListener, so taps in any group reach the
 * same caller.
 */
package com.valvira.savemoney.adapter.life

import android.app.Activity
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvira.savemoney.R
import com.valvira.savemoney.bean.life.LifeSiteBean

/**
 *  全部站点适配器，按字母分组
 */
class LifeSiteAllAdatpter(private val mActivity:Activity, itemsData: MutableList<LifeSiteBean>,private val backListener: LifeSiteAdatpter.SelectedBackListeners)
    : BaseQuickAdapter<LifeSiteBean, BaseViewHolder>(R.layout.item_life_site,itemsData) {
    var items=itemsData
    override fun convert(helper: BaseViewHolder, itemData: LifeSiteBean) {
        helper.itemView.apply {
            findViewById<TextView>(R.id.tv_lifeSite_letter).text=itemData.letter
            // A new GridLayoutManager and adapter are made on each bind; a group of 10 sites lays
            // out as rows of 4, 4 and 2.
            findViewById<RecyclerView>(R.id.rv_itemSite).layoutManager=GridLayoutManager(mActivity,4)
            findViewById<RecyclerView>(R.id.rv_itemSite).adapter=LifeSiteAdatpter(mActivity,itemData.list,backListener)
        }

    }
}
