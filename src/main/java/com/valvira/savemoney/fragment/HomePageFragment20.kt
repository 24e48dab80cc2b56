/*
 * Runs the home page. It sets up tabs through a HomePageControl, opens search from the search box,
 * and chains several popups through a delayed-message handler. Message codes 0 to 4 lead to the
 * clipboard check, the new-user red envelope popup, the envelope status request, the operations
 * alert and the VIP coupon popup. Closing one popup often schedules the next step. Every network
 * call goes through mHttpRequest with one shared param map that each request clears first, and an
 * EventBus subscriber recolours the top bar.
 */
package com.valvira.savemoney.fragment

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.content.Intent

import com.bumptech.glide.Glide
import com.example.zhouwei.library.CustomPopWindow
import com.valvira.savemoney.R
import com.valvira.savemoney.activity.SearchPageActivity
import com.valvira.savemoney.activity.SearchResultsPageActivity
import com.valvira.savemoney.activity.mine.card.MyCardVoucherActivity
import com.valvira.savemoney.base.BaseFragment
import com.valvira.savemoney.base.MyApplication
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.bean.account.UserInfoBean
import com.valvira.savemoney.bean.home.RedPackageBean
import com.valvira.savemoney.bean.mine.PostersBean
import com.valvira.savemoney.control.HomePageControl
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.model.VipCouponModel
import com.valvira.savemoney.tools.Base64Utils
import com.valvira.savemoney.tools.ClipboardUtils
import com.valvira.savemoney.tools.CommonUtil
import com.valvira.savemoney.tools.ConstantTools
import com.valvira.savemoney.tools.LangYaList
import com.valvira.savemoney.tools.ShareTools
import com.valvira.savemoney.tools.UserManageUtil
import com.valvira.savemoney.tools.sharedpreferences.SharedPreferencesUtil

import java.util.HashMap

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomePageFragment20 : BaseFragment() {
    private val TAG: String = "HomePageFragment20"

    override fun getLayout(): Int = R.layout.fragment_homepage_layout
    private lateinit var mControl: HomePageControl

    /**
     * The controller is built only when the fragment has an activity, so mControl stays
     * uninitialised while detached; initTab runs right after it is constructed.
     */
    override fun initData() {
        if (activity != null) {
            // The controller gets the host activity, the inflated root view and the shared request
            // helper, and works on those directly.
            mControl = HomePageControl(
                activity!!,
                viewLayout!!,
                mHttpRequest
            )
            mControl.initTab()
        }
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        // The search field acts as a button: a tap opens SearchPageActivity through the base
        // class's startActivity(Class) helper instead of taking text here.
        viewLayout!!.findViewById<EditText>(R.id.edt_homePage_search).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(SearchPageActivity::class.java)
            }
        })
    }

    /**
     * Every popup step goes through this handler. Messages are posted with delays from several
     * callbacks, and each one is ignored when the activity is gone or finishing, so a step that
     * fires after the user leaves does nothing.
     */
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            if (activity != null && !activity!!.isFinishing) {
                when (msg!!.what) {
                    0 -> getClipboard()//获取粘贴板内容
                    // Code 1 passes an empty amount, so the popup keeps the amount texts from its
                    // layout.
                    1 -> createPopupWindoRedPackage("")//弹出新人红包弹窗
                    2 -> rqRedPackage()
                    3 -> {
                        if (activity != null && !activity?.isFinishing!!) {//加载运营位弹窗
                            LangYaList.getActiveAlert(activity!!, mHttpRequest, true)
                        }
                    }
                    4 -> {
                        createVipPopupWindo() // 如果用户有优惠券弹出优惠券活动
                    }
                }
            }
        }
    }

    /**
     * This one map is reused by every request and cleared before each use, so each call here sends
     * no parameters.
     */
    private val param: HashMap<String, String> = HashMap()

    /**
     * 已登录且有会员优惠券时弹出优惠券弹窗，否则弹出运营位弹窗
     */
    fun isShowRedPackage(isInit: Boolean) {
        // Both branches wait 1500 ms. With no token, or with a null vip_coupon, code 3 (operations
        // alert) is posted; otherwise code 4 (coupon popup). isInit does not change which branch
        // runs.
        var mUser: UserInfoBean = MyApplication.mUser

        //如果没有登录或者没有优惠券其他弹窗
        if (TextUtils.isEmpty(mUser.getToken()) || mUser.vip_coupon == null) {
            handler.sendEmptyMessageDelayed(3, 1500)
        } else {
            handler.sendEmptyMessageDelayed(4, 1500)
        }
    }

    /**
     * 延迟读取粘贴板内容
     */
    fun handlerClipboard(delayedTime: Long) {
        // Posts code 0, so getClipboard runs on the handler after delayedTime ms; the envelope
        // popup and the failed status request use 100 ms.
        handler.sendEmptyMessageDelayed(0, delayedTime)
    }

    /**
     * Kept as a field so the popup text and the later search click both use the value read most
     * recently.
     */
    private var clipboardStr: CharSequence? = null
    /**
     * 读取粘贴板内容，与上次记录的内容不同时弹出搜索弹窗
     */
    fun getClipboard() {
        clipboardStr = ClipboardUtils.getText(context)
        Log.d(TAG, "粘贴板内容：${clipboardStr}")
        if (!TextUtils.isEmpty(clipboardStr)) {
            var clipboardKey: String = SharedPreferencesUtil.getClipboardKey(activity)
            // The new text is stored before the popup opens, so the same clipboard text prompts
            // only once. For example, copying "shoes" twice gives one popup; copying "bag" after
            // that gives another.
            if (clipboardStr.toString() != clipboardKey) {
                SharedPreferencesUtil.setClipboardKey(activity, clipboardStr.toString())
                createPopupWindo()
            }
        }
    }

    /**
     * Set each time the envelope popup is created. rqShareData dismisses it, and that request can
     * only start from a button inside that popup.
     */
    private lateinit var redPackagePopup: CustomPopWindow

    /**
     * 以粘贴板内容为关键词的搜索弹窗
     */
    private fun createPopupWindo() {
        // Returns without a popup when the fragment is detached, because inflating and building
        // need a context.
        if (context == null) return
        val contentView = LayoutInflater.from(context)
            .inflate(R.layout.pop_intelligent_search_layout, null)
        // The builder chain both creates and shows the popup, centred over its own content view;
        // the returned popup is what the cancel and search buttons dismiss.
        val searchPopup = CustomPopWindow.PopupWindowBuilder(context)
            .setView(contentView)
            .size(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            .setBgDarkAlpha(0.7f)
            .enableBackgroundDark(true)
            .create().showAtLocation(contentView, Gravity.CENTER, 0, 0)

        var contentTv: TextView =
            contentView.findViewById<TextView>(R.id.tv_intelligentSearch_content)
        contentTv.setText(clipboardStr)
        contentView.findViewById<TextView>(R.id.tv_intelligentSearch_cancel)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    searchPopup.dissmiss()
                }
            })
        contentView.findViewById<TextView>(R.id.tv_intelligentSearch_search)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Sends the clipboard text as "keywords" with source 1 to the results page,
                    // then closes the popup.
                    startActivity(
                        Intent().setClass(
                            context!!,
                            SearchResultsPageActivity::class.java
                        ).putExtra("keywords", clipboardStr.toString())
                            .putExtra("source", 1)
                    )
                    searchPopup.dissmiss()
                }
            })
    }


    /**
     * 请求是否领取了新人红包
     */

    private fun rqRedPackage() {
        // On success, status 0 shows the envelope popup with the returned money. Any other status
        // marks the envelope as claimed and asks for the operations alert instead. A null data
        // field leads to nothing. A failure falls back to the clipboard check after 100 ms.
        param.clear()
        if (mHttpRequest != null) {
            mHttpRequest.toGetRequest_T(API.RED_ENVELOPE_ISGET,
                this,
                param,
                RedPackageBean::class.java,
                object : HttpCallBack {
                    override fun onSuccess(bean: BaseBean<*>) {
                        if (bean.data != null) {
                            var redBean: RedPackageBean = bean.data as RedPackageBean
                            if (redBean.status == 0) {
                                createPopupWindoRedPackage(redBean.money)
                            } else {//如果已领取则取消弹窗并请求运营位
                                ConstantTools.isGetRedPackage = true
                                if (activity != null) {
                                    LangYaList.getActiveAlert(activity!!, mHttpRequest, true)
                                }
                            }
                        }
                    }

                    override fun onFailed(bean: BaseBean<*>?) {
                        Log.d(TAG, "请求是否领取新人红包onFailed返回：${bean?.code} >>msg:${bean?.msg}")
                        handlerClipboard(100)
                    }
                }, false, activity
            )
        }
    }

    /**
     * 领取红包
     */
    private fun rqRedPackageGet(contentView: View) {
        // Claims the envelope. On success the flag is set and, inside the same popup, the
        // unclaimed section is hidden and the claimed section is shown. A failure is only logged,
        // so the popup stays as it was.
        param.clear()
        if (mHttpRequest != null) {
            mHttpRequest.toGetRequest_T(API.RED_ENVELOPE_GET,
                this,
                param,
                BaseBean::class.java,
                object : HttpCallBack {
                    override fun onSuccess(bean: BaseBean<*>) {
                        //领取成功后标记已领取新人红包
                        ConstantTools.isGetRedPackage = true
                        var ll_redEnvelope: LinearLayout =
                            contentView.findViewById<LinearLayout>(R.id.ll_redEnvelope)
                        ll_redEnvelope.setVisibility(View.GONE)
                        var ll_redEnvelope_get: LinearLayout =
                            contentView.findViewById<LinearLayout>(R.id.ll_redEnvelope_get)
                        ll_redEnvelope_get.setVisibility(View.VISIBLE)
                    }

                    override fun onFailed(bean: BaseBean<*>?) {
                        Log.d(TAG, "领取新人红包onFailed返回：${bean?.code} >>msg:${bean?.msg}")
                    }
                },
                true,
                activity
            )
        }
    }

    /**
     *弹窗请求红包
     */
    private fun createPopupWindoRedPackage(amount: String) {
        if (context == null) return

        // Counts dismiss callbacks so the follow-up work below runs only on the first one.
        var clickI = 0
        val contentView =
            LayoutInflater.from(context).inflate(R.layout.pop_red_envelope_layout, null)
        // Full-screen popup with background dimming turned off; its layout supplies its own
        // backdrop.
        redPackagePopup = CustomPopWindow.PopupWindowBuilder(context)
            .setView(contentView)
            .size(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
            .setBgDarkAlpha(1f)
            .setOnDissmissListener(object : PopupWindow.OnDismissListener {
                override fun onDismiss() {
                    clickI++
                    if (clickI == 1) {//防止多次调用
                        // The small floating envelope icon is shown again only while the envelope
                        // is still unclaimed. Its image is loaded either way.
                        if (!ConstantTools.isGetRedPackage) {
                            viewLayout!!.findViewById<ImageView>(R.id.img_redPckage_icon)
                                .setVisibility(View.VISIBLE)
                        }
                        Glide.with(this@HomePageFragment20)
                            .load(R.mipmap.ic_red_package_icon)
                            .into(viewLayout!!.findViewById<ImageView>(R.id.img_redPckage_icon))
                        // Closing the envelope popup moves the chain on to the clipboard check 100
                        // ms later.
                        handlerClipboard(100)
                    }
                }
            })
            .enableBackgroundDark(false)
            .create()
            .showAtLocation(contentView, Gravity.CENTER, 0, 0)
        contentView.findViewById<ImageView>(R.id.img_red_close)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    redPackagePopup.dissmiss()
                }
            })
        // An empty amount (the code 1 path) leaves the layout's default texts. A real amount, e.g.
        // "5", fills the value, the yuan unit and the maximum tip.
        if (!TextUtils.isEmpty(amount)) {
            contentView.findViewById<TextView>(R.id.tv_redPackage_amount).setText(amount)
            contentView.findViewById<TextView>(R.id.tv_redPackage_y).setText("元")
            contentView.findViewById<TextView>(R.id.tv_redPackage_tip)
                .setText(resources.getString(R.string.str_envelopeMax))
        }
        contentView.findViewById<ImageView>(R.id.img_redPackage_receive)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The claimed-amount text is filled before the request. If the claim fails,
                    // that text is set but its section stays hidden.
                    contentView.findViewById<TextView>(R.id.tv_redPackage_getAmouant)
                        .setText(getString(R.string.str_envelopeGet, amount))
                    rqRedPackageGet(contentView)
                }
            })
        contentView.findViewById<ImageView>(R.id.img_redPackage_get)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    rqShareData()
                }
            })
        // The floating icon listener is set again each time the popup is built. A tap hides the
        // icon and hands over to the coupon or alert choice, which fires 1.5 s later.
        viewLayout!!.findViewById<ImageView>(R.id.img_redPckage_icon)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    viewLayout!!.findViewById<ImageView>(R.id.img_redPckage_icon)
                        .setVisibility(View.GONE)
                    isShowRedPackage(false)
                }
            })
    }

    /**
     * 领取新人红包后请求分享数据
     */
    private fun rqShareData() {
        param.clear()
        if (mHttpRequest != null) {
            // Asks for the poster behind the "first_reward" path segment, to share after a claim.
            mHttpRequest.toGetRequest_T(API.POSTER_GETQR + "/first_reward",
                this,
                param,
                PostersBean::class.java,
                object : HttpCallBack {
                    override fun onSuccess(bean: BaseBean<*>) {
                        // The popup closes before data is checked, so it closes even when data is
                        // null. That dismissal can run the popup's one-time follow-up if it has
                        // not run yet.
                        redPackagePopup.dissmiss()
                        if (bean.data != null) {
                            var data: PostersBean = bean.data as PostersBean
                            // The poster arrives as Base64 image data and is decoded into a bitmap
                            // for the share popup.
                            ShareTools.createPopupShareBitmap(
                                activity!!,
                                Base64Utils.base64ToBitmap(data.imgData)
                            )
                        }
                    }

                    override fun onFailed(bean: BaseBean<*>?) {
                        CommonUtil.showToast(context, bean?.msg)
                    }
                },
                true,
                activity
            )
        }
    }

    /**
     * 更换首页顶部背景颜色，颜色为空时使用默认渐变背景
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    fun onMainEvent(color: String) {
        // Color.parseColor takes strings such as "#FF3660" and throws IllegalArgumentException on
        // other text. An empty string picks the default gradient drawable.
        if (!TextUtils.isEmpty(color)) {
            viewLayout!!.findViewById<LinearLayout>(R.id.ll_homePage_topBg)
                .setBackgroundColor(Color.parseColor(color))
        } else {
            viewLayout!!.findViewById<LinearLayout>(R.id.ll_homePage_topBg)
                .setBackgroundResource(R.drawable.shape_gradient_line_fd7a82_fc3660_0dp)
        }
    }

    /**
     *创建会员卡券弹窗
     */

    private fun createVipPopupWindo() {
        // vip_coupon is read again when the popup is due. getVipCard clears it, so a coupon
        // claimed while the message was pending leads to no popup.
        var mUser: UserInfoBean = MyApplication.mUser
        val vipCoupon: VipCouponModel? = mUser.vip_coupon
        if (context != null && vipCoupon != null) {
            var clickI = 0
            val contentView = LayoutInflater.from(context)
                .inflate(R.layout.pop_card_layout, null)
            var pop: CustomPopWindow =
                CustomPopWindow.PopupWindowBuilder(context)
                    .setView(contentView)
                    .size(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    .setBgDarkAlpha(0.7f)
                    .setOnDissmissListener(object : PopupWindow.OnDismissListener {
                        override fun onDismiss() {
                            // Only the first dismissal posts code 3, which brings the operations
                            // alert 1000 ms later. This applies to the close button and to any
                            // other dismissal.
                            if (clickI == 0) {
                                handler.sendEmptyMessageDelayed(3, 1000)
                            }
                            clickI++
                        }
                    })
                    .enableBackgroundDark(true)
                    .create().showAtLocation(contentView, Gravity.CENTER, 0, 0)
            var img_day: ImageView =
                contentView.findViewById<ImageView>(R.id.img_pop_card_day)
            // A day value of exactly "7" picks the ic_pop_card_qt image; any other value, e.g.
            // "30", picks ic_pop_card_sw.
            img_day.setImageResource(
                if (vipCoupon.day == "7") R.mipmap.ic_pop_card_qt
                else R.mipmap.ic_pop_card_sw
            )
            val tv_day: TextView = contentView.findViewById<TextView>(R.id.tv_pop_card_time)
            // The coupon's et value is formatted into the expiration-time string.
            tv_day.setText(getString(R.string.strExpirationTime, vipCoupon.et))

            var colse: ImageView =
                contentView.findViewById<ImageView>(R.id.img_pop_card_colse)
            colse.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    pop.dissmiss()
                }
            })

            var get: ImageView =
                contentView.findViewById<ImageView>(R.id.img_pop_card_get)
            get.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    getVipCard(pop)
                }
            })
        }
    }

    /**
     * On success the popup closes, the in-memory coupon is cleared and saved through
     * UserManageUtil, and the card voucher page opens. Later isShowRedPackage calls then pick the
     * alert branch. A failure shows the server message as a toast and leaves the popup open.
     */
    private fun getVipCard(pop: CustomPopWindow) {
        param.clear()
        if (mHttpRequest != null) {
            mHttpRequest.toGetRequest_T(API.USER_VIP_COUPON_GET,
                this,
                param,
                BaseBean::class.java,
                object : HttpCallBack {
                    override fun onSuccess(bean: BaseBean<*>) {
                        pop.dissmiss()
                        val mUser: UserInfoBean = MyApplication.mUser
                        mUser.vip_coupon = null
                        UserManageUtil.updateUserInfo(context)
                        startActivity(MyCardVoucherActivity::class.java)
                    }

                    override fun onFailed(bean: BaseBean<*>?) {
                        CommonUtil.showToast(activity, bean?.msg)
                    }
                },
                true,
                activity
            )
        }
    }
}
