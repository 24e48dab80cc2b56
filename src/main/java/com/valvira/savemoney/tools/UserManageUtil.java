/*
 * Saves, deletes and reads back one user record as a Gson JSON string under a single key, opening
 * a new SharedPreferencesHelper for each call. updateUserInfo writes whatever MyApplication.mUser
 * holds at that moment, so changes to that object are stored only once it is called.
 */
package com.valvira.savemoney.tools;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.valvira.savemoney.base.MyApplication;
import com.valvira.savemoney.bean.account.UserInfoBean;
import com.valvira.savemoney.tools.sharedpreferences.SharedPreferencesHelper;

/**
 * Keeps the logged-in user as JSON in the preferences file "userInfo", so MyApplication can
 * restore it at start.
 */
public class UserManageUtil {
    private static final String FILE_NAME = "userInfo";
    private static final String KEY_USER = "user";

    // 登录后保存
    public static void setUserInfo(Context context, UserInfoBean user) {
        new SharedPreferencesHelper(context, FILE_NAME).put(KEY_USER, new Gson().toJson(user));
    }

    // 保存 MyApplication.mUser 的修改
    public static void updateUserInfo(Context context) {
        setUserInfo(context, MyApplication.mUser);
    }

    // 退出登录
    public static void removeUserInfo(Context context) {
        new SharedPreferencesHelper(context, FILE_NAME).remove(KEY_USER);
    }

    /**
     * The saved user, or an empty one when nobody is logged in.
     */
    public static UserInfoBean getUserInfo(Context context) {
        String json = (String) new SharedPreferencesHelper(context, FILE_NAME).getSharedPreference(KEY_USER, "");
        // An empty string (no saved user) and JSON that parses to null both end in a fresh
        // UserInfoBean, so callers never receive null.
        UserInfoBean user = TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, UserInfoBean.class);
        return user != null ? user : new UserInfoBean();
    }
}
