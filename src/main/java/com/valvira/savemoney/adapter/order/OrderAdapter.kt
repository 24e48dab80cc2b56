/*
 * Fills order rows in a shared item layout and sends a tap on a row to a product page, an external
 * app or an in-app web page. BaseQuickAdapter calls convert for each bound row. convert fills the
 * views and sets click listeners that capture that row's OrderListBean. A tap on a source 4 row
 * goes through rqBuyData, which asks the server for a buy URL and opens it when the callback
 * arrives. The isFansOrder flag is set at construction and decides which amount is shown and
 * whether the type tag can appear.
 */
package com.valvira.savemoney.adapter.order

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvira.savemoney.R
import com.valvira.savemoney.activity.PublicWebViewActivity1
import com.valvira.savemoney.activity.shopping.ShoppingDetailsActivity
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.bean.goods.GoodsBuyUrlBean
import com.valvira.savemoney.bean.order.OrderListBean
import com.valvira.savemoney.dialog.DialogUtils
import com.valvira.savemoney.dialog.MyToast
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.httpRequest.HttpRequest
import com.valvira.savemoney.tools.ClipboardUtils
import com.valvira.savemoney.tools.CommonUtil
import com.valvira.savemoney.tools.GlideLoadUtils
import kotlinx.android.synthetic.main.item_tborder_layout.view.*

import java.util.HashMap

class OrderAdapter(activity: Activity, itemData: MutableList<OrderListBean>, private val isFansOrder: Boolean) :
        BaseQuickAdapter<OrderListBean, BaseViewHolder>(R.layout.item_tborder_layout, itemData) {

    /**
     * Every row's listeners and the request callbacks share the activity, the request helper and
     * the dialog, so these live as long as the adapter does.
     */
    private val mActivity: Activity = activity
    private val mHttpRequest = HttpRequest(activity)
    private val loading = DialogUtils(activity)

    override fun convert(helper: BaseViewHolder, itemData: OrderListBean) {
        val item = helper.itemView

        // An empty image URL hides the view with GONE. Otherwise the view is set visible again,
        // because a recycled row may have been hidden by an earlier bind.
        if (!TextUtils.isEmpty(itemData.goods_img)) {
            GlideLoadUtils.getInstance().glideLoad(mActivity, itemData.goods_img, item.goods_img, R.mipmap.loadfail, 10)
            item.goods_img.visibility = View.VISIBLE
        } else {
            item.goods_img.visibility = View.GONE
        }

        // The tag shows only in non-fans lists and only when share_uid is not the string "0". For
        // example, isFansOrder false with share_uid "17" shows it.
        item.tv_type.visibility = if(isFansOrder || itemData.share_uid == "0") View.GONE else View.VISIBLE
        item.tv_source_desc.text = itemData.source_desc
        item.tv_status_desc.text = itemData.status_desc


        item.tv_goods_title.text = itemData.goods_title
        // created_at is always appended, but sync_time and settle_time are appended only when
        // non-empty. An order with neither shows just two lines.
        var infoStr = "订单号：${itemData.order_sn}"
        infoStr += "\n${itemData.created_at}创建"
        infoStr += if (TextUtils.isEmpty(itemData.sync_time)) "" else "\n${itemData.sync_time}同步"
        infoStr += if (TextUtils.isEmpty(itemData.settle_time)) "" else "\n${itemData.settle_time}到账"

        item.tv_order_sn.text = infoStr
        item.tv_pay_price.text = itemData.pay_price
        // Fans lists show total_amount and other lists show real_profit_amount.
        item.tv_real_profit_amount.text = if(isFansOrder) itemData.total_amount else itemData.real_profit_amount

        item.tv_copyOrderNum.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ClipboardUtils.copyText(mActivity, itemData.order_sn)
                MyToast.showSuccessToast(mActivity, "复制成功")
            }

        })

        val source = itemData.source
        val rlDetails = item
        rlDetails.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Only sources below 5 react to a tap. With goods_item_id "0" a toast is shown
                // instead. Source 4 fetches a buy URL, and any other source opens the detail
                // screen. For example, source 2 with id "88" opens the details, and source 6 does
                // nothing.
                if (source < 5) {
                    if (itemData.goods_item_id != "0") {
                        if (source != 4) {
                            val intent = Intent(mActivity, ShoppingDetailsActivity::class.java)
                            intent.putExtra("goodsID", itemData.goods_item_id).putExtra("source", itemData.source)
                            mActivity.startActivity(intent)
                        } else {
                            rqBuyData(itemData.goods_item_id, itemData.goods_title,itemData.source)
                        }
                    } else {
                        CommonUtil.showToast(mActivity, "该商品已下架！")
                    }
                }
            }
        })
    }

    private fun rqBuyData(gid: String, title: String, source: Int) {
        val map: MutableMap<String, String> = HashMap()
        map["gid"] = gid
        map["source"] = source.toString()
        // gid and source are sent as string parameters, and the response data is parsed as
        // GoodsBuyUrlBean.
        mHttpRequest.toGetRequest_T(API.ACCOUNT_GOODS_GETPOPURL, this, map, GoodsBuyUrlBean::class.java, object : HttpCallBack {
            override fun onSuccess(bean: BaseBean<*>) {
                val data = bean.data
                if (data != null) {
                    val bean1 = data as GoodsBuyUrlBean
                    // If that app package is installed, deeplinkUrl is opened with ACTION_VIEW.
                    // Otherwise url loads in the in-app web page with the goods title as its
                    // heading.
                    if (CommonUtil.checkApkExist(mActivity, "com.achievo.vipshop")) {
                        mActivity.startActivity(Intent().setAction(Intent.ACTION_VIEW).setData(Uri.parse(bean1.deeplinkUrl)))
                    } else {
                        mActivity.startActivity(Intent().setClass(mActivity,PublicWebViewActivity1::class.java).also {
                            it.putExtra("webUrl",bean1.url).putExtra("isHeader","1").putExtra("webTitle",title)
                        })
                    }
                    if (loading.isShowing) loading.dismiss()
                }
            }

            override fun onFailed(bean: BaseBean<*>?) {
                // bean is nullable here, so the toast text is null when the failure comes with no
                // response object.
                CommonUtil.showToast(mActivity, bean?.msg)
                if (loading.isShowing) loading.dismiss()
            }
        },true,mActivity)
    }
}
