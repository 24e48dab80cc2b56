/*
 * Passes the activity, HTTP helper, inflated layout and loading indicator to a CollegeControl,
 * which holds the screen's behaviour; initData does nothing.
 */
package com.valvira.savemoney.fragment

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.valvira.savemoney.R
import com.valvira.savemoney.base.BaseFragment
import com.valvira.savemoney.control.college.CollegeControl

class   SchoolOfBusinessFragment : BaseFragment() {
    private lateinit var control : CollegeControl

    override fun initView(view: View, savedInstanceState: Bundle?) {
        // With no activity, the lateinit control stays unset.
        if (activity != null) {
            control = CollegeControl(activity!! as Activity, mHttpRequest, viewLayout, loading)
        }
    }

    override fun initData() {

    }

   override fun  getLayout():Int {
       return R.layout.fragment_schoolofbusiness_layout
   }
}
