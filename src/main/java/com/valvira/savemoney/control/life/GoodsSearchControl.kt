/*
 * Wires a search box to its clear button. A text watcher shows the hint and hides the button while
 * the text is empty, and does the reverse otherwise. Tapping the button empties the field and
 * reports an empty string at position 0 to the listener. setLenovoSearch assigns both lateinit
 * fields and must run before either is used.
 */
package com.valvira.savemoney.control.life

import android.app.Activity
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.valvira.savemoney.R
import com.valvira.savemoney.listener.OnItemClickListenerRV

/**
 * 商品搜索
 */
class GoodsSearchControl(val mActivity: Activity) {

    private lateinit var edt: EditText
    private lateinit var onItemClick: OnItemClickListenerRV

    /**
     *  联想搜索
     *  et 输入框
     *  img_close 点击删除内容
     *  itemClick 返回搜索内容
     */
    fun setLenovoSearch(et: EditText, img_close: ImageView, itemClick: OnItemClickListenerRV) {
        onItemClick = itemClick
        edt = et
        et.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (TextUtils.isEmpty(s)) {
                    edt.hint = mActivity.getString(R.string.str_qsrgjcss)
                    img_close.visibility = View.GONE
                } else {
                    edt.hint = ""
                    img_close.visibility = View.VISIBLE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        img_close.setOnClickListener {
            img_close.visibility = View.GONE
            // Clearing the text also fires afterTextChanged, which restores the hint.
            edt.setText("")
            onItemClick.onItemClickListener(img_close, 0, "")
        }
    }

}
