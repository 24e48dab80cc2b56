/*
 * Drives a task screen: rqBaseData fetches a TaskBaseBean, and bindBaseData spreads it over the
 * sign-in, new-user, card, daily and other task rows. A single click handler routes each button
 * either to another screen or to getReward. Every row follows one status convention (0 to go and
 * do it, 1 to claim, 2 or 3 finished), which bindBtn turns into a label and background. Reward
 * claims, the make-up sign-in and adapter events all end in rqBaseData, so the screen is rebuilt
 * from the server after each change. Counters in ConstantTools and the countdown in
 * TaskUseTimeControl live outside this instance, and reSetTaskStatus clears the counters before
 * each handled click.
 */
package com.valvira.savemoney.control.task

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.zhouwei.library.CustomPopWindow
import com.valvira.savemoney.R
import com.valvira.savemoney.activity.MainActivity
import com.valvira.savemoney.activity.PublicWebViewActivity1
import com.valvira.savemoney.activity.home.HomeHotStyleActivity
import com.valvira.savemoney.activity.mine.InviteFriendsActivity
import com.valvira.savemoney.activity.mine.card.MyCardVoucherActivity
import com.valvira.savemoney.activity.other.task.WithdrawalBalanceActivity
import com.valvira.savemoney.activity.setting.SettingWxNumActivity
import com.valvira.savemoney.adapter.task.SiginAdapter36
import com.valvira.savemoney.base.MyApplication
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.bean.other.PublicBean
import com.valvira.savemoney.bean.task.NewTaskBean
import com.valvira.savemoney.bean.task.SigninBean
import com.valvira.savemoney.bean.task.TaskBaseBean
import com.valvira.savemoney.bean.task.TaskItemBean
import com.valvira.savemoney.control.BaseControl
import com.valvira.savemoney.control.PopControl
import com.valvira.savemoney.control.advertising.RewardVideoControl
import com.valvira.savemoney.dialog.DialogUtils
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.httpRequest.HttpRequest
import com.valvira.savemoney.httpRequest.LocalAPI
import com.valvira.savemoney.listener.OnExecuteListener
import com.valvira.savemoney.tools.AnimatorUtils
import com.valvira.savemoney.tools.CommonUtil
import com.valvira.savemoney.tools.ConstantTools

/**
 * Description:任务控制
 */
class TaskControl(activity: Activity, httpRequest: HttpRequest, view: View, load: DialogUtils) : BaseControl(),
    View.OnClickListener {
    /**
     * One request map shared by rqBaseData, retroactive and getReward. Each clears it first, so a
     * sub_type left by a coupon claim never reaches the next request.
     */
    private val param: HashMap<String, String> = HashMap()
    /**
     * Set only by a successful rqBaseData, and every click handler checks isInitialized before
     * using it. The bind methods also write the task-done flags back into it, so onClick and
     * watchVideo can read them later.
     */
    lateinit var baseData: TaskBaseBean
    /**
     * Daily tasks, coupon choices and the three-friend block are each copied out of baseData at
     * the top of bindBaseData, before any binder reads them.
     */
    private lateinit var itemBean: TaskItemBean
    private lateinit var couponBean: TaskItemBean
    private lateinit var doubleBean: TaskItemBean
    /**
     * The coupon picked in the rg_sigin radio group. It starts as mongo_week on every bind and is
     * read by the continuous sign-in button and the failure popup.
     */
    private lateinit var coupon: PublicBean
    /**
     * Built from the constructor's activity by this property initializer, before the init block
     * runs.
     */
    private val signinControl: SigninControl = SigninControl(activity)
    /**
     * Index 0 to 3 of the checked radio button. It selects the entry in couponSuccessIcon and
     * couponSuccessText and is sent to the server as sub_type couponPos + 1.
     */
    private var couponPos = 0
    /**
     * Used as a flag, not applied to any view. INVISIBLE means a day7 entry marked as today is not
     * yet checked, and that makes getReward(1) show a prompt instead of posting.
     */
    private var isSiginInvisible = View.GONE

    /*视频广告*/
    internal lateinit var rewardVideoControl: RewardVideoControl
    /**
     * Assigned in bindNewUserTask; the new-user branches of onClick read it.
     */
    private lateinit var newTask: NewTaskBean
    /**
     * The index is the type argument of getReward, and the value is posted as the type field. For
     * example, getReward(6) posts n_taobao and getReward(1) posts normal.
     */
    private val typeNames = arrayOf(
        "checkIn"/*签到任务*/,
        "normal"/*普通任务*/,
        "appQuestion"/*app问卷调查*/,
        "setWechat"/*设置微信号*/,
        "n_share"/*新人任务，分享*/,
        "n_invite"/*邀请好友*/,
        "n_taobao"/*淘宝订单*/,
        "recharge"/*超级会员*/,
        "food"/*外卖订单*/,
        "other_invite"/*超出三人的邀请*/,
        "coupon"/*奖励领取卡券*/
    )

    /**
     * Button backgrounds indexed by task status 0 to 3: the first for a task still to do, the
     * second for a reward ready to claim, and the last two identical for the finished states.
     */
    private val btnBackgroundArr = arrayOf(
        R.drawable.shape_rounded_ff4944_15dp,
        R.drawable.shape_rounded_e487ff_15dp,
        R.drawable.shape_rounded_f5d0c2_15dp,
        R.drawable.shape_rounded_f5d0c2_15dp
    )

    /**
     * Labels for the same status index. bindBtn replaces entry 0 with a label supplied by the
     * caller, so only entries 1 to 3 are shown as written here.
     */
    private val btnText = arrayOf(
        "去完成",
        "领取奖励",
        "已完成",
        "已完成"
    )

    /**
     * Icons for a claimed coupon, indexed by couponPos in the same order as the radio buttons
     * rb_sigin_0 to rb_sigin_3.
     */
    private val couponSuccessIcon = arrayOf(
        R.mipmap.ic_task_hyzk,
        R.mipmap.ic_task_djq,
        R.mipmap.ic_task_mdk,
        R.mipmap.ic_task_30djq
    )

    /**
     * HTML strings passed through CommonUtil.htmlToString, so the font tags colour the amounts and
     * br breaks the line. The order matches couponSuccessIcon.
     */
    private val couponSuccessText = arrayOf(
        "恭喜您获得<br/>芒果TV<font color=\"#FF5A5B\">会员周卡1张</font>",
        "恭喜您获得<font color=\"#FF5A5B\">5元</font>代金券",
        "恭喜您获得<font color=\"#FF5A5B\">10元</font>免单卡",
        "恭喜您获得<br/>滴滴快车<font color=\"#FF5A5B\">30元</font>代金券"
    )

    /**
     * The BaseControl fields must be set before initClick runs, because it looks up every button
     * in viewLayout.
     */
    init {
        mActivity = activity
        loading = load
        mHttpRequest = httpRequest
        viewLayout = view
        initClick()
    }

    /**
     * 重置单个任务，前去完成，记录的状态
     */
    private fun reSetTaskStatus() {
        // Called at the start of each guarded click so that counts left by an earlier, abandoned
        // task do not carry into the one just chosen. The share and collect branches then set
        // their own counts again.
        ConstantTools.taskCollectNumber = 0   //重置收藏单个任务
        ConstantTools.taskShareNumber = 0     //重置分享单个任务
        ConstantTools.taskShareNumber_newUser = 0     //重置新用户用户分享单个任务
        ConstantTools.taskBrowseTotle = 0
        // The browse branch stores itemBean.browse itself in ConstantTools.taskBean, so after such
        // a click this line clears goods on that same object.
        ConstantTools.taskBean.goods = null
    }

    private fun initClick() {
        // Every button in this block goes to this class's onClick. The five listeners after the
        // block use their own objects instead.
        viewLayout.findViewById<TextView>(R.id.btn_task_newUser_0).setOnClickListener(this)//新用户淘宝订单
        viewLayout.findViewById<TextView>(R.id.btn_task_newUser_1).setOnClickListener(this)//新用户好友邀请
        viewLayout.findViewById<TextView>(R.id.btn_task_newUser_2).setOnClickListener(this)//新用户分享
        viewLayout.findViewById<TextView>(R.id.btn_task_card_takeOut).setOnClickListener(this)//好物卡-外卖订单
        viewLayout.findViewById<TextView>(R.id.btn_task_card_topOp).setOnClickListener(this)//好物卡-超级会员
        viewLayout.findViewById<TextView>(R.id.btn_task_rc_0).setOnClickListener(this)//分享
        viewLayout.findViewById<TextView>(R.id.btn_task_rc_2).setOnClickListener(this)//收藏
        viewLayout.findViewById<TextView>(R.id.btn_task_ew_2).setOnClickListener(this)//下单
        viewLayout.findViewById<TextView>(R.id.btn_task_rc_1).setOnClickListener(this)//浏览宝贝
        viewLayout.findViewById<TextView>(R.id.btn_task_ew_1).setOnClickListener(this)//邀请好友
        viewLayout.findViewById<TextView>(R.id.btn_task_bind).setOnClickListener(this)//绑定微信
        viewLayout.findViewById<TextView>(R.id.btn_task_card).setOnClickListener(this)//答题
        viewLayout.findViewById<TextView>(R.id.btn_task_rc_3).setOnClickListener(this)//观看视频
        viewLayout.findViewById<TextView>(R.id.btn_taskSigin_continuous).setOnClickListener(this)//连续签到
        viewLayout.findViewById<TextView>(R.id.tv_task_signin_retroactive).setOnClickListener(this)//签到补签
        viewLayout.findViewById<TextView>(R.id.btn_task_double_0).setOnClickListener(this)//额外的邀请好友奖励

        // Claims the daily-task reward as type 1; getReward refuses it while today's sign-in is
        // still pending.
        viewLayout.findViewById<TextView>(R.id.btn_task_rc_lq).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (::baseData.isInitialized) {
                    getReward(1)
                }
            }
        })

        viewLayout.findViewById<TextView>(R.id.btn_task_ew_3).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Claims the extra-invite reward only when other_invite is 1, the claimable
                // status. In any other state the tap does nothing.
                if (::baseData.isInitialized && baseData.other_invite == 1) {
                    getReward(9)
                }
            }
        })

        viewLayout.findViewById<TextView>(R.id.tv_signinDetail).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (::baseData.isInitialized)
                    // Passes the server time and check-in data straight to SigninControl, which
                    // builds the calendar popup.
                    signinControl.createSigninCalendarPop(baseData.time, baseData.checkIn)
            }
        })


        viewLayout.findViewById<TextView>(R.id.tv_task_withdrawal).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                mActivity.startActivity(Intent(mActivity, WithdrawalBalanceActivity::class.java))
            }
        })

        viewLayout.findViewById<TextView>(R.id.tv_task_exchange).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Opens the web page with isToken set to 1, the same way the web-based tasks in
                // onClick do.
                mActivity.startActivity(
                    Intent(mActivity, PublicWebViewActivity1::class.java)
                        .putExtra("webUrl", LocalAPI.H5_SHOPINDEX).putExtra("isToken", "1")
                )
            }
        })

    }

    override fun onClick(v: View?) {
        // Nothing can be acted on before the first successful rqBaseData. bindBaseData runs right
        // after baseData is assigned and sets the itemBean, doubleBean and newTask that the
        // branches below read.
        if (!::baseData.isInitialized) {
            return
        }
        reSetTaskStatus()
        when (v?.id) {
            R.id.btn_task_newUser_0 -> {   //新用户淘宝下单
                // Status 0 sends the user to the first home tab to place an order, and 1 claims
                // the reward. Any higher status does nothing.
                if (newTask.n_taobao == 0) {//没完成
                    jumpToMain()
                } else if (newTask.n_taobao == 1) {
                    getReward(6)//完成了去领取金币
                }
            }
            R.id.btn_task_newUser_1 -> {   //新用户好友邀请
                if (newTask.n_invite == 0) {//没完成
                    startActivity(InviteFriendsActivity::class.java)
                } else if (newTask.n_invite == 1) {
                    getReward(5)
                }
            }
            R.id.btn_task_newUser_2 -> {   //新用户分享
                if (newTask.n_share.status == 0) {//没完成
                    // Stores the remaining share count for the home screen. With total 3 and now
                    // 1, this stores 2.
                    ConstantTools.taskShareNumber_newUser =
                        newTask.n_share.total - newTask.n_share.now//记录新用户分享个数
                    jumpToMain()
                } else if (newTask.n_share.status == 1) {
                    getReward(4)
                }
            }
            R.id.btn_task_card_takeOut -> {//好物卡-外卖订单
                // Unlike the new-user tasks, any food status other than 0 claims here. For status
                // 3 or more, bindBtn has already hidden the row.
                if (baseData.food == 0) {
                    jumpToMain()
                } else {
                    getReward(8)
                }
            }
            R.id.btn_task_card_topOp -> {//好物卡-超级会员
                if (baseData.recharge == 0) {
                    mActivity.startActivity(
                        Intent().setClass(mActivity, PublicWebViewActivity1::class.java)
                            .putExtra("webUrl", LocalAPI.H5_TOPOP)
                            .putExtra("isToken", "1")
                    )
                } else if (baseData.recharge == 1) {
                    getReward(7)
                }
            }
            R.id.btn_task_rc_0 -> {   //前去分享
                // The done flag was written by bindShare; once it is set the button does nothing.
                // With total 10 and now 4, taskShareNumber becomes 6.
                if (!baseData.isTaskShareGoodsStatus) {
                    ConstantTools.taskShareNumber = itemBean.share.total - itemBean.share.now//单个任务，记录点击分享项
                    jumpToMain()
                }

            }
            R.id.btn_task_rc_1 -> {   //前去浏览
                if (!baseData.isTaskBrowseStatus) {
                    // The full total goes into ConstantTools, while the extra passed to
                    // HomeHotStyleActivity is the remainder. For example, with 3 of 10 browsed,
                    // the values are 10 and 7.
                    ConstantTools.taskBrowseTotle = itemBean.browse.total
                    ConstantTools.taskBean = itemBean.browse
                    mActivity.startActivity(
                        Intent(mActivity, HomeHotStyleActivity::class.java).putExtra(
                            "taskBrowseTotle",
                            itemBean.browse.total - itemBean.browse.now
                        )
                    )
                }
            }
            R.id.btn_task_rc_2 -> {   //前去收藏
                if (!baseData.isTaskCollectStatus) {
                    // With total 5 and now 1, the three lines below store true, 5 and 4, telling
                    // later screens how many collects this visit still needs.
                    ConstantTools.isTaskCollectJump = true//记录是由点击收藏按钮跳转
                    ConstantTools.taskCollectTotle = itemBean.collect.total//记录单个任务，要交的收藏总数
                    ConstantTools.taskCollectNumber = itemBean.collect.total - itemBean.collect.now//单个任务，还剩要点击的收藏数，
                    jumpToMain()
                }
            }
            R.id.btn_task_ew_1 -> {  //前去邀请好友
                if (!baseData.isTaskInviteStatus) {
                    mActivity.startActivity(Intent(mActivity, InviteFriendsActivity::class.java))
                }
            }
            R.id.btn_task_ew_2 -> {   //前去下单
                if (!baseData.isTaskBuyStatus) {
                    jumpToMain()
                }

            }
            R.id.btn_task_rc_3 -> {//观看视频
                // No done check is needed here, because watchVideo itself does nothing once
                // itemBean.isSvideo is true.
                watchVideo()
            }

            R.id.btn_task_bind -> {   //绑定微信号
                // Status 0 opens the WeChat-number settings screen with isTask set to true, and
                // status 1 claims type 3.
                if (baseData.set_wechat == 0) {
                    //去绑定微信号
                    mActivity.startActivity(
                        Intent(mActivity, SettingWxNumActivity::class.java).putExtra(
                            "isTask",
                            true
                        )
                    )
                } else if (baseData.set_wechat == 1) {
                    //领取奖励
                    getReward(3)
                }
            }

            R.id.btn_task_card -> {   //完成问卷调查
                if (baseData.app_question == 0) {
                    mActivity.startActivity(
                        Intent(
                            mActivity,
                            PublicWebViewActivity1::class.java
                        ).putExtra("webUrl", LocalAPI.H5_APP_QUESTION)
                            .putExtra("isToken", "1")
                    )
                } else if (baseData.app_question == 1) {
                    //领取奖励
                    getReward(2)
                }
            }
            R.id.btn_taskSigin_continuous -> {//连续签到领取卡券
                // Acts on the coupon chosen in the radio group. Status 0 shows which requirements
                // are still missing, 1 claims type 10 with couponPos as sub_type, and other values
                // do nothing.
                when (coupon.isFinish) {
                    0 -> createCardFailurePop()
                    1 -> getReward(10)
                }
            }
            R.id.tv_task_signin_retroactive -> createRetroactivePop()//签到补签

            R.id.btn_task_double_0 -> {//邀请好友额外的奖励
                val invite = doubleBean.invite
                // Opens the invite screen only while fewer friends than needed have been invited.
                // This row has no claim branch.
                if (invite.now < invite.need) {
                    startActivity(InviteFriendsActivity::class.java)
                }
            }
        }
    }

    /**
     * 跳转到首页第一个tab
     */
    private fun jumpToMain() {
        // initPosition 0 asks MainActivity for its first tab. Every task whose work happens on the
        // home screen goes through this method.
        mActivity.startActivity(
            Intent(
                mActivity,
                MainActivity::class.java
            ).putExtra("initPosition", 0)
        )
    }


    /**
     * 请求获得任务数据信息
     */
    fun rqBaseData() {
        // The map is emptied, so the GET carries no extra fields. The two trailing arguments are
        // the same true and mActivity passed by every request in this class.
        param.clear()
        mHttpRequest.toGetRequest_T(
            API.GET_TASK_BASEDATA,
            this, param, TaskBaseBean::class.java, object : HttpCallBack {
                override fun onSuccess(bean: BaseBean<*>) {
                    // A success with no data leaves the previous baseData and views as they were.
                    if (bean.data != null) {
                        baseData = bean.data as TaskBaseBean
                        bindBaseData()
                    }
                 }

                override fun onFailed(bean: BaseBean<*>?) {
                    val msg = bean?.msg
                    //任务大厅即将上线的提示用长Toast显示
                    if (!TextUtils.isEmpty(msg)) {
                        // A message containing this notice gets a long Toast on the application
                        // context. Every other message, including a null or empty one, goes to
                        // CommonUtil.showToast.
                        if (msg!!.contains("全新版任务大厅即将上线")) {
                            Toast.makeText(MyApplication.getInstance(), msg, Toast.LENGTH_LONG).show()
                        } else {
                            CommonUtil.showToast(mActivity, msg)
                        }
                    } else {
                        CommonUtil.showToast(mActivity, msg)
                    }
                }
            }, true, mActivity
        )
    }

    /**
     * 绑定任务数据
     */
    private fun bindBaseData() {
        // These three must be copied before any binder below runs, because initSigin,
        // initDoubleTask and the daily binders read them instead of baseData.
        itemBean = baseData.normal
        couponBean = baseData.coupon
        doubleBean = baseData.three
        /********************基础数据**************************/
        viewLayout.findViewById<TextView>(R.id.tv_pric_1).setText(baseData.money)
        viewLayout.findViewById<TextView>(R.id.tv_task_coin).setText(baseData.coin)

        /********************签到*****************************/
        initSigin()
        /*******************三个好友邀请任务****************************/
        initDoubleTask()
        /********************新手任务*****************************/
        //新手任务固定放在普通任务上面，当不需要显示时，整个隐藏新手布局即可
        bindNewUserTask()
        /********************看视频任务*****************************/
        bindWatchVideo()
        /********************答题任务，设置微信*****************************/
        initCardTask()
        /*******************日常任务****************************/
        bindShare(itemBean.share)//绑定分享
        // Share, browse and collect each set their done flag on baseData. watchVideo later
        // combines those flags to decide whether to show the claim button.
        bindBrowse(itemBean.browse)//绑定浏览
        bindCollect(itemBean.collect)//绑定收藏

        /*******************其他任务****************************/
        val other = baseData.other
        // The invite and buy flags gate their buttons in onClick, and the use-time binder may
        // start or stop the shared countdown.
        bindInvitation(other.invite)//邀请任务
        bindBuy(other.buy)//下单任务
        bindUseTime(other.isUse_time)//使用时长
        bindAdditionalInvitation()//额外好友邀请

        //领取奖励按钮是否显示
        viewLayout.findViewById<TextView>(R.id.btn_task_rc_lq).setVisibility(
            if (baseData.isNormal_button) View.VISIBLE else View.GONE
        )

    }

    /**
     * 绑定好友邀请的位置的二个item，
     * 1.邀请三个好友，2有效下单
     */
    private fun initDoubleTask() {
        // The button state here comes from the counts rather than a server status. With now 1 and
        // need 3 it is status 0, a red 去完成 button; with now 3 or more it is status 2, finished.
        val invite = doubleBean.invite
        viewLayout.findViewById<TextView>(R.id.tv_taskDouble_title0).text =
            mActivity.getString(R.string.str_dyyqxyhrs, invite.now, invite.need)
        val status = if (invite.now < invite.need) 0 else 2
        bindBtn(status, "去完成", viewLayout.findViewById(R.id.btn_task_double_0))


        // The order row only shows text, unfinished or done; no click listener is set on
        // btn_task_double_1 in this class.
        val order = doubleBean.order
        viewLayout.findViewById<TextView>(R.id.tv_taskDouble_title1).text =
            mActivity.getString(R.string.str_dyzyxyh, order.now, order.need)
        viewLayout.findViewById<TextView>(R.id.btn_task_double_1).text =
            mActivity.getString(if (order.now < order.need) R.string.strUnfinished else R.string.str_task_16)
    }

    /**
     * 观看视频，播放激励视频广告，详情查看RewardVideoControl
     */
    private fun watchVideo() {
        // Plays only while the video task is not done; once it is finished the button is inert.
        if (!itemBean.isSvideo) {
            // Created once and kept, so later taps reuse the same control anchored on the header
            // view.
            if (!::rewardVideoControl.isInitialized) {
                rewardVideoControl = RewardVideoControl(mActivity, viewLayout.findViewById(R.id.view_task_header))
            }
            rewardVideoControl.rewardVideoLoad()

            // The listener is replaced on every tap, so only the latest closure runs. It ignores
            // code and msg and marks the video task done whenever onFinish is called.
            rewardVideoControl.onExecuteListener = (object : OnExecuteListener {
                override fun onFinish(code: Int, msg: String) {
                        //观看结束，其他日常任务都完成时显示领取按钮
                        itemBean.isSvideo = true
                        bindWatchVideo()
                        // The claim button appears only when share, browse, collect and video are
                        // all done, using the flags the binders wrote into baseData.
                        viewLayout.findViewById<TextView>(R.id.btn_task_rc_lq).visibility = if (
                            baseData.isTaskShareGoodsStatus
                            && baseData.isTaskBrowseStatus
                            && baseData.isTaskCollectStatus && itemBean.isSvideo) View.VISIBLE else View.GONE
                }
            })
        }
    }

    /**
     * Has two states only, done or to watch, taken from itemBean.isSvideo. It runs on each bind
     * and again when a video finishes.
     */
    private fun bindWatchVideo() {
        if (itemBean.isSvideo) {
            /********************看视频任务*****************************/
            viewLayout.findViewById<TextView>(R.id.btn_task_rc_3).setBackgroundResource(R.drawable.shape_rounded_f5d0c2_15dp)
            viewLayout.findViewById<TextView>(R.id.btn_task_rc_3).setText(mActivity.getString(R.string.str_task_16))
        } else {
            viewLayout.findViewById<TextView>(R.id.btn_task_rc_3).setBackgroundResource(R.drawable.shape_rounded_ff4944_15dp)
            viewLayout.findViewById<TextView>(R.id.btn_task_rc_3).setText(mActivity.getString(R.string.str_toWatch))
        }
    }

    /**
     * 绑定分享
     */
    private fun bindShare(data: PublicBean?) {
        // A null bean leaves the row and its done flag untouched.
        if (data != null) {
            val total = data.total
            val now = data.now
            viewLayout.findViewById<TextView>(R.id.tv_task_rc_0_t).setText(mActivity.getString(R.string.str_task_3, total))
            // now equal to or above total counts as done, so a count past the target still shows
            // finished.
            if (now < total) {
                baseData.isTaskShareGoodsStatus = false
                viewLayout.findViewById<TextView>(R.id.btn_task_rc_0).setBackgroundResource(R.drawable.shape_rounded_ff4944_15dp)
                viewLayout.findViewById<TextView>(R.id.btn_task_rc_0).setText(mActivity.getString(R.string.str_task_22))
            } else {
                baseData.isTaskShareGoodsStatus = true
                viewLayout.findViewById<TextView>(R.id.btn_task_rc_0).setBackgroundResource(R.drawable.shape_rounded_f5d0c2_15dp)
                viewLayout.findViewById<TextView>(R.id.btn_task_rc_0).setText(mActivity.getString(R.string.str_task_16))
            }
        }
    }

    /**
     * 绑定浏览
     */
    private fun bindBrowse(data: PublicBean?) {
        if (data != null) {
            val total = data.total
            val now = data.now

            viewLayout.findViewById<TextView>(R.id.tv_task_rc_1_t).setText(mActivity.getString(R.string.str_task_4, total))
            // The bar's max is the target count. With total 10 and now 3 the bar is three-tenths
            // full and the label reads 3/10, with the 3 in red.
            viewLayout.findViewById<ProgressBar>(R.id.pb_task_rc_1).setMax(total)
            viewLayout.findViewById<ProgressBar>(R.id.pb_task_rc_1).setProgress(now)
            viewLayout.findViewById<TextView>(R.id.tv_task_rc_1_pb).setText(
                CommonUtil.htmlToString(
                    "<font color=\"#FF4C45\">" + now + "</font>" + "/" + total
                )
            )

            if (now < total) {
                baseData.isTaskBrowseStatus = false//true:状态完成，false：未完成
                viewLayout.findViewById<TextView>(R.id.btn_task_rc_1).setBackgroundResource(R.drawable.shape_rounded_ff4944_15dp)
                viewLayout.findViewById<TextView>(R.id.btn_task_rc_1).setText(mActivity.getString(R.string.str_task_21))
            } else {
                baseData.isTaskBrowseStatus = true
                viewLayout.findViewById<TextView>(R.id.btn_task_rc_1).setBackgroundResource(R.drawable.shape_rounded_f5d0c2_15dp)
                viewLayout.findViewById<TextView>(R.id.btn_task_rc_1).setText(mActivity.getString(R.string.str_task_16))
            }
        }
    }

    /**
     * 绑定收藏
     */
    private fun bindCollect(data: PublicBean?) {
        if (data != null) {
            val total = data.total
            val now = data.now
            viewLayout.findViewById<TextView>(R.id.tv_task_rc_2_t).setText(mActivity.getString(R.string.str_task_5, total))
            // Same layout as browse: a bar and a red-numbered label, then the done flag that
            // onClick checks before jumping to the home screen.
            viewLayout.findViewById<ProgressBar>(R.id.pb_task_rc_2).setMax(total)
            viewLayout.findViewById<ProgressBar>(R.id.pb_task_rc_2).setProgress(now)
            viewLayout.findViewById<TextView>(R.id.tv_task_rc_2_pb).setText(
                CommonUtil.htmlToString(
                    "<font color=\"#FF4C45\">" + now + "</font>" + "/" + total
                )
            )
            if (now < total) {
                baseData.isTaskCollectStatus = false
                viewLayout.findViewById<TextView>(R.id.btn_task_rc_2).setBackgroundResource(R.drawable.shape_rounded_ff4944_15dp)
                viewLayout.findViewById<TextView>(R.id.btn_task_rc_2).setText(mActivity.getString(R.string.str_task_13))
            } else {
                baseData.isTaskCollectStatus = true
                viewLayout.findViewById<TextView>(R.id.btn_task_rc_2).setBackgroundResource(R.drawable.shape_rounded_f5d0c2_15dp)
                viewLayout.findViewById<TextView>(R.id.btn_task_rc_2).setText(mActivity.getString(R.string.str_task_16))
            }
        }
    }

    /**
     * 绑定邀请
     */
    private fun bindInvitation(data: PublicBean?) {
        if (data != null) {
            val total = data.total
            val now = data.now
            viewLayout.findViewById<ProgressBar>(R.id.pb_task_ew_1).setMax(total)
            viewLayout.findViewById<ProgressBar>(R.id.pb_task_ew_1).setProgress(now)

            viewLayout.findViewById<TextView>(R.id.tv_task_ew_1_pb).setText(
                CommonUtil.htmlToString(
                    "<font color=\"#FF4C45\">" + now + "</font>" + "/" + total
                )
            )

            // This done flag gates btn_task_ew_1 in onClick; once it is set, tapping no longer
            // opens the invite screen.
            if (now < total) {
                baseData.isTaskInviteStatus = false
                viewLayout.findViewById<TextView>(R.id.btn_task_ew_1).setBackgroundResource(R.drawable.shape_rounded_ff4944_15dp)
                viewLayout.findViewById<TextView>(R.id.btn_task_ew_1).setText(mActivity.getString(R.string.str_task_14))
            } else {
                baseData.isTaskInviteStatus = true
                viewLayout.findViewById<TextView>(R.id.btn_task_ew_1).setBackgroundResource(R.drawable.shape_rounded_f5d0c2_15dp)
                viewLayout.findViewById<TextView>(R.id.btn_task_ew_1).setText(mActivity.getString(R.string.str_task_16))
            }
        }
    }

    /**
     * 绑定购物
     */
    private fun bindBuy(data: PublicBean?) {
        if (data != null) {
            val total = data.total
            val now = data.now

            viewLayout.findViewById<ProgressBar>(R.id.pb_task_ew_2).setMax(total)
            viewLayout.findViewById<ProgressBar>(R.id.pb_task_ew_2).setProgress(now)

            viewLayout.findViewById<TextView>(R.id.tv_task_ew_2_pb).setText(
                CommonUtil.htmlToString(
                    "<font color=\"#FF4C45\">" + now + "</font>" + "/" + total
                )
            )
            // Same now/total rule as the other rows. isTaskBuyStatus stops btn_task_ew_2 from
            // jumping to the home screen once orders reach the target.
            if (now < total) {
                baseData.isTaskBuyStatus = false
                viewLayout.findViewById<TextView>(R.id.btn_task_ew_2).setBackgroundResource(R.drawable.shape_rounded_ff4944_15dp)
                viewLayout.findViewById<TextView>(R.id.btn_task_ew_2).setText(mActivity.getString(R.string.str_task_15))
            } else {
                baseData.isTaskBuyStatus = true
                viewLayout.findViewById<TextView>(R.id.btn_task_ew_2).setBackgroundResource(R.drawable.shape_rounded_f5d0c2_15dp)
                viewLayout.findViewById<TextView>(R.id.btn_task_ew_2).setText(mActivity.getString(R.string.str_task_16))
            }
        }
    }

    /**
     * 绑定使用时长
     */
    private fun bindUseTime(userTime: Boolean) {
        // There are three paths. If time is left, it counts down and submits at the end; if no
        // time is left, it submits now; if the task is already finished, it only shows the done
        // state.
        if (!userTime) {
            baseData.setTaskUseTimeStatus(false)//该任务没完成
            //未完成时，剩余使用时长大于0则开始倒计时，倒计时结束后提交任务
            viewLayout.findViewById<LinearLayout>(R.id.ll_task_ew_0).setBackgroundResource(R.drawable.shape_rounded_ff4944_15dp)
            // TaskUseTimeControl holds the remaining time and the timer outside this instance.
            // Each bind sets a new listener over the old one.
            if (TaskUseTimeControl.taskUseTime > 0) {
                TaskUseTimeControl.startTimerTask()
                TaskUseTimeControl.onExecuteListener = (object : OnExecuteListener {
                    override fun onFinish(code: Int, msg: String) {
                        // Each tick's msg replaces the button text. Once less than one unit is
                        // left, the task is submitted and the timer is torn down.
                        viewLayout.findViewById<TextView>(R.id.btn_task_ew_0).setText(msg)
                        if (TaskUseTimeControl.taskUseTime < 1) {
                            PerformTaskControl(mActivity).submitTask(3)//提交任务
                            accomplishUseTime()
                        }
                    }
                })
            } else {
                // No time is left but isUse_time is still false, so the task is submitted
                // immediately.
                PerformTaskControl(mActivity).submitTask(3)//提交任务
                accomplishUseTime()
            }
        } else {
            accomplishUseTime()
        }
    }

    /**
     * 完成使用时间
     */
    private fun accomplishUseTime() {
        // Marks isUse_time true on the current data, then drops the listener before cancelling the
        // timer so no late tick writes to this view.
        val other = baseData.other
        other.isUse_time = true
        TaskUseTimeControl.onExecuteListener = null//置null
        TaskUseTimeControl.cancelTime()//停止倒计时
        //设置完成状态
        baseData.setTaskUseTimeStatus(true)
        viewLayout.findViewById<LinearLayout>(R.id.ll_task_ew_0).setBackgroundResource(R.drawable.shape_rounded_f5d0c2_15dp)
        viewLayout.findViewById<TextView>(R.id.btn_task_ew_0).setText(mActivity.getString(R.string.str_task_16))
    }

    private fun bindAdditionalInvitation() {
        // Status 0 gets the grey finished-style background with unfinished text, unlike other rows
        // where 0 is the red to-do style. Other values go through bindBtn with an empty label,
        // which is only used for status 0.
        if (baseData.other_invite == 0) {
            viewLayout.findViewById<TextView>(R.id.btn_task_ew_3).setText(mActivity.getString(R.string.strUnfinished))
            viewLayout.findViewById<TextView>(R.id.btn_task_ew_3).setBackgroundResource(btnBackgroundArr[2])
        } else {
            bindBtn(
                baseData.other_invite,
                "",
                viewLayout.findViewById(R.id.btn_task_ew_3)
            )
        }
    }

    private fun initSigin() {
        // The make-up sign-in link shows only when baseData.isNeedRepair is true.
        viewLayout.findViewById<TextView>(R.id.tv_task_signin_retroactive)
            .setVisibility(if (baseData.isNeedRepair) View.VISIBLE else View.GONE)


        // A new GridLayoutManager and adapter are set on each bind. Three columns lay out the
        // first six days in two rows.
        viewLayout.findViewById<RecyclerView>(R.id.rv_task_signin).layoutManager = GridLayoutManager(mActivity, 3)
        val day7 = baseData.day7
        // Reset on each bind so that a refresh after signing in lifts the block on getReward(1).
        // Any day flagged as today but not checked sets the flag again.
        isSiginInvisible = View.GONE
        for (bean in day7!!) {
            if (bean.isIsNow && !bean.isIsCheck) {
                isSiginInvisible = View.INVISIBLE
            }
        }

        // day7 must hold at least seven entries: index 6 is drawn separately in in_taskSigin_7,
        // and indices 0 to 5 fill the grid.
        val siginBean = baseData.day7!![6]
        val subList = baseData.day7!!.slice(0..5) as MutableList<SigninBean>
        // Whatever the adapter reports through onFinish, the response is a full rqBaseData reload.
        val listenner: OnExecuteListener = object : OnExecuteListener {
            override fun onFinish(code: Int, msg: String) {
                rqBaseData()
            }
        }
        val adapter = SiginAdapter36(mActivity, subList, listenner)
        viewLayout.findViewById<RecyclerView>(R.id.rv_task_signin).setAdapter(adapter)

        val in_7 = viewLayout.findViewById<View>(R.id.in_taskSigin_7)
        adapter.initDay7(in_7, siginBean)
        initSiginContinuous()
    }

    private fun initSiginContinuous() {
        // Captured by the radio listener and set for each choice before it is shown.
        var siginDes = ""
        couponPos = 0
        // Each bind resets the selection to the first coupon (index 0, mongo_week), and its radio
        // button with it (below).
        coupon = couponBean.mongo_week

        val isFinish = coupon.isFinish
        // Sets the button straight from the first coupon's isFinish. If rb_sigin_0 is already
        // checked from a previous bind, RadioGroup.check below does not fire the listener, so this
        // call keeps the button current.
        bindBtn(isFinish, "未完成", viewLayout.findViewById(R.id.btn_taskSigin_continuous))
        viewLayout.findViewById<RadioGroup>(R.id.rg_sigin).setOnCheckedChangeListener(object :
            RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                // -1 is the cleared state of a RadioGroup and selects no coupon.
                if (checkedId > -1) {
                    when (checkedId) {
                        R.id.rb_sigin_0 -> {
                            couponPos = 0
                            coupon = couponBean.mongo_week
                            siginDes = mActivity.getString(R.string.str_siginContinuousDes01)
                        }
                        R.id.rb_sigin_1 -> {
                            couponPos = 1
                            coupon = couponBean.cash_coupon_five
                            siginDes = mActivity.getString(R.string.str_siginContinuousDes11)
                        }
                        R.id.rb_sigin_2 -> {
                            couponPos = 2
                            coupon = couponBean.free_card_ten
                            siginDes = mActivity.getString(R.string.str_siginContinuousDes21)
                        }
                        R.id.rb_sigin_3 -> {
                            couponPos = 3
                            coupon = couponBean.didi_thirty
                            siginDes = mActivity.getString(R.string.str_siginContinuousDes31)
                        }
                    }
                    // Builds the title from the chosen coupon's requirements. With needCheck 20
                    // and needOrder 2 it reads 签到20天,当月自购2笔付款确认收货订单, with both numbers in red.
                    viewLayout.findViewById<TextView>(R.id.tv_taskSigin_continuousTitle).setText(CommonUtil.htmlToString(
                            "签到<font color=\"#FF0028\">${coupon.needCheck}</font>天,当月自购" + "<font color=\"#FF0028\">" + "${coupon.needOrder}" + "</font>" + "笔付款确认收货订单"))

                    viewLayout.findViewById<TextView>(R.id.tv_taskSigin_continuousDes).text = siginDes
                    // The button state follows the chosen coupon, so switching coupons can turn a
                    // claimable button back to unfinished.
                    bindBtn(
                        coupon.isFinish,
                        "未完成",
                        viewLayout.findViewById(R.id.btn_taskSigin_continuous)
                    )
                }
            }
        })
        // Checking the first button runs the listener above for index 0 whenever a different
        // button was checked before.
        viewLayout.findViewById<RadioGroup>(R.id.rg_sigin).check(R.id.rb_sigin_0)
    }

    /**
     * 判断签到补签
     */
    private fun createRetroactivePop() {
        val view =
            LayoutInflater.from(mActivity).inflate(R.layout.pop_sigin_retroactive_layout, null)
        // CustomPopWindow shows the popup centred over a dimmed background. pop is kept for the
        // dismiss calls in the listeners below.
        val pop = CustomPopWindow.PopupWindowBuilder(mActivity)
            .setView(view)
            .size(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            .setBgDarkAlpha(0.7f)
            .enableBackgroundDark(true)
            .create()
            .showAtLocation(view, Gravity.CENTER, 0, 0)
        // Fills in the number of repair cards held and the days missing, from baseData.repair_card
        // and need_repair_day.
        view.findViewById<TextView>(R.id.tv_pop_siginRetroactive_content).text =
            mActivity.getString(R.string.str_yhbqksl,baseData.repair_card,baseData.need_repair_day)
        val dayTv = view.findViewById<TextView>(R.id.tv_pop_siginRetroactive_day)
        val dayStr: String
        // can_repair_day is a string, and only the literal "0" takes the disabled branch. That
        // branch sets no click listener, so tapping the label does nothing.
        if (baseData.can_repair_day != "0") {
            view.findViewById<TextView>(R.id.tv_pop_siginRetroactive_day).setBackgroundResource(R.mipmap.ic_task_card_btn)
            dayStr = mActivity.getString(R.string.str_bqxt, baseData.can_repair_day)
            view.findViewById<TextView>(R.id.tv_pop_siginRetroactive_day).setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    // Starts the repair and closes the popup at once without waiting for the
                    // response. The refresh comes from retroactive's success callback.
                    retroactive()//补签
                    pop.dissmiss()
                }

            })
        } else {
            view.findViewById<TextView>(R.id.tv_pop_siginRetroactive_day).setBackgroundResource(R.mipmap.ic_bqbtn)
            dayStr = mActivity.getString(R.string.str_wfbqbqkbz)
        }
        dayTv.text = dayStr
        view.findViewById<ImageView>(R.id.img_pop_siginRetroactive_close).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                pop.dissmiss()
            }
        })
    }

    /**
     * 点击补签
     */
    private fun retroactive() {
        // No parameters are sent. On success the whole screen is reloaded rather than patching the
        // sign-in row; on failure the server message is shown.
        param.clear()
        mHttpRequest.toPostRequest(
            API.SIGIN_REPAIR, this, param, TaskBaseBean::class.java,
            object : HttpCallBack {
                override fun onSuccess(bean: BaseBean<*>) {
                    rqBaseData()
                }

                override fun onFailed(bean: BaseBean<*>?) {
                    CommonUtil.showToast(mActivity, bean?.msg)
                }
            }, true, mActivity
        )
    }

    private fun createCardFailurePop() {
        val view =
            LayoutInflater.from(mActivity).inflate(R.layout.pop_card_getfailure_layout, null)
        val pop = CustomPopWindow.PopupWindowBuilder(mActivity)
            .setView(view)
            .size(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            .setBgDarkAlpha(0.7f)
            .enableBackgroundDark(true)
            .create()
            .showAtLocation(view, Gravity.CENTER, 0, 0)

        // Both lines describe the coupon currently picked in the radio group.
        view.findViewById<TextView>(R.id.tv_pop_cardGetFailure_day).text =
            mActivity.getString(R.string.str_lxqdxt,coupon.needCheck)
        view.findViewById<TextView>(R.id.tv_pop_cardGetFailure_order).text =
            mActivity.getString(R.string.str_dyylbqrshdd,coupon.needOrder)
        // Each requirement gets a tick when its current count reaches the target, otherwise a red
        // cross. With nowCheck 5 and needCheck 7, the day row shows the cross.
        isCompleteCard(
            view.findViewById(R.id.tv_pop_cardGetFailure_day),
            coupon.nowCheck >= coupon.needCheck
        )
        isCompleteCard(
            view.findViewById(R.id.tv_pop_cardGetFailure_order),
            coupon.nowOrder >= coupon.needOrder
        )
        view.findViewById<TextView>(R.id.tv_pop_cardGetFailure_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    pop.dissmiss()
                }
            })

    }

    /**
     * 设置背景图片/恢复默认背景
     */
    private fun isCompleteCard(tv: TextView, status: Boolean) {
        // The icon goes in the right-hand slot of the TextView, leaving left, top and bottom
        // empty.
        tv.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            ContextCompat.getDrawable(mActivity, if (status) R.mipmap.ic_qr else R.mipmap.ic_close_red),
            null
        )
    }

    /**
     * 点击领取优惠券成功
     */
    private fun createCardSuccessfulPop() {
        val view =
            LayoutInflater.from(mActivity).inflate(R.layout.pop_task_getcard_layout, null)
        val pop = CustomPopWindow.PopupWindowBuilder(mActivity)
            .setView(view)
            .size(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            .setBgDarkAlpha(0.7f)
            .enableBackgroundDark(true)
            .create()
            .showAtLocation(view, Gravity.CENTER, 0, 0)
        // couponPos picks the matching entries in couponSuccessIcon and couponSuccessText; for
        // example, 3 gives the last icon and text. The icon is placed above the text.
        view.findViewById<TextView>(R.id.tv_pop_taskCard_content)
            .setCompoundDrawablesWithIntrinsicBounds(
                null,
                ContextCompat.getDrawable(mActivity, couponSuccessIcon[couponPos]),
                null,
                null
            )
        view.findViewById<TextView>(R.id.tv_pop_taskCard_content)
            .setText(CommonUtil.htmlToString(couponSuccessText[couponPos]))
        view.findViewById<TextView>(R.id.tv_pop_taskCard_know)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    pop.dissmiss()
                }
            })
    }

    /**
     * 领取奖励
     */
    private fun getReward(type: Int) {
        // Only the daily-task claim depends on today's sign-in, and the prompt takes the place of
        // the request.
        if (type == 1 && isSiginInvisible == View.INVISIBLE) {
            PopControl(mActivity).createWarmPromptPop("需完成签到任务才可获得奖励", "去完成")//今日签到尚未完成
            return
        }
        param.clear()
        // type indexes typeNames, so it must stay within 0 to 10.
        param["type"] = typeNames[type]
        if (type == 10) {//优惠券类型，sub_type=couponPos+1：1芒果TV周卡，2五元代金券，3十元免单卡，4三十元代金券
            // For example, couponPos 2 sends sub_type 3 together with type coupon.
            param["sub_type"] = (couponPos + 1).toString()
        }
        mHttpRequest.toPostRequest(
            API.TASK_GETREQARD, this, param, PublicBean::class.java,
            object : HttpCallBack {
                override fun onSuccess(bean: BaseBean<*>) {
                    if (bean.data != null) {
                        // A closing activity, like a null data field, skips both the refresh and
                        // the popup.
                        if (!mActivity.isFinishing) {
                            val ret = bean.data as PublicBean
                            // The refresh starts before the popup is built, so the screen behind
                            // the popup moves to the new state.
                            rqBaseData()
                            // Type 1 shows the coin popup; 2, 3, 7 and 8 show the card popup; 10
                            // shows the coupon popup; 4, 5, 6 and 9 fall through to the money
                            // popup.
                            when (type) {
                                1 -> {
                                    val money = ret.getMoney()
                                    val coin = ret.getCoin()
                                    createSigninPop(0, money, coin)
                                }
                                2,3,7,8-> {
                                    createCardPop(ret)
                                }
                                10 -> {
                                    createCardSuccessfulPop()
                                }
                                else -> {

                                    val money = ret.getMoney()
                                    val coin = ret.getCoin()
                                    createSigninPop(1, money, coin)
                                }
                            }
                        }
                    }
                }

                override fun onFailed(bean: BaseBean<*>?) {
                    CommonUtil.showToast(mActivity, bean?.msg)
                }
            }, true, mActivity
        )
    }

    /**
     * 签到弹窗显示
     * [type] 0:签到金币，其他:红包金额
     */
    private fun createSigninPop(type: Int, money: String, coin: String) {
        val view =
            LayoutInflater.from(mActivity).inflate(R.layout.pop_task_complete_layout, null)
        val pop = CustomPopWindow.PopupWindowBuilder(mActivity)
            .setView(view)
            .size(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
            .setBgDarkAlpha(0.7f)
            .enableBackgroundDark(true)
            .create()
            .showAtLocation(view, Gravity.CENTER, 0, 0)
        // Type 0 is the coin style with its own cover image. Any other type shows money with the
        // 元红包 unit, a different cover and an extra growth line.
        if (type == 0) {
            view.findViewById<TextView>(R.id.tv_taskComplete_money).setText("+$coin")
            view.findViewById<ImageView>(R.id.img_taskComplete_cover)
                .setImageResource(R.mipmap.ic_pop_complete_bg)
            view.findViewById<TextView>(R.id.tv_taskComplete_colse).setText(mActivity.getString(R.string.str_mrjx))
        } else {
            view.findViewById<TextView>(R.id.tv_taskComplete_money).setText("+$money")

            view.findViewById<TextView>(R.id.tv_taskComplete_unit).setText("元红包")
            view.findViewById<ImageView>(R.id.img_taskComplete_cover)
                .setImageResource(R.mipmap.ic_pop_complete0_bg)
            view.findViewById<TextView>(R.id.tv_taskComplete_colse).setText(mActivity.getString(R.string.strIKnow))
            view.findViewById<TextView>(R.id.tv_taskComplete_growth).setText(mActivity.getString(R.string.str_wcgdrwlqflo))
        }
        // Only the close label dismisses this popup.
        view.findViewById<TextView>(R.id.tv_taskComplete_colse).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    pop.dissmiss()
                }
            }
        )
    }

    /**
     * 初始化答题任务，设置微信
     */
    private fun initCardTask() {
        // The whole card block hides only when all four statuses are above 2. Otherwise each row
        // is bound, and bindBtn hides only the rows at 3 or more.
        if (baseData.set_wechat > 2 && baseData.app_question > 2 && baseData.food > 2 && baseData.recharge > 2) {
            viewLayout.findViewById<View>(R.id.in_task_card).visibility = View.GONE
        } else {
            viewLayout.findViewById<View>(R.id.in_task_card).visibility = View.VISIBLE
            bindBtn(baseData.set_wechat,
                mActivity.getString(R.string.str_toBind),
                viewLayout.findViewById(R.id.btn_task_bind),
                viewLayout.findViewById(R.id.ll_task_card_setWx))

            bindBtn(baseData.app_question,
                mActivity.getString(R.string.str_toComplete),
                viewLayout.findViewById(R.id.btn_task_card),
                viewLayout.findViewById(R.id.ll_task_card_questionnaire))

            bindBtn(baseData.food,
                mActivity.getString(R.string.str_toComplete),
                viewLayout.findViewById(R.id.btn_task_card_takeOut),
                viewLayout.findViewById(R.id.ll_task_card_take))

            bindBtn(baseData.recharge,
                mActivity.getString(R.string.str_toComplete),
                viewLayout.findViewById(R.id.btn_task_card_topOp),
                viewLayout.findViewById(R.id.ll_task_card_topOp))
        }
    }

    /**
     * 答题領取卡券
     */
    private fun createCardPop(ret: PublicBean) {
        val view =
            LayoutInflater.from(mActivity).inflate(R.layout.pop_task_card_layout, null)
        val pop = CustomPopWindow.PopupWindowBuilder(mActivity)
            .setView(view)
            .size(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
            .setBgDarkAlpha(0.7f)
            .enableBackgroundDark(true)
            .create()
            .showAtLocation(view, Gravity.CENTER, 0, 0)

        val img = view.findViewById<ImageView>(R.id.img_taskCard_g)
        val animator = AnimatorUtils(img)
        // Spins img with rotateAnimation(7000); the close handler stops it before dismissing.
        animator.rotateAnimation(7000)

        // Fills the card name, level, coins and expiry from the claim response rather than from
        // baseData.
        view.findViewById<TextView>(R.id.tv_taskCard_day)
            .setText(mActivity.getString(R.string.strDayVip5,ret.card,ret.cardLevel))
        view.findViewById<TextView>(R.id.tv_taskCard_growth)
            .setText(CommonUtil.htmlToString("省钱币<font color=\"#FF5A5B\">+${ret.coin}</font>"))
        view.findViewById<TextView>(R.id.tv_taskCard_time)
            .setText(mActivity.getString(R.string.strExpirationTimes,ret.cardEt))

        view.findViewById<TextView>(R.id.tv_taskCard_colse).setOnClickListener(object :View.OnClickListener {
             override fun onClick(v: View?) {
                 animator.stopAnimator()
                 pop.dissmiss()
                 // After closing, the user is taken to MyCardVoucherActivity.
                 startActivity(MyCardVoucherActivity::class.java)
             }
        })
    }

    /**
     * 绑定新用户任务
     */
    private fun bindNewUserTask() {
        // Stored for onClick, whose new-user branches read newTask even when this section ends up
        // hidden.
        newTask = baseData.new_task

        // && binds tighter than ||, so the section hides when the user is not a new member, or
        // when all three task statuses are above 2.
        if (!baseData.isNew_member || newTask.n_taobao > 2 && newTask.n_invite > 2 && newTask.n_share.status > 2) {
            viewLayout.findViewById<View>(R.id.in_task_newUser).visibility = View.GONE
        } else {
            viewLayout.findViewById<View>(R.id.in_task_newUser).visibility = View.VISIBLE
            //淘宝任务
            bindBtn(newTask.n_taobao,
                mActivity.getString(R.string.str_task_15),
                viewLayout.findViewById(R.id.btn_task_newUser_0),
                viewLayout.findViewById(R.id.ll_task_newUser_take))
            //邀请任务
            val n_invite_count = newTask.n_invite_count
            // The label's denominator is the literal 2, and the bar's max is not set here, so it
            // comes from the layout.
            viewLayout.findViewById<ProgressBar>(R.id.pb_task_newUser_1).progress = n_invite_count
            viewLayout.findViewById<TextView>(R.id.tv_task_newUser_1_pb).text = "${n_invite_count}/${2}"
            bindBtn(newTask.n_invite,
                mActivity.getString(R.string.strToComplete),
                viewLayout.findViewById(R.id.btn_task_newUser_1),
                viewLayout.findViewById(R.id.ll_task_newUser_invite))
            //分享任务
            val shareBean = newTask.n_share
            // Same now/total progress as the daily share row, but the button state comes from
            // shareBean.status, not from the counts.
            val total = shareBean.total
            val now = shareBean.now
            viewLayout.findViewById<TextView>(R.id.tv_task_newUser_2_t).text =
                mActivity.getString(R.string.str_ljfxsjsp,total)
            viewLayout.findViewById<ProgressBar>(R.id.pb_task_newUser_2).max = total
            viewLayout.findViewById<ProgressBar>(R.id.pb_task_newUser_2).progress = now
            viewLayout.findViewById<TextView>(R.id.tv_task_newUser_2_pb).text =
                CommonUtil.htmlToString("<font color=\"#FF4C45\">$now</font>/$total")

            bindBtn(shareBean.status,
                mActivity.getString(R.string.str_task_22),
                viewLayout.findViewById(R.id.btn_task_newUser_2),
                viewLayout.findViewById(R.id.ll_task_newUser_share))
        }
    }

    /**
     * status indexes both arrays, so it must be 0 to 3. Status 0 shows str, and the others show
     * the fixed labels; the button's row is never hidden here.
     */
    private fun bindBtn(status: Int, str: String, textView: TextView) {
        textView.text = if (status == 0) str else btnText[status]
        textView.setBackgroundResource(btnBackgroundArr[status])
    }

    /**
     * Rows at status 3 or above are hidden and their button is left untouched. Lower statuses
     * style the button and make the row visible again, undoing a hide from an earlier bind.
     */
    private fun bindBtn(status: Int, str: String, textView: TextView, view: View) {
        var visibility = View.VISIBLE
        if (status < 3) {
            textView.text = if (status == 0) str else btnText[status]
            textView.setBackgroundResource(btnBackgroundArr[status])
        } else {
            visibility = View.GONE
        }
        view.visibility = visibility
    }
}
