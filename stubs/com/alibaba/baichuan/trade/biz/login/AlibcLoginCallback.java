package com.alibaba.baichuan.trade.biz.login;

/** Stand-in (Alibc login not rebuilt): the answer to a login request. */
public interface AlibcLoginCallback {
    void onSuccess(int loginResult, String openId, String userNick);

    void onFailure(int code, String msg);
}
