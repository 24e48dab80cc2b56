package com.alibaba.baichuan.trade.biz.login;

/**
 * Stand-in for the Alibc (Taobao) login, which is not rebuilt here: no one can log in, so each
 * request is counted (getLoginRequestCount) and answered with onFailure, and there is no session.
 */
public class AlibcLogin {
    private static final AlibcLogin INSTANCE = new AlibcLogin();
    private int mLoginRequestCount;

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    /**
     * Fails at once here, where the Alibc SDK opens a Taobao login page.
     */
    public void showLogin(AlibcLoginCallback callback) {
        mLoginRequestCount++;
        callback.onFailure(-1, "淘宝登录服务未接入");
    }

    /** The logged-in user's session: none here. */
    public Object getSession() {
        return null;
    }

    public int getLoginRequestCount() {
        return mLoginRequestCount;
    }
}
