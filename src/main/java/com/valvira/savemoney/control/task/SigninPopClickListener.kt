/*
 * Closes the sign-in popup given at construction when the bound view is clicked.
 */
package com.valvira.savemoney.control.task

import android.view.View
import com.example.zhouwei.library.CustomPopWindow

/**
 * 描述：签到弹框，点击关闭
 *
 */
internal class SigninPopClickListener(private val pop: CustomPopWindow) : View.OnClickListener {
    override fun onClick(view: View?) {
        pop.dissmiss()
    }
}
