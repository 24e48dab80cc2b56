/*
 * Shows recharge denominations with a single selection. selectedPosition starts at 0, and convert
 * highlights the row at that position and stores its background view in lastView. A click first
 * records the new adapter position. switchdDenomination then swaps the highlight from lastView to
 * the clicked view and reports the item through OnSelectBackListener.
 */
package com.valvira.savemoney.adapter.recharge

import android.app.Activity
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvira.savemoney.R
import com.valvira.savemoney.bean.recharge.DenominationBean
import com.valvira.savemoney.tools.CommonUtil
import kotlinx.android.synthetic.main.item_recharge_denomination_layout.view.*

/**
 * 充值面额列表Adatpter
 */
class RechargeDenominationAdatpter(private val mActivity: Activity,
                                   itemsData: MutableList<DenominationBean>,
                                   val listener: OnSelectBackListener)
    : BaseQuickAdapter<DenominationBean, BaseViewHolder>(R.layout.item_recharge_denomination_layout, itemsData) {
    // Only the row bound at the selected adapter position assigns this.
    private lateinit var lastView: View // 保存上一次点击 设置还原背景
    // This is the adapter position of the highlighted row; 0 selects the first item before any
    // click, but no callback is sent for that default.
    private var selectedPosition = 0
    // Holds the list passed to the constructor; reassigning it does not change the data the base
    // adapter binds.
    var items: List<DenominationBean> = itemsData

    override fun convert(helper: BaseViewHolder, itemData: DenominationBean) {
        val itemView = helper.itemView
        // The selected denomination (the first by default) is highlighted; every other bind resets
        // to the plain background, so a recycled view does not keep an old highlight.
        if (helper.adapterPosition == selectedPosition) {
            lastView = itemView.ll_rDenomination
            itemView.ll_rDenomination.setBackgroundResource(R.drawable.shape_e7d7a2_5dp)
        } else {
            itemView.ll_rDenomination.setBackgroundResource(R.drawable.shape_f6f4ef_5dp)
        }

        val tvPaint = itemView.tv_rDenomination_originalPrice
        CommonUtil.setTvPaint(tvPaint)
        itemView.tv_rDenomination_type.text = itemData.type
        itemView.tv_rDenomination_pric.text = itemData.price
        // str_gfj is a format string that receives origin_price as its single argument.
        itemView.tv_rDenomination_originalPrice.text = mActivity.getString(R.string.str_gfj, itemData.origin_price)


        itemView.ll_rDenomination.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The position is read at click time, so it stays correct after inserts or
                // removals. Storing it lets a later rebind of this row keep the highlight.
                selectedPosition = helper.adapterPosition
                switchdDenomination(v!!, itemData)
            }
        })

    }

    /**
     * 切换充值面额的选择 设置选中背景 发送数据
     */
    private fun switchdDenomination(view: View, itemData: DenominationBean) {
        // Views are compared by identity, so tapping the row that is already highlighted changes
        // nothing and sends no callback. For example, with row 0 selected, tapping row 2
        // highlights row 2, resets row 0's background and passes row 2's item to the listener.
        if (lastView != view) {
            view.setBackgroundResource(R.drawable.shape_e7d7a2_5dp)
            lastView.setBackgroundResource(R.drawable.shape_f6f4ef_5dp)
            lastView = view
            listener.onSelectedListener(itemData)
        }
    }

    // The host implements this to receive the chosen denomination; it is called only when the
    // selection changes.
    public interface OnSelectBackListener {

        fun onSelectedListener(itemData: DenominationBean)
    }
}
