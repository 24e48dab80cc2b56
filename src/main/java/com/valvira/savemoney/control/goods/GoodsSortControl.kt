/*
 * Binds one GoodsList entry onto a goods list item view and opens the goods when it is picked.
 * bindView fills the image, title, shop, prices, rebate and coupon, then shows either a sales
 * count or, for source 4, a discount plus a share icon that builds a GoodsShareControl on click.
 * jumpGoodsDetails sends source 4 through rqBuyData, which fetches a buy URL and opens it as a
 * deep link when a given app package is installed, or else in PublicWebViewActivity1. Other
 * sources open ShoppingDetailsActivity with the goods id, the source and, if present, the supplier
 * code. One HttpRequest and one DialogUtils are created per control and shared by every item it
 * binds.
 */
package com.valvira.savemoney.control.goods

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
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

class GoodsSortControl(activity: Activity) {

    private val mActivity : Activity = activity
    /**
     * A single instance serves the share clicks and buy-URL requests of every item bound by this
     * control.
     */
    private var mHttpRequest: HttpRequest = HttpRequest(activity)
    /**
     * Only dismissed in the rqBuyData callbacks when it is showing; nothing in this class shows
     * it.
     */
    private var loading: DialogUtils = DialogUtils(mActivity)

    fun bindView(itemView: View, itemData: GoodsList){
        val source = itemData.source
        GlideLoadUtils.getInstance().glideLoad(
            mActivity,
            itemData.pict_url,
            itemView.findViewById(R.id.img_goodsDetails_recommend_cover),
            R.mipmap.loadfail,
            5
        )

        itemView.findViewById<TextView>(R.id.tv_goodsDetails_recommend_title).text =
            mActivity.getString(R.string.strGoodsName, itemData.title)
        itemView.findViewById<TextView>(R.id.tv_item_goods_shopName).text =
            itemData.shop_name

        // Index into goodsIconSource: source 1 with shop_type 1 uses index 0, while source 1 with
        // shop_type 0 uses 1 and source 3 uses 3.
        val t_source = if (source == 1 && itemData.shop_type == 1){
            0
        }else source

        itemView.findViewById<ImageView>(R.id.img_goodsDetails_recommend_source).
        setImageResource(ConstantTools.goodsIconSource[t_source])

        itemView.findViewById<TextView>(R.id.tv_in_goods_pric0).text = itemData.qh_final_price
        itemView.findViewById<TextView>(R.id.tv_goodsDetails_recommend_originalPrice).also {
            // Assigning flags replaces any other paint flags with strike-through, which marks the
            // original price.
            it.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        }.text = mActivity.getString(R.string.strOPrice, itemData.zk_final_price)
        // Uses the fx_price rebate label when fx_price is non-empty, otherwise the label built
        // from max_fx_price.
        itemView.findViewById<TextView>(R.id.tv_item_goods_buyReturn).text =
            if (!TextUtils.isEmpty(itemData.fx_price)) {
                "购买返￥${itemData.fx_price}"
            } else{
                "最高返￥${itemData.max_fx_price}"
        }

        val coupon_amount = itemData.coupon_amount
        // The coupon row is hidden for an empty or null amount and for exactly "0" or "0.00"; an
        // amount of "5", for example, shows it. Each branch sets visibility explicitly, so a view
        // bound earlier with another entry keeps no stale state.
        if (!TextUtils.isEmpty(coupon_amount) && coupon_amount != "0" && coupon_amount != "0.00"){
            itemView.findViewById<TextView>(R.id.tv_item_goods_vouchersAmount).text =
                mActivity.getString(R.string.strVouchersAmount, coupon_amount.toString())
            itemView.findViewById<LinearLayout>(R.id.ll_vouchersAmoun).visibility = View.VISIBLE
        }else
            itemView.findViewById<LinearLayout>(R.id.ll_vouchersAmoun).visibility = View.GONE

        // Both branches set the visibility of the sales text, the discount row and the share icon,
        // so a view used before for the other branch ends up with the right set shown.
        if (source != 4) { //销量
            itemView.findViewById<ImageView>(R.id.img_wph_share).visibility = View.GONE
            itemView.findViewById<LinearLayout>(R.id.ll_discount).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.tv_goodsDetails_recommend_sales).
            text = mActivity.getString(R.string.strSales,
                DataTreatiingUtil.intToW(itemData.volume, 1))
            itemView.findViewById<TextView>(R.id.tv_goodsDetails_recommend_sales).
            visibility = View.VISIBLE
        } else { //折扣

            itemView.findViewById<TextView>(R.id.tv_goodsDetails_recommend_sales).
            visibility = View.GONE

            itemView.findViewById<LinearLayout>(R.id.ll_discount).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tv_item_goods_discount).
            text = mActivity.getString(R.string.strDiscount, itemData.discount)

            itemView.findViewById<ImageView>(R.id.img_wph_share).visibility = View.VISIBLE
            itemView.findViewById<ImageView>(R.id.img_wph_share).
            setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View?) {
                    // Built anew on each click from the entry captured at bind time, and it shares
                    // this control's HttpRequest.
                    GoodsShareControl(mActivity, mHttpRequest,
                        itemData.gid, itemData.pict_url, itemData.source,
                        itemData.title, itemData.qh_final_price, itemData.zk_final_price,
                        itemData.volume, itemData.coupon_amount, itemData.shop_type,
                        itemData.supplier_code).share()
                }
            })
        }
    }

    fun jumpGoodsDetails(itemData: GoodsList){
        when(itemData.source){
            4 -> {
                rqBuyData(itemData.gid, itemData.title, itemData.source)
            }
            else -> {
                val mIntent = Intent(mActivity, ShoppingDetailsActivity::class.java)
                mIntent.putExtra("goodsID",itemData.gid).putExtra("source",itemData.source)
                // supplierCode is left out entirely when it is empty or null, rather than sent as
                // an empty string.
                if (!TextUtils.isEmpty(itemData.supplier_code)){
                    mIntent.putExtra("supplierCode",itemData.supplier_code)
                }
                mActivity.startActivity(mIntent)
            }
        }
    }

    private fun rqBuyData(
        gid : String,
        title : String,
        source: Int
    ){
        // Request parameters are the goods id and the source as a decimal string; source 4 becomes
        // "4".
        val map = HashMap<String, String>()
        map["gid"] = gid
        map["source"] = source.toString()

        mHttpRequest.toGetRequest_T(
            API.ACCOUNT_GOODS_GETPOPURL, this,
            map, GoodsBuyUrlBean::class.java,
            object : HttpCallBack{
                override fun onSuccess(bean: BaseBean<*>) {
                    if (bean.data != null) {
                        val beanData = bean.data as GoodsBuyUrlBean
                        // When that package is installed, deeplinkUrl is opened through
                        // ACTION_VIEW; otherwise the plain url is loaded in the in-app web view,
                        // titled with the goods title.
                        if (CommonUtil.checkApkExist(mActivity, "com.achievo.vipshop")) {
                            mActivity.startActivity(
                                Intent()
                                    .setAction(Intent.ACTION_VIEW)
                                    .setData(Uri.parse(beanData.deeplinkUrl))
                            )
                        } else {
                            mActivity.startActivity(
                                Intent().setClass(mActivity,
                                    PublicWebViewActivity1::class.java)
                                    .putExtra("webUrl", beanData.url)
                                    .putExtra("webTitle", title)
                            )
                        }
                        // The dialog is closed only after the activity start call returns; with
                        // null data it is left as it is.
                        if (loading.isShowing)
                            loading.dismiss()
                    }
                }

                override fun onFailed(bean: BaseBean<*>?) {
                    // Shows the server message, if any, as a toast; bean may be null, so msg is
                    // read through ?. before the dialog is closed.
                    CommonUtil.showToast(mActivity, bean?.msg)
                    if (loading.isShowing)
                        loading.dismiss()
                }
            }, true, mActivity
        )
    }

}
