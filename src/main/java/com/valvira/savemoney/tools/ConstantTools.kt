/*
 * Holds process-wide constants and shared mutable state in one singleton object: index-addressed
 * tables of drawable resource IDs and display strings, plus counters and flags for tasks and
 * posters that any caller can read or overwrite directly. Nothing guards the mutable fields
 * against concurrent access, and they last only as long as the process. reSet returns the task and
 * poster counters to their starting values and leaves the other state as it is.
 */
package com.valvira.savemoney.tools

import android.graphics.Bitmap
import com.valvira.savemoney.R
import com.valvira.savemoney.bean.goods.GoodsList20Bean
import com.valvira.savemoney.bean.other.PublicBean

/**
 * Every table is a fixed-size array looked up by position, so an index past its end throws
 * ArrayIndexOutOfBoundsException.
 */
object ConstantTools {

    /**
     * Not cleared by reSet, so it keeps its value until assigned again.
     */
    var isGetRedPackage: Boolean = false

    //图标源
    val goodsIconSource: Array<Int> = arrayOf(R.mipmap.ic_details_tm,R.mipmap.ic_taobao_0,R.mipmap.ic_details_jd,R.mipmap.ic_pdd,
        R.mipmap.ic_details_wph, R.mipmap.ic_slyg,R.mipmap.ic_taobao_0,R.mipmap.ic_slyg,R.mipmap.ic_taobao_0,R.mipmap.ic_taobao_0)
    //店铺源
    val shopSource: Array<Int> = arrayOf(R.mipmap.ic_shop_tm,R.mipmap.ic_shop_tb,R.mipmap.ic_shop_jd,R.mipmap.ic_shop_pdd,
        R.mipmap.ic_shop_wph, R.mipmap.ic_shop_tb,R.mipmap.ic_shop_tm,R.mipmap.ic_shop_tb)
    /**
     * Indices 0 and 1 both give "goods", so two different callers' indices map to the same type
     * string.
     */
    val goodsTypes: Array<String> = arrayOf("goods","goods","goods_nine","goods_ms")
    /**
     * Five labels, valid indices 0 to 4.
     */
    val searchTabsName = arrayOf("淘宝","京东","拼多多","唯品会","苏宁易购")
    //排序选择标识
    val sortImg = arrayOf(R.mipmap.ic_pric_select, R.mipmap.ic_pric_min, R.mipmap.ic_pric_max)
    /**
     * Can be both replaced and mutated in place; reSet clears neither the list nor its contents.
     */
    var goodsListCake: MutableList<GoodsList20Bean> = ArrayList()
    var taskBean: PublicBean = PublicBean()//本地做任务bean

    /**
     * Eleven entries, the same count as rechargePromptArr, so one index in 0 to 10 can address a
     * logo and its prompt text together.
     */
    val rechargeLogo = arrayOf(R.mipmap.ic_recharge_1,R.mipmap.ic_recharge_2,R.mipmap.ic_recharge_3,
        R.mipmap.ic_recharge_4,R.mipmap.ic_recharge_5,R.mipmap.ic_recharge_6,R.mipmap.ic_recharge_7,
        R.mipmap.ic_recharge_8,R.mipmap.ic_recharge_9,R.mipmap.ic_recharge_10,R.mipmap.ic_recharge_11)

    /**
     * Sixteen entries, valid indices 0 to 15; this table has no matching prompt array.
     */
    val cardVoucherLogo = arrayOf(R.mipmap.ic_card_voucher_1,R.mipmap.ic_card_voucher_2,R.mipmap.ic_card_voucher_3,
        R.mipmap.ic_card_voucher_4,R.mipmap.ic_card_voucher_5,R.mipmap.ic_card_voucher_6,R.mipmap.ic_card_voucher_7,
        R.mipmap.ic_card_voucher_8,R.mipmap.ic_card_voucher_9,R.mipmap.ic_card_voucher_10,R.mipmap.ic_card_voucher_11,
        R.mipmap.ic_card_voucher_12,R.mipmap.ic_card_voucher_13,R.mipmap.ic_card_voucher_14,R.mipmap.ic_card_voucher_15,
        R.mipmap.ic_card_voucher_16)

    /**
     * Each element is a whole multi-line block of text, with lines split by "\n". Element i is
     * meant to pair with rechargeLogo[i].
     */
    val rechargePromptArr = arrayOf("1、请确保充值账号无误，充值成功后不支持退换；\n" +
            "2、本商品为爱奇艺黄金会员直充。完成充值后，会员资格将自动充值到对应的账户中。原有会员资格将自动进行顺延；\n" +
            "3、本商品目前仅支持手机号充值；\n" +
            "4、如您充值账号开通了自动续费，会充值失败；\n" +
            "5、充值失败支付金额将在3个工作日内原路返回，如有任何疑问请联系“我的-会员中心-导师微信”。",
        "1、请确保充值账号无误，充值成功后不支持退换；\n" +
                "2、本商品为腾讯视频VIP会员直充。VIP会员不支持电视端使用，\n完成充值后，会员资格将自动充值到对应的账户中。原有会员资格将自动进行顺延；\n" +
                "3、本商品目前仅支持QQ号、手机号充值，不支持微信账号充值；\n" +
                "4、如您充值账号开通了自动续费，会充值失败；\n" +
                "5、充值失败支付金额将在3个工作日内原路返回，如有任何疑问请联系“我的-会员中心-导师微信”。",
        "1、请确保充值账号无误，充值成功后不支持退换；\n" +
                "2、本商品为优酷视频VIP会员直充。完成充值后，会员资格将自动充值到对应的账户中。原有会员资格将自动进行顺延；\n" +
                "3、本商品目前仅支持手机号充值；\n" +
                "4、如您充值账号开通了自动续费，会充值失败；\n" +
                "5、充值失败支付金额将在3个工作日内原路返回，如有任何疑问请联系“我的-会员中心-导师微信”。",
        "1、请确保充值账号无误，充值成功后不支持退换；\n" +
                "2、本商品为芒果tv pc移动影视会员直充，不支持电视端使用。完成充值后，会员资格将自动充值到对应的账户中。原有会员资格将自动进行顺延；\n" +
                "3、本商品目前仅支持手机号充值；\n" +
                "4、如您充值账号开通了自动续费，会充值失败；\n" +
                "5、充值失败支付金额将在3个工作日内原路返回，如有任何疑问请联系“我的-会员中心-导师微信”。",
        "1、请确保充值账号无误，充值成功后不支持退换；\n" +
                "2、本商品为QQ音乐会员直充。完成充值后，会员资格将自动充值到对应的账户中。原有会员资格将自动进行顺延\n" +
                "3、本商品目前仅支持QQ号充值；\n" +
                "4、如您充值账号开通了自动续费，会充值失败；\n" +
                "5、充值失败支付金额将在3个工作日内原路返回，如有任何疑问请联系“我的-会员中心-导师微信”。",
        "1、请确保充值账号与绑定号码（打开网易云音乐-账号-设置-账号与隐私-账号和绑定设置-手机号）一致，充值成功后不支持退换；\n" +
                "2、本商品为网易云黑胶会员直充。完成充值后，会员资格将自动充值到对应的账户中。原有会员资格将自动进行顺延；\n" +
                "3、本商品目前仅支持手机号充值；\n" +
                "4、如您充值账号开通了自动续费，会充值失败；\n" +
                "5、充值失败支付金额将在3个工作日内原路返回，如有任何疑问请联系“我的-会员中心-导师微信”。",
        "1、请确保充值账号无误，充值成功后不支持退换；\n" +
                "2、本商品为喜马拉雅VIP会员直充。完成充值后，会员资格将自动充值到对应的账户中。原有会员资格将自动进行顺延；\n" +
                "3、本商品目前仅支持手机号充值；\n" +
                "4、如您充值账号开通了自动续费，会充值失败；\n" +
                "5、充值失败支付金额将在3个工作日内原路返回，如有任何疑问请联系“我的-会员中心-导师微信”。",
        "1、请确保充值手机号为绑定了酷狗账号的手机号，充值成功后不支持退换；\n" +
                "2、本商品为酷狗音乐豪华VIP会员直充。完成充值后，会员资格将自动充值到对应的账户中。原有会员资格将自动进行顺延；\n" +
                "3、如您充值账号开通了自动续费，会充值失败；\n" +
                "4、充值失败支付金额将在3个工作日内原路返回，如有任何疑问请联系“我的-会员中心-导师微信”。",
        "1、请确保充值账号无误，充值成功后不支持退换；\n" +
                "2、本商品为懒人听书会员直充。完成充值后，会员资格将自动充值到对应的账户中。原有会员资格将自动进行顺延；\n" +
                "3、本商品目前仅支持手机号充值；\n" +
                "4、如您充值账号开通了自动续费，会充值失败；\n" +
                "5、充值失败支付金额将在3个工作日内原路返回，如有任何疑问请联系“我的-会员中心-导师微信”。",
        "1、请确保充值账号无误（请填写登录知乎App时所使用的手机号），充值成功后不支持退换；\n" +
                "2、本商品为知乎盐选会员直充，同一账号会员充值上限为10年；\n" +
                "3、本商品目前仅支持手机号充值；\n" +
                "4、如您充值账号开通了自动续费，会充值失败；\n" +
                "5、充值失败支付金额将在3个工作日内原路返回，如有任何疑问请联系“我的-会员中心-导师微信”。",
        "1、请确保充值手机号为微博绑定的手机号（昵称无效），充值成功后不支持退换；\n" +
                "2、本商品为新浪微博会员直充。完成充值后，会员资格将自动充值到对应的账户中。原有会员资格将自动进行顺延；\n" +
                "4、如您充值账号开通了自动续费，会充值失败；\n" +
                "5、充值失败支付金额将在3个工作日内原路返回，如有任何疑问请联系“我的-会员中心-导师微信”。")

    /**
     * Ten labels indexed by status code 0 to 9. Code 3 repeats code 1 ("已支付"), code 9 repeats code
     * 6 ("其它"), and codes 4 and 5 both show "退款".
     */
    val orderStatusArr = arrayOf("待支付","已支付","已到账","已支付","退款","退款","其它","关闭","已失效","其它")

    /**
     * Same length and positions as orderStatusArr, but it tells more cases apart: code 5 gives
     * "未退款" here and "退款" in orderStatusArr, and code 7 gives "已关闭" in place of "关闭".
     */
    val orderStatusArr0 = arrayOf("待支付","已支付","已到账","已支付","已退款","未退款","其它","已关闭","已失效","其它")

    var taskShareNumber: Int = 0//用于任务固定量的分享次数

    var isTaskCollectJump: Boolean = false//是否为任务收藏跳转
    /**
     * The Totle and Number pairs for collect and browse hold a total and a current count side by
     * side; reSet sets all four to 0.
     */
    var taskCollectTotle: Int = 0
    var taskCollectNumber: Int = 0
    var taskBrowseTotle: Int = 0
    var taskBrowseNumber: Int = 0

    /**
     * Not cleared by reSet, so the last bitmap stays referenced here until it is reassigned.
     */
    var postersBitMap: Bitmap? = null
    var postersPosition: Int = 0

    var taskShareNumber_newUser: Int = 0//新用户推荐分享

    /**
     * Resets the eight task and poster fields to 0 or false. It leaves isGetRedPackage,
     * goodsListCake, taskBean and postersBitMap untouched, so callers needing a full reset must
     * clear those themselves.
     */
    fun reSet() {
        this.taskShareNumber = 0
        this.isTaskCollectJump = false
        this.taskCollectTotle = 0
        this.taskCollectNumber = 0
        this.taskBrowseTotle = 0
        this.taskBrowseNumber = 0
        this.postersPosition = 0
        this.taskShareNumber_newUser = 0
    }
}
