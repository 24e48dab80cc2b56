/*
 * Hosts the 【全部】 tab: initData builds a HomePageItemAllControl from the activity, layout and HTTP
 * helper, and the fragment forwards onStart and visibility changes to it.
 */
package com.valvira.savemoney.fragment.home

import android.os.Bundle
import android.view.View
import com.valvira.savemoney.R
import com.valvira.savemoney.base.BaseFragment
import com.valvira.savemoney.control.HomePageItemAllControl

/*
* 首页-轮播图下的run Fragment中的 【全部】
* */
class HomePageItemAllFragment: BaseFragment() {

    lateinit var mControl: HomePageItemAllControl
    override fun getLayout(): Int {
        return R.layout.fragment_home_all_layout
    }

    override fun initData() {
     if(null != activity)
         mControl = HomePageItemAllControl(activity!!, viewLayout!!, mHttpRequest)
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {

    }

    override fun onStart() {
        super.onStart()
        // The control is only built when an activity was attached, so each forward first checks
        // isInitialized.
        if(null != activity && this::mControl.isInitialized)
            mControl.initTask()
    }
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if(this::mControl.isInitialized)
           mControl.onHiddenChanged(hidden)
    }
}
