/*
 * Lets the user recover a missing order by typing its order number and sending it to the server,
 * for one of two order sources chosen by tab. Selecting a tab stores its index in tapPos and calls
 * switchUI, which swaps the hint, tip text and step images. goSearch later reads the same tapPos
 * to pick the source code it sends, so the tab listener decides both what is shown and what is
 * requested. A loading indicator is shown before the request and dismissed in both callbacks.
 */
package com.valvira.savemoney.activity.mine

import android.graphics.Typeface
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.valvira.savemoney.R
import com.valvira.savemoney.base.BaseActivity
import com.valvira.savemoney.base.MyApplication
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.dialog.MyToast
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.tools.CommonUtil

class BackOrdersActivity : BaseActivity() {
    /**
     * Index of the selected tab: 0 is the first source and any other value is the second. Both
     * switchUI and goSearch branch on it, and it starts at 0 to match the first tab added.
     */
    private var tapPos = 0
    /**
     * Reused across searches; each search clears it, so the signature of an earlier search is not
     * signed again.
     */
    private val param: HashMap<String, String> = HashMap()
    private val TAG = "BackOrdersActivity"

    //订单tab
    private val tabNames = arrayOf("淘宝订单", "当当订单")

    override fun getLayout(): Int {
        return R.layout.activity_back_orders_layout
    }

    override fun initView() {
        //设置标题
        val tvName = findViewById<TextView>(R.id.tv_header_00_title)
        tvName.text = "找回订单"
        val tabLayout = findViewById<TabLayout>(R.id.tabs_backOrder)
        val user = MyApplication.mUser
        // When the user's isShowDD flag is 0 the whole tab bar is hidden, so tapPos stays 0 and
        // every search uses the first source.
        tabLayout.visibility =
            if (user.userinfo.isShowDD == 0) View.GONE else View.VISIBLE
        //tab
        initTab(findViewById(R.id.tabs_backOrder))
    }

    override fun initData() {}

    /**
     * 设置tab
     */
    private fun initTab(tabLayout: TabLayout) {
        // Tabs are added before the listener is attached, so the automatic selection of the first
        // added tab does not call switchUI. The initial texts and images are whatever the layout
        // already holds.
        for (i in tabNames.indices) {
            tabLayout.addTab(tabLayout.newTab().setText(tabNames[i]))
        }
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                tapPos = tab.position
                switchUI()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        CommonUtil.setTabSelectStyle(
            this,
            tabLayout,
            15f,
            Typeface.DEFAULT_BOLD,
            R.color.color2A2A2A
        )
    }

    /**
     * Both branches set the same five views, so any new view that depends on the source must be
     * set in each branch, or it keeps the other tab's content.
     */
    private fun switchUI() {
        if (tapPos == 0) { //淘宝订单
            val etCode = findViewById<EditText>(R.id.et_tbOrder_sn)
            etCode.hint = getString(R.string.strInputTaoBaoOrder)
            val tvTips = findViewById<TextView>(R.id.tv_backOrder_prompt)
            tvTips.text = getString(R.string.strOrdersTips)
            val tvDes0 = findViewById<TextView>(R.id.tv_backOrder_des0)
            tvDes0.text = getString(R.string.strOpenTaoBaoAPP)
            val imgStep0 = findViewById<ImageView>(R.id.img_backOrder_0)
            imgStep0.setImageResource(R.mipmap.ic_back_oreders_bg00)
            val imgStep1 = findViewById<ImageView>(R.id.img_backOrder_1)
            imgStep1.setImageResource(R.mipmap.ic_back_oreders_bg01)
        } else { //当当订单
            val etCode = findViewById<EditText>(R.id.et_tbOrder_sn)
            etCode.hint = getString(R.string.str_qsrddddbh)
            val tvTips = findViewById<TextView>(R.id.tv_backOrder_prompt)
            tvTips.text = getString(R.string.str_dddddxysd)
            val tvDes0 = findViewById<TextView>(R.id.tv_backOrder_des0)
            tvDes0.text = getString(R.string.str_dkddappwd)
            val imgStep0 = findViewById<ImageView>(R.id.img_backOrder_0)
            imgStep0.setImageResource(R.mipmap.ic_back_order_dd_0)
            val imgStep1 = findViewById<ImageView>(R.id.img_backOrder_1)
            imgStep1.setImageResource(R.mipmap.ic_back_order_dd_1)
        }
    }

    fun goSearch(v: View) {
        val etCode = findViewById<EditText>(R.id.et_tbOrder_sn)
        val orderCode = etCode.text.toString()
        // An empty field stops here with a warning, before the loading indicator is shown or param
        // is touched.
        if (TextUtils.isEmpty(orderCode)) {
            MyToast.showWarningToast(this, "请输入要找回的订单编号！")
            return
        }
        loadingShow()
        param.clear()
        // Example: with the second tab selected, tapPos is 1, so source is sent as 8 together with
        // the typed order number.
        param["source"] = if (tapPos == 0) "1" else "8" //1淘宝，8当当
        param["order_sn"] = orderCode
        if (null != mHttpRequest) {
            mHttpRequest.toGetRequest_T(API.ACCOUNT_FINDORDER,
                this,
                param,
                BaseBean::class.java,
                object : HttpCallBack {
                    override fun onSuccess(bean: BaseBean<*>?) {
                        MyToast.showSuccessToast(this@BackOrdersActivity, "找回成功")
                        loadingDismiss()
                    }

                    // A warning toast appears only when the server supplied a message; the code
                    // and message are logged either way.
                    override fun onFailed(bean: BaseBean<*>?) {
                        Log.d(TAG, "onFailed返回>>>>>：" + bean?.code + " >>msg:" + bean?.msg)
                        if (!TextUtils.isEmpty(bean?.msg)) {
                            MyToast.showWarningToast(this@BackOrdersActivity, bean?.msg)
                        }
                        loadingDismiss()
                    }
                },
                true,
                this@BackOrdersActivity)
        }
    }

    fun goBack(v: View) {
        finish()
    }

}
