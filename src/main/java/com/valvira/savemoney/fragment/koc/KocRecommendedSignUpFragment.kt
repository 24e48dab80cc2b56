/*
 * Shows the recommended sign-up layout and hands the page's behaviour to a RecommendSignUpControl
 * built from the host activity, the fragment's request helper, its root view and loading
 * indicator.
 */
package com.valvira.savemoney.fragment.koc

import android.app.Activity
import android.os.Bundle
import android.view.View

import com.valvira.savemoney.R
import com.valvira.savemoney.base.BaseFragment
import com.valvira.savemoney.control.koc.RecommendSignUpControl
import com.valvira.savemoney.tools.AndroidBug5497Workaround

/**
 *
 * 推荐报名的Fragment
 */

class KocRecommendedSignUpFragment : BaseFragment() {

    override fun getLayout(): Int {
        return R.layout.fragment_tjsignup_layout
    }

    private lateinit var kocControl: RecommendSignUpControl

    override fun initView(view: View, savedInstanceState: Bundle?) {

        AndroidBug5497Workaround.assistActivity(activity)

        // The !! throws if the fragment has no activity when initView runs; initData is empty, so
        // all of the page's work starts from this constructor.
        kocControl = RecommendSignUpControl(activity!! as Activity, mHttpRequest, viewLayout, loading)
    }

    override fun initData() {
    }
}
