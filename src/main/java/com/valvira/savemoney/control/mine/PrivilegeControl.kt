/*
 * Shows the user's partner privilege screen. Construction wires the click handlers, then runs a
 * chain: get the current user's info (cached or fetched), request the privilege data, and bind it
 * across the layout. Pull-to-refresh and a successful upgrade request both rerun the same chain.
 * The request handlers and the binding code share baseData, partnerLevel, nextPartnerLevel,
 * userInfoBean and a single param map. The upgrade button and the hint icon do nothing until
 * baseData has been loaded.
 */
package com.valvira.savemoney.control.mine

import android.app.Activity
import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.example.zhouwei.library.CustomPopWindow
import com.valvira.savemoney.R
import com.valvira.savemoney.activity.PublicWebViewActivity1
import com.valvira.savemoney.activity.mine.VipInterestsActivity
import com.valvira.savemoney.adapter.mine.Privilege300Adapter
import com.valvira.savemoney.adapter.mine.UpgradeProgressAdatpter
import com.valvira.savemoney.base.MyApplication
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.bean.account.CurrentUserInfoBean
import com.valvira.savemoney.bean.home.HomeTypesBean
import com.valvira.savemoney.bean.mine.ConditionInfoBean
import com.valvira.savemoney.bean.mine.PrivilegeBean
import com.valvira.savemoney.control.BaseControl
import com.valvira.savemoney.control.PopControl
import com.valvira.savemoney.dialog.DialogUtils
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.httpRequest.HttpRequest
import com.valvira.savemoney.httpRequest.LocalAPI
import com.valvira.savemoney.tools.AnimatorUtils
import com.valvira.savemoney.tools.CommonUtil
import com.valvira.savemoney.tools.GlideLoadUtils
import com.valvira.savemoney.tools.UserManageUtil
import com.valvira.savemoney.tools.WrapContentLinearLayoutManager
import com.valvira.savemoney.view.CircleImageView

/**
 * The constructor arguments are copied into the inherited BaseControl fields in init. The class
 * acts as its own SwipeRefreshLayout listener, so a pull calls onRefresh.
 */
class PrivilegeControl(
        activity: Activity,
        httpRequest: HttpRequest,
        view: View,
        load: DialogUtils
) : BaseControl(), SwipeRefreshLayout.OnRefreshListener {

    /**
     * Assigned only when the privilege request succeeds with non-null data. Code that can run
     * before that checks isInitialized first.
     */
    private lateinit var baseData: PrivilegeBean
    /**
     * Used as an index into partnerLevelArr, which has three entries, so the binding code works
     * with values 0 to 2. It also sets how many privilege items initPartnerLevel builds.
     */
    private var partnerLevel: Int = 0
    /**
     * Used as an index into nextPartnerImgArr and partnerLevelTextArr, which have four entries
     * each. It also sets how many items initNextPartnerLevel builds.
     */
    private var nextPartnerLevel: Int = 0
    private var userInfoBean: CurrentUserInfoBean? = null
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    /**
     * Shared by every request and cleared before each one. No request here adds entries, so each
     * call goes out with no parameters.
     */
    private val param = HashMap<String, String>()
    //等级背景颜色图
    private val partnerLevelArr = arrayOf(R.mipmap.ic_privilege_identity_0,
            R.mipmap.ic_privilege_identity_1,
            R.mipmap.ic_privilege_identity_2)
    //下一级的主图标
    private val nextPartnerImgArr = arrayOf(R.mipmap.ic_privilege_3,
            R.mipmap.ic_privilege_3,
            R.mipmap.ic_privilege_1,
            R.mipmap.ic_privilege_1)
    /**
     * Read at nextPartnerLevel for the apply headline. The hint popup reads it at partnerLevel - 1
     * to name the level below the current one.
     */
    private val partnerLevelTextArr = arrayOf("省钱达人",
            "高级合伙人",
            "联合创始人",
            "联合创始人")
    //权益列表显示项目
    private val privilegeTitleArr = arrayOf("团队奖励",
            "发展基金",
            "商学院",
            "官方帮扶",
            "认证讲师")
    //权益列表显示项目描述
    private val privilegeDesArr = arrayOf("额外收益上涨20%",
            "每月3888元",
            "优先推荐内容",
            "一对一指导",
            "一对一指导")
    //权益列表显示项目描述图片
    private val drawableIdArr = arrayOf(R.mipmap.ic_privilege_00,
            R.mipmap.ic_privilege_01,
            R.mipmap.ic_privilege_02,
            R.mipmap.ic_privilege_03,
            R.mipmap.ic_privilege_04)

    /**
     * The fields must be assigned before initViewLayout reads viewLayout. rqCurrentUserInfo runs
     * last so that swipeRefreshLayout is already set when its callbacks touch it.
     */
    init {
        mActivity = activity
        mHttpRequest = httpRequest
        viewLayout = view
        loading = load
        initViewLayout()
        rqCurrentUserInfo()
    }

    /**
     * Looks up the refresh layout and registers this control as its listener. Also gives the
     * upgrade text a two-color style and attaches the four click handlers.
     */
    private fun initViewLayout() {
        swipeRefreshLayout = viewLayout.findViewById(R.id.srl_privilege)
        initSwipeRefreshScheme(swipeRefreshLayout)
        swipeRefreshLayout.setOnRefreshListener(this)
        CommonUtil.setTextViewStyles(
                viewLayout.findViewById(R.id.tv_privilege_upgradeVipInfo),
                "#FDD2B2",
                "#F3AB74"
        )
        // Tapping apply does nothing until baseData is loaded. After that it either shows a toast
        // or submits the upgrade request.
        viewLayout.findViewById<TextView>(R.id.tv_privilege_str_applyFor).setOnClickListener {
            applyUpgrade()
        }
        viewLayout.findViewById<ImageView>(R.id.img_privilege_why).setOnClickListener {
            creageHintPop()
        }
        viewLayout.findViewById<ImageView>(R.id.img_privilege_goUpgrade).setOnClickListener {
            startActivity(mActivity, VipInterestsActivity::class.java)
        }
        // Opens the shared web view activity, passing the mentor page URL and title as extras.
        viewLayout.findViewById<ImageView>(R.id.img_privilege_mentor).setOnClickListener {
            mActivity!!.startActivity(
                    Intent().setClass(mActivity, PublicWebViewActivity1::class.java)
                            .putExtra("webUrl", LocalAPI.H5_TUTORQR)
                            .putExtra("webTitle", "专属导师")
            )
        }
    }

    //查询本地当前用户账户信息
    private fun rqCurrentUserInfo(){
        // Prefers the user info already held in MyApplication. The network is used only when that
        // cache is empty.
        userInfoBean = MyApplication.mUser!!.userinfo
        if(userInfoBean == null) {
            param.clear()
            // On success with data, the fetched info is stored back into the cached user and
            // persisted through UserManageUtil, and only then is the privilege data requested.
            // This means userInfoBean is set before bindBaseData reads the avatar and nickname.
            mHttpRequest?.toGetRequest_T(
                    API.ACCOUNT_GET_USERINFO,
                    this,
                    param, CurrentUserInfoBean::class.java,
                    object : HttpCallBack{
                        override fun onSuccess(bean: BaseBean<*>) {
                            if(bean.data != null) {
                                userInfoBean = bean.data as CurrentUserInfoBean
                                MyApplication.mUser!!.userinfo = userInfoBean
                                UserManageUtil.updateUserInfo(mActivity)
                                rqBaseData()
                            }
                        }

                        // A failure ends the chain here. It dismisses the loading dialog, stops
                        // the refresh spinner and shows the server's message.
                        override fun onFailed(bean: BaseBean<*>?) {
                            loadingDismiss()
                            swipeRefreshLayout.isRefreshing = false
                            CommonUtil.showToast(mActivity, bean?.msg)
                        }

                    }, true, mActivity
            )
        } else rqBaseData()
    }

    /**
     * Fetches the privilege data for the current user. It is the second step of every load and
     * refresh.
     */
    private fun rqBaseData() {
        param.clear()
        mHttpRequest?.toGetRequest_T(
                API.USER_PRIVILEGE,
                this,
                param, PrivilegeBean::class.java,
                object : HttpCallBack {
                    override fun onSuccess(bean: BaseBean<*>) {
                        if (bean.data != null) {
                            baseData = bean.data as PrivilegeBean
                            bindBaseData()
                        }
                        // Runs whether or not data came back, so the loading dialog and the
                        // spinner always stop once this request completes.
                        loadingDismiss()
                        swipeRefreshLayout.isRefreshing = false
                    }

                    override fun onFailed(bean: BaseBean<*>?) {
                        loadingDismiss()
                        swipeRefreshLayout.isRefreshing = false
                        CommonUtil.showToast(mActivity, bean?.msg)
                    }
                }, true, mActivity
        )
    }

    /**
     * Copies the two levels from baseData first, because every later step indexes arrays with
     * them. It then fills the header and the apply text and picks which sections to show.
     */
    private fun bindBaseData() {
        nextPartnerLevel = baseData.next_partner_level
        partnerLevel = baseData.partner_level
        GlideLoadUtils.getInstance().glideLoad(
                mActivity!!,
                userInfoBean?.avatar,
                viewLayout.findViewById<CircleImageView>(R.id.img_privilege_avater),
                R.mipmap.loadfail,
                10
        )
        viewLayout.findViewById<TextView>(R.id.tv_privilege_userName).text = userInfoBean?.nickname
        // The level picks the identity badge: 0, 1 and 2 map to the three badge images.
        viewLayout.findViewById<ImageView>(R.id.img_privilege_identity).setImageResource(partnerLevelArr.get(partnerLevel))
        //设置升级信息
        viewLayout.findViewById<TextView>(R.id.tv_privilege_upgradeVipInfo).text = if (baseData.next_level != 0) {
            "升级至VIP" + baseData.next_level + "立享额外 " + baseData.next_level_rate + "% 返利"
        } else {
            "VIP5用户权益"
        }
        // A next_level of 0 is treated as having no higher VIP level. The text becomes "VIP5用户权益"
        // and the button shows ic_golook instead of the upgrade icon. For example, next_level 3
        // with next_level_rate 10 gives "升级至VIP3立享额外 10% 返利".
        viewLayout.findViewById<ImageView>(R.id.img_privilege_goUpgrade).setImageResource(if (baseData.next_level != 0) {
            R.mipmap.ic_privilege_upgrade
        } else {
            R.mipmap.ic_golook
        })

        //查询合伙人权益条件
        viewLayout.findViewById<TextView>(R.id.tv_privilege_applyFor).text = CommonUtil.htmlToString(
                "同时满足以下条件，可申请成为<font style=\"font-weight: bold;\" color=\"#F99D60\">" + partnerLevelTextArr[nextPartnerLevel] + "</font>"
        )
        // Below level 2, the upgrade progress list shows two conditions, team then order, and the
        // next-level privileges are built and shown. At level 2 both sections are hidden.
        if (partnerLevel < 2) {
            val list = ArrayList<ConditionInfoBean>()
            list.add(baseData.contrast.condition.team)
            list.add(baseData.contrast.condition.order)
            viewLayout.findViewById<RecyclerView>(R.id.rv_privilege_upgrade).layoutManager = WrapContentLinearLayoutManager(mActivity)
            viewLayout.findViewById<RecyclerView>(R.id.rv_privilege_upgrade).adapter = UpgradeProgressAdatpter(mActivity!!, list)
            initNextPartnerLevel()
            viewLayout.findViewById<View>(R.id.in_privilege_upgrade).visibility = View.VISIBLE
            viewLayout.findViewById<View>(R.id.in_privilege_nextPartnerLevel).visibility = View.VISIBLE
        } else {
            viewLayout.findViewById<View>(R.id.in_privilege_upgrade).visibility = View.GONE
            viewLayout.findViewById<View>(R.id.in_privilege_nextPartnerLevel).visibility = View.GONE
        }

        // These two run at every level. Each decides for itself whether its section is visible.
        initPartnerLevel()
        initUpgradeBtn()
    }

    /**
     * Builds the grid of privileges the next level would unlock, three per row.
     */
    private fun initNextPartnerLevel() {
        viewLayout.findViewById<ImageView>(R.id.img_privilege_nextLevel).setImageResource(nextPartnerImgArr.get(nextPartnerLevel))
        viewLayout.findViewById<RecyclerView>(R.id.rv_privilege_nextPartnerLevel).layoutManager =
                GridLayoutManager(mActivity, 3)
        val list = ArrayList<HomeTypesBean>()
        // The item count grows with the level: nextPartnerLevel 1 gives i from 0 to 3, so four
        // items. Item 0's note shows contrast.commission_rate, item 1's note depends on the level,
        // and the others take their text from privilegeDesArr.
        for (i in 0..(nextPartnerLevel + 2)) {
            val bean = HomeTypesBean()
            bean.name = privilegeTitleArr.get(i)
            bean.note = if (i == 0) {
                "额外收益上涨${baseData.contrast.commission_rate}%"
            } else {
                // Item 1 becomes "每月3888元" at level 1 and "每月8888元" above that, replacing the
                // array's fixed text.
                if (i == 1 && nextPartnerLevel == 1) {
                    "每月3888元"
                } else if (i == 1 && nextPartnerLevel > 1) {
                    "每月8888元"
                } else privilegeDesArr.get(i)
            }
            bean.drawableId = drawableIdArr.get(i)
            list.add(bean)
        }
        viewLayout.findViewById<RecyclerView>(R.id.rv_privilege_nextPartnerLevel).adapter = Privilege300Adapter(mActivity!!, list, false)
    }

    /*
    * 显示特权
    * */
    private fun initPartnerLevel() {
        // Users at level 0 have no partner privileges yet, so the section is hidden and the list
        // is never built.
        if (partnerLevel < 1) {
            viewLayout.findViewById<View>(R.id.in_privilege_partnerLevel).visibility = View.GONE
            return
        }
        viewLayout.findViewById<View>(R.id.in_privilege_partnerLevel).visibility = View.VISIBLE
        viewLayout.findViewById<RecyclerView>(R.id.rv_privilege_1).layoutManager =
                GridLayoutManager(mActivity, 3)
        val list = ArrayList<HomeTypesBean>()
        // Same pattern as the next-level grid, but using the current level and c_commission_rate.
        // For example, partnerLevel 2 gives i from 0 to 4, all five items, with item 1 reading
        // "每月8888元".
        for (i in 0..(partnerLevel + 2)) {
            val bean = HomeTypesBean()
            bean.name = privilegeTitleArr.get(i)
            bean.note = if (i == 0) {
                "额外收益上涨${baseData.contrast.c_commission_rate}%"
            } else if (i == 1 && partnerLevel == 1) {
                "每月3888元"
            } else if (i == 1 && partnerLevel > 1) {
                "每月8888元"
            } else {
                privilegeDesArr.get(i)
            }
            bean.drawableId = drawableIdArr.get(i)
            list.add(bean)
        }
        // The adapter receives true here and false for the next-level grid.
        viewLayout.findViewById<RecyclerView>(R.id.rv_privilege_1).adapter = Privilege300Adapter(mActivity!!, list, true)
    }

    /**
     * Above level 1 the whole bottom bar is hidden. Otherwise the label is str_applyFor0 at level
     * 0 or str_applyFor1 at level 1, and the button's style reflects whether every condition is
     * met.
     */
    private fun initUpgradeBtn() {
        val showFlag: Boolean
        if (partnerLevel > 1) {
            showFlag = false
        } else {
            viewLayout.findViewById<TextView>(R.id.tv_privilege_str_applyFor).setText(
                    mActivity!!.getString(if (partnerLevel < 1) {
                        R.string.str_applyFor0
                    } else {
                        R.string.str_applyFor1
                    })
            )
            /*
            * 根据是否满足全部升级条件设置申请按钮样式
            * */
            val contrast = baseData.contrast
            // If the conditions are not all met, the button gets a grey background and grey text.
            // If they are, it gets the dark background and gradient text.
            if (!contrast.isAllOK) {
                viewLayout.findViewById<TextView>(R.id.tv_privilege_str_applyFor).setBackgroundResource(R.drawable.shape_e1e1e1_25dp)
                viewLayout.findViewById<TextView>(R.id.tv_privilege_str_applyFor).setTextColor(ContextCompat.getColor(mActivity!!, R.color.colorAEAEAE))
            } else {
                viewLayout.findViewById<TextView>(R.id.tv_privilege_str_applyFor).setBackgroundResource(R.drawable.shape_line_1c2029_343a4c_25dp)
                CommonUtil.setTextViewStyles(viewLayout.findViewById<TextView>(R.id.tv_privilege_str_applyFor), "#EFD1AD", "#F3AB74")
            }
            showFlag = true
        }
        viewLayout.findViewById<LinearLayout>(R.id.ll_privilege_bootom).visibility = if (showFlag) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * The button stays clickable even when greyed out. This check repeats the isAllOK test, so an
     * unqualified user gets a toast instead of a request.
     */
    private fun applyUpgrade() {
        if (this::baseData.isInitialized) {
            val contrast = baseData.contrast
            if (!contrast.isAllOK) {
                CommonUtil.showToast(mActivity, "您尚未达到升级条件")
            } else {
                applyUpgradeSumbit()
            }
        }
    }

    //提交申请
    private fun applyUpgradeSumbit() {
        // Sends the upgrade request as a POST with the shared, empty parameter map.
        param.clear()
        mHttpRequest?.toPostRequest(
                API.USER_UPGRADE_PRIVILEGE,
                this,
                param,
                BaseBean::class.java,
                object : HttpCallBack {
                    // On success, the confirmation popup is shown and the screen reloads, so the
                    // levels, sections and button reflect the new state.
                    override fun onSuccess(bean: BaseBean<*>) {
                        createUpgradePop()
                        onRefresh()
                        loadingDismiss()
                    }

                    override fun onFailed(bean: BaseBean<*>?) {
                        loadingDismiss()
                        CommonUtil.showToast(mActivity, bean?.msg)
                    }
                }, true, mActivity
        )
    }

    //申请提交成功
    private fun createUpgradePop() {
        // Declared before the popup is built so the dismiss listener can capture it. It is
        // assigned only after the window is shown, and dismissing stops the rotation.
        var animator: AnimatorUtils? = null
        val view = LayoutInflater.from(mActivity).inflate(R.layout.pop_upgrade_privilege_layout, null)
        val mCustomPopWindow = CustomPopWindow.PopupWindowBuilder(mActivity)
                .setView(view)
                .size(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
                .setBgDarkAlpha(0.7f)
                .setOnDissmissListener(object : PopupWindow.OnDismissListener {
                    override fun onDismiss() {
                        animator?.stopAnimator()
                    }
                })
                .enableBackgroundDark(true)
                .create()
                .showAtLocation(view, Gravity.CENTER, 0, 0)
        // The rotation runs on the popup's image until either button dismisses the window.
        animator = AnimatorUtils(view.findViewById(R.id.img_privilege_g))
        animator.rotateAnimation(7000)

        // Both the close icon and the acknowledge view dismiss the window, and each dismissal
        // triggers the listener that stops the animator.
        view.findViewById<ImageView>(R.id.img_privilege_colse).setOnClickListener {
            mCustomPopWindow.dissmiss()
        }
        view.findViewById<ImageView>(R.id.tv_privilege_know).setOnClickListener {
            mCustomPopWindow.dissmiss()
        }
    }

    /**
     * Restarts the whole load chain. A cached user skips straight to the privilege request.
     */
    override fun onRefresh() {
        rqCurrentUserInfo()
    }

    /*
* 申请升级温馨提示
* */
    private fun creageHintPop() {

        // Does nothing before the data loads. At level 0 the popup shows the plain upgrade
        // description. At higher levels the text is filled with orderVal and the name of the level
        // below: partnerLevel 1 gives "省钱达人" and 2 gives "高级合伙人".
        if (this::baseData.isInitialized) {
            if (partnerLevel == 0) {
                val popControl = PopControl(mActivity)
                popControl.createWarmPromptPop(
                        mActivity!!.getString(R.string.strUpgradeDes),
                        "我知道了"
                )
            } else {
                val popControl = PopControl(mActivity)
                popControl.createWarmPromptPop(
                        mActivity!!.getString(R.string.strUpgradeDes0, baseData.orderVal, partnerLevelTextArr.get(partnerLevel - 1)),
                        "我知道了"
                )
            }
        }

    }

}
