/*
 * Holds the web page addresses the app opens, each made by appending a path to the base address
 * from API.BASE_URL0. Paths containing "/h5/#/" are fragment routes inside a single page, while
 * the others are separate server paths.
 */
package com.valvira.savemoney.httpRequest;

public class LocalAPI {
    /**
     * Every address below is built from this value, so changing API.BASE_URL0 moves all pages
     * together.
     */
    public static final String BASE_URL0 = API.BASE_URL0;
    // 隐私协议
    public static final String H5_PRIVACY = BASE_URL0 + "/ht5/privacy";
    // 注册协议
    public static final String H5_REGISTRATION = BASE_URL0 + "/ht5/login_statics";
    // 规则
    public static final String H5_RULE = BASE_URL0 + "/ht5/rule";
    // 常见问题
    public static final String H5_QUESTION = BASE_URL0 + "/ht5/question";
    // 使用帮助
    public static final String H5_HELP = BASE_URL0 + "/ht5/help";
    // 签到
    public static final String H5_SIGNIN = BASE_URL0 + "/sign";
    // 新人专区
    public static final String H5_NEW_PEOPLE = BASE_URL0 + "/new-people";
    // 信用卡
    public static final String H5_CREDIT_CARD = BASE_URL0 + "/html/credit-card/";
    public static final String H5_TUTORQR = BASE_URL0 + "/ht5/tutorQr";
    // 常见问题
    public static final String H5_APP_QUESTION = BASE_URL0 + "/h5/#/question";
    // 充值
    public static final String H5_TOPOP = BASE_URL0 + "/recharge";
    // VIP充值
    public static final String H5_VIP_TOPUP_ = BASE_URL0 + "/h5/#/vipcz";
    // 卡券界面
    public static final String H5_CARD_VOUCHER = BASE_URL0 + "/h5/#/kq";
    public static final String H5_SHOPINDEX = BASE_URL0 + "/h5/#/shopIndex";
    public static final String H5_LUCKY_DRAW = BASE_URL0 + "";
    // 腾讯VIP
    public static final String H5_TECENT_VIP = BASE_URL0 + "/h5/#/txRecharge";

}
