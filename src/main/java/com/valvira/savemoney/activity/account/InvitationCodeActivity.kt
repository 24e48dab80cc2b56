/*
 * A login that got reply 3002 reaches this screen through the companion field, which initData
 * moves into the instance. goLogin copies that login's parameters, swaps the old signing fields
 * for the invite code and sends the login again through the same AccountControl and URL.
 */
package com.valvira.savemoney.activity.account

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.valvira.savemoney.R
import com.valvira.savemoney.base.BaseActivity
import com.valvira.savemoney.control.AccountControl
import com.valvira.savemoney.dialog.MyToast

/**
 * 填写邀请码：登录回复 3002（新用户需邀请码）时由 AccountControl 打开，带上邀请码重新发送同一登录
 */
class InvitationCodeActivity : BaseActivity() {

    companion object {
        // The login that answered 3002; AccountControl sets it just before opening this screen.
        private var mAccountControl: AccountControl? = null

        fun setAccountControl(accountControl: AccountControl) {
            mAccountControl = accountControl
        }
    }

    /**
     * Null when the screen was opened without a waiting login; goLogin then just finishes.
     */
    private var accountControl: AccountControl? = null

    override fun initView() {
        findViewById<TextView>(R.id.tv_header_00_title).text = "填写邀请码"
    }

    override fun initData() {
        // Each screen keeps the login it was opened for; the static is dropped so it holds no
        // finished login screen.
        accountControl = mAccountControl
        mAccountControl = null
    }

    override fun getLayout(): Int {
        return R.layout.activity_invitation_code_layout
    }

    /**
     * 带邀请码登录
     */
    fun goLogin(v: View?) {
        val inviteCode = findViewById<EditText>(R.id.et_inviteCode).text.toString().trim()
        if (TextUtils.isEmpty(inviteCode)) {
            MyToast.showWarningToast(this, "请输入邀请码")
            return
        }
        // Opened without a waiting login (MainActivity), there is no request to send.
        val control = accountControl
        if (control == null) {
            finish()
            return
        }
        // The map is copied, so the control's stored loginParam is not changed here. Every tap
        // starts again from that first send's parameters.
        val param = HashMap(control.loginParam)
        // The first send left its signing fields in the map; HttpRequest adds fresh ones.
        param.remove("nonce")
        param.remove("timestamp")
        param.remove("signature")
        // Another tap with a different code repeats the whole send with only code_invite changed.
        param["code_invite"] = inviteCode
        // A successful login restarts MainActivity as a new task, which closes this screen too.
        control.rqLogin(control.loginUrl, param)
    }

    fun goBack(v: View) {
        finish()
    }
}
