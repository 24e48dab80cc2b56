/*
 * Shows one category's goods as a five-column grid. initView takes the id from the serialized
 * category argument and sets the grid layout. initData sends that id as the type parameter of a
 * GET request, and a successful list becomes the grid's SiteAdatpter.
 */
package com.valvira.savemoney.fragment.home

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valvira.savemoney.R
import com.valvira.savemoney.adapter.goods20.SiteAdatpter
import com.valvira.savemoney.base.BaseFragment
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.bean.goods20.SiteBean
import com.valvira.savemoney.bean.home.ClassificationListBean
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack

/**
 * description: 类别列表Fragment
 */
class HomeTypeFragment : BaseFragment() {
     /**
      * Holds the category id from the argument, not a list index, and stays 0 when no arguments
      * were passed.
      */
     private var position:Int = 0;
    override fun initData() {
        rqTypeData();
    }

     /**
      * One map is reused for each request and cleared first, so no keys from an earlier request
      * are sent.
      */
     private val param = HashMap<String,String>();
    private fun rqTypeData() {
        param.clear()
        param["type"] = position.toString();
        mHttpRequest?.toGetRequest_T(API.GOODS_KING,this,param, SiteBean::class.java,object : HttpCallBack{
            override fun onSuccess(bean: BaseBean<*>) {
               if(bean.data != null ){
                   // A null data field leaves the grid without an adapter; otherwise the payload
                   // is taken as a list of SiteBean.
                   var bean1 = bean.data as MutableList<SiteBean>
                   viewLayout.findViewById<RecyclerView>(R.id.rv_home_allType).adapter = activity?.let { SiteAdatpter(it,bean1) }
               }
            }

            override fun onFailed(bean: BaseBean<*>?) {

            }

        },false,activity)
    }

    override fun getLayout(): Int = R.layout.fragment_home_alltype_layout;

    override fun initView(view: View, savedInstanceState: Bundle?) {
        arguments?.let {
            val beanBean = it.getSerializable("productCatsBean") as ClassificationListBean
            position =  beanBean.id!!;
        }
        viewLayout.findViewById<RecyclerView>(R.id.rv_home_allType).layoutManager = activity?.let { GridLayoutManager(it,5) }

    }
}
