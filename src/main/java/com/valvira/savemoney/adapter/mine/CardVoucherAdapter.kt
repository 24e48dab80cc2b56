/*
 * Renders the user's card vouchers. Each coupon's numeric type (0 to 6) selects the right-side
 * image, the leading icon, the title and the rules text. The invalid and status flags decide
 * whether the use button is active or greyed out. Only an active button forwards the bound
 * position, id and type to the CardVoucherControl passed in by the caller.
 */
package com.valvira.savemoney.adapter.mine

import android.app.Activity
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvira.savemoney.R
import com.valvira.savemoney.bean.mine.VipCouponBean
import com.valvira.savemoney.control.mine.CardVoucherControl
import com.valvira.savemoney.tools.CommonUtil
import kotlinx.android.synthetic.main.item_cardvoucher_layout.view.*

class CardVoucherAdapter(activity: Activity, itemsData: MutableList<VipCouponBean>, control: CardVoucherControl) : BaseQuickAdapter<VipCouponBean, BaseViewHolder>(R.layout.item_cardvoucher_layout, itemsData) {
    private val mActivity: Activity = activity
    var items: MutableList<VipCouponBean> = itemsData
    // Indexed directly by type, so a type outside 0 to 6 has no entry and the lookup throws.
    private val cardRight = arrayOf<Int>(R.mipmap.ic_card_vip, R.mipmap.ic_card_r_mgtv, R.mipmap.ic_card_r_djq, R.mipmap.ic_card_r_mdk, R.mipmap.ic_card_r_dd,R.mipmap.ic_card_r_tencent, R.mipmap.ic_card_r_djq)
    // Entry 0 is a placeholder: type 0 never reads this array because it gets a null drawable.
    private val cardIcon = arrayOf<Int>(0, R.mipmap.ic_card_mgtv, R.mipmap.ic_card_djq, R.mipmap.ic_card_md, R.mipmap.ic_card_dd, R.mipmap.ic_card_tencent ,R.mipmap.ic_card_djq)

    val control: CardVoucherControl = control

    override fun convert(helper: BaseViewHolder, itemData: VipCouponBean) {

        val view = helper.itemView
        val index = helper.adapterPosition
        val type = itemData.type//卡券类型 0:VIP体验卡 1:会员周卡 2:代金券 3:返现券 4:快车代金券 5:腾讯视频年卡 6:话费代金券
        val amount = itemData.amount
        val invalid = itemData.invalid//0：否 1：是 （过期）
        val status = itemData.status//0:可使用 1:已使用

        // Only the first row gets 60 px of top padding. Every other row is set back to 0, so a
        // recycled view does not keep the gap.
        view.setPadding(0, if (index == 0) 60 else 0, 0, 0)
        // Usable coupons show the valid-until string and all others show the other string; both
        // are formatted with itemData.et.
        view.tv_card_time.text = mActivity.getString(if (status == 0) R.string.strWillBeValidUntil else R.string.strExpirationTimes, itemData.et)
        // Only type 0 shows a day count. Other types clear the field so recycled views show
        // nothing.
        view.tv_card_day.text = if (type == 0) itemData.day else ""
        // Type 0 gets no leading icon. Types 1 to 6 use cardIcon at the same index, so a type of 2
        // loads cardIcon[2].
        val drawable = if (type == 0) null else ContextCompat.getDrawable(mActivity, cardIcon[type])
        view.tv_card_lever.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        view.tv_card_lever.text = if (type == 0) {
            // Type 0's title is HTML, so part of it is coloured and it embeds the coupon level.
            CommonUtil.htmlToString("<font color=\"#FE3792\">天</font>  VIP${itemData.level}会员体验卡")
        } else {
            when (type) {
                1 -> "会员VIP周卡"
                2 -> "$amount" + "元代金券"
                3 -> "最高" + amount + "元"
                4 -> "快车${amount}元代金券"
                5 -> "腾讯视频VIP年卡"
                6 -> "50元话费代金券"
                else -> ""
            }
        }
        // Type 0's rules come from a string resource formatted with day and level. The other types
        // use fixed text, with amount filled in for types 3 and 4.
        view.tv_card_des.text = if (type == 0) mActivity.getString(R.string.strCardServiceRegulations, itemData.day, itemData.level) else when (type) {
            1 -> "\t\t\t使用规则：此卡为芒果PC移动影视会员周卡"
            2 -> "\t\t\t使用规则：可直接在“猫眼、曹操出行、百果园、coco、必胜客、奈雪的茶、盒马、哈根达斯、肯德基、滴滴出行、星巴克”支付抵扣"
            3 -> "\t\t\t使用规则：可用于购买${amount}元以上的商品（淘宝/京东/拼多多/唯品会/苏宁易购商品）兑换返现${amount}元，低于${amount}元按实际付款金额兑换返现"
            4 -> "\t\t\t使用规则：可直接在“首页-滴滴出行”中0元购买滴滴快车" + amount + "元"
            5 -> "\t\t\t使用规则：此卡为腾讯视频VIP年卡，无需激活，充值成功即刻生效"
            6 -> "\t\t\t使用规则：可直接在“首页-充值-话费充值“支付抵扣"
            else -> ""
        }
        view.img_card_type.setImageResource(cardRight[type])

        // Expired or used coupons get the grey style. When both flags are set, the expired text
        // wins.
        if (invalid == 1||status==1) {
            view.tv_card_use.setBackgroundResource(R.drawable.shape_rounded_f3_15dp)
            view.tv_card_use.text = mActivity.getString(if (invalid == 1) R.string.strExpired else R.string.strHasBeenUsed)
            view.tv_card_use.setTextColor(ContextCompat.getColor(mActivity, R.color.colorAEAEAE))
        } else {
            view.tv_card_use.setBackgroundResource(R.drawable.shape_rounded_ff378f_15dp)
            view.tv_card_use.text = mActivity.getString(R.string.strimmediateUse)
            view.tv_card_use.setTextColor(ContextCompat.getColor(mActivity, R.color.colorWhite))
        }

        // The listener is always attached, but it acts only when the coupon is neither expired nor
        // used. It passes the position captured when the row was bound.
        view.tv_card_use.setOnClickListener {
            if (invalid == 0 && status == 0) {
                control.useCard(index, itemData.id, itemData.type)
            }
        }

    }
}
