/*
 * Builds and fills in the personal-center screen from a view inflated elsewhere: the constructor
 * stores the activity, view, request helper and loading dialog, then wires click and refresh
 * handlers, builds the service grid and fires three GET requests. The user-info response drives
 * the avatar, nickname, level badges, VIP text and fan count. The income response drives the
 * earnings figures and a balance that can be masked. The advert response sizes and fills a banner.
 * Pull-to-refresh repeats only the user-info and income requests, and a stored preference decides
 * whether the balance shows in clear or as asterisks.
 */
package com.valvira.savemoney.control.mine

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import cn.bingoogolapple.bgabanner.BGABanner

import com.valvira.savemoney.R
import com.valvira.savemoney.activity.account.LoginActivity
import com.valvira.savemoney.adapter.mine.ServerAdatpter
import com.valvira.savemoney.base.MyApplication
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.bean.account.CurrentUserInfoBean
import com.valvira.savemoney.bean.goods20.AdvertisingBean
import com.valvira.savemoney.bean.goods20.SiteBean
import com.valvira.savemoney.bean.mine.PerIncomeBean
import com.valvira.savemoney.control.BannerControl
import com.valvira.savemoney.control.BaseControl
import com.valvira.savemoney.dialog.DialogUtils
import com.valvira.savemoney.dialog.MyToast
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.httpRequest.HttpRequest
import com.valvira.savemoney.tools.ClipboardUtils
import com.valvira.savemoney.tools.CommonUtil
import com.valvira.savemoney.tools.DataTreatiingUtil
import com.valvira.savemoney.tools.GlideLoadUtils
import com.valvira.savemoney.tools.ScreenUtils
import com.valvira.savemoney.tools.UserManageUtil
import com.valvira.savemoney.tools.sharedpreferences.SharedPreferencesUtil
import com.valvira.savemoney.view.CircleImageView

/**
 * Acts as the screen's click and pull-to-refresh listener, and takes its view, activity, request
 * helper and loading fields from BaseControl.
 */
class PersonalCenterControl : View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, BaseControl {
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private val TAG = "PersonalCenterControl"
    /**
     * Shared by every request method. Each one clears the map before adding its own keys, so keys
     * from an earlier request are not sent again.
     */
    private val param = HashMap<String, String>()
    /**
     * Starts as an empty bean and is replaced when the income request succeeds. The balance toggle
     * reads it, so masking works only after that response arrives.
     */
    private var perIncomeBean = PerIncomeBean()
    private val serverArr = mutableListOf<SiteBean>()
    /**
     * Paired by index with serverImgArr below, so both arrays must keep the same length and order.
     */
    private val serverName = arrayOf("收藏夹", "常见问题", "找回订单", "平台规则", "关于我们", "咨询顾问")
    private val serverImgArr = arrayOf(
        R.mipmap.ic_my_server_0,
        R.mipmap.ic_my_server_1,
        R.mipmap.ic_my_server_2,
        R.mipmap.ic_my_server_3,
        R.mipmap.ic_my_server_4,
        R.mipmap.ic_my_server_5
    )
    /**
     * Looked up at partnerLevel + 1, capped at index 3. For example, partnerLevel 0 uses index 1
     * and partnerLevel 4 uses index 3.
     */
    private val applyVipImgArr = arrayOf(
        R.mipmap.ic_my_prerogative_0,
        R.mipmap.ic_my_prerogative_0,
        R.mipmap.ic_my_prerogative_1,
        R.mipmap.ic_my_prerogative_2
    )
    private val relationImgArr =
        arrayOf(
            R.mipmap.ic_my_user_grade_0,
            R.mipmap.ic_my_user_grade_1,
            R.mipmap.ic_my_user_grade_2,
            R.mipmap.ic_my_user_grade_2,
            R.mipmap.ic_my_user_grade_2,
            R.mipmap.ic_my_user_grade_2
        )
    /**
     * Indexed directly by the user's level, so it covers levels 0 to 5.
     */
    private val vipImgArr =
        arrayOf(
            R.mipmap.ic_my_grade_0,
            R.mipmap.ic_my_grade_0,
            R.mipmap.ic_my_grade_1,
            R.mipmap.ic_my_grade_2,
            R.mipmap.ic_my_grade_3,
            R.mipmap.ic_my_grade_4
        )
     /**
      * Stays null until the user-info request succeeds. onClick ignores every tap while it is
      * null.
      */
     var currentUserInfoBean: CurrentUserInfoBean?=null


    /**
     * The loading dialog is shown once here. Both the user-info and income callbacks dismiss it on
     * success and on failure, whichever finishes first.
     */
    private fun initViewLayout() {
        initClick()
        initServer()
        loadingShow()
        rqCurrentUserInfo()
        getPerIncome()
        rqAdvertListListData()
    }


    private fun initClick() {
        // This lateinit field must be set before any user-info callback runs, because those
        // callbacks reset its refreshing flag.
        swipeRefreshLayout = viewLayout.findViewById<View>(R.id.srl_my) as SwipeRefreshLayout
        initSwipeRefreshScheme(swipeRefreshLayout)
        swipeRefreshLayout.setOnRefreshListener(this)
        viewLayout.findViewById<View>(R.id.tv_my_copy).setOnClickListener(this)
        viewLayout.findViewById<View>(R.id.img_my_balance_visibility).setOnClickListener(this)
        viewLayout.findViewById<View>(R.id.img_my_applyVip).setOnClickListener(this)
    }
    /**
     * The base fields are assigned before initViewLayout because every init step reads viewLayout,
     * mActivity or mHttpRequest.
     */
    constructor(
        activity: Activity,
        httpRequest: HttpRequest,
        view: View,
        load: DialogUtils) {
        this.viewLayout = view
        this.mActivity = activity
        this.loading = load
        this.mHttpRequest = httpRequest
        initViewLayout()
    }

    private fun getPerIncome() {
        param.clear()
        // The income response is cast to PerIncomeBean. A response with null data leaves the
        // previous values on screen.
        mHttpRequest?.toGetRequest_T(API.ACCOUNT_PERINCOME, this, param, PerIncomeBean::class.java, object : HttpCallBack {
            override fun onSuccess(bean: BaseBean<*>) {
                if (bean.data != null){
                    perIncomeBean = bean.data as PerIncomeBean
                    bindEarnings()
                }
                loadingDismiss()
            }

            override fun onFailed(bean: BaseBean<*>?) {
                loadingDismiss()
            }
        }, true,mActivity)
    }

    /**
     * Writes the balance in clear first, then initBalanceVisibility either keeps it or replaces it
     * with the masked form.
     */
    private fun bindEarnings() {
        viewLayout.findViewById<TextView>(R.id.tv_my_moeny_0).text = perIncomeBean.today_pre_amount
        viewLayout.findViewById<TextView>(R.id.tv_my_moeny_1).text = perIncomeBean.month_pre_amount
        viewLayout.findViewById<TextView>(R.id.tv_my_moeny_2).text = perIncomeBean.last_month_pre_amount
        viewLayout.findViewById<EditText>(R.id.edt_my_balance).setText(perIncomeBean.balance)
        initBalanceVisibility()
    }

    private fun rqCurrentUserInfo() {
        param.clear()
        // On success, the parsed user is also stored on MyApplication.mUser and passed to
        // UserManageUtil before the views are bound.
        mHttpRequest.toGetRequest_T(API.ACCOUNT_GET_USERINFO, mActivity, param, CurrentUserInfoBean::class.java, object : HttpCallBack {
            override fun onSuccess(bean: BaseBean<*>) {
                if (bean.data != null){
                    currentUserInfoBean = bean.data as CurrentUserInfoBean
                    MyApplication.mUser.userinfo = currentUserInfoBean
                    UserManageUtil.updateUserInfo(mActivity)
                    initCurrentUserInfo()
                }
                loadingDismiss()
                // Only this request ends the pull-to-refresh spinner, on both the success and the
                // failure path.
                swipeRefreshLayout.isRefreshing = false
            }

            override fun onFailed(bean: BaseBean<*>?) {
                loadingDismiss()
                swipeRefreshLayout.isRefreshing = false
                // A null bean shows a toast with a null message. Code -1, or a message equal to
                // the literal, opens LoginActivity with isBackMain set to 1. Any other failure
                // shows the server message as a toast.
                if (null == bean ||(-1 != bean.code && "未知用户" != bean.msg)) {
                    CommonUtil.showToast(mActivity, bean?.msg)
                }else{
                    mActivity.startActivity(Intent(mActivity,LoginActivity::class.java).putExtra("isBackMain",1))
                }
            }

        }, true,mActivity)

    }
    /**
     * Assumes currentUserInfoBean is non-null. It is called only right after that field is
     * assigned from a non-null response.
     */
    private fun initCurrentUserInfo() {
        GlideLoadUtils.getInstance().glideLoad(mActivity, currentUserInfoBean!!.avatar, viewLayout.findViewById<CircleImageView>(R.id.img_my_avatar), R.mipmap.loadfail, 10)
        var userLevel:Int = currentUserInfoBean!!.level
        var partnerLevel:Int =currentUserInfoBean!!.partner_level
        viewLayout.findViewById<TextView>(R.id.tv_my_userName).text= currentUserInfoBean!!.nickname
        val drawable = ContextCompat.getDrawable(mActivity, relationImgArr[partnerLevel])
        viewLayout.findViewById<TextView>(R.id.tv_my_userName).setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
        viewLayout.findViewById<TextView>(R.id.tv_my_userWord).text = mActivity.getString(R.string.str_yqkl, currentUserInfoBean!!.invite_code)
        viewLayout.findViewById<ImageView>(R.id.img_my_vipLevel).setImageResource(vipImgArr[userLevel])
        // This index is partnerLevel + 1 into a four-entry array, capped at its last entry, while
        // the lookup above indexes partnerLevel into six entries. Together they accept
        // partnerLevel 0 to 5; anything else throws.
        viewLayout.findViewById<ImageView>(R.id.img_my_applyVip).setImageResource(applyVipImgArr[(partnerLevel + 1).coerceAtMost(applyVipImgArr.lastIndex)])
        // The WeChat-binding marker is shown only when is_bind_wx is 0.
        viewLayout.findViewById<ImageView>(R.id.img_my_isBindwx).visibility = if (0 == currentUserInfoBean!!.is_bind_wx) View.VISIBLE else View.GONE
        val vipCoupon = currentUserInfoBean!!.vip_coupon
        // With no VIP coupon, the level image stays visible and the right-aligned text shows an
        // upgrade offer below level 5, or the fixed text at level 5 and above. With a coupon, the
        // level image is hidden and the left-aligned text shows the coupon's level and end date.
        viewLayout.findViewById<ImageView>(R.id.img_my_vipLevel).visibility =
            if (null == vipCoupon) {
                viewLayout.findViewById<TextView>(R.id.tv_my_vip_fl).gravity = Gravity.END
                viewLayout.findViewById<TextView>(R.id.tv_my_vip_fl).text = if (userLevel < 5) CommonUtil.htmlToString("升级VIP"+currentUserInfoBean!!.next_level+"<font color=\"#F5D3B6\">+" + currentUserInfoBean!!.next_level_rate + "%</font>返利  ") else "查看返利  "
                View.VISIBLE
            } else {
                viewLayout.findViewById<TextView>(R.id.tv_my_vip_fl).gravity = Gravity.START
                viewLayout.findViewById<TextView>(R.id.tv_my_vip_fl).text = CommonUtil.htmlToString("<font color=\"#F3AC75\">VIP" + vipCoupon.level + "用户：" + vipCoupon.et + "到期</font>  ")
                View.GONE
            }
        val mChildrenNum = currentUserInfoBean!!.children_num
        // The fan count is hidden when children_num is 0 or negative. Otherwise it is formatted
        // through DataTreatiingUtil.intToW with the "w" suffix.
        viewLayout.findViewById<TextView>(R.id.tv_my_fansNubmner).visibility =
            if (mChildrenNum > 0) {
                viewLayout.findViewById<TextView>(R.id.tv_my_fansNubmner).text = DataTreatiingUtil.intToW(currentUserInfoBean!!.children_num, 0, "w")
                View.VISIBLE
            } else {
                View.GONE
            }
    }
    private fun initServer() {
        // Six entries in a four-column grid give a full row of four and a second row of two.
        viewLayout.findViewById<RecyclerView>(R.id.rv_my_server).layoutManager = GridLayoutManager(mActivity, 4)
        // Appends to serverArr without clearing it first, so calling this a second time would
        // duplicate the entries.
        for ((i, title) in serverName.withIndex()) {
            val bean = SiteBean()
            bean.resourceId = serverImgArr[i]
            bean.title = title
            serverArr.add(bean)
        }
        viewLayout.findViewById<RecyclerView>(R.id.rv_my_server).adapter = ServerAdatpter(mActivity, serverArr)
    }

    override fun onClick(v: View?) {
        // Until user info has loaded, every tap does nothing. The applyVip image is registered but
        // falls into the empty else branch.
        currentUserInfoBean ?: return
        when (v?.id) {
            R.id.tv_my_copy -> {
                ClipboardUtils.copyText(mActivity, currentUserInfoBean!!.invite_code)
                MyToast.showSuccessToast(mActivity, "复制成功")
            }
            R.id.img_my_balance_visibility -> {
                updateBalanceVisibility()
                //刷新余额显示
            }
            else -> {
            }
        }
    }
    private fun updateBalanceVisibility() {
        val balanceVisibility = SharedPreferencesUtil.getBalanceVisibility(mActivity)
        // Toggles the stored value. If it already equals the user's id, it is cleared; otherwise
        // the id is stored. The view is then redrawn.
        SharedPreferencesUtil.setBalanceVisibility(mActivity, if (currentUserInfoBean!!.getId() == balanceVisibility) "" else currentUserInfoBean!!.getId())
        initBalanceVisibility()
    }

    private fun initBalanceVisibility() {

        // With no balance yet, the view keeps whatever text it had and the eye icon is not
        // updated.
        if (TextUtils.isEmpty(perIncomeBean.balance)){
            return
        }
        val balanceVisibility = SharedPreferencesUtil.getBalanceVisibility(mActivity)
        // The balance shows in clear only when the stored value matches MyApplication.mUser.uid.
        // Any other stored value masks it.
        if (MyApplication.mUser.uid == balanceVisibility) {
            viewLayout.findViewById<EditText>(R.id.edt_my_balance).setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
            viewLayout.findViewById<EditText>(R.id.edt_my_balance).setTextColor(ContextCompat.getColor(mActivity, R.color.color222222))
            viewLayout.findViewById<ImageView>(R.id.img_my_balance_visibility).setImageResource(R.mipmap.ic_eye_1)
            viewLayout.findViewById<EditText>(R.id.edt_my_balance).setText(perIncomeBean.balance)
        } else {
            viewLayout.findViewById<ImageView>(R.id.img_my_balance_visibility).setImageResource(R.mipmap.ic_eye_0)
            var strMoney = perIncomeBean!!.balance
            var str = ""
            // Writes one asterisk per character, so a balance of "12.50" becomes "*****" and the
            // masked text's length reveals the balance's length.
            for (item in strMoney) {
                str += "*"
            }
            viewLayout.findViewById<EditText>(R.id.edt_my_balance).setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            viewLayout.findViewById<EditText>(R.id.edt_my_balance).setTextColor(ContextCompat.getColor(mActivity, R.color.color858489))
            viewLayout.findViewById<EditText>(R.id.edt_my_balance).setText(str)
        }
    }
    /**
     * Refresh re-requests user info and income but not the advert banner, and it does not show the
     * loading dialog.
     */
    override fun onRefresh(){
        rqCurrentUserInfo()
        getPerIncome()
    }

    //请求广告列表数据
    private fun rqAdvertListListData() {
        param.clear()
        // The same symbol is read back from the response as its wdhyxq list in bindAdv.
        param["symbol"] = "wdhyxq"
        mHttpRequest?.toGetRequest_T(API.ACCOUNT_ADVERT_LIST, mActivity, param, AdvertisingBean::class.java, object : HttpCallBack {
            override fun onSuccess(bean: BaseBean<*>) {
                // Binding is skipped once the activity is finishing, so no views are touched after
                // it closes. Failures are ignored, and the banner keeps its layout size.
                if (bean.data != null && !mActivity.isFinishing) {
                    bindAdv(bean.data as AdvertisingBean)
                }
            }
            override fun onFailed(bean: BaseBean<*>?) {
            }
        }, true,mActivity)
    }

    //显影广告数据
    private fun bindAdv(ret: AdvertisingBean) {
        // The banner height is set before BannerControl fills it, using ScreenUtils with the two
        // numbers passed as they are.
        val height = ScreenUtils.getCalculatePercentage(mActivity, 690, 172)
        viewLayout.findViewById<BGABanner>(R.id.banner_mine).layoutParams.height = height
        BannerControl.initBanner(mActivity, viewLayout.findViewById<BGABanner>(R.id.banner_mine), ret.wdhyxq)
    }

}
