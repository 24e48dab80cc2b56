/*
 * First cancellation screen: the user must tick the agreement box before cancellationAccount opens
 * Cancellation1Activity; otherwise a toast asks them to agree.
 */
package com.valvira.savemoney.activity.account

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.valvira.savemoney.R
import com.valvira.savemoney.base.BaseActivity
import com.valvira.savemoney.tools.CommonUtil

class CancellationActivity : BaseActivity() {
    override fun getLayout(): Int {
        return R.layout.activity_accountcancellation_layout
    }

    override fun initView() {
        findViewById<CheckBox>(R.id.cb_cancellation)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The button background follows the box on each click: the ff3e99 shape when
                    // checked, the d6 shape when not.
                    val isCheck = findViewById<CheckBox>(R.id.cb_cancellation).isChecked
                    findViewById<TextView>(R.id.tv_cancellationAccount).setBackgroundResource(
                        if (isCheck) R.drawable.shape_line_ff3e99_ff056c_20dp
                        else R.drawable.shape_d6_20dp
                    )
                }
            })
    }

    override fun initData() {
    }

    fun cancellationAccount(v: View) {
        // The box is read again here rather than kept in a field, so its state at tap time
        // decides.
        if (findViewById<CheckBox>(R.id.cb_cancellation).isChecked) {
            startActivity(Cancellation1Activity::class.java)
        } else
            CommonUtil.showToast(this, "请阅读并同意账号注销协议！")
    }

    fun goBack(v: View) {
        finish()
    }
}
