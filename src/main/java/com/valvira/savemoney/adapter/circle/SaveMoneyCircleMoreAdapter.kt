/*
 * A RecyclerView adapter that shows classification names as rounded text chips and tracks one
 * selected chip. The selection lives in two fields: lastTV, the TextView currently styled as
 * selected, and selectedPos, its position. Binding restores the styling from selectedPos, and it
 * turns selectedName into a selection the first time a matching name is bound. Tapping an
 * unselected chip moves the highlight and reports the item's name through onItemClick. Tapping the
 * highlighted chip clears the selection and reports an empty name.
 */
package com.valvira.savemoney.adapter.circle

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.valvira.savemoney.R
import com.valvira.savemoney.bean.home.ClassificationListBean
import com.valvira.savemoney.httpRequest.HttpRequest
import com.valvira.savemoney.listener.OnItemClickListenerRV
import com.valvira.savemoney.tools.CommonUtil

class SaveMoneyCircleMoreAdapter(
    itemsData: List<ClassificationListBean>,
    private val mActivity: Activity,
    private val onItemClick: OnItemClickListenerRV,
    selectedName: String) : RecyclerView.Adapter<SaveMoneyCircleMoreAdapter.ViewHolder>() {

    /**
     * getItemCount and onBindViewHolder read this list directly, so after assigning a new list the
     * caller must notify the adapter before rows change.
     */
    var items: List<ClassificationListBean> = itemsData
    private val TAG = "SearchselectedNameAdapter"
    private val param = HashMap<String, String>()
    private var mHttpRequest = HttpRequest(mActivity)
    private var padding = CommonUtil.dp2px(mActivity, 10.0F)
    private var selectedName: String = selectedName
    /**
     * Holds the chip currently shown in selected colours, or null when none is. The click handler
     * uses it to restore the previous chip's default style.
     */
    private var lastTV: TextView? = null
    /**
     * A value of -1 means no position is selected.
     */
    private var selectedPos: Int = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_search_record_layout, parent, false)
        return ViewHolder(view)
    }

    override fun getItemId(position: Int): Long {
        return super.getItemId(position)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean: ClassificationListBean = items[position]
        holder.itemView.findViewById<TextView>(R.id.tv_search_record_name).setText(bean.name)
        val boundTV = holder.itemView.findViewById<TextView>(R.id.tv_search_record_name)
        // A recycled holder may still be the view that was highlighted for another position.
        // Dropping the reference stops a later click from restyling a row that now shows different
        // data.
        if (boundTV == lastTV) {
            lastTV = null
        }
        // Starting from the default style clears any highlight left over on a recycled view. The
        // selected style is then applied only when the conditions below hold.
        boundTV.setBackgroundResource(R.drawable.shape_rounded_f6f6f6_15dp)
        boundTV.setTextColor(ContextCompat.getColor(mActivity, R.color.color33))
        if (selectedPos == position) {
            boundTV.setBackgroundResource(R.drawable.shape_rounded_fff3f6_15dp)
            boundTV.setTextColor(ContextCompat.getColor(mActivity, R.color.colorfc345f))
            lastTV = boundTV
        }
        // The match is consumed on first use. For example, with items A, B, A and selectedName
        // "A", binding position 0 highlights it, sets selectedPos to 0 and clears selectedName, so
        // position 2 stays plain.
        if (selectedName.equals(bean.name)) {//处理重复元素时，锁定一个元素，防止点击时多个元素发生背景变化
            lastTV = holder.itemView.findViewById(R.id.tv_search_record_name)
            lastTV?.findViewById<TextView>(R.id.tv_search_record_name)
                ?.setBackgroundResource(R.drawable.shape_rounded_fff3f6_15dp)
            lastTV?.setTextColor(ContextCompat.getColor(mActivity, R.color.colorfc345f))
            selectedName = ""
            selectedPos = position
        }
        holder.itemView.findViewById<TextView>(R.id.tv_search_record_name)
            .setOnClickListener(object : View.OnClickListener {

                override fun onClick(view: View) {
                    // Compares this row's chip with the remembered highlighted chip to decide
                    // between selecting and toggling off.
                    if (holder.itemView.findViewById<TextView>(R.id.tv_search_record_name) != lastTV) {
                        if (lastTV != null) {
                            lastTV?.setBackgroundResource(R.drawable.shape_rounded_f6f6f6_15dp)
                            lastTV?.setTextColor(
                                ContextCompat.getColor(
                                    mActivity, R.color.color33
                                )
                            )
                        }
                        holder.itemView.findViewById<TextView>(R.id.tv_search_record_name)
                            .setTextColor(ContextCompat.getColor(mActivity, R.color.colorfc345f))
                        holder.itemView.findViewById<TextView>(R.id.tv_search_record_name)
                            .setBackgroundResource(R.drawable.shape_rounded_fff3f6_15dp)
                        lastTV = holder.itemView.findViewById(R.id.tv_search_record_name)
                        // Uses the position captured when this row was bound, so the listener must
                        // be re-created on each bind to stay current.
                        selectedPos = position
                        onItemClick.onItemClickListener(view, position, bean.name)
                    } else {
                        lastTV?.setTextColor(ContextCompat.getColor(mActivity, R.color.color33))
                        lastTV?.setBackgroundResource(R.drawable.shape_rounded_f6f6f6_15dp)
                        lastTV = null
                        selectedPos = -1
                        // An empty name tells the listener that the selection was cleared and no
                        // item is chosen.
                        onItemClick.onItemClickListener(view, position, "")
                    }
                }
            })
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
