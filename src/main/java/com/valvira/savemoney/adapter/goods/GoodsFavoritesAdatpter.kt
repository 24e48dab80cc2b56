/*
 * Binds saved-goods rows and tracks which rows are picked for deletion while the list is in
 * management mode. selectedMap maps an adapter position to that item's id and is the only
 * selection state: checkbox clicks change it, convert reads it back on every rebind, and the
 * TextView set by managementFavorites shows its size. managementFavorites must run before
 * setIsAllSelected or any checkbox click, because both write to the lateinit counter.
 */
package com.valvira.savemoney.adapter.goods

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvira.savemoney.R
import com.valvira.savemoney.activity.SearchResultsPageActivity
import com.valvira.savemoney.activity.shopping.ShoppingDetailsActivity
import com.valvira.savemoney.bean.collect.CollectionListBean
import com.valvira.savemoney.tools.CommonUtil
import com.valvira.savemoney.tools.ConstantTools
import com.valvira.savemoney.tools.GlideLoadUtils
import kotlinx.android.synthetic.main.item_favorites_layout.view.*

class GoodsFavoritesAdatpter(private val mActivity: Activity, itemsData:MutableList<CollectionListBean>): BaseQuickAdapter<CollectionListBean, BaseViewHolder>(R.layout.item_favorites_layout, itemsData) {
    var items: MutableList<CollectionListBean> = itemsData
    private var isManagementStatus: Boolean = false//是否管理状态
    private var isAllSelected: Boolean = false//是否全部选中
    private lateinit var tvNumber: TextView//显示选中数据条数
    val selectedMap = HashMap<Int, String>()//选中要删除的数据Map key=position value=id
    override fun convert(helper: BaseViewHolder, itemData: CollectionListBean) {
        val itemView = helper.itemView
        val position = helper.adapterPosition
        //商品图片
        GlideLoadUtils.getInstance().glideLoad(mActivity,itemData.pict_url,itemView.img_fv_item,R.mipmap.loadfail,5)
        val extendsJson = itemData.extends_json
        // Picks the index into ConstantTools.goodsIconSource: source 1 with shop_type 1 uses index
        // 0, and any other item uses its source, so source 1 with shop_type 2 uses index 1.
        val s = when (itemData.source) {
            1 -> {
                if (extendsJson.shop_type == 1) {
                    0
                } else {
                    itemData.source
                }
            }
            else -> itemData.source
        }
        //商品来源图标
        itemView.img_item_type.setImageResource(ConstantTools.goodsIconSource[s])
        //商品标题
        itemView.tv_title.text = "         "+itemData.title
        //促销价
        val coupon_amount = itemData.coupon_amount
        // An empty, "0" or "0.00" coupon hides the tag; a value like "5" shows as "券5".
        if(TextUtils.isEmpty(coupon_amount) || coupon_amount == "0" || coupon_amount == "0.00"){//没有优惠券 隐藏控件
            itemView.tv_vouchers_pric.visibility = View.GONE
        }else{
            itemView.tv_vouchers_pric.text = "券"+coupon_amount
            itemView.tv_vouchers_pric.visibility = View.VISIBLE
        }
        //预计返利
        itemView.tv_cashBack_pric.text = if(!TextUtils.isEmpty(itemData.fx_price)) "返现" + itemData.fx_price else "最高返￥" + itemData.max_fx_price
        //原价
        itemView.tv_item_hot_originalPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        // The original price gets a strikethrough, while the final price on the next line shows as
        // given.
        itemView.tv_item_hot_originalPrice.text = "￥" + itemData.zk_final_price
        itemView.tv_item_hot_price.text = itemData.qh_final_price
        //控制管理状态
        val goneFlag = if(isManagementStatus) View.VISIBLE else View.GONE
        // The checkbox and the overlay are shown only in management mode and are set on every
        // bind, so recycled rows never keep the other mode's state.
        itemView.cb_favorites_select.visibility = goneFlag//选中复选框
        itemView.view_favorites.visibility = goneFlag//收藏操作遮罩层

        // The checked state comes from selectedMap rather than the recycled view, so a row
        // scrolled back into sight shows whether its position is still selected.
        var s1 = selectedMap[position]
        itemView.cb_favorites_select.isChecked = if (s1 == null) false else true

        // The listener captures the position from bind time, and each click on the box adds or
        // removes that position's id.
        itemView.cb_favorites_select.setOnClickListener {
            if (itemView.cb_favorites_select.isChecked) {
                selectedMap[position] = itemData.id
            } else {
                selectedMap.remove(position)
            }
            updateSelectNumber()
        }
        /**
         * 点击进行相关跳转
         */
        itemView.setOnClickListener {
            // An empty brandID is sent as 0 and any other value is parsed with toInt, which throws
            // on text that is not a number.
            mActivity.startActivity(Intent().setClass(mActivity, ShoppingDetailsActivity::class.java).putExtra("goodsID", itemData.gid).putExtra("brandID", if(TextUtils.isEmpty(extendsJson.brandID)) 0 else extendsJson.brandID.toInt()).putExtra("source", itemData.source))
        }
        itemView.apply {
            tv_favorites_similar.setOnClickListener {
                // The similar-goods search runs on the title stored in extends_json, not on the
                // shown title.
                mActivity.startActivity(Intent().setClass(mActivity, SearchResultsPageActivity::class.java).putExtra("keywords", extendsJson.goods_title).putExtra("source", itemData.source))
            }
        }
    }

    /**
     * 收藏页面进行编辑删除操作
     */
    fun managementFavorites(status: Boolean, tv: TextView) {
        // The counter view is stored first so that updateSelectNumber at the end has a target.
        this.tvNumber = tv
        // Entering or leaving management mode clears any earlier selection, so the count restarts
        // at 0.
        selectedMap.clear()
        this.isManagementStatus = status
        notifyDataSetChanged()
        updateSelectNumber()
    }

    /**
     * 收藏页面是否全选
     */
    fun setIsAllSelected(isAll: Boolean) {
        this.isAllSelected = isAll
        selectedMap.clear()
        if (isAllSelected) {
            // Select-all keys every index from 0 to size-1 to its item's id, which matches the
            // adapterPosition keys that convert reads.
            for ((i, bean) in items.withIndex()) {
                selectedMap[i] = bean.id
            }
        }
        notifyDataSetChanged()
        updateSelectNumber()
    }

    /**
     * 更新已选中的数量
     */
    fun updateSelectNumber() {
        // The count is wrapped in an HTML font tag so that only the number is coloured.
        tvNumber.text = CommonUtil.htmlToString("已选<font color=\"#fc345f\">" + selectedMap.size + "</font>件")
    }

}
