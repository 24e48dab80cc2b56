/*
 * Shows the app version name and links to the user agreement and the privacy policy. Both links
 * open the same web view screen with a URL, a header flag of "1" and a title. goOpinion opens a
 * feedback screen.
 */
package com.valvira.savemoney.activity.mine

import android.content.Intent
import android.view.View
import com.valvira.savemoney.R
import com.valvira.savemoney.activity.PublicWebViewActivity1
import com.valvira.savemoney.base.BaseActivity
import com.valvira.savemoney.httpRequest.LocalAPI
import com.valvira.savemoney.tools.PackageUtils
import kotlinx.android.synthetic.main.activity_about_us_layout.*

class AboutUsActivity : BaseActivity() {

    override fun initView() {
        tv_header_00_title.text = "关于我们"

        // The version name comes from PackageUtils each time the view is built.
        tv_versionName.text = "Version ${PackageUtils.getVersionName(this)}"

        // Sends the same extras as the privacy link below, and only the URL and title differ.
        tv_about_agreement.setOnClickListener {
            startActivity(
                Intent()
                    .setClass(this, PublicWebViewActivity1::class.java)
                    .putExtra("webUrl", LocalAPI.H5_REGISTRATION)
                    .putExtra("isHeader", "1")
                    .putExtra("webTitle", "惠享生活用户协议")
            )
        }

        tv_about_privacy.setOnClickListener {
            startActivity(
                Intent()
                    .setClass(this, PublicWebViewActivity1::class.java)
                    .putExtra("webUrl", LocalAPI.H5_PRIVACY)
                    .putExtra("isHeader", "1")
                    .putExtra("webTitle", "惠享生活隐私政策")
            )
        }
    }

    override fun initData() {
    }

    fun goBack(v: View?) {
        finish()
    }

    fun goOpinion(v: View?) {
        startActivity(OpinionActivity::class.java)
    }

    override fun getLayout() = R.layout.activity_about_us_layout
}
