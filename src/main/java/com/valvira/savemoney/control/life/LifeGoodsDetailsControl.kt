/*
 * Loads one life-goods product by id and fills a detail screen with it: cover, title, stock, price
 * per package, shop list, HTML description and a buy button. refreshData shows the loader and
 * requests the product using the stored site id. On success the reply is kept in ret and bindData
 * fills the views. The buy, share and more-shops handlers all read ret and do nothing until it has
 * been set. selectPackage is shared between the package list callback, the price block and the
 * order screen.
 */
package com.valvira.savemoney.control.life

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valvira.savemoney.R
import com.valvira.savemoney.activity.account.LoginActivity
import com.valvira.savemoney.activity.life.PlaceOrderActivity
import com.valvira.savemoney.adapter.FlowLayoutManager
import com.valvira.savemoney.adapter.life.BusinessInfoAdatpter
import com.valvira.savemoney.adapter.life.PackageAdatpter
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.bean.life.LifeGoodsDetailsBean
import com.valvira.savemoney.bean.life.LifeGoodsDetailsItemBane
import com.valvira.savemoney.control.BaseControl
import com.valvira.savemoney.dialog.DialogUtils
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.httpRequest.HttpRequest
import com.valvira.savemoney.tools.CommonUtil
import com.valvira.savemoney.tools.GlideLoadUtils
import com.valvira.savemoney.tools.QRCodeUtil
import com.valvira.savemoney.tools.ShareTools
import com.valvira.savemoney.tools.WrapContentLinearLayoutManager
import com.valvira.savemoney.tools.sharedpreferences.SharedPreferencesUtil
import com.valvira.savemoney.view.MyWebView0

import java.util.HashMap

/**
 * Takes its activity, request helper, root view and loader at construction and wires click
 * handlers at once, but loads no data until refreshData is called.
 */
class LifeGoodsDetailsControl(activity: Activity, httpRequest: HttpRequest, view: View, load: DialogUtils, goodsId: String) : BaseControl(){

    /**
     * Set by bindData from soldOutTime; while true, buy ignores taps.
     */
    private var isSoldOut = false
    private var siteId: String? = null
    /**
     * Index into ret.items of the chosen package; it is passed to PlaceOrderActivity as
     * "position".
     */
    private var selectPackage = 0
    /**
     * Whether the shop list currently shows every shop (true) or only the first pageSize shops
     * (false).
     */
    private var isViewMore = false
    /**
     * Number of shops shown before the list is expanded.
     */
    private var pageSize = 3
    private val goodsId:String
    private val param = HashMap<String, String>()
    /**
     * Assigned only in the success callback, so every reader checks isInitialized or runs after
     * bindData.
     */
    private lateinit var ret:LifeGoodsDetailsBean
    private lateinit var businessInfoAdatpter: BusinessInfoAdatpter
    init {
       this.goodsId = goodsId
        // May be null if no site was stored; rqBaseData unwraps it with !! and throws in that
        // case.
        siteId = SharedPreferencesUtil.getLifeSite(activity)["siteId"]
        viewLayout = view
        mActivity = activity
        loading = load
        mHttpRequest = httpRequest
        // Runs last so the base-class views and activity it uses are already set.
        initView()
    }
    /**
     * Tapping a package stores its index and refreshes only the price block, not the whole screen.
     */
    private val selctPackageBack = object : PackageAdatpter.SelectedBackListeners{
        override fun onSelecedBackListener(position: Int, ret: LifeGoodsDetailsItemBane) {
            selectPackage = position
            upadatePackageInfo()
        }
    }
    private fun initView() {
        viewLayout.findViewById<RecyclerView>(R.id.rv_life_goodsDetails_package).apply {
            layoutManager  = FlowLayoutManager(mActivity as Context, false)
        }

        viewLayout.findViewById<RecyclerView>(R.id.rv_life_goodsDetails_shopInfo).apply {
            layoutManager = WrapContentLinearLayoutManager(mActivity as Context)
            businessInfoAdatpter = BusinessInfoAdatpter(mActivity, arrayListOf())
            adapter = businessInfoAdatpter
        }

        viewLayout.findViewById<TextView>(R.id.tv_life_goodsDetails_buy).setOnClickListener {
            buy()
        }

        viewLayout.findViewById<ImageView>(R.id.img_life_goodsDetails_share).setOnClickListener {
            if (this::ret.isInitialized){
                createShare()
            }
        }

        viewLayout.findViewById<TextView>(R.id.tv_life_goodsDetails_more).setOnClickListener {
            // The toggle only acts when there are more shops than fit on one page.
            if (this::ret.isInitialized &&  ret.shops.size > pageSize) {
                viewMore()
            }
        }
    }

    fun refreshData(){
        loadingShow()
        rqBaseData()
    }
    /**
     * Flips the expanded state, relabels the button, and gives the adapter either all shops or the
     * first pageSize; with 5 shops and pageSize 3, collapsing shows indices 0 to 2.
     */
    private fun viewMore() {
        isViewMore = !isViewMore
        viewLayout.findViewById<TextView>(R.id.tv_life_goodsDetails_more).text = mActivity.getString(if(isViewMore) R.string.str_packUp else R.string.str_clickHereMore)
        val bean = if (isViewMore) ret.shops else ret.shops.slice(0 until pageSize) as MutableList<LifeGoodsDetailsItemBane>
        businessInfoAdatpter.setNewInstance(bean)
    }

    private fun buy() {
        if (this::ret.isInitialized && !isSoldOut) {
            // The whole product is handed over through a static holder rather than the Intent;
            // only the package index travels as an extra.
            PlaceOrderActivity.GoodsBean.goodsBean = ret
            mActivity.startActivity(
                Intent(
                    mActivity as Context,
                    PlaceOrderActivity::class.java
                ).putExtra("position", selectPackage)
            )
        }
    }

    private fun createShare() {
        var qrcode = ret.qrcode
        val invite_code = ret.invite_code
        // An empty QR payload or invite code sends the user to LoginActivity instead of building a
        // poster.
        if (TextUtils.isEmpty(qrcode) || TextUtils.isEmpty(invite_code)) {
            startActivity(
                LoginActivity::class.java
            )
        } else {
            val layoutInflater = LayoutInflater.from(mActivity as Context)
            // The poster layout has no parent; it is only drawn to a bitmap, never attached to the
            // screen.
            val layout = layoutInflater.inflate(R.layout.posters_life_layout, null, false)
            //生成二维码
            val qrCodeBitmap = QRCodeUtil.createQRCodeWithLogo(
                mActivity as Context,
                qrcode,
                169,
                R.mipmap.ic_qr_logo
            )
            layout.findViewById<ImageView>(R.id.img_posters_life_qr).setImageBitmap(qrCodeBitmap)
            //更改邀请码
            layout.findViewById<TextView>(R.id.tv_posters_life_inviteCode).apply {
                text = mActivity.getString(R.string.invite_code, invite_code)
            }
            // Renders the filled poster layout into a 750 by 1624 bitmap; sharing is skipped if
            // this returns null.
            val bitmap1 = CommonUtil.getPosterImage(layout, 750, 1624)
            if (bitmap1 != null) {
                ShareTools.createVipshopPopupShare(
                    mActivity,
                    bitmap1, -2,""
                )
            }
        }
    }

    private fun rqBaseData() {
        // param is reused between requests, so it is cleared first to drop keys left by a previous
        // call.
        param.clear()
        param["productId"] = goodsId
        param["location"] = siteId!!
        mHttpRequest?.toGetRequest_T(
            API.LIFE_DETAILS, this,
            param, LifeGoodsDetailsBean::class.java,  object : HttpCallBack {
                override fun onSuccess(bean: BaseBean<*>) {
                    // A success reply with null data leaves the screen unchanged, but the loader
                    // is still dismissed.
                    bean.data?.let {
                        ret = (it as LifeGoodsDetailsBean)
                        bindData()
                    }
                    loadingDismiss()
                }

                override fun onFailed(bean: BaseBean<*>?) {
                    loadingDismiss()
                    CommonUtil.showToast(mActivity as Context, bean?.msg)
                }
            },false, mActivity)
    }

    private fun bindData() {
        // The id from the constructor is written into the bean so the order screen receives it
        // with the rest of the product.
        ret.id = goodsId

        //商品信息
        GlideLoadUtils.getInstance().glideLoad(
            mActivity,
            ret.faceImg,
            viewLayout.findViewById<ImageView>(R.id.img_life_goodsDetails_cover),
            R.mipmap.loadfail
        )
        viewLayout.findViewById<TextView>(R.id.tv_life_goodsDetails_title).text = ret.title


        //商品库存
        viewLayout.findViewById<TextView>(R.id.tv_life_goodsDetails_inventory).text =
            mActivity.getString(R.string.str_inventoryX, ret.channelStock)

        //套餐
        val item = ret.items
        // The package picker is shown only when there are at least two packages; with one, its
        // price still shows through upadatePackageInfo.
        viewLayout.findViewById<LinearLayout>(R.id.ll_life_goodsDetails_package).visibility =
            if (item.size > 1) View.VISIBLE else View.GONE
        if (item.size > 1) {
            viewLayout.findViewById<RecyclerView>(R.id.rv_life_goodsDetails_package).apply {
                adapter = PackageAdatpter(
                    item,
                    selctPackageBack
                )
            }
        }

        upadatePackageInfo()

        //商家
        val shop = ret.shops
        if (shop.size > pageSize){
            viewLayout.findViewById<TextView>(R.id.tv_life_goodsDetails_more).apply {
                visibility = View.VISIBLE
            }
            // Setting true before calling viewMore makes the toggle flip to false, so a product
            // with 5 shops first shows 3 with the "more" label.
            isViewMore = true
            viewMore()
        }else{
            viewLayout.findViewById<TextView>(R.id.tv_life_goodsDetails_more).apply {
                visibility = View.GONE
            }
            // Three or fewer shops are shown in full and the more button is hidden.
            businessInfoAdatpter.setNewInstance(
               shop
            )
        }
        //商品详情
        viewLayout.findViewById<MyWebView0>(R.id.web_life).loadData(ret.detail, "text/html;charset=UTF-8", null)


        // Any non-empty soldOutTime counts as sold out, and sets both the grey button style and
        // the sold-out label.
        isSoldOut = !TextUtils.isEmpty(ret.soldOutTime)
        val buy_bg = if (isSoldOut) R.drawable.shape_b8_20dp  else R.drawable.shape_ff0558_20dp
        viewLayout.findViewById<TextView>(R.id.tv_life_goodsDetails_buy).setBackgroundResource(buy_bg)
        viewLayout.findViewById<TextView>(R.id.tv_life_goodsDetails_buy).text =  mActivity.getString(if(isSoldOut) R.string.str_hasBeenSoldOut else R.string.str_buyNow)
    }

    private fun upadatePackageInfo(){
        // Needs items to be non-empty and selectPackage to be within range; otherwise this lookup
        // throws.
        val itemBean = ret.items[selectPackage]
        viewLayout.findViewById<TextView>(R.id.tv_life_goodsDetails_pric).text = itemBean.salePrice
        // The original price gets the "￥" prefix and CommonUtil.setTvPaint styling, while the sale
        // price is shown as it stands.
        CommonUtil.setTvPaint(viewLayout.findViewById<TextView>(R.id.tv_life_goodsDetails_oPric), "￥" + itemBean.originPrice)
        viewLayout.findViewById<TextView>(R.id.tv_life_goodsDetails_buyReturn).text =  mActivity.getString(R.string.str_backX, itemBean.cashback)
    }
}
