/*
 * Shows the name of one category in a simple page: initData reads the category object stored under
 * "productCatsBean" in the fragment arguments and writes its name into the layout's title text
 * view.
 */
package com.valvira.savemoney.fragment.savemoney

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.valvira.savemoney.R
import com.valvira.savemoney.base.BaseFragment
import com.valvira.savemoney.bean.home.ClassificationListBean

class SaveCollegeFragment : BaseFragment(){

    private var mClassificationListBean: ClassificationListBean? = null

    override fun getLayout(): Int= R.layout.fragment_layout

    override fun initView(view: View, savedInstanceState: Bundle?) {}

    override fun initData() {
        val bundle = arguments
        if (bundle != null){
            val mClassificationListBeanSerializableExtra = bundle.getSerializable("productCatsBean")
            // Without arguments nothing is set and the text view keeps its layout default.
            this.mClassificationListBean = mClassificationListBeanSerializableExtra as ClassificationListBean
            viewLayout.findViewById<TextView>(R.id.tv_fragment_name).setText(mClassificationListBean!!.name);
        }
    }


}
