/*
 * onCreate runs before any screen. It publishes the instance, starts OkGo, loads the saved user
 * and registers with WeChat, so the static fields are filled when screens read them. mUser, wx_api
 * and sMainActivity are shared static state that other code reads and writes directly. reInitPush
 * reads mUser, so it reflects whichever user is stored at the moment it is called.
 */
package com.valvira.savemoney.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valvira.savemoney.bean.account.UserInfoBean;
import com.valvira.savemoney.httpRequest.API;
import com.valvira.savemoney.tools.UserManageUtil;
import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * App-wide state: the logged-in user (an empty UserInfoBean when logged out, never null), the
 * WeChat API, the running MainActivity; sets up OkGo and push.
 */
public class MyApplication extends Application {
    // 小米推送
    private static final String MI_PUSH_APP_ID = "YOUR_MI_PUSH_APP_ID";
    private static final String MI_PUSH_APP_KEY = "YOUR_MI_PUSH_APP_KEY";

    private static MyApplication instance;
    /**
     * A placeholder until onCreate replaces it with the stored user.
     */
    public static UserInfoBean mUser = new UserInfoBean();
    public static IWXAPI wx_api;
    // Set while MainActivity exists
    public static Activity sMainActivity;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so getInstance works for anything called during the steps below.
        instance = this;
        OkGo.getInstance().init(this);
        mUser = UserManageUtil.getUserInfo(this);
        regToWx();
    }

    /**
     * Registers with WeChat under API.WX_APP_ID; called again once the server has sent the id.
     */
    public void regToWx() {
        // Each call builds a new API object and replaces wx_api. Code still holding the old
        // reference keeps the former app id.
        wx_api = WXAPIFactory.createWXAPI(this, API.WX_APP_ID, true);
        wx_api.registerApp(API.WX_APP_ID);
    }

    public static void setMainActivity(Activity activity) {
        sMainActivity = activity;
    }

    /**
     * Registers for push; a logged-in user gets the alias of their phone (LoginOutUtils removes it).
     */
    public static void reInitPush(Context context) {
        MiPushClient.registerPush(context, MI_PUSH_APP_ID, MI_PUSH_APP_KEY);
        // Only a non-empty phone sets an alias; a logged-out empty bean registers without one.
        if (!TextUtils.isEmpty(mUser.getPhone())) {
            MiPushClient.setAlias(context, mUser.getPhone(), null);
        }
    }
}
