/*
 * Binds each coupon-code row of an order: it shows the code and a status label looked up by the
 * item's status number, and lets the user copy the code. When the item has a QR value, it shows
 * the QR icon and hint and opens that value in PublicWebViewActivity1 when the row is tapped. The
 * host Activity is kept for clipboard access and for starting that activity.
 */
package com.valvira.savemoney.adapter.life

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvira.savemoney.R
import com.valvira.savemoney.activity.PublicWebViewActivity1
import com.valvira.savemoney.bean.life.LifeGoodsDetailsItemBane
import com.valvira.savemoney.tools.ClipboardUtils
import com.valvira.savemoney.tools.ConstantTools

class OrderCouponAdatpter(private val mActivity: Activity, itemsData: MutableList<LifeGoodsDetailsItemBane>) : BaseQuickAdapter<LifeGoodsDetailsItemBane, BaseViewHolder>(R.layout.item_lifeorder_couponcode, itemsData) {

    var items: List<LifeGoodsDetailsItemBane> = itemsData

    override fun convert(helper: BaseViewHolder, itemData: LifeGoodsDetailsItemBane) {
        val v = helper.itemView
        val code = itemData.code
        v.findViewById<TextView>(R.id.tv_life_orderDetails_code).text = code
        // status is used directly as an index into ConstantTools.orderStatusArr0, so a value
        // outside that array's range throws when the row binds.
        v.findViewById<TextView>(R.id.tv_life_orderDetails_status).text = ConstantTools.orderStatusArr0[itemData.status]

        v.findViewById<TextView>(R.id.tv_life_orderDetails_coupon_copy).setOnClickListener {
            ClipboardUtils.copyText(mActivity, code, "复制成功！")
        }

        val qr = itemData.qrcode
        if (TextUtils.isEmpty(qr)) {
            v.findViewById<TextView>(R.id.tv_life_orderDetails_wr).visibility = View.GONE
            v.findViewById<ImageView>(R.id.img_life_orderDetails_qr).setImageResource(R.mipmap.loadfail)
            // Rows are recycled, so the listener set in the other branch must be cleared here, or
            // a reused row would still open the previous item's QR.
            v.setOnClickListener(null)
        } else {
            v.findViewById<TextView>(R.id.tv_life_orderDetails_wr).visibility = View.VISIBLE
            v.findViewById<ImageView>(R.id.img_life_orderDetails_qr).setImageResource(R.mipmap.ic_life_qr)
            v.setOnClickListener {
                if (!TextUtils.isEmpty(qr)) {
                    val intent = Intent(mActivity, PublicWebViewActivity1::class.java).putExtra("webUrl", qr).putExtra("webTitle", "商家微信扫描此二维码")
                    mActivity.startActivity(intent)
                }
            }
        }
    }
}
