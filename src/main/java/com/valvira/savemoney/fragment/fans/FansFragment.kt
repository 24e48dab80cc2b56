/*
 * Shows a fan list for one category. initView reads the ClassificationListBean passed under
 * "productCatsBean" and takes its id as the type. It then hands the fragment's layout, request
 * helper, loading view and that type as a string to FansListControl.
 */
package com.valvira.savemoney.fragment.fans

import android.os.Bundle
import android.view.View

import com.valvira.savemoney.R
import com.valvira.savemoney.base.BaseFragment
import com.valvira.savemoney.bean.home.ClassificationListBean
import com.valvira.savemoney.control.fans.FansListControl

class FansFragment : BaseFragment() {
    /**
     * Stays 1 when no arguments were supplied, so the control then receives "1".
     */
    private var type:Int = 1
    private  lateinit var mClassificationListBean:ClassificationListBean

    lateinit var control:FansListControl
    override fun getLayout(): Int {
      return  R.layout.fragment_fans_layout
    }

    override fun initData() {

    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        if (arguments != null) {
            mClassificationListBean = arguments?.getSerializable("productCatsBean") as ClassificationListBean
            type = mClassificationListBean.id

        }

        control = FansListControl(activity!!,viewLayout,mHttpRequest,loading,type.toString())

    }


}
