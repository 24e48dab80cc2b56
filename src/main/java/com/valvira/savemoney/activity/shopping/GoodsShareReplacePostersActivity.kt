/*
 * Builds a sharing poster for one goods item. initData reads the source, goods id, link and invite
 * code from the intent, draws a QR code for the link, and then requests the goods details. On
 * success, bindBasisData fills the cover, title, price, sales and coupon views and creates the
 * image picker adapter. The save button does nothing until that adapter exists, so it only works
 * after a successful response. The param map is shared by requests and is cleared before each one.
 */
package com.valvira.savemoney.activity.shopping

import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valvira.savemoney.R
import com.valvira.savemoney.adapter.goods.GoodsShareReplaceSelectAdatpter
import com.valvira.savemoney.base.BaseActivity
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.bean.goods.GoodsDetails
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.tools.CommonUtil
import com.valvira.savemoney.tools.ConstantTools
import com.valvira.savemoney.tools.DataTreatiingUtil
import com.valvira.savemoney.tools.DensityUtils
import com.valvira.savemoney.tools.GlideLoadUtils
import com.valvira.savemoney.tools.QRCodeUtil
import com.valvira.savemoney.tools.WrapContentLinearLayoutManager

/**
 * 更换海报
 */
class GoodsShareReplacePostersActivity : BaseActivity() {
    /**
     * Assigned only in bindBasisData after a details response with data; until then the save
     * listener's isInitialized check keeps it from being read.
     */
    private lateinit var mAdatpter: GoodsShareReplaceSelectAdatpter
    /**
     * Query map reused across requests; clearing it first stops a supplier_code from an earlier
     * source-7 request leaking into a later one.
     */
    private val param = HashMap<String, String>()

    /**
     * Besides going to the server, source picks the description image in initData and indexes
     * ConstantTools.goodsIconSource in bindBasisData.
     */
    private var source = 1//来源
    private var goodsID: String = ""
    private var goodsData = GoodsDetails()
    private var inviteCode: String = "xxx"
    private var goodsUrl: String = ""

    override fun getLayout(): Int {
        return R.layout.activity_goodsshare_replaceposters_layout
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_goodsShare_rp_saveImg).setOnClickListener {
            // Passes the chosen image position on to GoodsShareActivity, with the goods extras this
            // screen came with, then closes this screen.
            if (!::mAdatpter.isInitialized) return@setOnClickListener
            // setClass retargets this screen's own intent object rather than building a new one,
            // then the selected position is added to it.
            startActivity(intent.setClass(this, GoodsShareActivity::class.java).putExtra("selectEdPosition", mAdatpter.selectEdPosition))
            finish()
        }
    }

    override fun initData() {
        source = intent.getIntExtra("source", 1)
        goodsID = intent.getStringExtra("goodsID")
        goodsUrl = intent.getStringExtra("goodsUrl")
        inviteCode = intent.getStringExtra("inviteCode")

        // Source 1 gets the des0 image; every other source value gets des1.
        findViewById<ImageView>(R.id.img_goodsPsters_other).setImageResource(if (source == 1) R.mipmap.ic_goods_posters_des0 else R.mipmap.ic_goods_posters_des1)
        val rvGoodsShareReplacePosters = findViewById<RecyclerView>(R.id.rv_goodsShare_replacePosters)
        // The poster image picker scrolls horizontally.
        rvGoodsShareReplacePosters.layoutManager = WrapContentLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        //生成二维码
        findViewById<ImageView>(R.id.img_goodsPsters_qrCode).setImageBitmap(QRCodeUtil.createQRCodeWithLogo(this, goodsUrl, DensityUtils.dip2px(this, 120f), R.mipmap.ic_qr_logo))

        // The QR code is drawn before this request, so it stays visible even when the request
        // fails.
        rqGoodsDetailsData()
    }

    /**
     * 请求商品详情数据
     */
    private fun rqGoodsDetailsData() {
        //source 来源；gid 商品id；source 为 7 时附带 supplier_code 供应商编码
        param.clear()
        param["source"] = source.toString()
        param["gid"] = goodsID

        // Only source 7 sends supplier_code, taken from the "supplierCode" extra.
        if (source == 7) {
            val supplier_code = intent.getStringExtra("supplierCode")
            param["supplier_code"] = supplier_code
        }
        mHttpRequest?.toGetRequest_T(API.ACCOUNT_GOODS_DETAILS, this, param, GoodsDetails::class.java,
                object : HttpCallBack {
                    // Views are bound only when data is present, but the loading view is dismissed
                    // in both the success and failure paths.
                    override fun onSuccess(bean: BaseBean<*>) {
                        if (bean.data != null) {
                            // The cast matches the GoodsDetails class passed to toGetRequest_T
                            // above.
                            goodsData = bean.data as GoodsDetails
                            bindBasisData()
                        }
                        loadingDismiss()
                    }

                    override fun onFailed(bean: BaseBean<*>?) {
                        // bean may be null here, in which case a null message is passed to
                        // showToast.
                        CommonUtil.showToast(this@GoodsShareReplacePostersActivity, bean?.msg)
                        loadingDismiss()
                    }
                }, false, this)
    }

    /**
     * 绑定基础数据
     */
    private fun bindBasisData() {
        // The cover starts at the shared ConstantTools.postersPosition index into images_url, with
        // loadfail as the failure image; the same cover view is then handed to the adapter.
        GlideLoadUtils.getInstance().glideScaling(this, goodsData.images_url[ConstantTools.postersPosition], findViewById<ImageView>(R.id.img_goodsPsters_cover), R.mipmap.loadfail)
        mAdatpter = GoodsShareReplaceSelectAdatpter(this, goodsData.images_url, findViewById<ImageView>(R.id.img_goodsPsters_cover))
        findViewById<RecyclerView>(R.id.rv_goodsShare_replacePosters).adapter = mAdatpter

        findViewById<TextView>(R.id.img_goodsPosters_title).text = getString(R.string.strGoodsName, goodsData.title)

        // Source 1 with shop_type 1 uses icon index 0. Source 1 with any other shop_type uses
        // index 1, and source 7 uses index 7.
        val resource = if(source == 1 && goodsData.shop_type == 1) 0 else source
        findViewById<ImageView>(R.id.img_goodsPosters_source).setImageResource(ConstantTools.goodsIconSource[resource])

        // The final price is shown in two separate views.
        findViewById<TextView>(R.id.tv_goodsPosters_pric).text = goodsData.qh_final_price
        findViewById<TextView>(R.id.tv_goodsPosters_pric0).text = goodsData.qh_final_price  //最终价
        // Setting flags to strike-through alone makes the discount price display crossed out.
        findViewById<TextView>(R.id.tv_goodsPosters_originalPrice).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        findViewById<TextView>(R.id.tv_goodsPosters_originalPrice).text = goodsData.zk_final_price  //折扣价
        // A volume of 0 or less leaves the field empty. A positive volume is formatted by intToW
        // with argument 1 into strSales.
        findViewById<TextView>(R.id.tv_goodsPosters_volume).text = if (goodsData.volume > 0) getString(R.string.strSales, DataTreatiingUtil.intToW(goodsData.volume, 1)) else ""   //商品月销量
        val couponAmount = goodsData.coupon_amount
        // The coupon row is hidden for null/empty, "0" or "0.00". Other strings such as "0.0"
        // would still show, as "0.0 元".
        if (TextUtils.isEmpty(couponAmount) || couponAmount == "0" || couponAmount == "0.00") {
            findViewById<LinearLayout>(R.id.ll_goodsPosters_vouchers).visibility = View.GONE
        } else {
            val stringBuilder = StringBuilder(couponAmount).append(" 元")
            findViewById<TextView>(R.id.tv_goodsPosters_couponAmount).text = stringBuilder//领取的优惠券金额
        }
        // The invite code from the intent is inserted into the str_inviteCode0 template.
        findViewById<TextView>(R.id.tv_goodsPsters_inviteCode).text = getString(R.string.str_inviteCode0, inviteCode)
    }


    fun goBack(v: View?) {
        finish()
    }
}
