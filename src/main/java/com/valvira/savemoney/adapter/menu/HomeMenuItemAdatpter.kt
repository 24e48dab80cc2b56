/*
 * Binds one site cell of the home menu. Each cell is sized to a fifth of the screen width, shows
 * the site's remote icon and title, and flags one special entry with a badge. A tap is handed to
 * SiteControl along with the bound SiteBean, so the adapter itself holds no click logic.
 */
package com.valvira.savemoney.adapter.menu

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvira.savemoney.R
import com.valvira.savemoney.bean.goods20.SiteBean
import com.valvira.savemoney.control.SiteControl
import com.valvira.savemoney.tools.GlideLoadUtils
import com.valvira.savemoney.tools.ScreenUtils
import kotlinx.android.synthetic.main.item_menu_layout.view.*

class HomeMenuItemAdatpter(activity: Activity, itemsData: MutableList<SiteBean>) : BaseQuickAdapter<SiteBean, BaseViewHolder>(R.layout.item_menu_layout, itemsData) {

    private val mActivity: Activity = activity
    var items: MutableList<SiteBean> = itemsData
    private val control = SiteControl(mActivity)

    override fun convert(helper: BaseViewHolder, itemData: SiteBean) {
        val view = helper.itemView
        // Integer division fixes five cells per screen width: a 1080 px screen gives 216 px per
        // cell.
        val width = ScreenUtils.getScreenWidth(mActivity) / 5
        // The layout params are changed and then reassigned, so the view picks up the new width.
        val params: ViewGroup.LayoutParams = view.getLayoutParams()
        params.width = width
        view.setLayoutParams(params)

        //网络加载站点图标
        GlideLoadUtils.getInstance().glideLoad(mActivity, itemData.icon, view.img_site, R.mipmap.loadfail, 10)

        view.tv_site.text = itemData.title
        // The badge shows only when the title exactly equals this fixed string. Any other title
        // hides it, so recycled cells never keep a stale badge.
        view.img_type_new.visibility = if (itemData.title == "签到领钱") View.VISIBLE else View.GONE
        // The listener is replaced on each bind and captures this bind's itemData.
        view.setOnClickListener {
            control.setClickListener(itemData)
        }
    }
}
