/*
 * Shows CardVoucherBean rows with a cover image, title and prices, keeping one row highlighted and
 * reporting selection changes through its SelectedListener. convert paints the row at
 * selectedPosition with selectedColor and stores that container in lastView. A tap calls
 * switchPric, which swaps the two backgrounds in place, records the new position and calls the
 * listener. It also declares the SelectedListener interface that CardVoucherPric0Adatpter takes as
 * well.
 */
package com.valvira.savemoney.adapter.card

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvira.savemoney.R
import com.valvira.savemoney.bean.card.CardVoucherBean
import com.valvira.savemoney.tools.CommonUtil
import com.valvira.savemoney.tools.GlideLoadUtils
import com.valvira.savemoney.tools.ScreenUtils

/**
 * selectedColor is passed straight to setBackgroundResource, so it must be a resource id usable as
 * a background, not a packed ARGB colour value.
 */
class CardVoucherPricAdatpter(private val mActivity: Activity, itemsData: MutableList<CardVoucherBean>,private val selectedColor:Int,val listener:SelectedListener) :
        BaseQuickAdapter<CardVoucherBean,BaseViewHolder>(R.layout.item_card_voucher_layout,itemsData) {
    var items:List<CardVoucherBean> = itemsData

    /**
     * Holds the highlighted row's container. It is assigned when the selected row is bound, and
     * switchPric dereferences it.
     */
    private lateinit var lastView:View

    /**
     * Starts at 0, so the first row is shown as selected before any tap. After that it is changed
     * only by switchPric.
     */
    private var selectedPosition = 0


    override fun convert(helper: BaseViewHolder, itemData: CardVoucherBean) {
        val itemView = helper.itemView
        val position = helper.adapterPosition

        // Row 0 gets a 15dp left inset. Every other padding is reset to 0, so recycled views don't
        // keep an old inset.
        itemView.setPadding(if (position==0) ScreenUtils.dp2px(mActivity,15f) else 0,0,0,0)

        // Binding the selected row (row 0 until another is tapped) paints it with selectedColor and
        // makes it lastView. Every other row gets the plain white background.
        if (position==selectedPosition){
            lastView=itemView.findViewById<LinearLayout>(R.id.ll_item_cVoucher)
            itemView.findViewById<LinearLayout>(R.id.ll_item_cVoucher).setBackgroundResource(selectedColor)
        }else{
            itemView.findViewById<LinearLayout>(R.id.ll_item_cVoucher).setBackgroundResource(R.drawable.shadow_white_10dp)
        }

        GlideLoadUtils.getInstance().glideLoad1(mActivity,itemData.pic,itemView.findViewById<ImageView>(R.id.img_cVoucher_cover),R.mipmap.loadfail)
        itemView.findViewById<TextView>(R.id.tv_cVoucher_title).text=itemData.product_name

        itemView.findViewById<TextView>(R.id.tv_cVoucher_pric).text=itemData.price
        CommonUtil.setTvPaint(itemView.findViewById(R.id.tv_cVoucher_officialPrice))
        // origin_price is inserted as the format argument of str_officialPriceX, not shown raw.
        itemView.findViewById<TextView>(R.id.tv_cVoucher_officialPrice).text=mActivity.getString(R.string.str_officialPriceX,itemData.origin_price)

        // The lambda captures the container and the adapter position from this bind.
        itemView.setOnClickListener {
            switchPric(itemView.findViewById(R.id.ll_item_cVoucher),position)
        }

    }

    /**
     * A tap on the already selected row is ignored, so the listener never fires twice for the same
     * row. For example, with row 1 selected, tapping row 3 gives row 1 shadow_white_10dp, gives
     * row 3 selectedColor and reports 3.
     */
    private fun switchPric(view: View, position: Int) {

        if (selectedPosition!=position){
            lastView.setBackgroundResource(R.drawable.shadow_white_10dp)
            view.setBackgroundResource(selectedColor)
            lastView=view
            selectedPosition=position

            listener.onSelectedBackListener(position)
        }
    }

    /**
     * Receives the index of a row only when it becomes the new selection.
     */
    interface SelectedListener {
        fun onSelectedBackListener(position:Int)
    }
}
