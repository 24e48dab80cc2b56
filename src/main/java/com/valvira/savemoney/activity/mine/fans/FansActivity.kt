/*
 * Shows a fan-statistics screen split into a direct group and an indirect group. initView collects
 * the sixteen count labels, maps the twelve item layouts to indices and starts a request. When the
 * request succeeds, the callback stores a FansBean and writes each count into its label. Tapping
 * an item opens one shared popup that shows the title and text at that item's index. The detail
 * view instead opens FansDetailsActivity.
 */
package com.valvira.savemoney.activity.mine.fans

import android.text.Spanned
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.example.zhouwei.library.CustomPopWindow
import com.valvira.savemoney.R
import com.valvira.savemoney.base.BaseActivity
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.bean.fans.FansBean
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.tools.CommonUtil
import kotlinx.android.synthetic.main.activity_fans_layout.*
import kotlinx.android.synthetic.main.pop_fans_instructions_layout.view.*
import java.util.HashMap

class FansActivity : BaseActivity() {
    /**
     * Set only when a response carries non-null data, and bindBaseData runs only after that, so
     * reading it there is always initialized.
     */
    private lateinit var baseData: FansBean
    private val param = HashMap<String, String>()
    /**
     * Indices 0–7 hold direct-group labels and 8–15 hold indirect-group labels, in the same field
     * order, which bindBaseData relies on.
     */
    private lateinit var tvArray: Array<TextView>
    private val mapID = HashMap<Int, Int>()
    /**
     * Order matters: fans0 items become indices 0–5 and fans1 items become 6–11, matching the
     * twelve entries of titleArray and contentArray.
     */
    private val llIDArr = arrayOf(
        R.id.ll_fans0_item0, R.id.ll_fans0_item1, R.id.ll_fans0_item2, R.id.ll_fans0_item3,
        R.id.ll_fans0_item4, R.id.ll_fans0_item5,
        R.id.ll_fans1_item0, R.id.ll_fans1_item1, R.id.ll_fans1_item2, R.id.ll_fans1_item3,
        R.id.ll_fans1_item4, R.id.ll_fans1_item5
    )

    override fun initView() {
        tv_header_01_title.text = "我的粉丝"
        tvArray = arrayOf(
            tv_fans0_zyfs, tv_fans0_yxfs, tv_fans0_jrxz, tv_fans0_jrhy,
            tv_fans0_jrsg, tv_fans0_jrxd, tv_fans0_lsyxd, tv_fans0_lsyh,
            tv_fans1_zyfs, tv_fans1_yxfs, tv_fans1_jrxz, tv_fans1_jrhy,
            tv_fans1_jrsg, tv_fans1_jrxd, tv_fans1_lsyxd, tv_fans1_lsyh
        )
        // Maps each item layout id to its index in titleArray / contentArray
        for (a in llIDArr.indices) {
            mapID[llIDArr[a]] = a
        }
        // Called last because the response callback writes into tvArray, which must already be
        // assigned.
        rqBaseData()
    }

    override fun initData() {

    }

    private fun rqBaseData() {
        // Cleared so the request is sent with no parameters.
        param.clear()
        mHttpRequest?.toGetRequest_T(API.ACCOUNT_TEAM_LIST35, this, param, FansBean::class.java, object : HttpCallBack {
            override fun onSuccess(bean: BaseBean<*>) {
                // With null data nothing is bound, but the loading indicator is still dismissed
                // below.
                if (bean.data != null) {
                    baseData = bean.data as FansBean
                    bindBaseData()
                }
                loadingDismiss()
            }

            override fun onFailed(bean: BaseBean<*>?) {
                loadingDismiss()
                // bean may be null here, in which case a null message is passed to the toast
                // helper.
                CommonUtil.showToast(this@FansActivity, bean?.msg)
            }
        }, true, this)
    }

    private fun bindBaseData() {
        tv_fans_totleNumber.text = baseData.total_count

        // Inside apply, c, c_valid and the rest resolve to the direct group's fields.
        baseData.direct.apply {
            tvArray[0].text = getFntStr(c)
            tvArray[1].text = getFntStr(c_valid)
            tvArray[2].text = getFntStr(c_today_new)
            tvArray[3].text = getFntStr(c_active)
            tvArray[4].text = getFntStr(c_order_today_first)
            tvArray[5].text = getFntStr(c_order_today_order)
            tvArray[6].text = getFntStr(c_order)
            tvArray[7].text = getFntStr(c_loss)
        }

        baseData.indirect.apply {
            tvArray[8].text = getFntStr(c)
            tvArray[9].text = getFntStr(c_valid)
            tvArray[10].text = getFntStr(c_today_new)
            tvArray[11].text = getFntStr(c_active)
            tvArray[12].text = getFntStr(c_order_today_first)
            tvArray[13].text = getFntStr(c_order_today_order)
            tvArray[14].text = getFntStr(c_order)
            tvArray[15].text = getFntStr(c_loss)
        }
    }

    /**
     * For "12" this builds "<font><myfont size='44px'>12</myfont>人</font>", marking the number
     * with the custom tag name handed to htmlToStrSize.
     */
    private fun getFntStr(numberStr: String): Spanned = CommonUtil.htmlToStrSize("<font><myfont size='44px'>$numberStr</myfont>人</font>", "myfont")

    fun onClick(v: View) {
        if (v.id == R.id.tv_fans_detail) {
            startActivity(FansDetailsActivity::class.java)
        } else
            createPop(mapID[v.id])
    }

    private lateinit var popWindow: CustomPopWindow
    private lateinit var view: View
    private val titleArray = arrayOf(
        "今日新增（直邀）", "今日活跃（直邀）", "今日首购（直邀）", "今日下单（直邀）",
        "历史已下单（直邀）", "流失用户（直邀）",
        "今日新增（推荐）", "今日活跃（推荐）", "今日首购（推荐）", "今日下单（推荐）",
        "历史已下单（推荐）", "流失用户（推荐）"
    )
    private val contentArray = arrayOf(
        "今日新增的直邀粉丝总数", "今日登录APP直邀粉丝总数", "一个月内今日完成首次下单的直邀粉丝总数\n（不包含充值、加油、生活、外卖、会员类渠道订单）",
        "今日有付款成功的直邀粉丝数\n（不包含充值、加油、生活、外卖、会员类渠道订单）", "历史有付款成功的直邀粉丝数\n（不包含充值、加油、生活、外卖、会员类渠道订单）",
        "近30天没有登录APP的直邀粉丝数", "今日新增的推荐粉丝总数", "今日登录APP推荐粉丝总数", "一个月内今日完成首次下单的推荐粉丝总数\n（不包含充值、加油、生活、外卖、会员类渠道订单）",
        "今日有付款成功的推荐粉丝数\n（不包含充值、加油、生活、外卖、会员类渠道订单）", "历史有付款成功的推荐粉丝数\n（不包含充值、加油、生活、外卖、会员类渠道订单）",
        "近30天没有登录APP的推荐粉丝数"
    )

    private fun createPop(i: Int?) {
        if (i == null) return
        // The popup is built once and reused for every item
        if (!this::popWindow.isInitialized) {
            view = LayoutInflater.from(this).inflate(R.layout.pop_fans_instructions_layout, null)
            popWindow = CustomPopWindow.PopupWindowBuilder(this)
                .setView(view)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .setBgDarkAlpha(0.7f)
                .enableBackgroundDark(true)
                .create()
            view.setOnClickListener { popWindow.dissmiss() }
        }
        // The text is set after showing, which still takes effect because the popup displays this
        // same inflated view.
        popWindow.showAtLocation(view, Gravity.CENTER, 0, 0)
        // i is always 0–11 from mapID, within both twelve-entry arrays.
        view.tv_pop_fansIns_title.text = titleArray[i]
        view.tv_pop_fansIns_content.text = contentArray[i]
    }

    /**
     * The view argument is unused; the screen just closes.
     */
    fun goBack(v: View) {
        finish()
    }

    override fun getLayout() = R.layout.activity_fans_layout
}
