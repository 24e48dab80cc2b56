/*
 * Drives a recharge screen for one recharge type. It fills the layout, loads that type's
 * categories and denominations from the server, then walks the user through account entry, a
 * confirmation popup, a payment-method sheet and the purchase request. Loaded data goes into
 * baseData, then through bindBaseData and the two adapters into selectDenomination, which
 * savePric, createSelectPay and rqPay all read. The param map is shared by both requests. A
 * purchase can start only after the base data has loaded and the pay area is tapped, and payment
 * is handed to PayControl or WXUtil depending on the chosen method.
 */
package com.valvira.savemoney.control.recharge

import android.app.Activity
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.zhouwei.library.CustomPopWindow
import com.valvira.savemoney.R
import com.valvira.savemoney.adapter.recharge.RechargeDenominationAdatpter
import com.valvira.savemoney.adapter.recharge.RechargeTypeAdatpter
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.bean.recharge.DenominationBean
import com.valvira.savemoney.bean.recharge.PayBean
import com.valvira.savemoney.bean.recharge.RechargeBean
import com.valvira.savemoney.control.BaseControl
import com.valvira.savemoney.control.PayControl
import com.valvira.savemoney.dialog.DialogUtils
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.httpRequest.HttpRequest
import com.valvira.savemoney.listener.OnItemClickListenerRV
import com.valvira.savemoney.tools.CommonUtil
import com.valvira.savemoney.tools.ConstantTools
import com.valvira.savemoney.tools.WXUtil

/**
 * The class is both the denomination adapter's selection listener and the PayControl callback, and
 * every view it touches is looked up in the passed-in layout.
 */
class RechargeControl(
    activity: Activity, httpRequest: HttpRequest, view: View,
    load: DialogUtils, rechargeType: Int
) : BaseControl(), RechargeDenominationAdatpter.OnSelectBackListener, PayControl.PayBackListener {
    /**
     * Request parameters shared by rqBaseData and rqPay; rqPay clears it first, so the "brand"
     * entry from the list request does not leak into the purchase.
     */
    private val param: MutableMap<String, String> =
        HashMap()
    private val rechargeType: Int = rechargeType
    private lateinit var myAdapter: RechargeDenominationAdatpter
    /**
     * Assigned only when the list request returns non-null data; until then the pay click handler
     * returns early.
     */
    private lateinit var baseData: MutableList<RechargeBean>
    private var rechargeAccount: String = ""
    /**
     * Overwritten in the payment sheet before rqPay runs, so this default is only what rqPay would
     * send if called without the sheet.
     */
    private var payType: String = "1"
    /**
     * Read by savePric, createSelectPay and rqPay; it is set from the first denomination of a
     * category or from an adapter click, and createSelectPay checks isInitialized before use.
     */
    private lateinit var selectDenomination//选择的金额
            : DenominationBean
    /**
     * Bound in init before the type check, so it exists even when initView is skipped.
     */
    private var edt: EditText

    /**
     * The BaseControl fields must be set before initView, because initView and everything it calls
     * read viewLayout and mActivity. Kotlin runs property initializers and init blocks in
     * declaration order, so typeSelectListener below is not yet set while this block runs.
     */
    init {
        viewLayout = view
        mActivity = activity
        loading = load
        mHttpRequest = httpRequest

        edt = viewLayout.findViewById<View>(R.id.edt_recharge_account) as EditText

        // With a type of 12 or more the layout is left as is: no data is loaded and the pay area
        // gets no click listener.
        if (this.rechargeType < 12) {
            initView()
        }
    }

    //类型选择的监听
    private val typeSelectListener = object : OnItemClickListenerRV {
        // Example: tapping the second category calls setList with baseData[1].sub and selects its
        // first entry; an empty category still replaces the grid but keeps the previous selection.
        override fun onItemClickListener(view: View, position: Int, type: String) {
            // position indexes baseData. Switching type resets the selection to that type's first
            // denomination, if it has one.
            myAdapter.setList(baseData[position].sub)
            //默认选中第一个，保存金额
            if (!baseData[position].sub.isNullOrEmpty()) {
                selectDenomination = baseData[position].sub[0]
                savePric()
            }
        }
    }

    private fun initView() {
        if (rechargeType == 2 || rechargeType == 3 || rechargeType == 11) {
            val back = viewLayout.findViewById<ImageView>(R.id.img_recharge_back)
            back.setImageResource(R.mipmap.ic_left_black)
            val log = viewLayout.findViewById<TextView>(R.id.tv_recharge_log)
            log.setTextColor(ContextCompat.getColor(mActivity, R.color.color161616))
        }

        //给edittext设置属性
        //限制edittext的行数
        if (rechargeType == 2) {

            edt.hint = "请输入手机号、QQ号"
            edt.maxLines = 13
        } else if (rechargeType == 5) {
            edt.maxLines = 13
            edt.hint = "请输入QQ号"

        }

        val logo = viewLayout.findViewById<ImageView>(R.id.img_recharge_logo)
        // The type is used as a one-based index into the logo array, so type 2 reads element 1;
        // the prompt text below uses the same offset.
        logo.setImageResource(ConstantTools.rechargeLogo[rechargeType - 1])

        //充值提示内容
        val promptContent = viewLayout.findViewById<TextView>(R.id.tv_recharge_promptContent)
        promptContent.text = ConstantTools.rechargePromptArr[rechargeType - 1]

        initData()
    }

    private fun initData() {
        val pay =
            viewLayout.findViewById<LinearLayout>(R.id.ll_recharge_pay)
        // Taps arriving before the list request has filled baseData are ignored.
        pay.setOnClickListener(View.OnClickListener {
            if (!::baseData.isInitialized) {
                return@OnClickListener
            }
            recharge()
        })

        //创建RecyclerView
        val rv =
            viewLayout.findViewById<RecyclerView>(R.id.rv_recharge)
        rv.layoutManager = GridLayoutManager(mActivity, 3)

        myAdapter = RechargeDenominationAdatpter(
            mActivity,
            java.util.ArrayList<DenominationBean>(),
            this
        )

        // Finds the same RecyclerView as rv, so the three-column layout manager and this adapter
        // end up on one view.
        val rechargeList = viewLayout.findViewById<RecyclerView>(R.id.rv_recharge)
        rechargeList.adapter = myAdapter

        // The loading dialog is closed in both callbacks of rqBaseData.
        loadingShow()
        //获取基本数据
        rqBaseData()
    }

    /*
    获取基本数据
     */
    private fun rqBaseData() {
        // Sent as the "brand" query parameter of the list request.
        param["brand"] = rechargeType.toString()
        mHttpRequest.toGetRequest_T(
            API.VIP_RECHARGE_LIST,
            this,
            param,
            RechargeBean::class.java,
            object : HttpCallBack {
                override fun onSuccess(bean: BaseBean<*>) {
                    val tempData = bean.data
                    if (tempData != null) {
                        // A null data field leaves baseData uninitialized, so the screen stays
                        // empty and the pay area stays inert.
                        baseData = bean.data as MutableList<RechargeBean>
                        bindBaseData()
                    }
                    loadingDismiss()
                }

                override fun onFailed(baseBean: BaseBean<*>?) {
                    loadingDismiss()
                    CommonUtil.showToast(mActivity, baseBean?.msg)
                }
            }, true, mActivity
        )
    }

    /**
     * 此方法里处理 当只有一个类型时，隐藏类型选项，自动选择第一个。
     */
    private fun bindBaseData() {
        // The category picker appears only with two or more categories; with one or none it is
        // hidden and the first category, if present, is used directly.
        if (baseData.size > 1) {
            val rvTypeList =
                viewLayout.findViewById<RecyclerView>(R.id.rv_rechargeType)
            rvTypeList.visibility = View.VISIBLE
            val tvTypeTitle = viewLayout.findViewById<TextView>(R.id.tv_recharge_type)
            tvTypeTitle.visibility = View.VISIBLE

            val myTypeAdapter =
                RechargeTypeAdatpter(
                    mActivity,
                    baseData,
                    typeSelectListener
                )
            val typeList =
                viewLayout.findViewById<RecyclerView>(R.id.rv_rechargeType)
            typeList.layoutManager = GridLayoutManager(
                mActivity,
                3
            )
            typeList.adapter = myTypeAdapter
        } else {
            val rvTypeList =
                viewLayout.findViewById<RecyclerView>(R.id.rv_rechargeType)
            rvTypeList.visibility = View.GONE
            val tvTypeTitle = viewLayout.findViewById<TextView>(R.id.tv_recharge_type)
            tvTypeTitle.visibility = View.GONE
        }
        // The first type's denominations are shown and the first one selected, when there are any.
        if (baseData.isNotEmpty()) myAdapter.setList(baseData[0].sub)
        //默认选中第一个，保存金额
        if (baseData.isNotEmpty() && !baseData[0].sub.isNullOrEmpty()) {
            selectDenomination = baseData[0].sub[0]
            savePric()
        }
    }

    /*
     * 选择金额的监听
     */
    override fun onSelectedListener(itemData: DenominationBean) {
        // Called by the denomination adapter when the user picks an amount.
        selectDenomination = itemData
        savePric()
    }

    //显示所选金额立省的差价
    private fun savePric() {
        // Both prices are strings parsed as floats; for example an origin of "30.00" and a price
        // of "29.50" give 0.50, shown as "（立省0.50元）".
        val origin = selectDenomination.origin_price.toFloat()
        val price = selectDenomination.price.toFloat()

        val tvls = viewLayout.findViewById<TextView>(R.id.tv_recharge_ls)
        val ls = String.format("%.2f", origin - price)
        tvls.text = "（立省${ls}元）"
    }

    private fun recharge() {
        // The account is saved here and reused both in the confirmation text and as the "account"
        // parameter in rqPay.
        rechargeAccount = edt.text.toString()
        if (TextUtils.isEmpty(rechargeAccount)) {
            CommonUtil.showToast(mActivity, "请输入充值账号！")
            return
        }
        //弹窗提示
        val promptView = LayoutInflater.from(mActivity)
            .inflate(R.layout.pop_recharge_prompt_layout, null)
        // The popup is built and shown in one chain; the returned window is kept only so the close
        // and confirm buttons can dismiss it.
        val prompt = CustomPopWindow.PopupWindowBuilder(mActivity)
            .setView(promptView)
            .size(-1, -2)
            .setBgDarkAlpha(0.7f)
            .enableBackgroundDark(true)
            .create()
            .showAtLocation(promptView, Gravity.CENTER, 0, 0)

        val tvAccount = promptView.findViewById<TextView>(R.id.tv_rechargePrompt_account)
        tvAccount.text = mActivity.getString(
            R.string.str_qqrczczh,
            rechargeAccount
        )

        val close = promptView.findViewById<ImageView>(R.id.img_rechargePrompt_close)
        close.setOnClickListener { prompt.dissmiss() }

        val confirm = promptView.findViewById<TextView>(R.id.tv_rechargePrompt_confirm)
        confirm.setOnClickListener(View.OnClickListener {
            // The confirmation closes before the payment sheet opens, so only one popup is on
            // screen at a time.
            prompt.dissmiss()
            createSelectPay()
        })
    }

    /*
    创建选择支付方式的弹窗
     */
    private fun createSelectPay() {
        // Without a selected denomination, for example when every category came back empty, no
        // payment sheet is shown.
        if (!::selectDenomination.isInitialized) {
            return
        }
        //弹窗
        val payView = LayoutInflater.from(mActivity).inflate(R.layout.pop_pay_layout, null)
        val pay = CustomPopWindow.PopupWindowBuilder(mActivity)
            .setView(payView)
            .size(-1, -2)
            .setBgDarkAlpha(0.7f)
            .enableBackgroundDark(true)
            .create()
            .showAtLocation(payView, Gravity.BOTTOM, 0, 0)

        val amount = payView.findViewById<TextView>(R.id.tv_pop_pay_amount)
        amount.text = selectDenomination.price

        val confirm = payView.findViewById<TextView>(R.id.tv_pop_pay_confirm)
        confirm.setOnClickListener(View.OnClickListener { //支付处理  1：支付宝     2:微信
            // The first radio button maps to "1" and any other choice to "2"; rqPay and its
            // failure handler branch on this value.
            payType =
                if (payView.findViewById<RadioButton>(R.id.rb_pop_pay_zfb).isChecked) "1" else "2"
            rqPay()
            pay.dissmiss()
        })
    }

    //---请求提交支付信息----
    private fun rqPay() {
        param.clear()
        param["account"] = rechargeAccount
        param["vip_type"] = rechargeType.toString()
        param["product_no"] = selectDenomination.product_no
        param["payment"] = payType
        // The amount sent is the denomination's price string, the same text shown in the payment
        // sheet.
        param["amount"] = selectDenomination.price

        mHttpRequest.toPostRequest(
            API.VIP_RECHARGE_BUY,
            this,
            param,
            PayBean::class.java,
            object : HttpCallBack {
                override fun onSuccess(bean: BaseBean<*>) {
                    CommonUtil.showToast(mActivity, bean.msg)
                }

                override fun onFailed(baseBean: BaseBean<*>?) {
                    // A failure callback with code 5 carries a PayBean; its data is used to start
                    // the client-side payment, and every other failure only shows the server
                    // message.
                    if (baseBean != null && baseBean.code == 5) {
                        val bean = baseBean.data as PayBean
                        if ("1" == payType) {
                            //支付宝
                            val payZFB = PayControl(mActivity, this@RechargeControl)
                            payZFB.payZFB(bean.pay, true)
                        } else {
                            WXUtil.wxPay(mActivity, bean)
                        }
                    } else {
                        CommonUtil.showToast(mActivity, baseBean?.msg)
                    }
                }
            }, true, mActivity
        )
    }

    /**
     * 支付的回调
     */
    override fun onPayBackListener(code: String, msg: String?) {
        // The toast text is fixed; code and msg are not read.
        CommonUtil.showToast(mActivity, "支付成功！")

    }
}
