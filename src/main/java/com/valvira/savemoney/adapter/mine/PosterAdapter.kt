/*
 * Shows a pager of invite posters, one remote image URL per item. Each poster gets the same fixed
 * width and height, the same invite QR code and the same invite code from the PostersBean. Each
 * bound view is stored by position in itemViewArr, so outside code can reach a rendered poster
 * view.
 */
package com.valvira.savemoney.adapter.mine

import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvira.savemoney.R
import com.valvira.savemoney.bean.mine.PostersBean
import com.valvira.savemoney.tools.GlideLoadUtils
import com.valvira.savemoney.tools.QRCodeUtil
import com.valvira.savemoney.tools.ScreenUtils
import kotlinx.android.synthetic.main.item_poster_layout.view.*

class PosterAdapter(activity: Activity, itemsData: MutableList<String>, data: PostersBean, w: Int, h: Int) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_poster_layout, itemsData) {
    private val mActivity: Activity = activity
    var items: MutableList<String> = itemsData
    // Keyed by the adapter position as a string. A rebind at the same position replaces the
    // earlier view.
    val itemViewArr = hashMapOf<String, View>()
    private val bansData = data
    private val width = w
    private val height = h
    // The QR bitmap is built once, when the adapter is created, at 40 dp, and is shared by every
    // poster instead of being rebuilt per bind.
    private val qrBitmap: Bitmap = QRCodeUtil.createQRCode(bansData.qr, ScreenUtils.dp2px(mActivity, 40f))


    override fun convert(helper: BaseViewHolder, itemData: String) {
        val view = helper.itemView
        // The width and height given to the constructor override the layout's size for every
        // poster.
        view.layoutParams.width = width
        view.layoutParams.height = height
        itemViewArr[helper.adapterPosition.toString()] = view
        view.iv_invite_qrCode.setImageBitmap(qrBitmap)
        view.tv_invite_code.text = bansData.inviteCode
        //网络加载海报图片
        GlideLoadUtils.getInstance().glideLoad(mActivity, itemData, view.img_invitefriends_posters, R.mipmap.loadfail, 5)
    }
}
