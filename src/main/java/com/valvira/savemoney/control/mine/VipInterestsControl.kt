/*
 * Drives a membership screen: it wires navigation buttons, then fetches membership data and a
 * banner list from the server and fills the supplied layout with them. Construction starts both
 * requests at once. When membership data arrives it is stored in baseData, and bindBaseData reads
 * it to set the avatar, the level badge, the growth text, the benefits list and, when the server
 * flags it, an upgrade popup. Both requests reuse one parameter map, so each one clears it before
 * filling it.
 */
package com.valvira.savemoney.control.mine

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.bingoogolapple.bgabanner.BGABanner

import com.example.zhouwei.library.CustomPopWindow
import com.valvira.savemoney.R
import com.valvira.savemoney.activity.MainActivity
import com.valvira.savemoney.activity.mine.PrivilegeActivity
import com.valvira.savemoney.activity.other.task.TaskActivity
import com.valvira.savemoney.activity.other.task.TaskDetailActivity
import com.valvira.savemoney.adapter.mine.VipDetailsAdapter
import com.valvira.savemoney.base.MyApplication
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.bean.account.CurrentUserInfoBean
import com.valvira.savemoney.bean.goods20.AdvertisingBean
import com.valvira.savemoney.bean.mine.VipInterestsBean
import com.valvira.savemoney.bean.mine.VipSettingsBean
import com.valvira.savemoney.control.BannerControl
import com.valvira.savemoney.control.BaseControl
import com.valvira.savemoney.dialog.DialogUtils
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.httpRequest.HttpRequest
import com.valvira.savemoney.tools.AnimatorUtils
import com.valvira.savemoney.tools.CommonUtil
import com.valvira.savemoney.tools.GlideLoadUtils
import com.valvira.savemoney.tools.WrapContentLinearLayoutManager
import com.valvira.savemoney.view.CircleImageView

import pl.droidsonroids.gif.GifImageView

/**
 * Needed because the popup layout is inflated with a null parent in createUpgradePop.
 */
@SuppressLint("InflateParams")
class VipInterestsControl(activity: Activity, httpRequest: HttpRequest, view: View,
                          load: DialogUtils) : BaseControl() {

    //用户当前等级
    private var level: Int = 0

    /**
     * Read once at construction, so a user change made later is not reflected here.
     */
    private val userInfo: CurrentUserInfoBean? = MyApplication.mUser.userinfo

    /**
     * Assigned only in the success callback, just before bindBaseData reads it.
     */
    private lateinit var baseData: VipInterestsBean
    private val param = HashMap<String, String>()

    //下个等级
    private var nextLevel: Int = 0
    private var partnerLevel: Int = 0

    /**
     * Indexed by level - 1, so level 1 shows ic_vip_0, and levels 5 and 6 both show ic_vip_4.
     */
    private val vipLevelArr = arrayOf(R.mipmap.ic_vip_0, R.mipmap.ic_vip_1, R.mipmap.ic_vip_2, R.mipmap.ic_vip_3,
            R.mipmap.ic_vip_4, R.mipmap.ic_vip_4)
    private val partnerLevelTextArr = arrayOf("省钱达人", "高级合伙人", "联合创始人", "联合创始人")

    /**
     * mActivity, viewLayout and mHttpRequest must be set before the calls below, because each of
     * them reads these fields.
     */
    init {
        mActivity = activity
        viewLayout = view
        loading = load
        mHttpRequest = httpRequest
        initViewLayout()
        rqBaseData()
        rqAdvertData()
    }

    private fun initViewLayout() {
        viewLayout.findViewById<TextView>(R.id.tv_vip_checkDetails).setOnClickListener {
            // Passes the extra key exactly as the target screen reads it, with value 2.
            mActivity.startActivity(Intent(mActivity, TaskDetailActivity::class.java)
                    .putExtra("detailTayp", 2))
        }
        viewLayout.findViewById<ImageView>(R.id.img_vip_goLook).setOnClickListener {
            startActivity(mActivity, PrivilegeActivity::class.java)
        }
        viewLayout.findViewById<TextView>(R.id.tv_vip_goTask).setOnClickListener {
            startActivity(mActivity, TaskActivity::class.java)
        }
        viewLayout.findViewById<TextView>(R.id.tv_vip_goBuy).setOnClickListener {
            // CLEAR_TOP brings back an existing MainActivity rather than stacking a new copy on
            // top of this screen.
            mActivity.startActivity(Intent().setClass(mActivity, MainActivity::class.java)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP))
        }
    }

    fun rqBaseData() {
        param.clear()
        mHttpRequest?.toGetRequest_T(API.USER_VIP_INTERESTS, this, param,
                VipInterestsBean::class.java, object : HttpCallBack {
            override fun onSuccess(bean: BaseBean<*>) {
                // Skips binding when the activity is closing. In that case baseData stays
                // unassigned, but the loading dialog is still dismissed below.
                if (bean.data != null && !mActivity.isFinishing) {
                    baseData = (bean.data as VipInterestsBean)
                    bindBaseData()
                }
                loadingDismiss()
            }

            // A null bean still dismisses the loading dialog and passes a null message to the
            // toast.
            override fun onFailed(bean: BaseBean<*>?) {
                loadingDismiss()
                CommonUtil.showToast(mActivity, bean?.msg)
            }

        }, true, mActivity)
    }

    private fun bindBaseData() {
        nextLevel = baseData.next_level
        level = baseData.c_level
        partnerLevel = baseData.partner_level
        // With no cached user, the avatar and nickname keep their layout defaults.
        userInfo?.run {
            //头像、昵称
            GlideLoadUtils.getInstance().glideLoad(mActivity, userInfo!!.avatar, viewLayout.findViewById<CircleImageView>(R.id.img_vip_avatar), R.mipmap.loadfail, 10)
            viewLayout.findViewById<TextView>(R.id.tv_vip_userName).text = userInfo!!.nickname
        }

        //vip状态
        viewLayout.findViewById<GifImageView>(R.id.gifimg_vip).setImageResource(vipLevelArr[level - 1])
        viewLayout.findViewById<TextView>(R.id.tv_vip_growthValue).text = baseData.c_growth      //成长值
        viewLayout.findViewById<TextView>(R.id.tv_vip_distance).run {
            // Above level 4 there is no next level to reach, so the distance line is hidden.
            if (level > 4) {
                visibility = View.GONE
            } else {
                //距离下个等级
                viewLayout.findViewById<TextView>(R.id.tv_vip_distance).text = CommonUtil
                        .htmlToString("距离vip<font color=\"#434448\">${nextLevel}</font>" +
                                "还差成长值<font color=\"#434448\">${baseData.growth_diff}</font>")
                visibility = View.VISIBLE
            }
        }
        //vip权益
        viewLayout.findViewById<TextView>(R.id.tv_next_levelDes).text = if (partnerLevel < 2) {
            mActivity.getString(R.string.strBecome, partnerLevelTextArr[partnerLevel + 1])
        } else "联合创始人权益"

        // The HTML is converted, trailing whitespace is trimmed, then each pair of line breaks
        // becomes one. For example, "a\n\nb\n" becomes "a\nb", and three breaks in a row become
        // two.
        val case = CommonUtil.htmlToString(baseData.achieveValDesc).trimEnd().toString().replace("\n\n", "\n")
        viewLayout.findViewById<TextView>(R.id.tv_vip_achieveValDesc).text = case

        viewLayout.findViewById<RecyclerView>(R.id.rv_vipDetails).run {
            // A new adapter is built on each bind, so a repeated rqBaseData replaces the whole
            // list.
            layoutManager = WrapContentLinearLayoutManager(mActivity)
            adapter = VipDetailsAdapter(mActivity, baseData.vip_settings)
        }

        //升级弹框
        if (baseData.vip_need_alter != 0) {
            // vip_settings starts with level 0 (the table's header row), so level 3 is entry 3.
            createUpgradePop(baseData.vip_settings[level])
        }
    }

    private fun createUpgradePop(vipData: VipSettingsBean) {
        // Declared before the builder so the dismiss listener can reach the animator assigned
        // after show. The safe call covers a dismiss that happens before that assignment.
        var animator: AnimatorUtils? = null
        val pop = LayoutInflater.from(mActivity).inflate(R.layout.pop_vip_upgrade_layout, null)
        val window = CustomPopWindow.PopupWindowBuilder(mActivity).apply {
            setView(pop)
            size(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setBgDarkAlpha(0.7f)
            setOnDissmissListener { animator?.stopAnimator() }
            enableBackgroundDark(true)
        }.create().showAtLocation(pop, Gravity.CENTER, 0, 0)

        // The rotation starts only after the window is shown. Dismissing the window through either
        // button below stops it through the listener.
        animator = AnimatorUtils(pop.findViewById<ImageView>(R.id.img_vipUpgrade_g))
        animator.rotateAnimation(7000)

        // The title is formatted from the entry's own level field, not from the level field of
        // this class.
        pop.findViewById<TextView>(R.id.tv_upgradeVipTo).text = mActivity
                .getString(R.string.strUpgradeVip, vipData.level)
        pop.findViewById<TextView>(R.id.tv_pop_upgrade_0).text = vipData.self_fee_rate
        pop.findViewById<TextView>(R.id.tv_pop_upgrade_1).text = vipData.team_fee_one_rate
        pop.findViewById<TextView>(R.id.tv_pop_upgrade_2).text = vipData.team_fee_two_rate

        //关闭弹框
        pop.findViewById<ImageView>(R.id.img_vipUpgrade_colse).setOnClickListener { window.dissmiss() }
        pop.findViewById<ImageView>(R.id.tv_vipUpgrade_know).setOnClickListener { window.dissmiss() }
    }

    //广告信息
    private fun rqAdvertData() {
        param.clear()
        // The symbol value matches the hyqy field read from the response below.
        param["symbol"] = "hyqy"
        mHttpRequest?.toGetRequest_T(API.ACCOUNT_ADVERT_LIST, this, param,
                AdvertisingBean::class.java, object : HttpCallBack {
            override fun onSuccess(bean: BaseBean<*>) {
                if (bean.data != null && !mActivity.isFinishing) {
                    val advertData = bean.data as AdvertisingBean
                    // With no hyqy list, the banner is left as the layout defines it.
                    if (advertData.hyqy != null) {
                        //广告条
                        BannerControl.initBanner(mActivity, viewLayout.findViewById<BGABanner>(R.id.banner_vip),
                                advertData.hyqy, 5)
                    }
                }
            }

            // A failure shows nothing and dismisses nothing, because this request does not touch
            // the loading dialog.
            override fun onFailed(bean: BaseBean<*>?) {}
        }, false, mActivity)
    }

}
