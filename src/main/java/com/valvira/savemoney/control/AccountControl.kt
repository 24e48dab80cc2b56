/*
 * Runs account actions against the server: logout, login, and an Alipay authorization flow. Each
 * request goes through the shared HttpRequest. Its callback either updates the global user in
 * MyApplication and restarts MainActivity as a fresh task, or shows the server message as a toast.
 * A login that fails with code 3002 keeps its URL and parameters on this instance and passes the
 * instance to InvitationCodeActivity, so the object outlives the screen that created it. Alipay
 * authorization runs on a worker thread and reports back through a Handler.
 */
package com.valvira.savemoney.control

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log

import com.alipay.sdk.app.AuthTask
import com.valvira.savemoney.activity.MainActivity
import com.valvira.savemoney.activity.account.InvitationCodeActivity
import com.valvira.savemoney.base.MyApplication
import com.valvira.savemoney.bean.BaseBean
import com.valvira.savemoney.bean.account.UserInfoBean
import com.valvira.savemoney.control.task.TaskUseTimeControl
import com.valvira.savemoney.httpRequest.API
import com.valvira.savemoney.httpRequest.HttpCallBack
import com.valvira.savemoney.httpRequest.HttpRequest
import com.valvira.savemoney.model.AuthResult
import com.valvira.savemoney.tools.CommonUtil
import com.valvira.savemoney.tools.LoginOutUtils
import com.valvira.savemoney.tools.UserManageUtil

import java.util.HashMap

class AccountControl(
    act: Activity,
    httpRequest: HttpRequest
) {

    private val mHttpRequest: HttpRequest
    private val mActivity: Activity
    private val TAG = "AccountControl"

    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that constructs this AccountControl, and results posted from the auth thread are handled
     * there.
     */
    @SuppressLint("HandlerLeak")
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            // msg.obj is the map returned by authV2 in zfbAuthorization.
            val authResult = AuthResult(msg.obj as Map<String, String>?, true)

            val resultStatus = authResult.resultStatus
            Log.e("wenke", "authResult:$authResult")

            // resultStatus 为“9000”且 result_code 为“200”则代表授权成功
            if (TextUtils.equals(resultStatus, "9000")) {
                TextUtils.equals(authResult.resultCode, "200")
            }
        }
    }

    /**
     * Request body shared by loginOut and getZfbAuthInfo; loginOut clears it first, while
     * getZfbAuthInfo sends whatever it holds at call time.
     */
    private val param = HashMap<String, String>()
    /**
     * loginUrl and loginParam are set by goInviteCounte; loginParam is lateinit, so reading it
     * before that throws UninitializedPropertyAccessException.
     */
    var loginUrl = ""
    lateinit var loginParam: HashMap<String, String>

    init {
        this.mActivity = act
        this.mHttpRequest = httpRequest
    }

    fun loginOut() {
        // With no token no request is sent and nothing changes.
        if (TextUtils.isEmpty(MyApplication.mUser.token)) return
        param.clear()
        mHttpRequest.toPostRequest(
            API.ACCOUNT_LOGINOUT,
            this,
            param,
            BaseBean::class.java,
            object : HttpCallBack {
                override fun onSuccess(bean: BaseBean<*>) {
                    LoginOutUtils.resetInfo(mActivity)
                    // NEW_TASK with CLEAR_TASK removes the old task's activities, so Back cannot
                    // return to a screen from the ended session.
                    mActivity.startActivity(
                        Intent(
                            mActivity,
                            MainActivity::class.java
                        ).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    )
                }

                override fun onFailed(bean: BaseBean<*>?) {
                    Log.d(
                        TAG,
                        "onFailed返回：${bean?.code} >>msg:${bean?.msg}"
                    )
                    CommonUtil.showToast(
                        mActivity,
                        bean?.msg
                    )
                }
            },
            true,
            mActivity
        )
    }


    /**
     * 登录请求
     */
    fun rqLogin(
        url: String,
        paramLogin: HashMap<String, String>
    ) {
        mHttpRequest.toPostRequest(
            url,
            this,
            paramLogin,
            UserInfoBean::class.java,
            object : HttpCallBack {
                override fun onSuccess(bean: BaseBean<*>) {
                    if (bean.data != null) {
                        offerHim(bean.data as UserInfoBean)
                    }
                }

                override fun onFailed(bean: BaseBean<*>?) {
                    // Only code 3002 skips the toast: a login answered with 3002 opens
                    // InvitationCodeActivity, while any other code, or a null bean, shows
                    // bean?.msg.
                    if (bean != null && bean.code == 3002) {
                        goInviteCounte(
                            url,
                            paramLogin
                        )
                    } else {
                        CommonUtil.showToast(
                            mActivity,
                            bean?.msg
                        )
                    }
                }
            },
            false,
            mActivity
        )
    }


    /**
     * 去邀请码页面
     */
    private fun goInviteCounte(
        url: String,
        paramLogin: HashMap<String, String>
    ) {
        // Stored before the activity starts, so they are in place by the time
        // InvitationCodeActivity, which receives this instance through setAccountControl, is
        // created.
        loginUrl = url
        loginParam = paramLogin
        InvitationCodeActivity.setAccountControl(this@AccountControl)
        mActivity.startActivity(
            Intent(
                mActivity,
                InvitationCodeActivity::class.java
            )
        )
    }

    /**
     * 返回用户信息
     */
    private fun offerHim(mUserbean: UserInfoBean) {
        // The user is persisted, then set in memory, then tasks are reset, so MainActivity starts
        // with the new user already in place.
        UserManageUtil.setUserInfo(
            MyApplication.getInstance(),
            mUserbean
        )
        MyApplication.mUser = mUserbean

        TaskUseTimeControl.reSetTask() //刷新任务
        // Started from the application context, which Android allows only with
        // FLAG_ACTIVITY_NEW_TASK; mActivity is then finished explicitly.
        MyApplication.getInstance()
            .startActivity(Intent(mActivity, MainActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        mActivity.finish()
    }


    /**
     * 获取支付宝授权的信息
     */
    fun getZfbAuthInfo() {
        mHttpRequest.toPostRequest(
            API.LOGIN_ZFB_AOUTINFO,
            this@AccountControl,
            param,
            BaseBean::class.java,
            object : HttpCallBack {
                override fun onSuccess(bean: BaseBean<*>) {
                    val stringData = bean.data
                }

                override fun onFailed(bean: BaseBean<*>?) {
                    CommonUtil.showToast(
                        mActivity,
                        bean?.msg
                    )
                }
            },
            false,
            mActivity
        )
    }

    /**
     * 调用支付宝登录
     */
    private fun zfbAuthorization(authInfo: String) {
        // authV2 blocks until the user finishes authorization, so it runs on a new thread and
        // hands its result map to mHandler as msg.obj.
        val authRunnable = Runnable {
            val authTask = AuthTask(
                mActivity
            )
            val result = authTask.authV2(authInfo, true)
            val msg = Message()
            msg.obj = result
            mHandler.sendMessage(msg)
        }
        Thread(authRunnable).start()
    }
}
