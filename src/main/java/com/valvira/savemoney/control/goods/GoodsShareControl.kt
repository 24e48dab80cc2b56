/*
 * Builds a product poster as a bitmap and hands it to ShareTools for sharing. share() sends the
 * goods id, source, share flag and optional supplier code. On success it stores the returned
 * invite code and QR link, then fills one of two poster layouts: source 4 gets its own layout, and
 * every other source uses the general one. Each layout loads its cover with Glide. Whether that
 * load succeeds or fails, getPosterImage draws the detached view into a bitmap for ShareTools. A
 * failure response flagged need_bind_tb instead fetches a URL through getTBOauthUrl and opens it
 * with AlibcUtil.
 */
package com.valvira.savemoney.control.goods

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.valvira.savemoney.R
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.bean.goods.GoodsBuyUrlBean
import com.valvira.savemoney.dialog.DialogUtils
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.httpRequest.HttpRequest
import com.valvira.savemoney.tools.AlibcUtil
import com.valvira.savemoney.tools.CommonUtil
import com.valvira.savemoney.tools.ConstantTools
import com.valvira.savemoney.tools.DataTreatiingUtil
import com.valvira.savemoney.tools.DensityUtils
import com.valvira.savemoney.tools.QRCodeUtil
import com.valvira.savemoney.tools.ShareTools

//商品分享
class GoodsShareControl(val activity: Activity,
                        val mHttpRequest: HttpRequest,
                        val goodsID: String,
                        val posterImageUrl: String,
                        val source: Int,
                        val goodsTitle: String,
                        val qhPric: String,
                        val zkPric: String,
                        val volume: Int,
                        val couponAmount: String?,
                        var shopType: Int,
                        var supplierCode: String?)
{

    /**
     * Assigned by whichever inflater method runs and read by its Glide callbacks. Reading it
     * before either inflater has run throws UninitializedPropertyAccessException.
     */
    private lateinit var posterView: View
    /**
     * Shared by share() and getTBOauthUrl(). Entries stay between calls until getTBOauthUrl clears
     * them, and put() overwrites the same keys on repeated share() calls.
     */
    private val param = HashMap<String, String>()
    //订单二维码需要跳转的链接
    private var qrCodeLink = ""
    //邀请码
    private var inviteCode = ""
    /**
     * Shown at the start of share() and dismissed in each success and failure callback of both
     * requests.
     */
    val loading = DialogUtils(activity)

    fun share() {
        loading.show()
        param.put("gid", goodsID)
        param.put("source", source.toString())
        param.put("is_share","2")
        // TextUtils.isEmpty is true for null as well as "", so the !! below cannot throw.
        // supplier_code is sent only when a non-empty value exists.
        if (!TextUtils.isEmpty(supplierCode))
        {
            param.put("supplier_code", supplierCode!!)
        }
        // The response data is parsed as GoodsBuyUrlBean, and the result arrives through one of
        // the two HttpCallBack methods.
        mHttpRequest.toGetRequest_T(API.ACCOUNT_GOODS_GETPOPURL,
                this,
                param,
                GoodsBuyUrlBean::class.java,
                object: HttpCallBack
                {
                    override fun onSuccess(bean: BaseBean<*>)
                    {
                        // The dialog closes even when data is null, in which case no poster is
                        // built.
                        loading.dismiss()
                        if (bean.data != null)
                        {
                            var bean = bean.data as GoodsBuyUrlBean
                            // Both fields must be set before inflating, because each layout reads
                            // qrCodeLink for the QR image and inviteCode for its text.
                            inviteCode = bean.inviteCode
                            qrCodeLink = bean.url
                            // Only source 4 uses the alternate layout; any other value falls
                            // through to the general layout.
                            if (source == 4)
                            {
                                inflaterPosterWph(posterImageUrl)
                            } else
                            {
                                inflaterPosterLayut(posterImageUrl)
                            }
                        }
                    }

                    override fun onFailed(bean: BaseBean<*>?)
                    {
                        // Only a failure with code 1 and non-null data is examined further. Any
                        // other failure just closes the dialog without a toast.
                        if (bean != null&& bean!!.code == 1 && bean.data != null) {
                            // When need_bind_tb is 1, the OAuth URL request starts, and the
                            // dismiss below runs right after it starts, not after it finishes.
                            if ((bean.data as GoodsBuyUrlBean).need_bind_tb == 1) {
                                getTBOauthUrl()
                            } else {
                                CommonUtil.showToast(activity, bean.msg)
                            }
                        }
                        loading.dismiss()
                    }
                },
                true,
                activity)
    }

    private fun getTBOauthUrl() {
        // Removes the gid, source and share parameters, so this request goes out without them; the
        // next share() call adds them again.
        param.clear()
        mHttpRequest.toGetRequest_T(API.ACCOUNT_GETTAOBAOOAUTHURL, this, param, GoodsBuyUrlBean::class.java, object : HttpCallBack {
            override fun onSuccess(bean: BaseBean<*>) {
                if (bean.data != null) {
                    val bean = bean.data as GoodsBuyUrlBean
                    // The URL returned by this request is what gets opened as the trade page.
                    AlibcUtil.toTradePage(activity, bean.url)
                }
                loading.dismiss()
            }

            override fun onFailed(bean: BaseBean<*>?) {
                loading.dismiss()
                // bean may be null here, so the toast can receive a null message.
                CommonUtil.showToast(activity, bean?.msg)
            }
        }, true, activity)
    }


    /**
     * 生成海报样式
     */
    @SuppressLint("SetTextI18n")
    fun inflaterPosterLayut(imageUrl: String) {
        // Inflated with no parent and never attached to the window. Its size comes only from the
        // measure and layout calls in getPosterImage.
        posterView = LayoutInflater.from(activity).inflate(R.layout.in_goods_posters_layout, null, false)

        // Picks the index into goodsIconSource. Source 1 with shopType 1 uses index 0, and any
        // other case uses source itself; for example, source 2 gives index 2. So source must be a
        // valid index into that array.
        val goodsImgUrl = if (source == 1&&shopType==1) 0 else source
        (posterView.findViewById<ImageView>(R.id.img_goodsPosters_source)).setImageResource(ConstantTools.goodsIconSource[goodsImgUrl])
        val img_goodsPosters_title = posterView.findViewById<TextView>(R.id.img_goodsPosters_title)
        img_goodsPosters_title.text = activity.getString(R.string.strGoodsName, goodsTitle)

        //折后
        val tv_goodsPosters_pric = posterView.findViewById<TextView>(R.id.tv_goodsPosters_pric)
        // The same qhPric value fills both price views.
        tv_goodsPosters_pric.text= qhPric
        val tv_goodsPosters_pric0 = posterView.findViewById<TextView>(R.id.tv_goodsPosters_pric0)
        tv_goodsPosters_pric0.text= qhPric

        //原价
        val tv_goodsPosters_originalPrice = posterView.findViewById<TextView>(R.id.tv_goodsPosters_originalPrice)
        tv_goodsPosters_originalPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        val tv_goodsPosters_originalPrice0 = posterView.findViewById<TextView>(R.id.tv_goodsPosters_originalPrice)
        tv_goodsPosters_originalPrice0.text = "￥" + zkPric

        //销量
        val tv_goodsPosters_volume = posterView.findViewById<TextView>(R.id.tv_goodsPosters_volume)
        // A volume of 0 shows an empty string. Otherwise the count is formatted by
        // DataTreatiingUtil.intToW(volume, 1) inside the strSales template.
        tv_goodsPosters_volume.text = if (volume != 0) activity.getString(R.string.strSales, DataTreatiingUtil.intToW(volume, 1)) else ""

        //有优惠券金额
        if (TextUtils.isEmpty(couponAmount) || couponAmount == "0" || couponAmount == "0.00") {
            // The coupon block is hidden only for null, "", "0" or "0.00". Other zero spellings
            // such as "0.0" still show it.
            val ll_goodsPosters_vouchers = posterView.findViewById<LinearLayout>(R.id.ll_goodsPosters_vouchers)
            ll_goodsPosters_vouchers.visibility = View.GONE
        } else {
            val tv_goodsPosters_couponAmount = posterView.findViewById<TextView>(R.id.tv_goodsPosters_couponAmount)
            tv_goodsPosters_couponAmount.text = "$couponAmount 元"
        }

        //二维码
        val img_goodsPsters_qrCode = posterView.findViewById<ImageView>(R.id.img_goodsPsters_qrCode)
        // Encodes qrCodeLink into a 120dp square with the logo in the middle; the dp value is
        // converted to pixels for the current density.
        img_goodsPsters_qrCode.setImageBitmap(QRCodeUtil.createQRCodeWithLogo(activity, qrCodeLink, DensityUtils.dip2px(activity,120f), R.mipmap.ic_qr_logo))

        //邀请码
        val tv_goodsPsters_inviteCode = posterView.findViewById<TextView>(R.id.tv_goodsPsters_inviteCode)
        tv_goodsPsters_inviteCode.text = activity.getString(R.string.str_inviteCode0, inviteCode)

        //底部赚钱说明
        (posterView.findViewById<ImageView>(R.id.img_goodsPsters_other)).setImageResource(if (source == 1) R.mipmap.ic_goods_posters_des0 else R.mipmap.ic_goods_posters_des1)


        // A single-argument override sets both width and height to 300dp in pixels. Both callbacks
        // build the poster, and on failure the cover is simply left empty. Returning false lets
        // Glide continue its normal handling, so the target still receives the bitmap.
        Glide.with(activity).asBitmap().load(imageUrl).override(DensityUtils.dip2px(activity,300f)).listener(object : RequestListener<Bitmap> {
            //请求失败回调
            override fun onLoadFailed(e: GlideException?, model: Any, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
               // The view is measured to the full screen size, plus 70 px when the invite code is
               // long (see getPosterImage).
               val bitmap =  getPosterImage(posterView, DensityUtils.getScreenWidth(activity), DensityUtils.getScreenHeight(activity))
                if(bitmap!=null){
                    ShareTools.createVipshopPopupShare(activity, bitmap, source, goodsID)
                }
                return false
            }

            //请求成功回调
            override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                // Because the listener returns false, Glide sets the bitmap into the ImageView
                // only after this method returns. The 100 ms delay lets that happen before the
                // view is drawn. Handler() binds to the looper of the calling thread.
                Handler().postDelayed({
                    val bitmap =  getPosterImage(posterView, DensityUtils.getScreenWidth(activity), DensityUtils.getScreenHeight(activity))
                    if(bitmap!=null){
                        ShareTools.createVipshopPopupShare(activity, bitmap, source, goodsID)
                    }
                }, 100)
                return false
            }

        }).into( posterView.findViewById<ImageView>(R.id.img_goodsPsters_cover))
    }

    /**
     * 生成唯品会海报样式
     */
    @SuppressLint("SetTextI18n")
    private fun inflaterPosterWph(imageUrl: String) {
        // Alternate poster layout, used only when source is 4.
        posterView = LayoutInflater.from(activity).inflate(R.layout.in_goodsshare_posters_layout, null, false)

        (posterView.findViewById<ImageView>(R.id.img_goodsShare_rp_source)).setImageResource(R.mipmap.ic_details_wph)

        val img_goodsShare_rp_title = posterView.findViewById<TextView>(R.id.img_goodsShare_rp_title)
        // The leading spaces are part of the title text itself.
        img_goodsShare_rp_title.text = "     $goodsTitle"

        val tv_goodsShare_rp_pric = posterView.findViewById<TextView>(R.id.tv_goodsShare_rp_pric)
        tv_goodsShare_rp_pric.text= qhPric


        //原价
        val tv_goodsShare_rp_originalPrice0 = posterView.findViewById<TextView>(R.id.tv_goodsShare_rp_originalPrice)
        tv_goodsShare_rp_originalPrice0.text = "￥" + zkPric

        // Shown or hidden under the same coupon rule as the general layout.
        val ll_goodsShare_vouchers = posterView.findViewById<LinearLayout>(R.id.ll_goodsShare_vouchers)
        //有优惠券金额
        if (TextUtils.isEmpty(couponAmount) || couponAmount == "0" || couponAmount == "0.00") {
            ll_goodsShare_vouchers.visibility = View.GONE
        } else {
            ll_goodsShare_vouchers.visibility = View.VISIBLE
        }
        val tv_goodsShare_rp_couponAmount = posterView.findViewById<TextView>(R.id.tv_goodsShare_rp_couponAmount)
        // Set whether or not the coupon block is visible. couponAmount may be null when passed to
        // the rmb format.
        tv_goodsShare_rp_couponAmount.text = activity.getString(R.string.rmb, couponAmount)

        //二维码
        (posterView.findViewById<ImageView>(R.id.img_goodsShare_rp_qrcode)).setImageBitmap(QRCodeUtil.createQRCode(qrCodeLink, DensityUtils.dip2px(activity,75f)))

        //邀请码
        val tv_goodsShare_inviteCode = posterView.findViewById<TextView>(R.id.tv_goodsShare_inviteCode)
        // Uses the str_inviteCode template, not the str_inviteCode0 used by the general poster.
        tv_goodsShare_inviteCode.text = activity.getString(R.string.str_inviteCode, inviteCode)


        // Same load-then-render flow as the general poster, writing into this layout's cover view.
        Glide.with(activity).asBitmap().load(imageUrl).override(DensityUtils.dip2px(activity,300f)).listener(object : RequestListener<Bitmap> {
            //请求失败回调
            override fun onLoadFailed(e: GlideException?, model: Any, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
               val bitmap =  getPosterImage(posterView, DensityUtils.getScreenWidth(activity), DensityUtils.getScreenHeight(activity))
                if(bitmap!=null){
                    ShareTools.createVipshopPopupShare(activity, bitmap, source, goodsID)
                }
                return false
            }

            //请求成功回调
            override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                // Delayed for the same reason as in the general poster: the cover must be set
                // before drawing.
                Handler().postDelayed({
                    val bitmap =  getPosterImage(posterView, DensityUtils.getScreenWidth(activity), DensityUtils.getScreenHeight(activity))
                    if(bitmap!=null){
                        ShareTools.createVipshopPopupShare(activity, bitmap, source, goodsID)
                    }
                }, 100)
                return false
            }

        }).into(posterView.findViewById<ImageView>(R.id.img_goodsShare_rp_cover))
    }

    /**
     * 根据View获取bitmap
     */
    internal fun getPosterImage(v: View, width: Int, height: Int): Bitmap {
        //"邀请码XXXXXX"
        var height = height
        // An invite code of six or more characters adds 70 px of height. For example, a 1920 px
        // screen height becomes 1990.
        if (inviteCode.length>=6) {
            height += 70
        }
        // EXACTLY forces the view to these dimensions whatever sizes its layout file asks for.
        v.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        // Without this layout pass, v.width and v.height stay 0, and createBitmap rejects zero
        // sizes.
        v.layout(0, 0, v.measuredWidth, v.measuredHeight)
        // ARGB_8888 uses 4 bytes per pixel, so 1080 × 1990 needs 8,596,800 bytes.
        val bitmap = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Filling with white first means any transparent area of the poster comes out white rather
        // than transparent.
        canvas.drawColor(Color.WHITE)
        v.draw(canvas)
        return bitmap
    }


}
