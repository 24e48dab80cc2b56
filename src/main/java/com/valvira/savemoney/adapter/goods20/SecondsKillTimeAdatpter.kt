/*
 * Renders the list of kill time slots and highlights the slot whose date and time match the values
 * given at construction. Clicking a slot first reports the view, its bind-time position and the
 * slot's time to the OnItemClickListenerRV, then restyles the rows through updateView. lastView
 * holds the highlighted row between calls so updateView can un-highlight it. Clicks never change
 * the constructor values, so a rebind brings the highlight back to the slot those values name.
 */
package com.valvira.savemoney.adapter.goods20

import android.app.Activity
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvira.savemoney.R
import com.valvira.savemoney.bean.goods.GoodsKillPointBean
import com.valvira.savemoney.listener.OnItemClickListenerRV

class SecondsKillTimeAdatpter(activity:Activity,itemsData: MutableList<GoodsKillPointBean>,selectedTime:String,date:String,rv:RecyclerView,itemClick:OnItemClickListenerRV):BaseQuickAdapter<GoodsKillPointBean,BaseViewHolder>(R.layout.item_time_secondskill_layout,itemsData){

    private val mActivity=activity
    var items:MutableList<GoodsKillPointBean>
    private var selectedTime:String
    private var selectDate:String=""
    private val rvList=rv
    private val onItemClick=itemClick
    /**
     * It is set by convert when the matching slot binds and by every click. It is checked with
     * isInitialized before use because no row may have matched yet.
     */
    private lateinit var lastView:View

    init {
        items=itemsData
        selectDate=date
        this.selectedTime=selectedTime
    }


    override fun convert(helper: BaseViewHolder, itemData: GoodsKillPointBean) {

        val view=helper.itemView
        // This is captured at bind time, and the click lambda reports this value rather than the
        // position at the moment of the click.
        val position=helper.adapterPosition

        val tvSercondsKillTime00 = view.findViewById<TextView>(R.id.tv_sercondsKill_time_00)
        tvSercondsKillTime00.text = itemData.time

        val tvSercondsKillStatus00 = view.findViewById<TextView>(R.id.tv_sercondsKill_status_00)
        tvSercondsKillStatus00.text = itemData.desc

        // Both date and time must match, so the same time on another date stays unselected. The
        // else branch resets all three styles because recycled views may still carry the selected
        // look.
        if(selectDate==itemData.date&&selectedTime==itemData.time){
            lastView=view
            view.findViewById<TextView>(R.id.tv_sercondsKill_time_00).setTextColor(ContextCompat.getColor(mActivity,R.color.colorWhite))
            view.findViewById<TextView>(R.id.tv_sercondsKill_status_00).setTextColor(ContextCompat.getColor(mActivity,R.color.colorff36a1))
            view.findViewById<TextView>(R.id.tv_sercondsKill_status_00).setBackgroundResource(R.drawable.shape_rounded_f5f7f7_10dp)

        }else{
            view.findViewById<TextView>(R.id.tv_sercondsKill_time_00).setTextColor(ContextCompat.getColor(mActivity,R.color.colorffdded))
            view.findViewById<TextView>(R.id.tv_sercondsKill_status_00).setBackgroundResource(0)
            view.findViewById<TextView>(R.id.tv_sercondsKill_status_00).setTextColor(ContextCompat.getColor(mActivity,R.color.colorffdded))

        }

        view.setOnClickListener {
            onItemClick.onItemClickListener(view,position,itemData.time)
            updateView(view)
        }
    }
    /**
     * Resets the previously highlighted row to the unselected colours with no background, then
     * applies the selected styling to the given view and records it as lastView. Clicking the row
     * that is already selected resets it and re-highlights it, so it stays selected.
     */
    private fun updateView(view: View){

        if(::lastView.isInitialized){
            lastView.findViewById<TextView>(R.id.tv_sercondsKill_time_00).setTextColor(ContextCompat.getColor(mActivity,R.color.colorffdded))
            lastView.findViewById<TextView>(R.id.tv_sercondsKill_status_00).setBackgroundResource(0)
            lastView.findViewById<TextView>(R.id.tv_sercondsKill_status_00).setTextColor(ContextCompat.getColor(mActivity,R.color.colorffdded))


        }


        view.findViewById<TextView>(R.id.tv_sercondsKill_time_00).setTextColor(ContextCompat.getColor(mActivity,R.color.colorWhite))
        view.findViewById<TextView>(R.id.tv_sercondsKill_status_00).setTextColor(ContextCompat.getColor(mActivity,R.color.colorff36a1))
        view.findViewById<TextView>(R.id.tv_sercondsKill_status_00).setBackgroundResource(R.drawable.shape_rounded_f5f7f7_10dp)

        lastView=view

    }

}
