/*
 * Drives a gift card detail screen for one brand. On construction it styles the logo, header and
 * buy button from per-brand resource arrays indexed by brand - 1, wires the quantity buttons, then
 * requests that brand's card options. The returned list fills a horizontal RecyclerView whose
 * adapter reports taps back through onSelectedBackListener. The selected item's price and the
 * quantity together produce the shown payment total. baseData and itemData are first assigned only
 * after a successful response, so the detail and selection code depends on that request having
 * returned data.
 */
package com.valvira.savemoney.control.card

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvira.savemoney.R
import com.valvira.savemoney.adapter.card.CardVoucherPric0Adatpter
import com.valvira.savemoney.adapter.card.CardVoucherPricAdatpter
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.bean.card.CardVoucherBean
import com.valvira.savemoney.control.BaseControl
import com.valvira.savemoney.dialog.DialogUtils
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.httpRequest.HttpRequest
import com.valvira.savemoney.tools.CommonUtil
import com.valvira.savemoney.tools.WrapContentLinearLayoutManager

/**
 * 礼品卡详情
 */
class CardVoucherControl(activity: Activity, httpRequest: HttpRequest, view: View, load: DialogUtils,private val brand: Int) :
    BaseControl(), CardVoucherPricAdatpter.SelectedListener {

    /**
     * baseData is the full option list from the response; itemData is the option whose details are
     * currently shown.
     */
    private lateinit var baseData: MutableList<CardVoucherBean>
    private lateinit var itemData: CardVoucherBean

    /**
     * Reused for every request; the brand key is overwritten each time rqBaseData runs.
     */
    private val param = HashMap<String, String>()

    /**
     * Sixteen entries, one per brand, read at brand - 1, so brand 1 uses index 0 and brand 16 uses
     * index 15; the three arrays below follow the same order.
     */
    private val brandLogo = arrayOf(
        R.mipmap.ic_brand_1,
        R.mipmap.ic_brand_2,
        R.mipmap.ic_brand_3,
        R.mipmap.ic_brand_4,
        R.mipmap.ic_brand_5,
        R.mipmap.ic_brand_6,
        R.mipmap.ic_brand_7,
        R.mipmap.ic_brand_8,
        R.mipmap.ic_brand_9,
        R.mipmap.ic_brand_10,
        R.mipmap.ic_brand_11,
        R.mipmap.ic_brand_12,
        R.mipmap.ic_brand_13,
        R.mipmap.ic_brand_14,
        R.mipmap.ic_brand_15,
        R.mipmap.ic_brand_16
    )

    /**
     * Indexes 11 and 12 (brands 12 and 13) hold 0 because those brands use
     * CardVoucherPric0Adatpter, which never receives selectedColor.
     */
    private val pricBgArr = arrayOf(
        R.drawable.shape_border_f03d37_10dp,
        R.drawable.shape_border_62bb68_10dp,
        R.drawable.shape_border_58a424_10dp,
        R.drawable.shape_border_ff6614_10dp,
        R.drawable.shape_border_e32117_10dp,
        R.drawable.shape_border_adcc08_10dp,
        R.drawable.shape_border_54b9fff_10dp,
        R.drawable.shape_border_ac0231_10dp,
        R.drawable.shape_border_c30b0a_10dp,
        R.drawable.shape_border_c40000_10dp,
        R.drawable.shape_border_f3b043_10dp,
        0,
        0,
        R.drawable.shape_border_006b43_10dp,
        R.drawable.shape_border_dc0025_10dp,
        R.drawable.shape_border_54b9fff_10dp
    )

    private val headerBgArr = arrayOf(
        R.color.colorF03D37,
        R.color.color62BB68,
        R.color.color58A424,
        R.color.colorFF6614,
        R.color.colorE32117,
        R.color.colorADCC08,
        R.color.color54B9FF,
        R.color.colorAC0231,
        R.color.colorC30B0A,
        R.color.colorC40000,
        R.color.colorF3B043,
        R.color.color0696F0,
        R.color.colorFB9C13,
        R.color.color006B43,
        R.color.colorDC0025,
        R.color.color54B9FF
    )

    private val buyArr = arrayOf(
        R.drawable.shape_f03d37_5dp,
        R.drawable.shape_62bb68_5dp,
        R.drawable.shape_58a424_5dp,
        R.drawable.shape_ff6614_5dp,
        R.drawable.shape_e32117_5dp,
        R.drawable.shape_adcc08_5dp,
        R.drawable.shape_54b9ff_5dp,
        R.drawable.shape_ac0231_5dp,
        R.drawable.shape_c30b0a_5dp,
        R.drawable.shape_c40000_5dp,
        R.drawable.shape_f3b043_5dp,
        R.drawable.shape_0696f0_5dp,
        R.drawable.shape_fb9c13_5dp,
        R.drawable.shape_006b43_5dp,
        R.drawable.shape_dc0025_5dp,
        R.drawable.shape_54b9ff_5dp
    )

    /**
     * Default border used only until initView replaces it with the brand's entry.
     */
    private var selectedColor: Int = R.drawable.shape_border_f3b043_10dp

    private var selectPric: Float = 0f
    /**
     * Purchase quantity, held between 1 and 10 by updateNumber.
     */
    private var number = 1

    init {
        viewLayout = view
        mActivity = activity
        loading = load
        mHttpRequest = httpRequest
        // Brands 17 and above skip all view setup and never request data.
        if (brand < 17) initView()
    }

    private fun initView() {
        viewLayout.findViewById<ImageView>(R.id.img_cVoucher_logo).setImageResource(brandLogo[brand - 1])
        selectedColor = pricBgArr[brand - 1]
        viewLayout.findViewById<RelativeLayout>(R.id.rl_cVoucher_header).setBackgroundResource(headerBgArr[brand - 1])
        viewLayout.findViewById<Button>(R.id.btn_cVoucher_buy).setBackgroundResource(buyArr[brand - 1])
        viewLayout.findViewById<RecyclerView>(R.id.rv_cVoucher).layoutManager =
            WrapContentLinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false)
        viewLayout.findViewById<ImageView>(R.id.img_cVoucher_add).setOnClickListener { updateNumber(true) }
        viewLayout.findViewById<ImageView>(R.id.img_cVoucher_minus).setOnClickListener { updateNumber(false) }
        rqBaseData()
    }

    /**
     * 请求基础数据
     */
    private fun rqBaseData() {
        param["brand"] = brand.toString()
        // The response is parsed as CardVoucherBean items and delivered to the callback below.
        mHttpRequest.toGetRequest_T(API.CARD_BASE, this, param, CardVoucherBean::class.java, object : HttpCallBack {
            override fun onSuccess(bean: BaseBean<*>) {
                if (bean.data != null) {
                    // If data is null, baseData stays uninitialized and no adapter is set, but the
                    // loading dialog is still dismissed.
                    baseData = bean.data as MutableList<CardVoucherBean>
                    bindBaseData()
                }
                loadingDismiss()
            }

            override fun onFailed(bean: BaseBean<*>?) {
                // Dismisses loading before showing the message; bean may be null, so the message
                // is read with a safe call.
                loadingDismiss()
                CommonUtil.showToast(mActivity, bean?.msg)
            }
        }, true,mActivity)
    }

    private fun bindBaseData() {
        //礼券主体数据绑定
        val adapter: BaseQuickAdapter<CardVoucherBean, BaseViewHolder>
        // Brands 12 and 13 get the adapter without a border colour, matching their 0 entries in
        // pricBgArr.
        when (brand) {
            12, 13 -> {
                adapter = CardVoucherPric0Adatpter(mActivity, baseData, this)
            }
            else -> {
                adapter = CardVoucherPricAdatpter(mActivity, baseData, selectedColor, this)
            }
        }
        viewLayout.findViewById<RecyclerView>(R.id.rv_cVoucher).adapter = adapter
        // The first item is shown by default; an empty list leaves the details unbound.
        if (baseData.isEmpty()) return
        itemData = baseData[0]
        updateView()
    }

    private fun updateView() {
        viewLayout.findViewById<TextView>(R.id.tv_cVoucher_validityExchange).text = itemData.vaild_exchange
        viewLayout.findViewById<TextView>(R.id.tv_cVoucher_validityCard).text = itemData.vaild_card
        viewLayout.findViewById<TextView>(R.id.tv_cVoucher_originPrice).text =
            mActivity.getString(R.string.str_dsq, itemData.origin_price)
        // Cached so updateNumber can recompute the total without reading itemData again.
        selectPric = itemData.price.toFloat()
        // Example: quantity 3 at price 9.9 gives 29.7, shown as 29.70 by the two-decimal format.
        val money = number * selectPric
        viewLayout.findViewById<TextView>(R.id.tv_cVoucher_realPay).text =
            mActivity.getString(R.string.str_dsq, String.format("%.2f", money))
        viewLayout.findViewById<TextView>(R.id.tv_cVoucher_purchaseInformation).text =
            CommonUtil.htmlToStr(itemData.info)
    }

    private fun updateNumber(isAdd: Boolean) {
        // At the bounds the count stays put, e.g. pressing add at 10 leaves 10, yet the text and
        // total below are still refreshed.
        if (isAdd && number < 10) number += 1
        else if (!isAdd && number > 1) number -= 1
        viewLayout.findViewById<TextView>(R.id.tv_cVoucher_number).text = number.toString()
        // Before any item is bound selectPric is 0, so the total shows 0.00.
        val money = number * selectPric
        viewLayout.findViewById<TextView>(R.id.tv_cVoucher_realPay).text =
            mActivity.getString(R.string.str_dsq, String.format("%.2f", money))
    }

    /**
     * The adapter's position indexes straight into baseData, the same list it was built from.
     */
    override fun onSelectedBackListener(position: Int) {
        itemData = baseData[position]
        updateView()
    }
}
