/*
 * Binds each brand flash-sale entry to one row of the brand list and nests a horizontal list of
 * that brand's goods inside the row. For every row the base adapter binds, convert fills in the
 * cover, title, lowest discount, goods count and countdown. It sets a click that opens
 * SpecialBrandActivity with the brand id, and gives the goods list and the same id to a new
 * BrandItemAdatpter. The brand id therefore reaches both the brand page and, through the child
 * adapter, the goods detail page.
 */
package com.valvira.savemoney.adapter.brand

import android.content.Intent
import android.app.Activity
import android.text.TextUtils
import android.widget.TextView

import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvira.savemoney.R
import com.valvira.savemoney.activity.SpecialBrandActivity
import com.valvira.savemoney.bean.brand.BrandFlashSalesBean
import com.valvira.savemoney.tools.GlideLoadUtils
import com.valvira.savemoney.tools.WrapContentLinearLayoutManager

/**
 * （老虎抢券——品牌列表 适配器）
 */
class BrandAdatpter(activity: Activity, itemsData: MutableList<BrandFlashSalesBean>) : BaseQuickAdapter<BrandFlashSalesBean, BaseViewHolder>(R.layout.item_brand_layout, itemsData) {
    private val mActivity: Activity = activity
    /**
     * Refers to the same list object that is given to the base adapter, so changes made to that
     * list are seen through this property too.
     */
    var items: List<BrandFlashSalesBean> = itemsData

    override fun convert(helper: BaseViewHolder, itemData: BrandFlashSalesBean) {
        var itemView = helper.itemView
        //封面
        GlideLoadUtils.getInstance()
                .glideLoad(mActivity, itemData.logo, itemView.findViewById(R.id.img_brand_cover)
                        , R.mipmap.loadfail, 5)
        //商品标题
        itemView.findViewById<TextView>(R.id.tv_brand_title).text = itemData.title
        //最小折扣
        itemView.findViewById<TextView>(R.id.tv_brand_minPric).text = "全场" + itemData.min_discount + "折起"
        //商品总数
        itemView.findViewById<TextView>(R.id.tv_brand_totle).text = "全场" + itemData.sum_goods + "件商品"
        //结束时间
        val times = itemData.seckill_time_str
        // TextUtils.isEmpty is true for null or "", and in that case the text is left blank rather
        // than showing the prefix alone; otherwise the value is appended, so "xx" shows as
        // "距秒杀结束xx".
        itemView.findViewById<TextView>(R.id.tv_brand_times).text = if (TextUtils.isEmpty(times)) "" else {
            "距秒杀结束$times"
        }
        //条目点击
        itemView.setOnClickListener {
            mActivity.startActivity(Intent().setClass(mActivity, SpecialBrandActivity::class.java)
                    .putExtra("brandID", itemData.id)
            )
        }
        //子列表————————————————————
        itemView.findViewById<RecyclerView>(R.id.rv_brand_item).layoutManager = WrapContentLinearLayoutManager(mActivity, OrientationHelper.HORIZONTAL, false)
        // A new layout manager and child adapter are set on every bind, so a recycled row always
        // shows the goods of the brand it is now bound to, not those of the brand it showed
        // before.
        itemView.findViewById<RecyclerView>(R.id.rv_brand_item).adapter = BrandItemAdatpter(mActivity, itemData.goods, itemData.id)

    }

}
