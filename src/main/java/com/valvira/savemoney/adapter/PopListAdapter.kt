/*
 * Fills a popup list of text options and marks the row at selectPosition with a check image,
 * hiding the image on every other row. selectPosition is a constructor val, so showing a different
 * selection needs a new adapter.
 */
package com.valvira.savemoney.adapter

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvira.savemoney.R

class PopListAdapter(activity: Activity, itemData: MutableList<String>, private val selectPosition: Int) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.pop_order_select_item,itemData)  {
    private val mActivity: Activity = activity
    /**
     * Assigned only when the selected row binds. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var lastView :View

    override fun convert(helper: BaseViewHolder, itemData: String) {
        val itemView = helper.itemView
        // For example, with selectPosition 2, only the row at adapter position 2 shows the check.
        val layoutPosition = helper.adapterPosition
        if(selectPosition == layoutPosition){
            lastView = itemView
            itemView.findViewById<ImageView>(R.id.checked_img).visibility = View.VISIBLE
            itemView.findViewById<ImageView>(R.id.checked_img).setBackgroundResource(R.mipmap.ic_gou)
        }else{
            // Rows are recycled, so the check must be hidden explicitly or a reused view would
            // keep it.
            itemView.findViewById<ImageView>(R.id.checked_img).visibility = View.GONE
        }
        itemView.findViewById<TextView>(R.id.tv_name).text = itemData
    }
}
