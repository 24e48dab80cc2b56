/*
 * Lets the user view and change the nickname. On start it shows a loading indicator and fetches
 * the current user info. A non-null result replaces the cached MyApplication.mUser.userinfo, is
 * saved through UserManageUtil, and fills the nickname field. Saving posts the typed nickname and,
 * on success, writes it into the same cached info, saves again and closes the screen, so other
 * screens that read mUser see the new name.
 */
package com.valvira.savemoney.activity.setting

import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.EditText

import com.valvira.savemoney.R
import com.valvira.savemoney.base.BaseActivity
import com.valvira.savemoney.base.MyApplication
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.bean.account.CurrentUserInfoBean
import com.valvira.savemoney.dialog.MyToast
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.tools.UserManageUtil
import kotlinx.android.synthetic.main.activity_setting_nickname_layout.*

class SettingNickNameActivity : BaseActivity() {
    private val TAG = "SettingNickNameActivity"

    // Starts as an empty bean and is replaced by the server's data once the fetch succeeds.
    private var currentUserInfoBean =
        CurrentUserInfoBean()


    override fun getLayout(): Int {
        return R.layout.activity_setting_nickname_layout
    }

    override fun initView() {
        tv_header_00_title.text = "设置昵称"
    }

    override fun initData() {
        loadingShow()
        rqCurrentUserInfo()
    }

    private fun rqCurrentUserInfo() {
        val params = HashMap<String, String>()
        mHttpRequest?.apply {
            toGetRequest_T(
                API.ACCOUNT_GET_USERINFO,
                this@SettingNickNameActivity,
                params,
                CurrentUserInfoBean::class.java,
                object : HttpCallBack {
                    override fun onSuccess(bean: BaseBean<*>) {
                        // Both callbacks dismiss the indicator that initData showed.
                        loadingDismiss()
                        // A null data field leaves both the cache and the input field unchanged,
                        // so the field keeps whatever the layout gave it.
                        if (bean.data != null) {
                            currentUserInfoBean = bean.data as CurrentUserInfoBean
                            MyApplication.mUser.userinfo = currentUserInfoBean
                            UserManageUtil.updateUserInfo(this@SettingNickNameActivity)
                            findViewById<EditText>(R.id.et_nickName).setText(
                                currentUserInfoBean.nickname
                            )
                        }
                    }

                    override fun onFailed(bean: BaseBean<*>?) {
                        loadingDismiss()
                    }
                },
                true,
                this@SettingNickNameActivity
            )
        }
    }


    /**
     * 保存昵称
     */
    fun goSave(v: View) {
        val nickName = et_nickName.text.toString()
        // Only an empty nickname is rejected; whitespace-only text passes, because
        // TextUtils.isEmpty checks length alone.
        if (TextUtils.isEmpty(nickName)) {
            MyToast.showWarningToast(this, "请输入昵称")
            return
        }

        val params = HashMap<String, String>()
        params["nickname"] = nickName

        mHttpRequest?.apply {
            toPostRequest(API.ACCOUNT_SETUSERINFO, this@SettingNickNameActivity, params, BaseBean::class.java, object : HttpCallBack {
                override fun onSuccess(bean: BaseBean<*>) {
                    MyToast.showSuccessToast(this@SettingNickNameActivity, "设置成功")
                    // Relies on userinfo having been set, which the fetch in initData does on
                    // success; the cache is updated before it is saved, so the stored copy holds
                    // the new name.
                    MyApplication.mUser.userinfo!!.nickname = nickName
                    UserManageUtil.updateUserInfo(this@SettingNickNameActivity)
                    finish()
                }

                override fun onFailed(bean: BaseBean<*>?) {
                    Log.d(TAG, "onFailed返回：" + bean?.code + " >>msg:" + bean?.msg)
                    if (!TextUtils.isEmpty(bean?.msg)) {
                        MyToast.showWarningToast(this@SettingNickNameActivity, bean?.msg)
                    }
                }
            }, true, this@SettingNickNameActivity)
        }


    }


    //   返回按钮
    fun goBack(v: View) {
        finish()
    }
}
