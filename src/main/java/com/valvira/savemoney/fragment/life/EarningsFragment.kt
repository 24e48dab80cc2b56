/*
 * Inflates the earnings layout and nothing more, because initView and initData are both empty.
 */
package com.valvira.savemoney.fragment.life

import android.os.Bundle
import android.view.View

import com.valvira.savemoney.R
import com.valvira.savemoney.base.BaseFragment

class EarningsFragment : BaseFragment() {
    override fun getLayout(): Int {
        return R.layout.fragment_earnings_layout
    }


    override fun initView(view: View, savedInstanceState: Bundle?) {
    }

    override fun initData() {
    }
}
