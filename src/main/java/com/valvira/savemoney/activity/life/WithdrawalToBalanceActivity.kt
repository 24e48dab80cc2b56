/*
 * Lets the user withdraw part of an available amount passed in through the "money" intent extra.
 * That amount sets the input hint and the upper limit, and the "all" button copies it into the
 * field. A text watcher resizes the field as it fills or empties. withdrawalToBalance checks the
 * typed amount and passes it to submit, which posts it and closes the screen on success.
 */
package com.valvira.savemoney.activity.life

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import com.valvira.savemoney.R
import com.valvira.savemoney.base.BaseActivity
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.tools.CommonUtil
import kotlinx.android.synthetic.main.activity_life_withdrawaltobalance_layout.*

class WithdrawalToBalanceActivity : BaseActivity() {

    // Available amount as text. It is compared with toFloat against the input, so it has to parse
    // as a number.
    private var money = ""

    // Reused by each submit and cleared first, so only the current amount is posted.
    private val param = HashMap<String?, String?>()

    private lateinit var editText: EditText

    @SuppressLint("SetTextI18n")
    override fun initView() {
        tv_header03_title.text = getString(R.string.str_withdrawBalance)

        money = intent.getStringExtra("money")

        editText = findViewById(R.id.edt_life_withdrawalBalance_money)

        editText.hint = getString(R.string.str_ktxyh, money)

        tv_life_withdrawal_all.setOnClickListener {
            editText.setText(money)
        }
        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Uses 14sp while the field is empty so the hint fits, and 35sp once any text is
                // entered.
                editText.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP,
                    if (TextUtils.isEmpty(s)) {
                        14f
                    } else 35f
                )
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

        })
    }

    fun withdrawalToBalance(v: View?) {
        // This local shadows the field, and this.money below is the limit. Example: with a limit
        // of "50", an input of "60" gives 60f > 50f and is refused. An input of "0" fails the
        // nonzero test and gets the invalid-amount toast.
        val money = editText.text.toString()
        if (TextUtils.isEmpty(money)) {
            CommonUtil.showToast(this, "请输入提现金额！")
            return
        }
        if (CommonUtil.isNumeric(money)
            && money.toFloat() != 0f
        ) {
            if (money.toFloat() > this.money.toFloat()) {
                CommonUtil.showToast(this, "提现金额不能大于可提现额度")
                return
            }

            submit(money)
        } else {
            CommonUtil.showToast(this, "请输入有效金额！")
        }

    }

    private fun submit(amount: String) {
        param.clear()

        param["amount"] = amount

        mHttpRequest.toPostRequest(
            API.LIFE_WITHDRAW,
            this,
            param,
            BaseBean::class.java,
            object : HttpCallBack {
                // Shows the server message and closes the screen. On failure the screen stays open
                // so the user can try again.
                override fun onSuccess(bean: BaseBean<*>) {
                    CommonUtil.showToast(this@WithdrawalToBalanceActivity, bean.msg)
                    finish()
                }

                override fun onFailed(bean: BaseBean<*>?) {
                    CommonUtil.showToast(this@WithdrawalToBalanceActivity, bean?.msg)
                }
            },
            true,
            this
        )
    }

    fun goBack(v: View?) {
        finish()
    }

    override fun getLayout() = R.layout.activity_life_withdrawaltobalance_layout

    override fun initData() {
    }
}
