/*
 * Beginner tutorial screen that sets its header title and opens PublicWebViewActivity1 to show one
 * of two tutorial images. Each image is addressed as API.BASE_URL_IMG plus a file name, with the
 * header flag "1" and a matching title.
 */
package com.valvira.savemoney.activity.minevipdetail

import android.content.Intent
import android.view.View
import android.widget.TextView

import com.valvira.savemoney.R
import com.valvira.savemoney.activity.PublicWebViewActivity1
import com.valvira.savemoney.base.BaseActivity
import com.valvira.savemoney.httpRequest.API

/**
 * 新手教程
 */

class TutorialActivity : BaseActivity() {
    private val TAG = "TutorialActivity"
    override fun getLayout(): Int = R.layout.activity_tutorial_layout
    override fun initData() {}
    override fun initView() {
        findViewById<TextView>(R.id.tv_header_00_title).setText("新手教程")
    }

    /**
     * The two tutorial handlers differ only in image file and title; the URL points straight at a
     * PNG, not an HTML page.
     */
    fun goTutorialInvite(v: View) {
        startActivity(Intent().setClass(this, PublicWebViewActivity1::class.java)
                .putExtra("webUrl", API.BASE_URL_IMG + "ic_study1.png")
                .putExtra("isHeader", "1")
                .putExtra("webTitle", "如何邀请好友注册优惠购合伙人"))
    }

    fun goTutorialIncome(v: View) {
        startActivity(Intent().setClass(this, PublicWebViewActivity1::class.java)
                .putExtra("webUrl", API.BASE_URL_IMG + "ic_study2.png")
                .putExtra("isHeader", "1")
                .putExtra("webTitle", "如何分享商品赚佣金"))
    }

    fun goBack(v: View) {
        finish()
    }
}
