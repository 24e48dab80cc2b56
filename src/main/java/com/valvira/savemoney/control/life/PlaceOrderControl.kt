/*
 * Runs an order-and-pay screen for one package of a product. It fills the layout from the shared
 * goods bean and the chosen item, keeps a purchase count between the product's min and max, and
 * recomputes the total on each change. Tapping a payment option checks the buyer fields and sends
 * the order request. A failure callback with code 5 and data carries the payment info, which goes
 * to PayControl.payZFB for type "1" or WXUtil.wxPay otherwise. When PayControl calls back, the
 * success screen opens and the activity finishes.
 */
package com.valvira.savemoney.control.life

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.valvira.savemoney.R
import com.valvira.savemoney.activity.life.PaySuccessActivity
import com.valvira.savemoney.activity.life.PlaceOrderActivity
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.bean.recharge.PayBean
import com.valvira.savemoney.control.BaseControl
import com.valvira.savemoney.control.PayControl
import com.valvira.savemoney.dialog.DialogUtils
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.httpRequest.HttpRequest
import com.valvira.savemoney.tools.CommonUtil
import com.valvira.savemoney.tools.GlideLoadUtils
import com.valvira.savemoney.tools.WXUtil
import com.valvira.savemoney.tools.sharedpreferences.SharedPreferencesUtil

/**
 * pos indexes ret.items, and packageInfo is read while the object is built, so an out-of-range pos
 * throws during construction.
 */
class PlaceOrderControl(
    activity: Activity,
    httpRequest: HttpRequest,
    view: View,
    load: DialogUtils,
    private val pos: Int
) : BaseControl(), PayControl.PayBackListener {

    private val param = HashMap<String, String>()
    /**
     * siteId is read once from the saved life site, and it may be null. rqBuyData applies !! to
     * it, so a missing siteId throws when an order is sent.
     */
    private var siteId = SharedPreferencesUtil.getLifeSite(activity)["siteId"]
    /**
     * This reads the static holder on PlaceOrderActivity, which must be filled before this control
     * is created.
     */
    private val ret = PlaceOrderActivity.GoodsBean.goodsBean

    private val max: Int
    private val min: Int
    //buyNumber购买数量
    private var buyNumber: Int
    //总价
    private var totleMoney = "0f"

    private val packageInfo = ret.items[pos]

    private var orderShowIdCard=0
    private var orderShowDate=0
    private var payType="1"
    //套餐价格
    private var salePrice = 0.00f

    private lateinit var selectDateControl: SelectDateControl

    init {
        viewLayout = view
        mActivity = activity
        loading = load
        mHttpRequest = httpRequest
        min=ret.min
        max=ret.max
        // The count starts at the minimum, so the first hint shown is the minimum-purchase text.
        buyNumber=min
        salePrice=packageInfo.salePrice.toFloat()
        orderShowIdCard=ret.orderShowIdCard
        orderShowDate=ret.orderShowDate
        initView()
    }

    private fun initView() {
        if (orderShowIdCard==0){
            viewLayout.findViewById<LinearLayout>(R.id.ll_pOrder_name).visibility=View.VISIBLE
            viewLayout.findViewById<LinearLayout>(R.id.ll_pOrder_idCard).visibility=View.GONE
            viewLayout.findViewById<LinearLayout>(R.id.ll_pOrder_realName).visibility=View.GONE
        }else{
            viewLayout.findViewById<LinearLayout>(R.id.ll_pOrder_name).visibility=View.GONE
            viewLayout.findViewById<LinearLayout>(R.id.ll_pOrder_idCard).visibility=View.VISIBLE
            viewLayout.findViewById<LinearLayout>(R.id.ll_pOrder_realName).visibility=View.VISIBLE
        }
        if (orderShowDate==0){
            viewLayout.findViewById<View>(R.id.in_life_placeOrder_selectDate).visibility=View.GONE
        }else{
            // selectDateControl is created only when dates are shown. rqBuyData checks
            // isInitialized before reading travelDate, so the field is never touched while unset.
            selectDateControl= SelectDateControl(mActivity,viewLayout,ret)
            viewLayout.findViewById<View>(R.id.in_life_placeOrder_selectDate).visibility=View.VISIBLE
        }
        GlideLoadUtils.getInstance().glideLoad(
            mActivity, ret.faceImg,
            viewLayout.findViewById<ImageView>(R.id.img_pOrder_cover), R.mipmap.loadfail, 5
        )
        viewLayout.findViewById<TextView>(R.id.tv_pOrder_title).text = ret.title
        viewLayout.findViewById<TextView>(R.id.tv_pOrder_type).text = packageInfo.subTitle
        viewLayout.findViewById<TextView>(R.id.tv_pOrder_pric).text =
            mActivity.getString(R.string.str_incomeAmount, packageInfo.salePrice)
        viewLayout.findViewById<TextView>(R.id.tv_pOrder_minBuy).text =
            mActivity.getString(R.string.str_minBuyX, buyNumber)
        viewLayout.findViewById<ImageView>(R.id.tv_pOrder_reduction).setOnClickListener { updateNumber(false) }
        viewLayout.findViewById<ImageView>(R.id.tv_pOrder_add).setOnClickListener { updateNumber(true) }
        viewLayout.findViewById<LinearLayout>(R.id.ll_pOrder_zfbPay).setOnClickListener { prepareBuy("1") }
        viewLayout.findViewById<LinearLayout>(R.id.ll_pOrder_wxPay).setOnClickListener { prepareBuy("2") }
        // This fills the count, count label and total for the starting count.
        updateView()
    }

    /**
     * A tap at a bound leaves the count unchanged but still refreshes the view. For example, with
     * min 1 and max 3, pressing add at 3 keeps 3.
     */
    private fun updateNumber(isAdd: Boolean) {
        if (isAdd && buyNumber < max) {
            buyNumber++
        } else if (!isAdd && buyNumber > min) {
            buyNumber--
        }
        updateView()
    }

    private fun updateView() {
        // The hint is rewritten only at min or max. A count in between keeps whichever hint was
        // shown last.
        if (buyNumber == min) {
            viewLayout.findViewById<TextView>(R.id.tv_pOrder_minBuy).text =
                mActivity.getString(R.string.str_minBuyX, buyNumber)
        } else if (buyNumber == max) {
            viewLayout.findViewById<TextView>(R.id.tv_pOrder_minBuy).text =
                mActivity.getString(R.string.str_maxBuyX, buyNumber)
        }
        viewLayout.findViewById<TextView>(R.id.tv_pOrder_buyNumber).text = buyNumber.toString()
        viewLayout.findViewById<TextView>(R.id.tv_pOrder_numberTotle).text =
            mActivity.getString(R.string.str_gXjhj, buyNumber)
        // The price is multiplied by the count and formatted to two decimals in the default
        // locale. For example, 12.5 × 3 gives "37.50".
        totleMoney = String.format("%.2f", salePrice * buyNumber)
        viewLayout.findViewById<TextView>(R.id.tv_pOrder_pricTotle).text = "￥$totleMoney"
    }

    private fun prepareBuy(type: String) {
        // payType is saved before validation because onFailed later chooses the payment path from
        // it.
        payType=type
        val moblie = viewLayout.findViewById<EditText>(R.id.edt_pOrder_moblie).text.toString()
        val name: String
        val idCard: String

        if (orderShowIdCard==0){
            name = viewLayout.findViewById<EditText>(R.id.edt_pOrder_name).text.toString()
            idCard = ""
        }else{
            name = viewLayout.findViewById<EditText>(R.id.edt_pOrder_realName).text.toString()
            idCard = viewLayout.findViewById<EditText>(R.id.edt_pOrder_idCard).text.toString()
        }
        // The phone must be exactly 11 characters. The ID card is required only in the real-name
        // layout.
        if (TextUtils.isEmpty(name) || moblie.length != 11 || (orderShowIdCard != 0 && TextUtils.isEmpty(idCard))) {
            CommonUtil.showToast(mActivity, "请完成以上输入！")
        } else {
            loadingShow()
            rqBuyData(name, moblie, idCard)
        }
    }

    private fun rqBuyData(buyer: String, phone: String, idCard: String) {
        // The map is reused between requests. Clearing it stops keys from an earlier order, such
        // as travelDate, from being sent again.
        param.clear()
        param["productId"] = ret.id
        param["itemId"] = packageInfo.id
        param["location"] = siteId!!
        param["buyer"] = buyer
        param["phone"] = phone
        param["num"] = buyNumber.toString()
        param["id_card"] = idCard
        param["payment"]=payType
        if (this::selectDateControl.isInitialized){
            param["travelDate"] = selectDateControl.travelDate
        }

        mHttpRequest?.toGetRequest_T(
            API.LIFE_BUY, mActivity, param, PayBean::class.java,
            object : HttpCallBack {
                // Success only shows the server message and starts no payment.
                override fun onSuccess(bean: BaseBean<*>) {
                    CommonUtil.showToast(mActivity, bean.msg)
                    loadingDismiss()
                }

                override fun onFailed(bean: BaseBean<*>?) {
                    // Code 5 with non-null data is the case that holds payment details. Any other
                    // failure only shows its message.
                    if (bean?.code==5 && bean.data!=null){
                        val payBean=bean.data as PayBean
                        if ("1"==payType){
                            // This object is passed as the listener, so the result arrives in
                            // onPayBackListener.
                            PayControl(mActivity,this@PlaceOrderControl).payZFB(payBean.pay,true)
                        }else{
                            WXUtil.wxPay(mActivity,payBean)
                        }
                    }else{
                        CommonUtil.showToast(mActivity, bean?.msg)
                    }
                    loadingDismiss()
                }
            }, false, mActivity
        )
    }

    /**
     * The code and msg are ignored, so every callback from PayControl leads to the success screen
     * and closes this activity.
     */
    override fun onPayBackListener(code: String, msg: String?) {
        startActivity(PaySuccessActivity::class.java)
        mActivity.finish()
    }
}
