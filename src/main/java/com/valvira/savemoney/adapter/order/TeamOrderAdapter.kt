/*
 * Binds team order rows into the same item layout the other order list uses and sends each tap to
 * the matching target. convert fills each row and captures its OrderListBean in click listeners. A
 * tap on a source 4 row calls rqBuyData, which requests a buy URL and opens either an installed
 * app or a web page. There is no list-type flag here, so each row always shows total_amount, and
 * the tag depends only on share_uid.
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

/**
 * 团队订单
 */
class TeamOrderAdapter(activity: Activity, itemData: MutableList<OrderListBean>) :
        BaseQuickAdapter<OrderListBean, BaseViewHolder>(R.layout.item_tborder_layout, itemData) {

    /**
     * These fields are shared across all rows and request callbacks for the adapter's lifetime.
     */
    private val mActivity: Activity = activity
    private val mHttpRequest = HttpRequest(activity)
    private val loading = DialogUtils(activity)

    override fun convert(helper: BaseViewHolder, itemData: OrderListBean) {
        val item = helper.itemView

        // When the image URL is missing the view is collapsed. When it is present the view is made
        // visible again, because a reused row may still be hidden.
        if (!TextUtils.isEmpty(itemData.goods_img)) {
            GlideLoadUtils.getInstance().glideLoad(mActivity, itemData.goods_img, item.goods_img, R.mipmap.loadfail, 10)
            item.goods_img.visibility = View.VISIBLE
        } else {
            item.goods_img.visibility = View.GONE
        }

        // The tag is hidden only when share_uid equals the string "0". Any other value, including
        // an empty one, shows it.
        item.tv_type.visibility = if( itemData.share_uid == "0") View.GONE else View.VISIBLE
        item.tv_source_desc.text = itemData.source_desc
        item.tv_status_desc.text = itemData.status_desc

        item.tv_goods_title.text = itemData.goods_title
        // Optional lines are added only for non-empty times. A settled order gets four lines, and
        // one with only created_at gets two.
        var infoStr = "订单号：${itemData.order_sn}"
        infoStr += "\n${itemData.created_at}创建"
        infoStr += if (TextUtils.isEmpty(itemData.sync_time)) "" else "\n${itemData.sync_time}同步"
        infoStr += if (TextUtils.isEmpty(itemData.settle_time)) "" else "\n${itemData.settle_time}到账"

        item.tv_order_sn.text = infoStr
        item.tv_pay_price.text = itemData.pay_price
        item.tv_real_profit_amount.text = itemData.total_amount

        // The listener is set on every bind, so a reused row always copies the order number of its
        // current item.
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
                // Rows with source 5 or more ignore taps. An item id of "0" gives a toast. Source
                // 4 with a real id requests a buy link, and sources 0 to 3 open
                // ShoppingDetailsActivity with goodsID and source extras.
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
        // The request carries gid and source as strings, and a successful response is read as
        // GoodsBuyUrlBean.
        mHttpRequest.toGetRequest_T(API.ACCOUNT_GOODS_GETPOPURL, this, map, GoodsBuyUrlBean::class.java, object : HttpCallBack {
            override fun onSuccess(bean: BaseBean<*>) {
                val data = bean.data
                // Null data launches nothing. Otherwise the cast relies on the response having
                // been parsed with the class passed above.
                if (data != null) {
                    val bean1 = data as GoodsBuyUrlBean
                    // An installed target package gets the deeplinkUrl through ACTION_VIEW.
                    // Without it, the web page opens url with a header and the goods title.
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
                // The shown text is the failed response's msg, or null if no response object came
                // back.
                CommonUtil.showToast(mActivity, bean?.msg)
                if (loading.isShowing) loading.dismiss()
            }
        },true,mActivity)
    }
}
