/*
 * Binds one GoodsList item to a product card view and decides what happens when that item is
 * tapped. bindView fills in the cover, title, shop, source icon, coupon, rebate and prices. It
 * then shows either the sales count or the discount and share button, based on the source value
 * after the shop-type remap. jumpGoodsDetails opens ShoppingDetailsActivity for sources other than
 * 4. For source 4 it calls rqBuyData, which fetches a GoodsBuyUrlBean and opens either a deep link
 * or the in-app web page. One HttpRequest and one loading dialog are created per instance and
 * reused by every call on it.
 */
package com.valvira.savemoney.control.goods

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.valvira.savemoney.R
import com.valvira.savemoney.activity.PublicWebViewActivity1
import com.valvira.savemoney.activity.shopping.ShoppingDetailsActivity
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.bean.goods.GoodsBuyUrlBean
import com.valvira.savemoney.bean.goods.GoodsList
import com.valvira.savemoney.dialog.DialogUtils
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.httpRequest.HttpRequest
import com.valvira.savemoney.tools.CommonUtil
import com.valvira.savemoney.tools.ConstantTools
import com.valvira.savemoney.tools.DataTreatiingUtil
import com.valvira.savemoney.tools.GlideLoadUtils
import java.util.HashMap

class GoodsSortControl0(private val mActivity: Activity) {

    /**
     * The same request helper is handed to GoodsShareControl and used by rqBuyData.
     */
    private var mHttpRequest: HttpRequest = HttpRequest(mActivity)
    /**
     * rqBuyData's callbacks dismiss this dialog only if it is showing.
     */
    private var loading: DialogUtils = DialogUtils(mActivity)

    fun bindView(itemView: View,itemData: GoodsList) {
        // 图标来源
        var source = itemData.source
        // 商品封面
        GlideLoadUtils.getInstance().glideLoad(mActivity, itemData.pict_url, itemView.findViewById(R.id.img_item_goods_cover), R.mipmap.loadfail, 5)
        // 商品名称
        itemView.findViewById<TextView>(R.id.tv_item_goods_title).text = mActivity.getString(R.string.strGoodsName, itemData.title)
        // 店铺名称
        itemView.findViewById<TextView>(R.id.tv_item_goods_shopName).text = itemData?.shop_name
        // 判断图标来源
        if (source == 1 && itemData.shop_type == 1) {
            // A source 1 item with shop_type 1 uses icon index 0 instead of 1. This remapped local
            // also feeds the source != 4 check below, while sharing and jumpGoodsDetails still
            // read itemData.source.
            source = 0
        }
        // source is used directly as an array index, so it must lie within goodsIconSource.
        itemView.findViewById<ImageView>(R.id.img_item_goods_source).setImageResource(ConstantTools.goodsIconSource[source])
        /*券金额*/
        itemData.coupon_amount.also {
            // Only null, empty, "0" and "0.00" count as no coupon, so for example "5" shows the
            // block.
            if (TextUtils.isEmpty(it) || it == "0" || it == "0.00") {
                itemView.findViewById<LinearLayout>(R.id.ll_vouchersAmoun).visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(R.id.tv_item_goods_vouchersAmount).text = mActivity.getString(R.string.strVouchersAmount, itemData.coupon_amount)
                // Both branches set visibility, so a view bound again after a coupon-less item
                // shows the block again.
                itemView.findViewById<LinearLayout>(R.id.ll_vouchersAmoun).visibility = View.VISIBLE
            }
        }
        /*返利价格*/
        itemView.findViewById<TextView>(R.id.tv_item_goods_buyReturn).text = if (!TextUtils.isEmpty(itemData?.fx_price)) "购买返￥${itemData?.fx_price}" else "最高返￥${itemData?.max_fx_price}"
        //原始价格
        itemView.findViewById<TextView>(R.id.tv_item_goods_originalPrice).text = mActivity.getString(R.string.strOriginalPrice, itemData?.zk_final_price)
        // The final price string is shown as is, without a format resource.
        itemView.findViewById<TextView>(R.id.tv_in_goods_pric).text = itemData?.qh_final_price
        // Source 4 gets the discount and share button and no sales count. Every other source gets
        // the sales count, with volume shortened by intToW, and has the discount and share views
        // hidden.
        if (source != 4) {
            // 隐藏优惠卷
            itemView.findViewById<LinearLayout>(R.id.ll_discount).visibility = View.GONE
            // 隐藏分享
            itemView.findViewById<ImageView>(R.id.img_wph_share).visibility = View.GONE
            // 显示销量
            itemView.findViewById<TextView>(R.id.tv_item_goods_sales).visibility = View.VISIBLE
            //商品销量
            itemView.findViewById<TextView>(R.id.tv_item_goods_sales).text = mActivity.getString(R.string.strSales, DataTreatiingUtil.intToW(itemData.volume, 1))
        } else {
            //商品销量
            itemView.findViewById<TextView>(R.id.tv_item_goods_sales).visibility = View.GONE
            itemView.findViewById<LinearLayout>(R.id.ll_discount).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tv_item_goods_discount).text = mActivity.getString(R.string.strDiscount, itemData?.discount)
            itemView.findViewById<ImageView>(R.id.img_wph_share).visibility = View.VISIBLE
            // Each bind replaces the listener, so the click shares the item bound most recently.
            itemView.findViewById<ImageView>(R.id.img_wph_share).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // Passes the unmapped itemData.source, not the local icon value.
                    GoodsShareControl(
                        mActivity, mHttpRequest,
                        itemData.gid,
                        itemData.pict_url,
                        itemData.source,
                        itemData.title,
                        itemData.qh_final_price,
                        itemData.zk_final_price,
                        itemData.volume,
                        itemData.coupon_amount,
                        itemData.shop_type,
                        itemData.supplier_code
                    ).share()
                }
            })
        }
    }


    fun jumpGoodsDetails(itemData: GoodsList) {
        // Source 4 items have no detail screen and go straight to the buy-url request.
        if (itemData.source != 4) {
            mActivity.startActivity(
                Intent(mActivity, ShoppingDetailsActivity::class.java)
                    .putExtra("goodsID", itemData.gid)
                    .putExtra("source", itemData.source).apply {
                        // The supplierCode extra is added only when non-empty, so the detail
                        // screen sees it missing rather than blank.
                        if (!TextUtils.isEmpty(itemData.supplier_code))
                            putExtra("supplierCode", itemData.supplier_code)
                    }
            )
        } else {
            rqBuyData(itemData.gid, itemData.title, itemData.source)
        }
    }

    private fun rqBuyData(gid: String, title: String, source: Int) {
        var map = HashMap<String, String>()
        map["gid"] = gid
        // Both query values are sent as strings, for example source 4 becomes "4".
        map["source"] = source.toString()
        // The response data is parsed as GoodsBuyUrlBean and reaches onSuccess or onFailed.
        mHttpRequest.toGetRequest_T(API.ACCOUNT_GOODS_GETPOPURL, this, map, GoodsBuyUrlBean::class.java, object : HttpCallBack {
            override fun onSuccess(bean: BaseBean<*>?) {
                bean?.also {
                    // A success with null data opens nothing.
                    if (it.data != null) {
                        val dataInfo: GoodsBuyUrlBean = it.data as GoodsBuyUrlBean
                        // If the com.achievo.vipshop package is installed, deeplinkUrl is opened
                        // with ACTION_VIEW. Otherwise url is loaded in PublicWebViewActivity1,
                        // titled with the item title.
                        if (CommonUtil.checkApkExist(mActivity, "com.achievo.vipshop")) {
                            mActivity.startActivity(Intent().setAction(Intent.ACTION_VIEW).setData(Uri.parse(dataInfo.deeplinkUrl)))
                        } else {
                            mActivity.startActivity(
                                    Intent().setClass(mActivity, PublicWebViewActivity1::class.java)
                                            .putExtra("webUrl", dataInfo.url)
                                            .putExtra("webTitle", title)
                            )
                        }
                        if (loading.isShowing) {
                            loading.dismiss()
                        }
                    }
                }
            }

            override fun onFailed(bean: BaseBean<*>?) {
                // Shows the server message from the failed response, if any, and closes the
                // dialog.
                CommonUtil.showToast(mActivity, bean?.msg)
                if (loading.isShowing) {
                    loading.dismiss()
                }
            }
        }, true, mActivity)
    }

}
