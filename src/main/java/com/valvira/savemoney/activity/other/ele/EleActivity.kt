/*
 * Works as an entry menu that sets the header title and opens EleRetailActivity or EleTakeActivity
 * from its two tiles, without loading any data of its own.
 */
package com.valvira.savemoney.activity.other.ele

import android.view.View
import android.widget.TextView

import com.valvira.savemoney.R
import com.valvira.savemoney.base.BaseActivity

class EleActivity : BaseActivity() {
    override fun getLayout(): Int = R.layout.activity_ele_layout

    override fun initView() {
        (findViewById<View>(R.id.tv_header_00_title) as TextView).text = getString(R.string.strEleCoupons)
        findViewById<View>(R.id.ll_ele_vegetables).setOnClickListener { startActivity(EleRetailActivity::class.java) }
        findViewById<View>(R.id.ll_ele_take).setOnClickListener { startActivity(EleTakeActivity::class.java) }

    }

    override fun initData() {}

    /**
     * Public with a single View parameter, the shape an android:onClick handler needs.
     */
    fun goBack(v: View) {
        finish()

    }

}
