/*
 * Shows the name of the ClassificationListBean passed in its arguments under "productCatsBean" in
 * the tv_fragment_name text view.
 */
package com.valvira.savemoney.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.valvira.savemoney.R
import com.valvira.savemoney.base.BaseFragment
import com.valvira.savemoney.bean.home.ClassificationListBean

class Fragment00 : BaseFragment() {


    private var mClassificationListBean: ClassificationListBean? = null

    override fun initData() {
        if (arguments != null) {
            // If an arguments bundle is present, it must hold a bean under this key: the non-null
            // cast throws when the key is missing.
            mClassificationListBean = arguments?.getSerializable("productCatsBean") as ClassificationListBean
            viewLayout.findViewById<TextView>(R.id.tv_fragment_name).text = mClassificationListBean!!.name
        }
    }

    override fun getLayout(): Int {
        return R.layout.fragment_layout
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
    }
}
