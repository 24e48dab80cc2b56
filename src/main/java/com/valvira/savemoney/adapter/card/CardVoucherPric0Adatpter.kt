/*
 * Shows CardVoucherBean rows with one row highlighted and reports a newly tapped row to the
 * listener. convert paints each row from selectedPos and keeps the highlighted container in
 * lastView. A tap calls switchPric, which repaints the old and new containers directly instead of
 * rebinding, then updates selectedPos and notifies the listener. The callback type is the
 * SelectedListener interface declared in CardVoucherPricAdatpter.
 */
package com.valvira.savemoney.adapter.card

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvira.savemoney.R
import com.valvira.savemoney.bean.card.CardVoucherBean
import com.valvira.savemoney.tools.CommonUtil
import com.valvira.savemoney.tools.ScreenUtils

class CardVoucherPric0Adatpter(private val mActivity: Activity, itemsData: MutableList<CardVoucherBean>,val listener:CardVoucherPricAdatpter.SelectedListener) :
        BaseQuickAdapter<CardVoucherBean,BaseViewHolder>(R.layout.item_card_voucher0_layout,itemsData) {
    var items:List<CardVoucherBean> = itemsData

    /**
     * Set only when the selected row is bound, so switchPric relies on that row having been bound first.
     */
    private lateinit var lastView:View

    /**
     * Index of the highlighted row. It starts at 0, so the first row is highlighted before any
     * tap, and it is compared with adapter positions in both convert and switchPric.
     */
    private var selectedPos = 0


    override fun convert(helper: BaseViewHolder, itemData: CardVoucherBean) {
        val itemView = helper.itemView
        // Read at bind time and captured by the click lambda below, so a tap reports the position
        // the row had when it was last bound.
        val position = helper.adapterPosition

        // Only row 0 gets a 15dp left inset. All other padding is set to 0 on every bind, so a
        // recycled view that was once row 0 loses the inset.
        itemView.setPadding(if (position==0) ScreenUtils.dp2px(mActivity,15f) else 0,0,0,0)

        if (position==selectedPos){
            lastView=itemView.findViewById<LinearLayout>(R.id.ll_item_cVoucher0)
            itemView.findViewById<LinearLayout>(R.id.ll_item_cVoucher0).setBackgroundResource(R.drawable.shape_e7d7a2_10dp)
        }else{
            itemView.findViewById<LinearLayout>(R.id.ll_item_cVoucher0).setBackgroundResource(R.drawable.shape_f3eee2_10dp)
        }

        itemView.findViewById<TextView>(R.id.tv_cVoucher_title0).text=itemData.product_name

        itemView.findViewById<TextView>(R.id.tv_cVoucher_pric0).text=itemData.price
        CommonUtil.setTvPaint(itemView.findViewById(R.id.tv_cVoucher_officialPrice0))
        itemView.findViewById<TextView>(R.id.tv_cVoucher_officialPrice0).text=mActivity.getString(R.string.str_gfj,itemData.origin_price)

        // Replaced on every bind, so the lambda always refers to this bind's container and
        // position.
        itemView.setOnClickListener {
            switchPric(itemView.findViewById(R.id.ll_item_cVoucher0),position)
        }

    }

    /**
     * Does nothing when the tapped row is already selected, so the listener fires only on a
     * change. For example, with row 0 selected, tapping row 2 repaints row 0 plain, highlights row
     * 2, sets selectedPos to 2 and calls onSelectedBackListener(2).
     */
    private fun switchPric(view: View, position: Int) {

        if (selectedPos!=position){
            lastView.setBackgroundResource(R.drawable.shape_f3eee2_10dp)
            view.setBackgroundResource(R.drawable.shape_e7d7a2_10dp)
            lastView=view
            selectedPos=position

            listener.onSelectedBackListener(position)
        }
    }
}
