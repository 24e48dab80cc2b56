/*
 * Shows privilege entries through a plain RecyclerView adapter. onCreateViewHolder inflates
 * item_privilege_layout for each new row, and onBindViewHolder fills it from the bean at the same
 * index in items. Each row gets the entry's note and name, with a drawable loaded from the bean's
 * id shown above the name. The row count follows items.size, so a replaced list appears only after
 * the adapter is notified.
 */
package com.valvira.savemoney.adapter.mine

import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.valvira.savemoney.R
import com.valvira.savemoney.bean.home.HomeTypesBean

class PrivilegeAdapter: RecyclerView.Adapter<PrivilegeAdapter.ViewHolder> {
    private val mActivity:Activity
    var items:List<HomeTypesBean>
    private var lastTV: TextView? = null
    private val TAG = "PrivilegeAdapter"

    constructor (itemsData: List<HomeTypesBean>,activity: Activity){
        this.mActivity = activity
        this.items = itemsData
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PrivilegeAdapter.ViewHolder {
        var holder: ViewHolder = ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_privilege_layout,parent,false))
        return holder
    }

    override fun getItemId(position: Int): Long {
        return super.getItemId(position)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: PrivilegeAdapter.ViewHolder, position: Int) {
        val root = holder.itemView
        root.findViewById<TextView>(R.id.tv_tayp_note).setText(items[position].note)
        root.findViewById<TextView>(R.id.tv_home_typeName).setText(items[position].name)
        // The bean's id is used as a drawable resource id and resolved against the activity's
        // resources; a null result leaves the name with no top icon.
        val mapDrawable:Drawable? = ContextCompat.getDrawable(mActivity,items[position].id)
        root.findViewById<TextView>(R.id.tv_home_typeName).setCompoundDrawablesWithIntrinsicBounds(null,mapDrawable,null,null)
    }

    /**
     * Holds only the inflated row view, so the row's views are looked up with findViewById on
     * every bind.
     */
    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){

    }
}
