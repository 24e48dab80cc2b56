/*
 * Shows a brand sale page: it reads a brand id from the launching intent, requests that brand's
 * goods with a sort id, and fills a header, a three-column hot-goods grid and a two-column goods
 * list. initView wires the two sort tabs, and initData shows loading before the first rqData call.
 * A successful response stores myData and calls bindData. Tab clicks go through switch_, which
 * updates sortId, pricIndex and lastTv, then calls rqData again.
 */
package com.valvira.savemoney.activity

import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager

import com.valvira.savemoney.R
import com.valvira.savemoney.adapter.brand.SpecialBranGoodsAdatpter
import com.valvira.savemoney.adapter.brand.SpecialBranTopdAdatpter
import com.valvira.savemoney.base.BaseActivity
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.bean.brand.SpecialBrandBean
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.listener.OnExecuteListener
import com.valvira.savemoney.tools.CommonUtil
import com.valvira.savemoney.tools.GlideLoadUtils
import kotlinx.android.synthetic.main.activity_specialbrand_layout.*

/**
 * 品牌专场页
 *
 */
class SpecialBrandActivity : BaseActivity(), OnExecuteListener {
    private val TAG = "SpecialBrandActivity"
    private lateinit var lastTv: TextView
    // Stays 0 when the intent has no "brandID" extra, and that 0 is still sent as brand_id.
    private var brandID = 0
    // Index into imgPric for the second tab's icon: 0 while that tab is inactive, then it
    // alternates between 1 and 2 on repeated clicks.
    private var pricIndex = 0
    // Sent as "sortId": 1 for the first tab, and 2 or 3 for the second tab depending on pricIndex.
    private var sortId = 1
    private lateinit var myData: SpecialBrandBean
    private val param = HashMap<String, String>()
    // Set after the first bindData, so the logo, title, discount and hot grid are bound only once,
    // whatever the sort.
    private var isNew = false
    private val imgPric = arrayOf(R.mipmap.ic_pric_select, R.mipmap.ic_pric_min, R.mipmap.ic_pric_max)

    override fun getLayout(): Int = R.layout.activity_specialbrand_layout

    override fun initView() {
        tv_header_00_title.text = "品牌专场"
        brandID = intent.getIntExtra("brandID", 0)
        lastTv = tv_specialbrand_select0
        tv_specialbrand_select0.setOnClickListener { switch_(0, tv_specialbrand_select0) }
        tv_specialbrand_select1.setOnClickListener { switch_(1, tv_specialbrand_select1) }
    }

    override fun initData() {
        loadingShow()
        rqData()
    }

    private fun rqData(): Unit {
        // Cleared first so each request carries exactly brand_id and sortId.
        param.clear()
        param["brand_id"] = brandID.toString()
        param["sortId"] = sortId.toString()
        mHttpRequest?.toGetRequest_T(
            API.ACCOUNT_BRAND_GOODS,
            this,
            param,
            SpecialBrandBean::class.java,
            object : HttpCallBack {
                override fun onSuccess(bean: BaseBean<*>) {
                    Log.d(TAG, "onSuccess返回：" + bean.code + " >>msg:" + bean.msg)
                    bean.data?.let {
                        myData = it as SpecialBrandBean
                        // A null hot_goods means the brand is missing: a toast is shown, the
                        // screen finishes and bindData is skipped.
                        if (myData.hot_goods == null) {
                            CommonUtil.showToast(this@SpecialBrandActivity, "该品牌不存在！")
                            finish()
                        } else bindData()
                    }
                    // Runs even when data is null or the screen is finishing.
                    loadingDismiss()
                }

                override fun onFailed(bean: BaseBean<*>?) {
                    Log.d(TAG, "onFailed返回：" + bean?.code + " >>msg:" + bean?.msg)
                    // A toast appears only when the failure carries a non-empty message.
                    if (!TextUtils.isEmpty(bean?.msg)) Toast.makeText(
                        this@SpecialBrandActivity,
                        bean?.msg ?: null,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            },
            false,
            this
        )
    }

    private fun bindData(): Unit {
        // 秒杀剩余时间
        val seckillTimeStr = myData.seckill_time_str
        tv_brand_seckillTime.text = if (TextUtils.isEmpty(seckillTimeStr)) "" else "距秒杀结束：" + myData.seckill_time_str
        if (!isNew) {
            GlideLoadUtils.getInstance()
                .glideLoad(this, myData.logo, img_specialBrand_cover, R.mipmap.loadfail, 5)
            // 专场名称
            tv_specialBrand_title.text = myData.title
            // 优惠力度
            tv_specialBrand_preferential.text =
                CommonUtil.htmlToString("优惠  全场<font style=\"font-weight: bold;\" color=\"#fc345f\">" + myData.min_discount + "</font>折起")

            // 热卖推荐
            rv_item_specialBrand.layoutManager = GridLayoutManager(this@SpecialBrandActivity, 3)
            rv_item_specialBrand.adapter =
                SpecialBranTopdAdatpter(this@SpecialBrandActivity, myData.hot_goods, myData.id)
            isNew = true
        }
        // Unlike the header, the goods list gets a new adapter and count text on every response,
        // so re-sorting replaces the list.
        if (myData.goods_list != null) {
            // 商品列表
            rv_specialBrand_goods.layoutManager = GridLayoutManager(this@SpecialBrandActivity, 2)
            rv_specialBrand_goods.adapter = SpecialBranGoodsAdatpter(
                this@SpecialBrandActivity,
                myData.goods_list,
                myData.id
            )
            tv_specialbrand_totle.text = "共有" + myData.goods_list.size + "款商品"
        }
    }

    private fun switch_(pos: Int, tv: TextView): Unit {
        sortId = pos + 1
        if (pos == 1) {
            // The test reduces to pricIndex != 1. First click from tab 0: pricIndex 0 gives sortId
            // 2, pricIndex 1. Next click: sortId 3, pricIndex 2. Next: sortId 2, pricIndex 1.
            sortId = if (pricIndex == 0 || pricIndex != 1) 2 else 3
            pricIndex = if (pricIndex == 0 || pricIndex != 1) 1 else 2
            tv.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                ContextCompat.getDrawable(this, imgPric[pricIndex]),
                null
            )
            // On a repeat click the tab is already current, so the request is made here, since the
            // block below is skipped.
            if (lastTv == tv) rqData()
        } else if (lastTv == tv_specialbrand_select1) {
            // Leaving the second tab resets its icon and pricIndex, so returning to it starts
            // again at sortId 2.
            pricIndex = 0
            lastTv.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                ContextCompat.getDrawable(this, imgPric[0]),
                null
            )
        }
        // Swaps the highlight and requests once; clicking the already active first tab does
        // nothing.
        if (lastTv != tv) {
            tv.setBackgroundResource(R.drawable.shape_rounded_fdf0ef_12dp) // bg
            tv.setTextColor(ContextCompat.getColor(this, R.color.colorfc345f))
            lastTv.setBackgroundResource(R.drawable.shape_rounded_fafafa_12dp) // bg
            lastTv.setTextColor(ContextCompat.getColor(this, R.color.color33))
            lastTv = tv
            rqData()
        }
    }

    override fun onFinish(code: Int, msg: String) {
    }

    fun goBack(v: View): Unit {
        finish()
    }
}
