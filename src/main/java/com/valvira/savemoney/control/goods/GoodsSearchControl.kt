/*
 * Drives a suggestion list under a search box: setLenovoSearch wires an EditText, a clear icon and
 * a RecyclerView, and each edit whose text differs from beforeText is sent as the keyword of a GET
 * request whose result list is shown in a new GoodsSearchLenovoAdatpter. Picking a suggestion or
 * pressing the clear icon is passed on to the caller's OnItemClickListenerRV. beforeText is the
 * shared guard that keeps text written back by the code itself from sending another request.
 * setLenovoSearch must run before any text change or click, since the views and listener it sets
 * are lateinit.
 */
package com.valvira.savemoney.control.goods

import android.app.Activity
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.valvira.savemoney.adapter.goods20.GoodsSearchLenovoAdatpter
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.bean.goods.GoodsSearchLenovoBean
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.httpRequest.HttpRequest
import com.valvira.savemoney.listener.OnItemClickListenerRV
import com.valvira.savemoney.tools.WrapContentLinearLayoutManager

class GoodsSearchControl(activity: Activity, httpRequest: HttpRequest) {

    private val mActivity: Activity = activity
    private val mHttpRequest: HttpRequest = httpRequest

    /**
     * Reused for every request and cleared first, so it only ever holds the current keyword.
     */
    private val param = HashMap<String, String>()

    /**
     * Last keyword sent or picked; afterTextChanged compares against it, so text that matches it
     * sends nothing.
     */
    private var beforeText= ""

    private lateinit var edt: EditText
    private lateinit var rvList: RecyclerView
    private lateinit var onItemClick : OnItemClickListenerRV

    fun setLenovoSearch(et : EditText, img_close : ImageView, rv : RecyclerView,
                        itemClick : OnItemClickListenerRV){
        onItemClick = itemClick
        edt = et
        rvList = rv

        rv.layoutManager = WrapContentLinearLayoutManager(mActivity)
        edt.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                // The clear icon shows only while there is text; empty or null text hides it.
                img_close.visibility = if (TextUtils.isEmpty(s)) View.GONE else View.VISIBLE
                if (beforeText!= s.toString()){
                    rqSearchLenovoData(s.toString())
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        img_close.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                img_close.visibility = View.GONE
                rvList.visibility = View.GONE
                edt.setText("")
                // Position 0 with an empty type tells the caller that the box was cleared.
                onItemClick.onItemClickListener(img_close,0,"")
            }
        })
    }

    private fun rqSearchLenovoData(lenovoKey: String) {
        // Uses the same "search" tag that the request below is sent under.
        mHttpRequest.cancelHttp("search")

        beforeText = lenovoKey
        param.clear()
        param["keyword"] = lenovoKey

        mHttpRequest.toGetRequest_T(
            API.GOODS_SEARCH_LENOVO,
            "search", param,
            GoodsSearchLenovoBean::class.java,
            object : HttpCallBack{
                override fun onSuccess(bean: BaseBean<*>) {
                    // Null data leaves the current list and its visibility as they are, and
                    // onFailed likewise does nothing.
                    if (bean.data != null) {
                        val list = bean.data as MutableList<GoodsSearchLenovoBean>
                        rvList.visibility = View.VISIBLE
                        rvList.adapter = GoodsSearchLenovoAdatpter(
                            mActivity,
                            list,
                            onItemClick0
                        )
                    }
                }

                override fun onFailed(bean: BaseBean<*>?) {
                }
            }, false, mActivity
        )
    }

    private val onItemClick0 = object : OnItemClickListenerRV{
        override fun onItemClickListener(view: View, position: Int, type: String) {
            // Set before setText, so the watcher sees equal text and sends no new request for the
            // picked suggestion.
            beforeText = type
            edt.setText(type)
            onItemClick.onItemClickListener(view,position,type)
        }
    }
}
