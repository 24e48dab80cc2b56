/*
 * Shows the rebate categories as a RecyclerView list. Each row shows a tip, a title and an icon,
 * which GlideLoadUtils loads into a CircleImageView. Tapping a row opens a screen based on the
 * exact title text. Three titles open an area Activity, with a typeName and a numeric source
 * extra. Any other title opens the item's url in a web view when the item is enabled; otherwise it
 * shows a short toast. Both getItemCount and onBindViewHolder read the public items list.
 */
package com.valvira.savemoney.adapter.rebate

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.valvira.savemoney.R
import com.valvira.savemoney.activity.shoprebate.AreaActivity
import com.valvira.savemoney.activity.shoprebate.AreaVipshopActivity
import com.valvira.savemoney.bean.RebateListBean
import com.valvira.savemoney.tools.CommonUtil
import com.valvira.savemoney.tools.GlideLoadUtils
import com.valvira.savemoney.view.CircleImageView

/**
 * 列表 适配器
 */
class RebateListAdapter(itemsData: List<RebateListBean.ListBean>, val mActivity: Activity) : RecyclerView.Adapter<RebateListAdapter.ViewHolder>() {

    /**
     * Callers can reassign this list, but the RecyclerView only shows the new contents after a
     * notify call on this adapter.
     */
    var items: List<RebateListBean.ListBean> = itemsData
    private val TAG = "HomeTypesAdapter"

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // so the row keeps the layout params from the XML.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_rebate_type_layout, parent, false)
        return ViewHolder(view)
    }

    override fun getItemId(position: Int): Long {
        return super.getItemId(position)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val itemView = holder.itemView
        // The click listener below captures this bean, and each bind replaces the listener, so a
        // recycled row opens the item it currently shows.
        val bean = items[position]
        itemView.findViewById<TextView>(R.id.tv_rebate_note).text = bean.tip
        itemView.findViewById<TextView>(R.id.tv_rebate_typeName).text = bean.title
        // R.mipmap.loadfail is the fallback image; the trailing 10 is passed to glideLoad
        // unchanged.
        GlideLoadUtils.getInstance().glideLoad(mActivity, bean.icon, itemView.findViewById<CircleImageView>(R.id.img_rebate_type), R.mipmap.loadfail, 10)
        itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Matching is on exact title text. The first two titles open AreaActivity with
                // source 2 and 3. The third opens AreaVipshopActivity with source 4. Each typeName
                // extra is the title plus a fixed suffix.
                when (bean.title) {
                    "京东" -> {
                        mActivity.startActivity(Intent().setClass(mActivity, AreaActivity::class.java).putExtra("typeName", "京东专区").putExtra("source", 2))
                        // Returning here skips the status and url fallback below.
                        return
                    }

                    "拼多多" -> {
                        mActivity.startActivity(Intent().setClass(mActivity, AreaActivity::class.java).putExtra("typeName", "拼多多专区").putExtra("source", 3))
                        return
                    }
                    "唯品会" -> {
                        mActivity.startActivity(Intent().setClass(mActivity, AreaVipshopActivity::class.java).putExtra("typeName", "唯品会专区").putExtra("source", 4))
                        return
                    }

                }
                // This applies to every other title. The url opens only when status is exactly 1
                // and url is neither null nor empty, because TextUtils.isEmpty covers both cases;
                // that check is what lets the !! below succeed.
                if (bean.status == 1 && !TextUtils.isEmpty(bean.url)) {
                    CommonUtil.openWebUrl(mActivity, bean.url!!)
                } else {
                    Toast.makeText(mActivity, "敬请开放", Toast.LENGTH_SHORT).show()
                }
            }

        })
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Hides a row by setting GONE and a 0x0 size, or restores it with VISIBLE and WRAP_CONTENT on
     * both axes. The params are assigned back so the view requests a new layout.
     */
    private fun setVisibility(isVisible: Boolean, itemView: View) {
        val params = itemView.layoutParams
        if (isVisible) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT
            itemView.visibility = View.VISIBLE
        } else {
            itemView.visibility = View.GONE
            params.height = 0
            params.width = 0
        }
        itemView.layoutParams = params
    }
}
