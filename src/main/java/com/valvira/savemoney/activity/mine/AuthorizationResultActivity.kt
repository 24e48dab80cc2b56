/*
 * Shows the outcome of an authorization step, chosen by the "isSuccessful" intent extra, which
 * defaults to false. Each outcome sets its own status text, icon above the text, text color,
 * description and button label. On success the button marks the cached user as bound, saves it and
 * opens ChangePhoneActivity. In both cases the screen then closes.
 */
package com.valvira.savemoney.activity.mine

import android.view.View
import androidx.core.content.ContextCompat
import com.valvira.savemoney.R
import com.valvira.savemoney.activity.setting.ChangePhoneActivity
import com.valvira.savemoney.base.BaseActivity
import com.valvira.savemoney.base.MyApplication
import com.valvira.savemoney.tools.UserManageUtil
import kotlinx.android.synthetic.main.activity_authorization_result_layout.*

class AuthorizationResultActivity : BaseActivity() {

    private var isSuccessful = false

    override fun initView() {
        tv_header_02_title.text = getString(R.string.strAuthentication)

        isSuccessful = intent.getBooleanExtra("isSuccessful", false)
        if (isSuccessful) {
            tv_authorizationResult_status.text = getString(R.string.strAuthenticationSuccessful)

            // Only the top slot gets a drawable, which places the icon above the status text.
            tv_authorizationResult_status.setCompoundDrawablesWithIntrinsicBounds(
                null,
                ContextCompat.getDrawable(this, R.mipmap.ic_validation_successful),
                null,
                null
            )
            tv_authorizationResult_status.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.colorFE3A6A
                )
            )
            tv_authorizationResult_des.text = getString(R.string.str_tbsqyzcg)
            tv_authorizationResult_btn.text = getString(R.string.strNextStep)
        } else {
            tv_authorizationResult_status.text = getString(R.string.strValidationFails)

            tv_authorizationResult_status.setCompoundDrawablesWithIntrinsicBounds(
                null,
                ContextCompat.getDrawable(this, R.mipmap.ic_validation_fails),
                null,
                null
            )
            tv_authorizationResult_status.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.colorBlack3c3c3c
                )
            )
            tv_authorizationResult_des.text = getString(R.string.str_tbsqsb)
            tv_authorizationResult_btn.text = getString(R.string.strBack)
        }

        tv_authorizationResult_btn.setOnClickListener {
            // Reads the field set earlier in initView, so the click follows the same outcome the
            // labels show.
            if (isSuccessful){
                // The flag is set and saved only when user info is loaded. ChangePhoneActivity
                // still opens when it is not.
                if (MyApplication.mUser.userinfo != null) {
                    MyApplication.mUser.userinfo.is_tb_bind = 1
                    UserManageUtil.updateUserInfo(this)
                }
                startActivity(ChangePhoneActivity::class.java)
            }
            // Runs for both outcomes, so on failure the button simply acts as back.
            finish()
        }
    }

    override fun initData() {
    }

    fun goBack(v: View?) {
        finish()
    }

    override fun getLayout() = R.layout.activity_authorization_result_layout
}
