/*
 * Shows classification entries as a name and a circular icon, and opens a screen chosen by the
 * entry's name when a row is tapped. Three labels map to fixed activities. Every other label opens
 * HomeTypeDataActivity with the name and id as extras. So a new special screen needs a new branch
 * keyed on the exact label text. Rows read the items property at bind time, so replacing it needs
 * a notify call.
 */
package com.valvira.savemoney.adapter

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.valvira.savemoney.R
import com.valvira.savemoney.activity.home.HomeBrandFlashSalesActivity
import com.valvira.savemoney.activity.home.HomeTypeDataActivity
import com.valvira.savemoney.activity.mine.BackOrdersActivity
import com.valvira.savemoney.activity.mine.FavoritesActivity
import com.valvira.savemoney.bean.home.ClassificationListBean
import com.valvira.savemoney.tools.GlideLoadUtils
import com.valvira.savemoney.view.CircleImageView

class ClassificationAdapter(itemsData: List<ClassificationListBean>, private val mActivity: Activity) :
        androidx.recyclerview.widget.RecyclerView.Adapter<ClassificationAdapter.ViewHolder>() {
    /**
     *数据源
     * 注意，数据源的改变不会自动刷新适配器，需要调用notifyDataSetChanged
     */
    var items = itemsData;
    class ViewHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
    }
    /**
     * 重写onCreateViewHolder方法，返回一个自定义的ViewHolder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        //显示布局
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_classification_layout, parent, false)

        val holder = ViewHolder(view)

        return holder
    }
    /**
     * Defers to the base class, so the adapter reports no stable ids of its own.
     */
    override fun getItemId(position: Int): Long {
        return super.getItemId(position)

    }
    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = holder.itemView
        // Valid because getItemCount returns the size of the same list, so position stays below
        // items.size.
        val bean = items[position]
        item.findViewById<TextView>(R.id.tv_classification_name).text = bean.name
        // The cast throws ClassCastException if the view with this id in the item layout is not a
        // CircleImageView.
        GlideLoadUtils.getInstance().glideLoad(mActivity,bean.icon,item.findViewById(R.id.img_classification_icon) as CircleImageView,R.mipmap.loadfail,10)
        // The listener is set again on every bind and captures this position's bean, so a recycled
        // row opens the screen for the entry it now shows.
        item.setOnClickListener {
            // This is an exact string match on the label. For example, "收藏夹" opens
            // FavoritesActivity with no extras, and "品牌闪购" gets only typeName. Only the else
            // branch also sends classId.
            when(bean?.name) {
                "找回订单" -> mActivity.startActivity(Intent().setClass(mActivity,  BackOrdersActivity::class.java))
                "收藏夹" -> mActivity.startActivity(Intent().setClass(mActivity,  FavoritesActivity::class.java))
                "品牌闪购" -> mActivity.startActivity(Intent().setClass(mActivity,  HomeBrandFlashSalesActivity::class.java).putExtra("typeName",bean?.name))
                else -> mActivity.startActivity(Intent().setClass(mActivity,  HomeTypeDataActivity::class.java).putExtra("typeName",bean?.name).putExtra("classId",bean?.id))
            }

        }
    }
}
