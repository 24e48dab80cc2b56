/*
 * Lets a user apply for a custom invitation code once enough people have been invited. initData
 * shows a loading indicator and fetches the invite count and its threshold. The reply decides
 * which panel appears: the not-eligible panel with the count and required minimum, or the
 * application panel. goCommitApply checks the typed code for emptiness and allowed characters,
 * then posts it. It closes the screen when the server answers with code 0.
 */
package com.valvira.savemoney.activity.mine

import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.valvira.savemoney.R
import com.valvira.savemoney.base.BaseActivity
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.bean.mine.ExclusiveBean
import com.valvira.savemoney.dialog.MyToast
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.tools.PwdCheckUtil
import kotlinx.android.synthetic.main.activity_apply_unique_code_layout.*

class ApplyUniqueCodeActivity : BaseActivity() {
    private val TAG = "ApplyUniqueCodeActivity"
    // Placeholder until the count request succeeds, then replaced by the response data.
    private var exclusiveBean: ExclusiveBean = ExclusiveBean()
    private val minInviteCount:Int = 20


    override fun initView() {
        tv_header_00_title.text = "申请专属口令"

        tv_goCommitApply.setOnClickListener {
            goCommitApply()
        }
    }

    override fun initData() {
        loadingShow()

        getExclusiveNum()
    }

    // Both callbacks dismiss the loading indicator started in initData. A failure only logs and
    // leaves both panels as the layout defines them. Inside apply, this refers to the request
    // object, so the activity is passed explicitly as this@ApplyUniqueCodeActivity.
    private fun getExclusiveNum() {
        val params = HashMap<String?, String?>()
        mHttpRequest?.apply {
            toGetRequest_T(
                API.ACCOUNT_GETEXCLUSIVENUM,
                this@ApplyUniqueCodeActivity,
                params,
                ExclusiveBean::class.java,
                object : HttpCallBack {
                    override fun onSuccess(bean: BaseBean<*>) {
                        loadingDismiss()
                        bean.apply {
                            if (data != null) {
                                exclusiveBean = data as ExclusiveBean
                                // Equal counts still block applying. For example, num 20 with
                                // min_num 20 shows the not-eligible panel, which matches the tip
                                // asking for more than min_num invites.
                                if (exclusiveBean.num <= exclusiveBean.min_num){ //邀请人数不足
                                    findViewById<LinearLayout>(R.id.ll_noApply).visibility = View.VISIBLE
                                    findViewById<LinearLayout>(R.id.ll_Apply).visibility = View.GONE
                                    findViewById<TextView>(R.id.tv_InvitePeopleNum).text = exclusiveBean.num.toString()
                                    findViewById<TextView>(R.id.tv_minNumTip).text = "需邀请${exclusiveBean.min_num}人以上才可申请专属邀请口令"
                                }else{
                                    findViewById<LinearLayout>(R.id.ll_noApply).visibility = View.GONE
                                    findViewById<LinearLayout>(R.id.ll_Apply).visibility = View.VISIBLE

                                }
                            }
                        }
                    }

                    override fun onFailed(bean: BaseBean<*>?) {
                        loadingDismiss()
                        Log.d(TAG, "onFailed返回：${bean?.code} >>msg:${bean?.msg}")

                    }
                },
                true,
                this@ApplyUniqueCodeActivity
            )
        }
    }

    /**
     * 发送申请
     */
    fun goCommitApply() {
        // The field is read again at each step, so the value checked is the value posted.
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_Invite_code).text.toString())){
            MyToast.showWarningToast(this@ApplyUniqueCodeActivity,"请输入专属口令")
            return
        }
        if(!PwdCheckUtil.isCheckLetterOrNumOrCN(findViewById<EditText>(R.id.et_Invite_code).text.toString())){
            MyToast.showWarningToast(this@ApplyUniqueCodeActivity,"只能输入数字、字母或汉字")
            return
        }

        val params = HashMap<String?, String?>()
        params["invite_code"] = findViewById<EditText>(R.id.et_Invite_code).text.toString()
        mHttpRequest?.apply {
            toPostRequest(
                API.ACCOUNT_SETEXCLUSIVE,
                this@ApplyUniqueCodeActivity,
                params,
                BaseBean::class.java,
                object : HttpCallBack {
                    override fun onSuccess(bean: BaseBean<*>) {
                        bean.apply {
                            // A success callback with a nonzero code shows nothing and keeps the
                            // screen open.
                            if (code == 0) {
                                MyToast.showSuccessToast(this@ApplyUniqueCodeActivity,"申请成功")
                                finish()
                            }
                        }
                    }

                    override fun onFailed(bean: BaseBean<*>?) {
                        Log.d(TAG, "onFailed返回：${bean?.code} >>msg:${bean?.msg}")
                        // Empty or missing messages are skipped, so no blank error toast appears.
                        if(!TextUtils.isEmpty(bean?.msg)){
                            MyToast.showErrorToast(this@ApplyUniqueCodeActivity,bean?.msg ?:null)
                        }
                    }
                },
                true,
                this@ApplyUniqueCodeActivity
            )
        }
    }

    fun goBack(v: View) {
        finish()
    }

    override fun getLayout() = R.layout.activity_apply_unique_code_layout
}
