/*
 * Lays out the home menu as rows that each hold their own nested list of sites. Rows at even
 * positions show that site and the one after it. Rows at odd positions get an empty nested list.
 * Each row's nested list is built fresh from the shared items list on every bind and handed to
 * HomeMenuItemAdatpter.
 */
package com.valvira.savemoney.adapter.menu

import android.app.Activity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvira.savemoney.R
import com.valvira.savemoney.bean.goods20.SiteBean
import com.valvira.savemoney.control.SiteControl
import com.valvira.savemoney.tools.WrapContentLinearLayoutManager
import kotlinx.android.synthetic.main.item_home_menu_layout.view.*

class HomeMenuAdatpter(activity: Activity, itemsData: MutableList<SiteBean>) : BaseQuickAdapter<SiteBean, BaseViewHolder>(R.layout.item_home_menu_layout, itemsData) {
    private val mActivity = activity
    var items: MutableList<SiteBean> = itemsData
    private val control = SiteControl(mActivity)

    override fun convert(helper: BaseViewHolder, itemData: SiteBean) {
        val view = helper.itemView
        // The adapter position, not itemData, decides which slice of items this row shows.
        val index = helper.adapterPosition
        val data = mutableListOf<SiteBean>()
        // Default for odd positions: an adapter over the empty list, so the row renders no cells.
        var adapter = HomeMenuItemAdatpter(mActivity, data)
        if (index % 2 == 0) {
            data.clear()
            // The bound check keeps the slice inside the list: with 5 items, position 2 takes
            // items 2 and 3, while position 4 takes only item 4.
            for (item in index..index + 1) {
                if (item < items.size) {
                    data.add(items[item])
                }
            }
            view.rv_homeMenu.isEnabled = false
            // A new layout manager and adapter are set on every bind, so a recycled row never
            // keeps its previous slice.
            view.rv_homeMenu.layoutManager = WrapContentLinearLayoutManager(mActivity)
            adapter = HomeMenuItemAdatpter(mActivity, data)
        }
        view.rv_homeMenu.adapter = adapter
    }
}
