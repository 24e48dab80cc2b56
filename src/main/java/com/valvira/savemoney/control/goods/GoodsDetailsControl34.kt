/*
 * Drives a goods-details screen whose header, image list, bottom bar and optional recommendation
 * footer all come from one details request keyed by the goods ID and source taken from the
 * launching Intent. Construction inflates the views and starts that request. Its success callback
 * stores the result, passes it to GoodsDetailsControl and fills the views, which may then start
 * brand or recommendation requests. Clicks for share, coupon, copy and collect go through onClick
 * to GoodsDetailsControl or other activities. The public rqBuyData fetches a purchase URL and
 * hands it to goBUY, which chooses how to open it from the source value. Every request reuses one
 * parameter map and clears it before filling it.
 */
package com.valvira.savemoney.control.goods

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.bingoogolapple.bgabanner.BGABanner
import com.valvira.savemoney.R
import com.valvira.savemoney.activity.SpecialBrandActivity
import com.valvira.savemoney.activity.account.LoginActivity
import com.valvira.savemoney.activity.mine.PrivilegeActivity
import com.valvira.savemoney.activity.other.task.TaskActivity
import com.valvira.savemoney.activity.shopping.GoodsShareActivity
import com.valvira.savemoney.adapter.brand.BrandItemDetailsAdatpter
import com.valvira.savemoney.adapter.goods.GoodsDetailsRecommendAdatpter
import com.valvira.savemoney.adapter.goods20.GoodsImgAdapter
import com.valvira.savemoney.base.MyApplication
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.bean.brand.SpecialBrandBean
import com.valvira.savemoney.bean.goods.GoodsBuyUrlBean
import com.valvira.savemoney.bean.goods.GoodsDetails
import com.valvira.savemoney.bean.goods.GoodsDetailsRecommendBean
import com.valvira.savemoney.bean.goods.GoodsList
import com.valvira.savemoney.control.BannerControl
import com.valvira.savemoney.control.BaseControl
import com.valvira.savemoney.dialog.DialogUtils
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.httpRequest.HttpRequest
import com.valvira.savemoney.listener.OnExecuteListener
import com.valvira.savemoney.tools.AlibcUtil
import com.valvira.savemoney.tools.ClipboardUtils
import com.valvira.savemoney.tools.CommonUtil
import com.valvira.savemoney.tools.ConstantTools
import com.valvira.savemoney.tools.DataTreatiingUtil
import com.valvira.savemoney.tools.GlideLoadUtils
import com.valvira.savemoney.tools.WXUtil
import com.valvira.savemoney.tools.WrapContentLinearLayoutManager
import com.valvira.savemoney.tools.buy.JDBuyTools

//商品详情（含分享）
@SuppressLint("SetTextI18n")
class GoodsDetailsControl34(
    activity: Activity, httpRequest: HttpRequest, view: View,
    load: DialogUtils, val intent: Intent
) : BaseControl(), View.OnClickListener {
    /**
     * Shared by all request methods, and each clears it first, so keys from one call (for example
     * brand_id) are not carried into the next.
     */
    private val param: HashMap<String, String> = HashMap()
    /**
     * Created in initData once the Intent has been read, and given goodsData through setData as
     * soon as the details arrive.
     */
    private lateinit var goodsControl: GoodsDetailsControl
    private lateinit var headView: View
    private lateinit var footerView: View
    private lateinit var mAdapter: GoodsImgAdapter
    private var goodsID: String = ""
    /**
     * Starts as an empty object, so share and copy clicks made before the response arrives find an
     * empty title and do nothing.
     */
    private var goodsData: GoodsDetails = GoodsDetails()
    /**
     * The code branches on the values 1, 2, 3 and 7; goBUY opens any other value as a plain web
     * URL.
     */
    private var source: Int = 1
    /**
     * Zero means no brand. A nonzero value triggers the brand request after the details load and
     * is also passed to rqCollect.
     */
    private var brandID: Int = 0
    /**
     * Filled in bindBasisData and used both by the banner and by the share Intent; a video cover,
     * when present, takes position 0.
     */
    private val coverImgs: ArrayList<String> = arrayListOf()
    private var showCover: String? = ""
    private var videoPath: String? = ""//商详传入的视频路径
    /**
     * Read from the Intent only when source is 7, so for every other source it stays empty and is
     * never sent.
     */
    private var supplierCode: String? = ""//微店参数

    /**
     * The base-class fields must be set before initView, which inflates with mActivity and looks
     * up viewLayout. initView must run before initData, because initData attaches listeners to
     * headView.
     */
    init {
        viewLayout = view
        mActivity = activity
        loading = load
        mHttpRequest = httpRequest
        initView()
        initData()
    }

    private fun initView() {
        // Inflated with no parent, then registered as the adapter's header so it scrolls with the
        // detail images.
        headView = LayoutInflater.from(mActivity).inflate(R.layout.header_goods_details_layout, null)
        // Inflated here but attached to the adapter only after the recommendation request
        // succeeds.
        footerView = LayoutInflater.from(mActivity).inflate(R.layout.in_shopping_details_recommended0, null)
        viewLayout.findViewById<RecyclerView>(R.id.rv_goodsDetails).layoutManager = WrapContentLinearLayoutManager(mActivity)
        mAdapter = GoodsImgAdapter(mActivity, arrayListOf())
        mAdapter.addHeaderView(headView)
        viewLayout.findViewById<RecyclerView>(R.id.rv_goodsDetails).adapter = mAdapter
    }

    private fun initData() {
        goodsID = intent.getStringExtra("goodsID")
        source = intent.getIntExtra("source", 1)
        if (source == 7) {
            supplierCode = intent.getStringExtra("supplierCode")
        }
        brandID = intent.getIntExtra("brandID", 0)
        showCover = intent.getStringExtra("showCover")
        videoPath = intent.getStringExtra("videoPath")
        goodsControl = GoodsDetailsControl(mActivity, mHttpRequest)
        // Passing false shows the task progress if the counter is above zero, without the
        // back-to-task button.
        updateTaskCollect(false)
        viewLayout.findViewById<LinearLayout>(R.id.ll_share).setOnClickListener(this)
        headView.findViewById<TextView>(R.id.tv_goPrivilege).setOnClickListener(this)
        viewLayout.findViewById<TextView>(R.id.tv_goodsDetails_copy).setOnClickListener(this)
        // For source 7 the collect button is hidden and never gets a listener, so onClick cannot
        // reach the collect branch.
        if (source == 7) {
            viewLayout.findViewById<TextView>(R.id.tv_goodsDetails_collection).visibility = View.GONE
        } else {
            viewLayout.findViewById<TextView>(R.id.tv_goodsDetails_collection).setOnClickListener(this)
        }
        // A long press copies the current title; returning false leaves the long press unconsumed.
        headView.findViewById<TextView>(R.id.img_goodsDetails_title).setOnLongClickListener {
            ClipboardUtils.copyText(mActivity, goodsData.title)
            CommonUtil.showToast(mActivity, "标题已复制!")
            false
        }
        rqBaseData()
    }

    //请求商品基础数据
    private fun rqBaseData() {
        // The loading dialog is dismissed in both callbacks, including a success whose data is
        // null.
        loadingShow()
        param.clear()
        param["source"] = source.toString()
        param["gid"] = goodsID
        // Only source 7 can set supplierCode, so no other source sends supplier_code.
        if (!TextUtils.isEmpty(supplierCode)) {
            param["supplier_code"] = supplierCode!!
        }
        mHttpRequest?.toGetRequest_T(API.ACCOUNT_GOODS_DETAILS, mActivity, param, GoodsDetails::class.java, object : HttpCallBack {
            override fun onSuccess(bean: BaseBean<Any>) {
                // A null body leaves goodsData and the views unchanged.
                if (bean.data != null) {
                    goodsData = bean.data as GoodsDetails
                    // setData runs before the views are bound, so GoodsDetailsControl already
                    // holds this data when isCollect and the click handlers call it.
                    goodsControl.setData(goodsData)
                    bindBasisData()
                }
                loadingDismiss()
            }

            override fun onFailed(bean: BaseBean<Any>?) {
                CommonUtil.showToast(mActivity, bean?.msg)
                loadingDismiss()
            }
        }, false, mActivity)
    }


    //请求品牌数据
    private fun rqBrandData(brandID: Int) {
        param.clear()
        param["brand_id"] = brandID.toString()
        mHttpRequest?.toGetRequest_T(API.ACCOUNT_BRAND_GOODS, mActivity, param, SpecialBrandBean::class.java, object : HttpCallBack {
            override fun onSuccess(bean: BaseBean<Any>) {
                if (bean.data != null) {
                    val bean = bean.data as SpecialBrandBean
                    bindBrandData(bean)
                }
            }

            override fun onFailed(bean: BaseBean<Any>?) {
                CommonUtil.showToast(mActivity, bean?.msg)
            }
        }, false, mActivity)

    }

    /**
     * Makes the brand block in the header visible and fills it from the brand response. For
     * example, min_discount 3.5 and sum_goods 120 give one line with both numbers, separated by a
     * run of spaces.
     */
    private fun bindBrandData(itemData: SpecialBrandBean) {
        headView.findViewById<View>(R.id.in_goodsDetails_brand).visibility = View.VISIBLE
        GlideLoadUtils.getInstance().glideLoad(mActivity, itemData.logo, headView.findViewById<ImageView>(R.id.img_goodsDetails_brandCover), R.mipmap.loadfail, 5)
        headView.findViewById<TextView>(R.id.img_goodsDetails_brandTitle).text = itemData.title
        headView.findViewById<TextView>(R.id.img_goodsDetails_brandMinPric).text = "全场" + itemData.min_discount + "折起" + "       全场" + itemData.sum_goods + "件商品"
        // The horizontal goods list gets a layout manager and adapter only when the brand has
        // goods; otherwise that RecyclerView keeps no adapter.
        if (itemData.goods_list != null && itemData.goods_list.size > 0) {
            headView.findViewById<RecyclerView>(R.id.rv_goodsDetails_brand).layoutManager = WrapContentLinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false)
            headView.findViewById<RecyclerView>(R.id.rv_goodsDetails_brand).adapter = BrandItemDetailsAdatpter(mActivity, itemData.goods_list, itemData.id)
        }
        headView.findViewById<TextView>(R.id.tv_goodsDetails_brandGoVenue).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Uses the id from the brand response, which may differ from the brandID field
                // taken from the Intent.
                mActivity.startActivity(Intent().setClass(mActivity, SpecialBrandActivity::class.java).putExtra("brandID", itemData.id))
            }
        })
    }

    //请求购买按钮数据
    fun rqBuyData() {
        // Loading is dismissed inside goBUY on success, or in onFailed.
        loadingShow()
        param.clear()
        param["gid"] = goodsID
        param["source"] = source.toString()
        param["is_share"] = "0"
        if (!TextUtils.isEmpty(supplierCode)) {
            param["supplier_code"] = supplierCode!!
        }
        mHttpRequest?.toGetRequest_T(API.ACCOUNT_GOODS_GETPOPURL, this, param, GoodsBuyUrlBean::class.java, object : HttpCallBack {
            override fun onSuccess(bean: BaseBean<Any>) {
                if (bean.data != null) {
                    val buyBean = bean.data as GoodsBuyUrlBean
                    // Source 7 opens spPageUrl; every other source opens url.
                    val buyUrl: String = if (source != 7) {
                        buyBean.url
                    } else {
                        buyBean.spPageUrl
                    }
                    goBUY(buyUrl)
                }
            }

            override fun onFailed(bean: BaseBean<Any>?) {
                loadingDismiss()
                // Only a failure with code 1 and a data body is acted on. need_bind_tb 1 starts
                // the authorization link request, and any other value shows the message. Every
                // other failure just dismisses the loading dialog.
                if (bean?.code == 1 && bean.data != null) {
                    val dataBean = bean.data as GoodsBuyUrlBean
                    if (dataBean.need_bind_tb == 1) {
                        getTBOauthUrl()
                    } else {
                        CommonUtil.showToast(mActivity, bean.msg)
                    }
                }
            }
        }, true, mActivity)
    }

    // 跳第三方购买
    private fun goBUY(openUrl: String) {
        //1:淘宝  2:京东   3:拼多多
        if (source == 1) {
            // Sources 1 and 3 try their installed app first and return early when it exists. If it
            // is missing, they fall through to the chain below, and since neither is 2 or 7 they
            // end in openWebUrl.
            if (CommonUtil.checkApkExist(mActivity, "com.taobao.taobao")) {
                AlibcUtil.toTradePage(mActivity, openUrl)
                loadingDismiss()
                return
            }
        } else if (source == 3) {
            if (CommonUtil.checkApkExist(mActivity, "com.xunmeng.pinduoduo")) {
                // Every occurrence of the https host prefix is replaced with the app's own scheme
                // prefix, so the path and query stay the same and the ACTION_VIEW Intent can open
                // the installed app.
                val url = if (openUrl.contains("https://mobile.yangkeduo.com")) {
                    openUrl.replace("https://mobile.yangkeduo.com", "pinduoduo://com.xunmeng.pinduoduo")
                } else {
                    openUrl
                }
                mActivity.startActivity(Intent().setAction(Intent.ACTION_VIEW).setData(Uri.parse(url)))
                loadingDismiss()
                return
            }
        }
        if (source == 2) {
            JDBuyTools(mActivity, loading).buyJD(openUrl)
        } else if (source == 7) {//微店
           WXUtil.appletWeChat(mActivity,"gh_1d1e15e90afc",openUrl)
        } else {
            CommonUtil.openWebUrl(mActivity, openUrl)
        }
        loadingDismiss()
    }

    //请求淘宝授权链接
    private fun getTBOauthUrl() {
        // Clearing leaves the authorization request with no parameters.
        param.clear()
        mHttpRequest.toGetRequest_T(API.ACCOUNT_GETTAOBAOOAUTHURL, this, param, GoodsBuyUrlBean::class.java, object : HttpCallBack {
            override fun onSuccess(bean: BaseBean<Any>) {
                if (bean.data != null) {
                    // The authorization URL returned is opened through the same trade-page helper
                    // that source 1 uses for buying.
                    AlibcUtil.toTradePage(mActivity, (bean.data as GoodsBuyUrlBean).url)
                }
            }

            override fun onFailed(bean: BaseBean<Any>?) {
                CommonUtil.showToast(mActivity, bean?.msg)
            }
        }, true, mActivity)
    }

    //绑定基础数据
    private fun bindBasisData() {
        // When a video is passed in, position 0 of the banner holds its cover (or an empty string
        // if there is none), so the video is paired with the first slide.
        if (!TextUtils.isEmpty(videoPath)) {
            coverImgs.add(if (TextUtils.isEmpty(showCover)) "" else showCover!!)
        }
        // For example, a video plus 3 images_url entries gives 4 banner items, and no video with
        // no images gives just pict_url.
        if (goodsData.images_url.size > 0) {
            coverImgs.addAll(goodsData.images_url)
        } else {
            coverImgs.add(goodsData.pict_url)
        }
        BannerControl.initBannerGoods(mActivity, headView.findViewById<BGABanner>(R.id.banner_shopping_details), coverImgs, 1, false, videoPath)
        BannerControl.bannerLinster(headView.findViewById<BGABanner>(R.id.banner_shopping_details),
            headView.findViewById(R.id.in_goodsDetails_dot), videoPath, headView.findViewById<ImageView>(R.id.img_goodsDetails_videoPlay))
        headView.findViewById<TextView>(R.id.tv_goodsDetails_pric).text = goodsData.qh_final_price
        headView.findViewById<TextView>(R.id.tv_goodsDetails_originalpric).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG//中划线
        headView.findViewById<TextView>(R.id.tv_goodsDetails_sales).text = mActivity.getString(R.string.strSales, DataTreatiingUtil.intToW(goodsData.volume, 1))
        headView.findViewById<TextView>(R.id.img_goodsDetails_title).text = mActivity.getString(R.string.strGoodsName, goodsData.title)
        //淘宝来源且shop_type为1时用0号图标，其他来源用对应source
        var iconSource = if (source == 1 && goodsData.shop_type == 1) 0 else source
        headView.findViewById<ImageView>(R.id.img_goodsDetails_source).setImageResource(ConstantTools.goodsIconSource[iconSource])
        // The coupon row is hidden for an empty amount, "0" or "0.00". Any other text, such as
        // "0.0", shows the row with its validity period.
        if (TextUtils.isEmpty(goodsData.coupon_amount) || goodsData.coupon_amount == "0" || goodsData.coupon_amount == "0.00") {
            headView.findViewById<LinearLayout>(R.id.ll_buy).visibility = View.GONE
        } else {
            headView.findViewById<TextView>(R.id.tv_goodsDetails_couponsTime).text = goodsData.coupon_start_time + " - " + goodsData.coupon_end_time + "有效"
            headView.findViewById<TextView>(R.id.tv_goodsDetails_couponsPric).text = goodsData.coupon_amount
            headView.findViewById<LinearLayout>(R.id.ll_buy).visibility = View.VISIBLE
        }
        headView.findViewById<TextView>(R.id.tv_goodsDetails_originalpric).text = "￥" + goodsData.zk_final_price
        viewLayout.findViewById<TextView>(R.id.tv_goodsDetails_sharePrice).text = goodsData.share_price
        // The brand block takes priority over shop evaluations. The brand_id from the response
        // wins when it is nonzero. For example, Intent 5 and response 12 request 12, while Intent
        // 5 and response 0 request 5.
        if (brandID != 0) {
            rqBrandData(if (goodsData.brand_id != 0) goodsData.brand_id else brandID)
        } else if (source == 1 && goodsData.shop_evaluates != null && goodsData.shop_evaluates.size > 0) {
            headView.findViewById<View>(R.id.in_goodsDetails_server).visibility = View.VISIBLE
            GlideLoadUtils.getInstance().glideLoad(mActivity, goodsData.shop_icon, headView.findViewById<ImageView>(R.id.img_goodsDetails_shopIcon), R.mipmap.loadfail, 1)
            headView.findViewById<TextView>(R.id.tv_goodsDetails_name).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mActivity, ConstantTools.shopSource[iconSource]), null) //设置到控件中
            headView.findViewById<TextView>(R.id.tv_goodsDetails_name).text = goodsData.shop_name
            var evaluates = ""
            // Builds one HTML string: each evaluation's title, then its level text in a colored
            // font tag, separated by tabs, and htmlToString renders it.
            for (bean in goodsData.shop_evaluates) {
                evaluates += "${bean.title} <font color=\"#ff0042\">" + "${bean.levelText}" + "高" + "</font>" + "\t\t\t"
            }
            headView.findViewById<TextView>(R.id.tv_goodsDetails_server).text = CommonUtil.htmlToString(evaluates)
        }

        // The maximum rebate is always written to the header, whether or not an order rebate
        // exists.
        var caseOrder = "最高可返 <font color=\"#FFDA86\">${goodsData.max_fx_price}</font>" + "\t\t"
        headView.findViewById<TextView>(R.id.tv_goodsDetails_caseOrder).text = CommonUtil.htmlToString(caseOrder)
        //无下单返时显示最高返
        if (TextUtils.isEmpty(goodsData.fx_price)) {
            headView.findViewById<TextView>(R.id.tv_goodsDetails_orderReturn).visibility = View.GONE
            viewLayout.findViewById<TextView>(R.id.tv_goodsDetails_orderFeturnTxt).text = "最高返"
            viewLayout.findViewById<TextView>(R.id.tv_goodsDetails_orderFeturn).text = goodsData.max_fx_price
        } else {
            viewLayout.findViewById<TextView>(R.id.tv_goodsDetails_orderFeturnTxt).text = "下单返"
            headView.findViewById<TextView>(R.id.tv_goodsDetails_orderReturn).visibility = View.VISIBLE
            headView.findViewById<TextView>(R.id.tv_goodsDetails_orderReturn).text = mActivity.getString(R.string.str_orderReturn, goodsData.fx_price)
            viewLayout.findViewById<TextView>(R.id.tv_goodsDetails_orderFeturn).text = goodsData.fx_price
        }
        // Shows the self commission and the platform subsidy from price_arr as two amounts joined
        // into one line.
        viewLayout.findViewById<TextView>(R.id.tv_goodsDetails_commissionFloat).text = "佣金￥" + "${goodsData.price_arr.self_commission}" + " + 平台补贴￥" + "${goodsData.price_arr.position_commission}"

        // Recommendations are requested only for sources 1 and 7, and only source 1 shows the copy
        // button.
        if (source == 1) {
            viewLayout.findViewById<TextView>(R.id.tv_goodsDetails_copy).visibility = View.VISIBLE
            rqRecommendData()
        } else if (source == 7) {
            rqRecommendData()
        }
        val goodsCollectionId = goodsData.goods_collection_id
        goodsControl.isCollect(goodsCollectionId, viewLayout.findViewById<TextView>(R.id.tv_goodsDetails_collection))
        // Detail images are preferred; when they are null or empty, the list falls back to
        // images_url.
        mAdapter.setList(if (goodsData.detail_images != null && goodsData.detail_images.size > 0) goodsData.detail_images else goodsData.images_url)
    }


    //请求推荐数据
    private fun rqRecommendData() {
        param.clear()
        // Uses the gid from the details response, not the goodsID from the Intent.
        param["gid"] = goodsData.gid
        param["source"] = source.toString()
        mHttpRequest?.toGetRequest_T(API.ACCOUNT_GOODS_DETAILS_RECOMMEND, mActivity, param, GoodsDetailsRecommendBean::class.java, object : HttpCallBack {
            override fun onSuccess(bean: BaseBean<Any>) {
                if (bean.data != null) {
                    // The body is treated as a list of GoodsList items for the grid adapter.
                    val data = bean.data as MutableList<GoodsList>
                    // The footer is attached only on success and shows a two-column grid. Failures
                    // are ignored, so no footer appears.
                    mAdapter.addFooterView(footerView)
                    footerView.findViewById<RecyclerView>(R.id.rv_goodsDetails_recommended0).layoutManager = GridLayoutManager(mActivity, 2)
                    footerView.findViewById<RecyclerView>(R.id.rv_goodsDetails_recommended0).adapter = GoodsDetailsRecommendAdatpter(mActivity, data)
                }
            }

            override fun onFailed(bean: BaseBean<Any>?) {}
        }, false, mActivity)
    }


    //点击分享
    private fun goShare() {
        // An empty title means the details have not loaded, so the share click does nothing.
        if (TextUtils.isEmpty(goodsData.title)) {
            return
        }
        // The image list passed here is coverImgs, which can include the video cover entry at
        // position 0.
        val sIntent = Intent(mActivity, GoodsShareActivity::class.java)
            .putExtra("source", source)
            .putExtra("shop_type", goodsData.shop_type)
            .putExtra("goodsID", goodsID)
            .putExtra("goodsTitle", goodsData.title)
            .putExtra("zkPric", goodsData.zk_final_price)
            .putExtra("qhPric", goodsData.qh_final_price)
            .putExtra("fxPric", goodsData.fx_price)
            .putExtra("volume", goodsData.volume)
            .putExtra("coupon_amount", goodsData.coupon_amount)
            .putStringArrayListExtra("imgArr", coverImgs)
        if (source == 7) {
            sIntent.putExtra("supplierCode", supplierCode)
        }

        // GoodsDetailsControl receives the prepared Intent together with the gid, source and
        // supplierCode.
        goodsControl.rqShareData(goodsData.gid, source, sIntent, supplierCode)
    }

    /**
     * When taskCollectNumber is above zero, shows the progress bar with the total as max and total
     * minus remaining as progress; for example, total 5 and remaining 2 show 3 of 5. Otherwise it
     * hides the block, and when isTask is true it also shows a button that opens TaskActivity and
     * finishes this activity.
     */
    fun updateTaskCollect(isTask: Boolean) {
        viewLayout.findViewById<View>(R.id.in_goods_taskCollect).visibility = if (ConstantTools.taskCollectNumber > 0) {
            viewLayout.findViewById<TextView>(R.id.tv_task_totle).text = ConstantTools.taskCollectNumber.toString()
            viewLayout.findViewById<ProgressBar>(R.id.pb_task).max = ConstantTools.taskCollectTotle
            viewLayout.findViewById<ProgressBar>(R.id.pb_task).progress = ConstantTools.taskCollectTotle - ConstantTools.taskCollectNumber
            View.VISIBLE
        } else {
            if (isTask) {
                viewLayout.findViewById<ImageView>(R.id.img_goodsDetails_backTask).visibility = View.VISIBLE
                viewLayout.findViewById<ImageView>(R.id.img_goodsDetails_backTask).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        startActivity(TaskActivity::class.java)
                        mActivity.finish()
                    }
                })
            }
            View.GONE
        }

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_share -> {//分享
                goShare()
            }
            R.id.tv_goPrivilege -> {//领取优惠券
                // An empty user token sends the user to login instead of the coupon screen.
                startActivity(if (TextUtils.isEmpty(MyApplication.mUser.token)) LoginActivity::class.java else PrivilegeActivity::class.java)
            }
            R.id.tv_goodsDetails_copy -> {//口令交易
                if (!TextUtils.isEmpty(goodsData.title)) {
                    goodsControl.rqNewPasswordData(true, null, goodsID, goodsData.title)
                }
            }
            R.id.tv_goodsDetails_collection -> {//收藏
                // A nonzero collection id means the goods is already collected, so the click
                // removes it. Otherwise it collects with brandID, and onFinish refreshes the task
                // progress with isTask true, whatever the result code.
                if (goodsData.goods_collection_id != 0) {//取消收藏
                    goodsControl.rqDelCollect(viewLayout.findViewById<TextView>(R.id.tv_goodsDetails_collection))
                } else {//收藏
                    goodsControl.rqCollect(viewLayout.findViewById<TextView>(R.id.tv_goodsDetails_collection), brandID, object : OnExecuteListener {
                        override fun onFinish(code: Int, msg: String) {
                            updateTaskCollect(true)
                        }
                    })
                }
            }

        }
    }
}
