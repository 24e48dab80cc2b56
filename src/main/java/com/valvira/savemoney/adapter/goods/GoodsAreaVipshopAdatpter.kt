/*
 * Shows each goods item with its price, discount and cashback text, and turns a tap on the row or
 * on its share button into a request for the goods' buy URL. On a buy tap, the returned deeplink
 * opens when CommonUtil.checkApkExist finds the given package, and otherwise the returned web URL
 * opens in PublicWebViewActivity1. A share tap chains a second POST that returns a Base64 image
 * for ShareTools. Both requests use one shared parameter map and one loading dialog. The first
 * request shows the dialog, and whichever request ends the flow dismisses it.
 */
package com.valvira.savemoney.adapter.goods

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.text.TextUtils
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvira.savemoney.R
import com.valvira.savemoney.activity.PublicWebViewActivity1
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.bean.goods.GoodsBuyUrlBean
import com.valvira.savemoney.bean.goods.GoodsListBean
import com.valvira.savemoney.bean.goods.GoodsShareDataBean
import com.valvira.savemoney.dialog.DialogUtils
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.httpRequest.HttpRequest
import com.valvira.savemoney.tools.Base64Utils
import com.valvira.savemoney.tools.CommonUtil
import com.valvira.savemoney.tools.GlideLoadUtils
import com.valvira.savemoney.tools.ShareTools
import kotlinx.android.synthetic.main.item_area_vipshop_layout.view.*

import java.util.HashMap

class GoodsAreaVipshopAdatpter(
    activity: Activity,
    itemsData: MutableList<GoodsListBean.ListBean>,
    httpRequest: HttpRequest,
    loadS: DialogUtils
) : BaseQuickAdapter<GoodsListBean.ListBean, BaseViewHolder>(R.layout.item_area_vipshop_layout, itemsData) {

    private val mActivity: Activity = activity
    var items: MutableList<GoodsListBean.ListBean> = itemsData
    /**
     * Reused by both requests: each clears it before filling, so it only holds the current
     * request's fields.
     */
    private val param = HashMap<String, String>()
    private val mHttpRequest: HttpRequest = httpRequest
    /**
     * Shown at the start of rqBuyData and kept up through the share request; every end of the
     * chain dismisses it only if it is still showing.
     */
    private val loading: DialogUtils = loadS

    override fun convert(helper: BaseViewHolder, itemData: GoodsListBean.ListBean) {
        val itemView = helper.itemView

        GlideLoadUtils.getInstance().glideLoad(
            mActivity,
            itemData.pict_url,
            itemView.img_item_hot_cover, R.mipmap.loadfail, 5
        )
        itemView.tv_hotStyle_name.text = itemData.title
        itemView.tv_shopName.text = itemData.shop_name
        itemView.tv_vouchers_pric.text = itemData.discount + " 折"
        // A non-empty fx_price shows the exact cashback; an empty or null one falls back to the
        // maximum cashback label.
        itemView.tv_cashBack_pric.text = if (!TextUtils.isEmpty(itemData.fx_price)) "返现" + itemData.fx_price
        else "最高返￥" + itemData.max_fx_price

        // Strikes through the original price so it reads as the pre-discount figure next to
        // qh_final_price.
        itemView.tv_hotStyle_originalPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        itemView.tv_hotStyle_originalPrice.text = "￥" + itemData.reserve_price
        itemView.tv_hotStyle_price.text = itemData.qh_final_price

        //购买
        itemView.setOnClickListener {
            rqBuyData(itemData, 0)
        }

        //分享
        itemView.findViewById<LinearLayout>(R.id.ll_share_vipsonp)
            .setOnClickListener {
                // The row and the share button hit the same endpoint; only the isShare flag passed
                // here differs.
                rqBuyData(itemData, 1)
            }


    }


    /**
     * isShare 0 means buy and 1 means share; it is sent as the string "is_share" and also picks
     * the branch in onSuccess.
     */
    private fun rqBuyData(itemData: GoodsListBean.ListBean, isShare: Int) {
        // Showing only when hidden keeps a repeated tap from calling show twice.
        if (!loading.isShowing) {
            loading.show()
        }
        param.clear()
        param["gid"] = itemData.gid
        param["is_share"] = isShare.toString()
        mHttpRequest.toGetRequest_T(API.ACCOUNT_GOODS_GETPOPURL, this, param, GoodsBuyUrlBean::class.java,
            object : HttpCallBack {
                override fun onSuccess(bean: BaseBean<*>) {
                    if (bean.data != null) {
                        // The data is the GoodsBuyUrlBean type requested above; deeplinkUrl serves
                        // the installed-app path, and url serves the web fallback and the share
                        // link.
                        val bean1 = bean.data as GoodsBuyUrlBean
                        if (isShare == 0) {
                            //购买  0:购买  1：分享
                            if (CommonUtil.checkApkExist(mActivity, "com.achievo.vipshop")) {
                                mActivity.startActivity(
                                    Intent().setAction(Intent.ACTION_VIEW).setData(Uri.parse(bean1.deeplinkUrl))
                                )
                            } else {
                                mActivity.startActivity(
                                    Intent().setClass(mActivity, PublicWebViewActivity1::class.java)
                                        .putExtra("webUrl", bean1.url)
                                        .putExtra("isHeader", "1")
                                        .putExtra("webTitle", itemData.title)
                                )
                            }
                            // Only the buy branch dismisses here; the share branch leaves the
                            // dialog up for rqShareData to close.
                            if (loading.isShowing) {
                                loading.dismiss()
                            }
                        } else {

                            // source and gid are not sent to the server; they pass through to the
                            // share popup once the image arrives.
                            rqShareData(
                                itemData.title,
                                itemData.qh_final_price,
                                itemData.reserve_price,
                                itemData.discount,
                                itemData.pict_url,
                                bean1.url,
                                itemData.source,
                                itemData.gid
                            )
                        }
                    } else if (loading.isShowing) {
                        // A success with null data still ends the flow, so the dialog closes
                        // without any navigation.
                        loading.dismiss()
                    }
                }


                override fun onFailed(bean: BaseBean<*>?) {
                    CommonUtil.showToast(mActivity, bean?.msg)


                    if (loading.isShowing) {
                        loading.dismiss()
                    }

                }
            },
            true,
            mActivity
        )

    }


    /**
     * 分享
     */
    private fun rqShareData(
        title: String, qh_final_price: String, price: String,
        coupon_amount: String, img_url: String, qr_url: String, source: Int, gid: String
    ) {
        // Clearing drops gid and is_share from the buy request, so the share POST carries only the
        // fields below.
        param.clear()
        /*标题*/
        param["title"] = title
        /*券后价*/
        param["qh_final_price"] = qh_final_price
        /*优惠前价*/
        param["price"] = price
        /*优惠金额*/
        param["coupon_amount"] = coupon_amount
        /*商品主图*/
        param["img_url"] = img_url
        /*商品的H5链接*/
        param["qr_url"] = qr_url

        mHttpRequest.toPostRequest(
            API.GOODS_SHARE_VIPSONP,
            this,
            param,
            GoodsShareDataBean::class.java,
            object : HttpCallBack {
                override fun onSuccess(bean: BaseBean<*>) {
                    if (bean.data != null) {

                        val bean1 = bean.data as GoodsShareDataBean

                        // The server's imgData is decoded from Base64 into a bitmap before the
                        // popup is built.
                        ShareTools.createVipshopPopupShare(
                            mActivity,
                            Base64Utils.base64ToBitmap(bean1.imgData),
                            source,
                            gid
                        )

                    }
                    // Runs whether or not data was present, closing the dialog opened back in
                    // rqBuyData.
                    if (loading.isShowing) {
                        loading.dismiss()
                    }
                }

                override fun onFailed(bean: BaseBean<*>?) {
                    if (loading.isShowing) {
                        loading.dismiss()
                    }
                    CommonUtil.showToast(mActivity, bean?.msg)
                }
            },
            true,
            mActivity
        )


    }


}
