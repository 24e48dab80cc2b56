/*
 * Shows the user's withdrawable balance and submits a withdrawal amount. initData calls
 * rqBaseData, which stores the response in baseData and fills the labels through bindBaseData.
 * confirmWithdrawal checks the typed amount against baseData.yes before submitWithdrawal posts it,
 * and a successful post fetches the balance again so the screen shows the new figures. Both
 * requests share the param map and clear it first, so one request's fields never leak into the
 * other. Actions that read baseData return early until a fetch has succeeded.
 */
package com.valvira.savemoney.activity.other.task

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.valvira.savemoney.R
import com.valvira.savemoney.base.BaseActivity
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.bean.task.BalanceBean
import com.valvira.savemoney.control.PopControl
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.tools.CommonUtil

/*******************
 * 提现余额
 *******************/
class WithdrawalBalanceActivity : BaseActivity() {

    private lateinit var editText: EditText
    /**
     * Shared by both requests; each one clears it before adding its own fields.
     */
    private val param = HashMap<String, String>()
    private val popControl = PopControl(this)

    /**
     * Set only when a fetch returns non-null data, so it stays unset if the first request fails;
     * readers check isInitialized before using it.
     */
    private lateinit var baseData: BalanceBean

    override fun getLayout(): Int {
        return R.layout.activity_withdrawal_balance_layout
    }

    override fun initData() {
        rqBaseData()
    }

    override fun initView() {
        editText = findViewById(R.id.edt_withdrawalBalance_money)
        findViewById<TextView>(R.id.tv_wb_checkReason).setOnClickListener {
            popControl.createWarmPromptPop(
                getString(R.string.str_warmPrompt0),
                getString(R.string.strIKnow)
            )
        }
        findViewById<TextView>(R.id.tv_withdrawal_all).setOnClickListener {
            // Before the balance arrives, tapping this does nothing instead of throwing on the
            // uninitialized property.
            if (this::baseData.isInitialized) {
                editText.setText(baseData.yes.toString())
            }
        }
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Text is drawn at size 35 once anything is typed and at 14 when the field is
                // empty, so the hint shows at the smaller size.
                editText.textSize = if (TextUtils.isEmpty(s)) 14f else 35f
            }
        })

    }

    private fun rqBaseData() {
        param.clear()
        mHttpRequest.toGetRequest_T(API.TASK_GETBALANCE, this, param, BalanceBean::class.java,
            object : HttpCallBack {
                override fun onSuccess(bean: BaseBean<*>) {
                    if (bean.data != null) {
                        // The cast relies on the response data being the BalanceBean class passed
                        // to the request.
                        baseData = bean.data as BalanceBean
                        bindBaseData()
                    }
                }

                override fun onFailed(bean: BaseBean<*>?) {
                    CommonUtil.showToast(this@WithdrawalBalanceActivity, bean?.msg)
                }
            }, true, this
        )
    }

    private fun bindBaseData() {
        // The amount sits inside a myfont tag with a 54px size, after the fullwidth currency sign,
        // and the same tag name is passed to htmlToStrSize.
        findViewById<TextView>(R.id.tv_wBalance_sign).text =
            CommonUtil.htmlToStrSize(
                "<font>\uffe5 <myfont size='54px'>${baseData.check}</myfont></font>",
                "myfont"
            )
        findViewById<TextView>(R.id.tv_wBalance_other).text =
            CommonUtil.htmlToStrSize(
                "<font>\uffe5 <myfont size='54px'>${baseData.other}</myfont></font>",
                "myfont"
            )
        findViewById<TextView>(R.id.edt_withdrawalBalance_noMoney).text =
            getString(R.string.str_withdrawal_4, baseData.no)
        findViewById<EditText>(R.id.edt_withdrawalBalance_money).hint =
            getString(R.string.str_ktxyh, baseData.yes)
        // The isThree flag picks which of the two balance images is shown.
        findViewById<ImageView>(R.id.img_wBalance_fb).setImageResource(
            if (baseData.isThree) R.mipmap.ic_balance_yfsb else R.mipmap.ic_balance_wfsb
        )
    }

    private fun submitWithdrawal(ytype: String) {
        param.clear()
        // The raw typed string is sent, not the parsed float, so the server gets exactly what the
        // user entered.
        param["amount"] = ytype
        mHttpRequest.toPostRequest(API.TASK_WITHDRAW, this, param,
            BaseBean::class.java, object : HttpCallBack {
                override fun onSuccess(bean: BaseBean<*>) {
                    CommonUtil.showToast(this@WithdrawalBalanceActivity, bean.msg)
                    // Fetching again refreshes the available and pending figures after a
                    // withdrawal.
                    rqBaseData()
                }

                override fun onFailed(bean: BaseBean<*>?) {
                    CommonUtil.showToast(this@WithdrawalBalanceActivity, bean?.msg)
                }
            }, true, this
        )
    }

    fun goBack(v: View) {
        finish()
    }

    fun confirmWithdrawal(v: View) {
        // The limit check needs baseData.yes, so this does nothing until the balance has loaded.
        if (!this::baseData.isInitialized) return

        // This local variable shadows the field but looks up the same view id.
        val editText: EditText = findViewById(R.id.edt_withdrawalBalance_money)
        val str: String = editText.text.toString()
        if (TextUtils.isEmpty(str)) {
            CommonUtil.showToast(this, "请输入提现金额！")
            return
        }
        if (!CommonUtil.isNumeric(str)) {
            CommonUtil.showToast(this, "请输入有效金额！")
            return
        }
        // The parse runs only after isNumeric accepts the text. For example, with yes = 100, an
        // input of "150" fails the check and nothing is posted, while "100" passes because
        // equality is allowed.
        val money = str.toFloat()
        if (money > baseData.yes) {
            CommonUtil.showToast(this, "提现金额不能大于可提现额度")
            return
        }
        submitWithdrawal(str)
    }
}
