/*
 * Opens a goods detail page for the id in the "goodsId" extra. With a non-empty id it builds
 * LifeGoodsDetailsControl around the detail container and asks it to load data at once; otherwise
 * it only shows an error toast and the page stays open.
 */
package com.valvira.savemoney.activity.life

import android.text.TextUtils
import android.view.View

import com.valvira.savemoney.R
import com.valvira.savemoney.base.BaseActivity
import com.valvira.savemoney.control.life.LifeGoodsDetailsControl
import com.valvira.savemoney.tools.CommonUtil

class GoodsDetailsActivity : BaseActivity() {

    private lateinit var control: LifeGoodsDetailsControl

    override fun getLayout(): Int {
        return R.layout.activity_life_goodsdetails_layout
    }

    override fun initView() {
        val goodsId = intent.getStringExtra("goodsId")
        // TextUtils.isEmpty treats both null and "" as missing, so neither reaches the control.
        if (!TextUtils.isEmpty(goodsId)) {
            control =
                LifeGoodsDetailsControl(
                    this,
                    mHttpRequest,
                    findViewById(R.id.ll_lifeGoodsDetails),
                    loading,
                    goodsId
                )
            control.refreshData()
        } else {
            CommonUtil.showToast(this, "参数非法！")
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun initData() {

    }

    fun goBack(v: View) {
        finish()
    }
}
