/*
 * Logs the user out in one call by clearing push, in-memory, stored and timer state, with the
 * given activity kept as the context for the push and storage calls.
 */
package com.valvira.savemoney.tools

import android.app.Activity
import com.valvira.savemoney.base.MyApplication
import com.valvira.savemoney.bean.account.UserInfoBean
import com.valvira.savemoney.control.task.TaskUseTimeControl
import com.xiaomi.mipush.sdk.MiPushClient

object LoginOutUtils {
    private lateinit var mActivity: Activity
    fun resetInfo(activity: Activity) {
        mActivity = activity
        // Runs before mUser is replaced, because the alias is looked up from the current user's
        // phone.
        MiPushClient.unsetAlias(mActivity, MyApplication.mUser.phone, null)
        ConstantTools.isGetRedPackage = false
        MyApplication.mUser = UserInfoBean()
        UserManageUtil.removeUserInfo(mActivity)
        TaskUseTimeControl.cancelTime()
        ConstantTools.reSet()
    }
}
