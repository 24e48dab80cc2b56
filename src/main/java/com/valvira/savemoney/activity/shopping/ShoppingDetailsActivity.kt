/*
 * Hosts a goods details screen whose loading and buying logic lives in GoodsDetailsControl34,
 * built in initView from the root layout, loading view, HTTP helper and intent. rqBuyData only
 * forwards to the control once it exists.
 */
package com.valvira.savemoney.activity.shopping

import android.view.View
import android.widget.RelativeLayout

import com.valvira.savemoney.R
import com.valvira.savemoney.base.BaseActivity
import com.valvira.savemoney.control.goods.GoodsDetailsControl34
import com.valvira.savemoney.tools.SmartSearchTools

/**
 * 商品详情
 */
class ShoppingDetailsActivity : BaseActivity() {
    lateinit var control: GoodsDetailsControl34
    private var isOnStop = true  //仅在 onStop 之后的 onStart 中启动购物搜索工具

    override fun getLayout(): Int {
        return R.layout.activity_shopping_details_layout
    }

    override fun initData() {
    }

    override fun initView() {
        // With a null intent, control is never set, so rqBuyData does nothing.
        if (intent != null) {
            //定义控制中心
            control = GoodsDetailsControl34(this, mHttpRequest, findViewById<RelativeLayout>(R.id.rl_goodsDeatils), loading, intent)
        }
    }

    /**
     * 获取购买数据
     */
    fun rqBuyData(v: View) {
        if (::control.isInitialized)  //只有页面初始化完成，方法才能使用
            control.rqBuyData()
    }

    override fun onStart() {
        super.onStart()
        // isOnStop starts true, so the first onStart also runs the search tool.
        if (isOnStop)
            SmartSearchTools.startHandle(this)  //购物搜索工具
        isOnStop = false
    }

    override fun onStop() {
        super.onStop()
        isOnStop = true
    }

    fun goBack(v: View) {
        finish()
    }
}
