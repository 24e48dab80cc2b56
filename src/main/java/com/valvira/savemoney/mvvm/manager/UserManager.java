/*
 * Holds the logged-in user in one process-wide instance, caching it in memory and storing it as
 * JSON through KVUtils under the key user. getUser restores the object from storage on first use,
 * and isLogin relies on that restore before it reads the token.
 */
package com.valvira.savemoney.mvvm.manager;

import android.text.TextUtils;

import com.valvira.savemoney.bean.account.UserInfoBean;
import com.valvira.savemoney.mvvm.utils.FastJsonUtils;
import com.valvira.savemoney.mvvm.utils.KVUtils;

public class UserManager {

    private String USER = "user";
    private UserInfoBean userModel;
    private String pushId;

    private static UserManager sInstance;

    public static synchronized UserManager getInstance() {
        if (sInstance == null) {
            sInstance = new UserManager();
        }
        return sInstance;
    }

    /**
     * A null model is ignored rather than clearing the user. Use clearUser to remove it.
     */
    public void setUser(UserInfoBean model) {
        if (model == null) {
            return;
        }
        this.userModel = model;
        KVUtils.put(USER, FastJsonUtils.convertObjectToJSON(model));
    }

    /**
     * Returns the in-memory copy when there is one. Otherwise it parses the stored JSON and caches
     * it, and it returns null when nothing is stored.
     */
    public UserInfoBean getUser() {
        if (userModel != null) {
            return userModel;
        }
        String userStr = KVUtils.getString(USER, "");
        if (TextUtils.isEmpty(userStr)) {
            return null;
        }
        userModel = FastJsonUtils.toBean(userStr, UserInfoBean.class);
        return userModel;
    }

    public void clearUser() {
        this.userModel = null;
        KVUtils.remove(USER);
    }


    /**
     * getUser has to run first because it fills userModel from storage before the token is read.
     */
    public boolean isLogin() {
        return getUser() != null && !TextUtils.isEmpty(userModel.getToken());
    }


}
