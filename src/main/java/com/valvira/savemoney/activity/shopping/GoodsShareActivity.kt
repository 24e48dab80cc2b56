/*
 * Builds a shareable poster and a copyable text blurb for one goods item. initData reads the
 * intent extras, may request a share password, wires the share buttons and loads the chosen cover
 * image with Glide. Whether the image loads or fails, the offscreen poster layout is rendered to a
 * bitmap, and bindBasisData then builds the image picker adapter and the text preview. The chosen
 * cover index lives in the shared ConstantTools.postersPosition, which onNewIntent updates.
 * Checkbox clicks rewrite slots of isShowContent, and updateContent rebuilds baseContent from
 * those slots.
 */
package com.valvira.savemoney.activity.shopping

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Environment
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.valvira.savemoney.R
import com.valvira.savemoney.adapter.goods.GoodsShareSelectAdatpter
import com.valvira.savemoney.base.BaseActivity
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.bean.goods.GoodsBuyUrlBean
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.tools.ClipboardUtils
import com.valvira.savemoney.tools.ConstantTools
import com.valvira.savemoney.tools.DataTreatiingUtil
import com.valvira.savemoney.tools.DeleteUtil
import com.valvira.savemoney.tools.DensityUtils
import com.valvira.savemoney.tools.QRCodeUtil
import com.valvira.savemoney.tools.ScreenUtils
import com.valvira.savemoney.tools.ShareTools
import com.valvira.savemoney.tools.WrapContentLinearLayoutManager

class GoodsShareActivity : BaseActivity() {

    private val TAG = "GoodsShareActivity"

    /**
     * Reused request map; rqNewPasswordData clears it before filling it, so keys from an earlier
     * request never ride along.
     */
    private val param = HashMap<String, String>()

    /**
     * A value of 1 selects the share-password flow and hides the link checkbox and copy-link
     * button; any other value hides copy-password. It also indexes goodsIconSource when drawing
     * the poster.
     */
    private var source = 1
    /**
     * Only matters together with source 1, where a value of 1 switches the poster icon to index 0.
     */
    private var shop_type = 0
    private var goodsID = ""
    private var goodsTitle = ""
    private var goodsUrl = ""
    /**
     * getPosterImage reads its length with !!, so it must be non-null by the time a poster is
     * rendered.
     */
    private var inviteCode: String? = ""
    /**
     * Stays at its initial value until rqNewPasswordData succeeds; copy-password copies whatever
     * it holds at click time.
     */
    private var tbAmbush = ""
    private var zkPric = ""
    private var qhPric = ""
    private var fxPric = ""
    private var volume = 0
    private var couponAmount = ""
    private var imgArr = ArrayList<String>()

    /**
     * The assembled text shown in the preview and copied by the copy-text button; only
     * updateContent writes it.
     */
    private var baseContent = ""
    internal var selectAdatpter: GoodsShareSelectAdatpter? = null

    /**
     * Text fragments joined by updateContent, which reads slots 0 to 3; a slot holds either its
     * full line or a lone newline when its checkbox is off.
     */
    private var isShowContent = arrayOf("", "", "", "", "", "", "", "")


    override fun getLayout(): Int {
        return R.layout.activity_googs_share_layout
    }

    override fun initView() {

        // Reuses this activity's own intent, so the replace-posters screen receives every goods
        // extra this screen was started with.
        findViewById<TextView>(R.id.tv_goodsShare_replacePosters).setOnClickListener { startActivity(intent.setClass(this, GoodsShareReplacePostersActivity::class.java)) }

        // Listeners are attached before initData fills the fields, which is fine because each
        // listener reads the fields only when clicked.
        initCheckBoxClick()

    }

    override fun initData() {
        // The index is shared beyond this activity and may still hold an earlier screen's choice,
        // so each fresh visit starts again from cover 0.
        ConstantTools.postersPosition = 0

        source = intent.getIntExtra("source", 1)
        shop_type = intent.getIntExtra("shop_type", 0)
        goodsID = intent.getStringExtra("goodsID")
        goodsUrl = intent.getStringExtra("goodsUrl")
        inviteCode = intent.getStringExtra("inviteCode")

        goodsTitle = intent.getStringExtra("goodsTitle")
        zkPric = intent.getStringExtra("zkPric")
        qhPric = intent.getStringExtra("qhPric")
        fxPric = intent.getStringExtra("fxPric")
        imgArr = intent.getStringArrayListExtra("imgArr")
        volume = intent.getIntExtra("volume", 0)
        couponAmount = intent.getStringExtra("coupon_amount")

        // Source 1 fetches the share password and hides the link checkbox and copy-link button;
        // other sources hide copy-password instead.
        if (source != 1) {
            findViewById<TextView>(R.id.tv_goodsShare_copyPwd).visibility = View.GONE
        } else {
            rqNewPasswordData()
            findViewById<CheckBox>(R.id.cb_goodsShare_03).visibility = View.GONE
            findViewById<TextView>(R.id.tv_goodsShare_copyUrl).visibility = View.GONE
        }

        // With a single image there is nothing to swap the poster cover for.
        if (imgArr.size == 1) {
            findViewById<TextView>(R.id.tv_goodsShare_replacePosters).visibility = View.GONE
        }

        initWXShare()

        // Runs after the share listeners exist; their handlers do nothing until bindBasisData
        // creates selectAdatpter.
        loadPoster()
    }

    /**
     * The replace-posters screen comes back here with selectEdPosition, and a missing extra falls
     * back to cover 0. The poster is then re-rendered for the new cover.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            ConstantTools.postersPosition = intent.getIntExtra("selectEdPosition", 0)
            loadPoster()
        }
    }


    /**
     * Inflated once with no parent and never attached to the window, so it is only ever drawn by
     * hand in getPosterImage.
     */
    lateinit var posterView: View

    /**
     * Fills the offscreen poster with title, prices, sales, coupon, QR code and invite code, then
     * loads the cover; each load outcome renders the bitmap and binds the screen.
     */
    fun inflaterPosterLayut() {
        posterView = layoutInflater.inflate(R.layout.in_goods_posters_layout, null, false)
        // Icon index: source 1 with shop_type 1 uses 0, otherwise source itself, e.g. source 2
        // with any shop_type uses index 2.
        posterView.findViewById<ImageView>(R.id.img_goodsPosters_source).setImageResource(ConstantTools.goodsIconSource[if (source == 1 && shop_type == 1) 0 else source])
        posterView.findViewById<TextView>(R.id.img_goodsPosters_title).text = getString(R.string.strGoodsName, goodsTitle)
        posterView.findViewById<TextView>(R.id.tv_goodsPosters_pric).text = qhPric
        posterView.findViewById<TextView>(R.id.tv_goodsPosters_pric0).text = qhPric
        posterView.findViewById<TextView>(R.id.tv_goodsPosters_originalPrice).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        posterView.findViewById<TextView>(R.id.tv_goodsPosters_originalPrice).text = "￥$zkPric"
        // A volume of 0 leaves the sales line blank rather than showing zero sales.
        posterView.findViewById<TextView>(R.id.tv_goodsPosters_volume).text = if (volume != 0) getString(R.string.strSales, DataTreatiingUtil.intToW(volume, 1)) else ""
        // The coupon block is hidden only for empty, "0" or "0.00"; another zero spelling such as
        // "0.0" is still shown.
        if (TextUtils.isEmpty(couponAmount) || couponAmount == "0" || couponAmount == "0.00") {
            posterView.findViewById<LinearLayout>(R.id.ll_goodsPosters_vouchers).visibility = View.GONE
        } else {
            posterView.findViewById<TextView>(R.id.tv_goodsPosters_couponAmount).text = "$couponAmount 元"
        }
        // The QR code encodes goodsUrl at a size of 120 dp with a logo overlaid.
        posterView.findViewById<ImageView>(R.id.img_goodsPsters_qrCode).setImageBitmap(QRCodeUtil.createQRCodeWithLogo(this, goodsUrl, DensityUtils.dip2px(this, 120f), R.mipmap.ic_qr_logo))
        posterView.findViewById<TextView>(R.id.tv_goodsPsters_inviteCode).text = getString(R.string.str_inviteCode0, inviteCode)

        posterView.findViewById<ImageView>(R.id.img_goodsPsters_other).setImageResource(if (source == 1) R.mipmap.ic_goods_posters_des0 else R.mipmap.ic_goods_posters_des1)


        Glide.with(this)
                .asBitmap()
                .load(this.imgArr[ConstantTools.postersPosition])
                .override(DensityUtils.dip2px(this, 300f))
                .listener(object : RequestListener<Bitmap> {
                    override fun onResourceReady(resource: Bitmap?, model: Any, target: Target<Bitmap>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                        // Glide calls onResourceReady before the target receives the bitmap, and
                        // returning false lets the target set it. The 100 ms delay lets the cover
                        // land in the ImageView before the layout is drawn to a bitmap.
                        Handler().postDelayed({
                            postersBitMap = getPosterImage(posterView, DensityUtils.getScreenWidth(this@GoodsShareActivity), DensityUtils.getScreenHeight(this@GoodsShareActivity))
                            bindBasisData()
                        }, 100)
                        return false
                    }

                    // On failure the poster is rendered at once without a cover, so the list is
                    // still built and the loading indicator is still dismissed.
                    override fun onLoadFailed(e: GlideException?, model: Any, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
                        postersBitMap = getPosterImage(posterView, DensityUtils.getScreenWidth(this@GoodsShareActivity), DensityUtils.getScreenHeight(this@GoodsShareActivity))
                        bindBasisData()
                        return false
                    }
                })
                .into(posterView.findViewById<ImageView>(R.id.img_goodsPsters_cover))
    }


    /**
     * Sends gid and title; on success stores the returned ambush and rebuilds the preview text,
     * and on failure shows the server message only when one is present.
     */
    private fun rqNewPasswordData() {
        param.clear()
        param["gid"] = goodsID
        param["title"] = goodsTitle
        mHttpRequest.toGetRequest_T(API.GOODS_SHRE_AMBUSH, this, param, GoodsBuyUrlBean::class.java, object : HttpCallBack {
            override fun onSuccess(bean: BaseBean<*>) {
                // Null data leaves tbAmbush and the preview unchanged.
                if (null != bean.data) {
                    tbAmbush = (bean.data as GoodsBuyUrlBean).ambush
                    updateContent()
                }
            }

            override fun onFailed(bean: BaseBean<*>?) {
                if (!TextUtils.isEmpty(bean?.msg)) {
                    Toast.makeText(this@GoodsShareActivity, bean?.msg, Toast.LENGTH_SHORT).show()
                }
            }
        }, false, this)
    }


    /**
     * Inflates the poster only the first time, then reloads the cover at postersPosition; either
     * outcome regenerates postersBitMap and rebuilds the picker.
     */
    private fun loadPoster() {
        if (!::posterView.isInitialized) inflaterPosterLayut()

        Glide.with(this)
                .asBitmap()
                .load(this.imgArr[ConstantTools.postersPosition])
                .override(DensityUtils.dip2px(this, 300f))
                .listener(object : RequestListener<Bitmap> {
                    override fun onResourceReady(resource: Bitmap?, model: Any, target: Target<Bitmap>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                        Handler().postDelayed({
                            postersBitMap = getPosterImage(posterView, DensityUtils.getScreenWidth(this@GoodsShareActivity), DensityUtils.getScreenHeight(this@GoodsShareActivity))
                            bindBasisData()
                        }, 100)
                        return false
                    }

                    override fun onLoadFailed(e: GlideException?, model: Any, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
                        postersBitMap = getPosterImage(posterView, DensityUtils.getScreenWidth(this@GoodsShareActivity), DensityUtils.getScreenHeight(this@GoodsShareActivity))
                        bindBasisData()
                        return false
                    }
                })
                .into(posterView.findViewById<ImageView>(R.id.img_goodsPsters_cover))
    }

    /**
     * The latest rendered poster, replaced on each re-render, recycled in onDestroy and published
     * to ConstantTools by bindBasisData.
     */
    internal var postersBitMap: Bitmap? = null
    /**
     * Measures the view to an exact size, lays it out at the origin and draws it onto a white
     * ARGB_8888 bitmap of that size.
     */
    fun getPosterImage(v: View, width: Int, height: Int): Bitmap {

        var height: Int = height
        // Height is at least 800 dp; e.g. a 1920 px screen at 3x density gets 2400 px, and an
        // invite code of 7 or more characters adds 70 raw pixels, giving 2470.
        val heightDp = ScreenUtils.dp2px(this, 800f)
        if (height < heightDp) {
            height = heightDp
        }
        if (inviteCode!!.length >= 7) {
            height += 70
        }
        // The view is never attached, so without an explicit measure and layout its size stays 0
        // and Bitmap.createBitmap would throw.
        v.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        v.layout(0, 0, v.measuredWidth, v.measuredHeight)
        val bitmap = Bitmap.createBitmap(v.width,
                v.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        v.draw(canvas)
        return bitmap
    }

    /**
     * Each handler ignores clicks until bindBasisData has created selectAdatpter.
     */
    private fun initWXShare() {

        findViewById<TextView>(R.id.tv_goodsShare_wx0).setOnClickListener {
            if (null != selectAdatpter) {
                // Session sharing needs at least one selected image; the current cover URL and
                // poster bitmap are passed alongside the selection.
                if (selectAdatpter!!.selectedArr.size < 1) {
                    Toast.makeText(this@GoodsShareActivity, "请至少选择一张图片！", Toast.LENGTH_SHORT).show()
                } else {
                    ShareTools.wxShareImgMore(this@GoodsShareActivity, selectAdatpter!!.selectedArr, SendMessageToWX.Req.WXSceneSession, imgArr[ConstantTools.postersPosition], postersBitMap, loading, source, goodsID, findViewById<ImageView>(R.id.img_goodsShare_backTask))
                }
            }
        }
        findViewById<TextView>(R.id.tv_goodsShare_wx1).setOnClickListener {
            if (null != selectAdatpter) {
                // Timeline sharing takes exactly one image. The rendered poster goes with it only
                // when the selected entry equals the current cover URL, otherwise null is passed.
                if (selectAdatpter!!.selectedArr.size != 1) {
                    Toast.makeText(this@GoodsShareActivity, "请选择一张图片进行分享！", Toast.LENGTH_LONG).show()
                } else {
                    val code = selectAdatpter!!.selectedArr[0]
                    ShareTools.wxGoodsShareImg(this@GoodsShareActivity, SendMessageToWX.Req.WXSceneTimeline, code, if (code == imgArr[ConstantTools.postersPosition]) postersBitMap else null, source, goodsID, findViewById<ImageView>(R.id.img_goodsShare_backTask))

                }
            }
        }

        findViewById<TextView>(R.id.tv_goodsShare_save).setOnClickListener {
            if (null != selectAdatpter) {
                if (selectAdatpter!!.selectedArr.size < 1) {
                    Toast.makeText(this@GoodsShareActivity, "请至少选择一张图片！", Toast.LENGTH_SHORT).show()
                } else {
                    // Saving follows the same at-least-one rule as session sharing and passes the
                    // same cover URL and poster bitmap.
                    ShareTools.saveMoreImg(this@GoodsShareActivity, selectAdatpter!!.selectedArr, 0, imgArr[ConstantTools.postersPosition], postersBitMap, loading)
                }
            }
        }

        findViewById<TextView>(R.id.tv_goodsShare_selectTotle).setOnClickListener {
            if (null != selectAdatpter) {
                selectAdatpter!!.selectAll()
            }
        }
    }

    /**
     * Runs after every poster render and creates a new adapter each time, so an earlier image
     * selection is dropped. It also resets text slots 0 to 3 to their full text whatever the
     * checkboxes currently show.
     */
    fun bindBasisData() {
        findViewById<TextView>(R.id.tv_goodsShare_fx).text = fxPric

        // The counter starts at one selected image out of the total.
        findViewById<TextView>(R.id.tv_goodsShare_selectTotle).text = "全选1/" + imgArr.size
        findViewById<RecyclerView>(R.id.rv_goodsShare_img).layoutManager = WrapContentLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // Published so other screens can read the current poster; onDestroy clears it again.
        ConstantTools.postersBitMap = this.postersBitMap
        selectAdatpter = GoodsShareSelectAdatpter(this@GoodsShareActivity, imgArr, findViewById<TextView>(R.id.tv_goodsShare_selectTotle), postersBitMap, ConstantTools.postersPosition)
        findViewById<RecyclerView>(R.id.rv_goodsShare_img).adapter = selectAdatpter
        // Scrolls so the current cover is visible after the list is rebuilt.
        findViewById<RecyclerView>(R.id.rv_goodsShare_img).scrollToPosition(ConstantTools.postersPosition)

        isShowContent[0] = goodsTitle + '\n'
        isShowContent[1] = "\u3010用链信省钱再省\u3011" + fxPric + '\u5143' + '\n'
        isShowContent[2] = "\u3010邀请码\u3011" + inviteCode + '\n'
        isShowContent[3] = "\u3010商品链接\u3011：" + goodsUrl
        updateContent()
        // Closes the loading indicator only once the poster and the list are ready.
        loadingDismiss()
    }

    /**
     * 复制内容选择
     */
    private fun initCheckBoxClick() {
        findViewById<CheckBox>(R.id.cb_goodsShare_00).setOnClickListener {
            // An unchecked box leaves a lone newline instead of an empty string, so the blurb
            // keeps its line structure.
            isShowContent[0] = if (findViewById<CheckBox>(R.id.cb_goodsShare_00).isChecked) goodsTitle + '\n' else '\n'.toString()
            updateContent()
        }
        findViewById<CheckBox>(R.id.cb_goodsShare_01).setOnClickListener {
            isShowContent[1] = if (findViewById<CheckBox>(R.id.cb_goodsShare_01).isChecked) "\u3010用链信省钱再省\u3011" + fxPric + '\u5143' + '\n' else '\n'.toString()
            updateContent()
        }
        findViewById<CheckBox>(R.id.cb_goodsShare_02).setOnClickListener {
            isShowContent[2] = if (findViewById<CheckBox>(R.id.cb_goodsShare_02).isChecked) "\u3010邀请码\u3011" + inviteCode + '\n' else '\n'.toString()
            updateContent()
        }
        findViewById<CheckBox>(R.id.cb_goodsShare_03).setOnClickListener {
            // Slot 3 reaches the text only when source is not 1, because updateContent uses the
            // password line for source 1.
            isShowContent[3] = if (findViewById<CheckBox>(R.id.cb_goodsShare_03).isChecked) "\u3010商品链接\u3011：" + goodsUrl else '\n'.toString()
            updateContent()
        }

        findViewById<TextView>(R.id.tv_goodsShare_copyPwd).setOnClickListener {
            // Copies tbAmbush as it stands, so a click before the password request succeeds copies
            // its initial value.
            ClipboardUtils.copyText(this@GoodsShareActivity, tbAmbush)
            Toast.makeText(this@GoodsShareActivity, "复制成功！", Toast.LENGTH_LONG).show()
        }

        findViewById<TextView>(R.id.tv_goodsShare_copyUrl).setOnClickListener {
            ClipboardUtils.copyText(this@GoodsShareActivity, goodsUrl)
            Toast.makeText(this@GoodsShareActivity, "复制成功！", Toast.LENGTH_LONG).show()
        }

        findViewById<TextView>(R.id.tv_goodsShare_copyTxt).setOnClickListener {
            ClipboardUtils.copyText(this@GoodsShareActivity, baseContent)
            Toast.makeText(this@GoodsShareActivity, "复制成功！", Toast.LENGTH_LONG).show()
        }
    }


    /**
     * Joins the title slot, a separator, the original and post-coupon price lines, the rebate
     * slot, a separator, the invite slot, a separator and a purchase line. The purchase line
     * embeds tbAmbush for source 1 and uses slot 3 for other sources.
     */
    private fun updateContent() {
        val strBuy = if (source == 1) "复制淘口令${tbAmbush}去淘宝下单\n" else isShowContent[3]
        baseContent = isShowContent[0] +
                "---------------------------------\n" +
                "【原价】" + zkPric + '元' + '\n' +
                "【劵后价】" + qhPric + '元' + '\n' +
                isShowContent[1] +
                "---------------------------------\n" +
                isShowContent[2] +
                "---------------------------------\n" + strBuy
        findViewById<TextView>(R.id.tv_goodsShare_baseContent).text = baseContent
    }


    override fun onDestroy() {
        super.onDestroy()
        // The isRecycled check keeps the bitmap from being recycled twice.
        if (null != postersBitMap && !postersBitMap!!.isRecycled) {
            postersBitMap!!.recycle()
        }
        // Clears the shared reference so no other screen draws the recycled bitmap.
        ConstantTools.postersBitMap = null

        // Runs on every destroy and deletes the path under external storage named ValviRa, not
        // only files from this visit.
        DeleteUtil().delete(Environment.getExternalStorageDirectory().getAbsolutePath() + "/ValviRa")
    }


    /**
     * Takes a View parameter only to match a click-handler signature; it just finishes the
     * activity.
     */
    fun goBack(v: View) {
        finish()
    }

}
