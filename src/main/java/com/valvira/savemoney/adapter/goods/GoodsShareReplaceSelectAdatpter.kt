/*
 * Shows a row of candidate share images given as URL strings and keeps one marked as selected,
 * starting from ConstantTools.postersPosition. Binding marks the row whose adapter position equals
 * selectEdPosition and remembers its view in lastItemView. A click updates the views directly
 * instead of rebinding: it un-marks lastItemView, marks the tapped row, and loads that image into
 * the img_cover view supplied by the caller.
 */
package com.valvira.savemoney.adapter.goods

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvira.savemoney.R
import com.valvira.savemoney.tools.ConstantTools
import com.valvira.savemoney.tools.GlideLoadUtils

class GoodsShareReplaceSelectAdatpter(activity: Activity, itemsData: MutableList<String>, img_cover: ImageView) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_goodsshare_selectimg_layout, itemsData) {
    private val mActivity = activity
    var items = itemsData

    private val imgCover = img_cover
    /**
     * This field is public and changed by clicks, so callers can read the chosen index; each bind
     * compares it against adapterPosition.
     */
    var selectEdPosition = ConstantTools.postersPosition
    /**
     * May be null before any click. It is assigned only when the row at selectEdPosition
     * binds, and cleared when that view is rebound to another row.
     */
    private var lastItemView: View? = null//上次选中view

    override fun convert(helper: BaseViewHolder, itemData: String) {
        val itemView = helper.itemView
        // The position is captured once at bind time, and the click listener below uses this value
        // rather than asking the holder again when tapped.
        val position = helper.adapterPosition

        GlideLoadUtils.getInstance().glideLoad(mActivity, itemData, itemView.findViewById<ImageView>(R.id.img_item_goodsShare_selectCover), R.mipmap.loadfail)
        if (position == selectEdPosition) {
            lastItemView = itemView
            itemView.findViewById<ImageView>(R.id.img_item_goodsShare_selected).setVisibility(View.VISIBLE)
            itemView.findViewById<ImageView>(R.id.img_item_goodsShare_select).setVisibility(View.GONE)
            itemView.findViewById<RelativeLayout>(R.id.rl_item_goodsShar_bg).setBackgroundResource(R.color.colorfd4646)
        } else {
            // A recycled view that held the selection and now binds another row must stop being
            // lastItemView; otherwise the next click would un-mark the wrong row, and a tap on
            // this view would be ignored.
            if (lastItemView == itemView) lastItemView = null
            itemView.findViewById<ImageView>(R.id.img_item_goodsShare_selected).setVisibility(View.GONE)
            itemView.findViewById<ImageView>(R.id.img_item_goodsShare_select).setVisibility(View.VISIBLE)
            itemView.findViewById<RelativeLayout>(R.id.rl_item_goodsShar_bg).setBackgroundResource(0)
        }
        itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Tapping the row that is already selected returns early, so the cover is not
                // reloaded.
                if (lastItemView == itemView) return

                selectEdPosition = position
                itemView.findViewById<ImageView>(R.id.img_item_goodsShare_selected).setVisibility(View.VISIBLE)
                itemView.findViewById<ImageView>(R.id.img_item_goodsShare_select).setVisibility(View.GONE)
                itemView.findViewById<RelativeLayout>(R.id.rl_item_goodsShar_bg).setBackgroundResource(R.color.colorfd4646)

                // The ?. calls skip un-marking when lastItemView is null, for example when the
                // selected row's view was reused for another row.
                lastItemView?.findViewById<ImageView>(R.id.img_item_goodsShare_selected)?.setVisibility(View.GONE)
                lastItemView?.findViewById<ImageView>(R.id.img_item_goodsShare_select)?.setVisibility(View.VISIBLE)
                lastItemView?.findViewById<RelativeLayout>(R.id.rl_item_goodsShar_bg)?.setBackgroundResource(0)
                // From here on, clicks compare against this view, and the top cover is replaced
                // through glideScaling with this item's URL.
                lastItemView = itemView

                //选中图片铺到上侧
                GlideLoadUtils.getInstance().glideScaling(mActivity, itemData, imgCover, R.mipmap.loadfail)
            }
        })
    }
}
