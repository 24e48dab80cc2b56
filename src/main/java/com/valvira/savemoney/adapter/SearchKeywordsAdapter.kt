/*
 * Shows a list of plain keyword strings, one per row, and reports each tap to the given
 * OnItemClickListenerRV with the position and the string. It uses the same row layout as the
 * hot-search list. The init block prepares an activity-backed HttpRequest and a 10dp pixel
 * padding. Rows read items at bind time, so changes to the list need a notify call.
 */
package com.valvira.savemoney.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.valvira.savemoney.R
import com.valvira.savemoney.httpRequest.HttpRequest
import com.valvira.savemoney.listener.OnItemClickListenerRV
import com.valvira.savemoney.tools.CommonUtil

class SearchKeywordsAdapter(itemsData: MutableList<String>, private val mActivity: Activity, private val onItemClick: OnItemClickListenerRV, private var keywords: String) :
        androidx.recyclerview.widget.RecyclerView.Adapter<SearchKeywordsAdapter.ViewHolder>() {

    /**
     * Pixels for 10dp, assigned in init because the conversion needs the activity.
     */
    private var padding: Int = 0
    private var mHttpRequest: HttpRequest
    private val param = HashMap<String, String>()

    /**
     *数据源
     * 注意，数据源的改变不会自动刷新适配器，需要调用notifyDataSetChanged
     */
    var items = itemsData
    private var lastTV: TextView? = null

    /**
     * Runs once per adapter during construction, after mActivity has been stored from the
     * constructor.
     */
    init {
        mHttpRequest = HttpRequest(mActivity)
        padding = CommonUtil.dp2px(mActivity, 10f)
    }

    class ViewHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
    }

    /**
     * 重写onCreateViewHolder方法，返回一个自定义的ViewHolder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        //显示布局
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_search_record_layout, parent, false)

        val holder = ViewHolder(view)

        return holder
    }

    /**
     * No stable ids are supplied; the base class value is returned.
     */
    override fun getItemId(position: Int): Long {
        return super.getItemId(position)

    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The text is set on every bind, because a recycled row may still show another keyword.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = holder.itemView
        item.findViewById<TextView>(R.id.tv_search_record_name).text = items[position]
        item.findViewById<TextView>(R.id.tv_search_record_name).setOnClickListener {

            // Position is fixed at bind time while the string is looked up at tap time. If items
            // changes without a rebind, the reported pair can refer to a different entry.
            onItemClick.onItemClickListener(it, position, items[position])
        }
    }
}
