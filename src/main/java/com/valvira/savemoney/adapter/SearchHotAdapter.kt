/*
 * Lists hot-search keywords, showing each bean's key in a text view. Taps are handed to the
 * OnItemClickListenerRV passed in, together with the position and the key. The init block builds
 * an HttpRequest from the activity and converts 10dp to pixels, since both need a context. Rows
 * read the items property at bind time, so replacing it needs a notify call.
 */
package com.valvira.savemoney.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.valvira.savemoney.R
import com.valvira.savemoney.bean.goods.GoodsHotSearchBean
import com.valvira.savemoney.httpRequest.HttpRequest
import com.valvira.savemoney.listener.OnItemClickListenerRV
import com.valvira.savemoney.tools.CommonUtil

class SearchHotAdapter(itemsData: List<GoodsHotSearchBean>, private val mActivity: Activity, private val onItemClick: OnItemClickListenerRV) :
        androidx.recyclerview.widget.RecyclerView.Adapter<SearchHotAdapter.ViewHolder>() {

    /**
     * Pixel value for 10dp, filled in by init; it is zero until then.
     */
    private var padding: Int = 0
    private var mHttpRequest: HttpRequest

    /**
     *数据源
     * 注意，数据源的改变不会自动刷新适配器，需要调用notifyDataSetChanged
     */
    var items = itemsData
    private var lastTV: TextView? = null

    /**
     * Runs during construction, after the constructor's properties are stored, so mActivity is
     * already available here.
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
     * Defers to the base class, so no stable ids are reported.
     */
    override fun getItemId(position: Int): Long {
        return super.getItemId(position)

    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = holder.itemView
        item.findViewById<TextView>(R.id.tv_search_record_name).text = items[position].key
        // The listener is on the text view rather than the whole row, so only taps on the text are
        // reported.
        item.findViewById<TextView>(R.id.tv_search_record_name).setOnClickListener {
            // The position is the one captured at bind time, but the key is read from items when
            // the tap happens. Both point at the same entry only while the list is unchanged since
            // the last bind.
            onItemClick.onItemClickListener(it, position, items[position].key)
        }
    }
}
