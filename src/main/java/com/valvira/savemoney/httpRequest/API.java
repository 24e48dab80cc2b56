package com.valvira.savemoney.httpRequest;

import com.valvira.savemoney.BuildConfig;

import java.net.URI;

/**
 * Every backend address. The bases come from BuildConfig; the Java system property
 * {@value #BASE_URL_PROPERTY} (e.g. "http://127.0.0.1:8080") replaces them all, so runs and tests
 * talk to the backend stand-in on this machine. It is read once, when this class loads.
 */
public class API {
    /**
     * Only the key name is held here. Set the property with System.setProperty before anything
     * touches API.
     */
    public static final String BASE_URL_PROPERTY = "savemoney.base.url";
    // The setting's value, or null (oss.Config follows it too)
    public static final String LOCAL_URL = localUrl();

    /**
     * With the property set, BASE_URL and BASE_URL0 become the same address, so H5 pages and API
     * calls go to one server.
     */
    public static final String BASE_URL = LOCAL_URL != null ? LOCAL_URL : BuildConfig.BASE_URL;
    // H5 pages (LocalAPI)
    public static final String BASE_URL0 = LOCAL_URL != null ? LOCAL_URL : BuildConfig.BASE_URL0;
    public static final String BASE_URL_IMG = BASE_URL0 + "/img/";
    // Host part, matched against page urls
    public static final String DOMAIN_NAME = LOCAL_URL != null ? URI.create(LOCAL_URL).getHost() : BuildConfig.DOMAIN_NAME;
    // Set from the update reply (MainActivity)
    public static String WX_APP_ID = "";

    // 账户
    public static final String ACCOUNT_ACTIVITY_LIST = BASE_URL + "/account/activity_list";
    /**
     * BASE_URL is not a compile-time constant, so these strings are computed when API loads and
     * are read from API at run time rather than inlined into callers. That is what lets the
     * property reach every address.
     */
    public static final String ACCOUNT_ADVERT_LIST = BASE_URL + "/account/advert_list";
    public static final String ACCOUNT_APPUPDATE = BASE_URL + "/account/appupdate";
    public static final String ACCOUNT_BINDPAYMENT = BASE_URL + "/account/bindpayment";
    public static final String ACCOUNT_BINDWX = BASE_URL + "/account/bindwx";
    public static final String ACCOUNT_BRAND_GETGOODS = BASE_URL + "/account/brand_getgoods";
    public static final String ACCOUNT_BRAND_GOODS = BASE_URL + "/account/brand_goods";
    public static final String ACCOUNT_BRAND_TYPE = BASE_URL + "/account/brand_type";
    public static final String ACCOUNT_CANCELLATION = BASE_URL + "/account/cancellation";
    public static final String ACCOUNT_CHANGEMOBILEFIRST = BASE_URL + "/account/changemobilefirst";
    public static final String ACCOUNT_CHANGEMOBILESAVE = BASE_URL + "/account/changemobilesave";
    public static final String ACCOUNT_CIRCLE_AREA = BASE_URL + "/account/circle_area";
    public static final String ACCOUNT_CIRCLE_ARTICLE = BASE_URL + "/account/circle_article";
    public static final String ACCOUNT_FINDORDER = BASE_URL + "/account/findorder";
    public static final String ACCOUNT_FORGETPWD = BASE_URL + "/account/forgetpwd";
    public static final String ACCOUNT_GETBALANCE = BASE_URL + "/account/getbalance";
    public static final String ACCOUNT_GETEXCLUSIVENUM = BASE_URL + "/account/getexclusivenum";
    public static final String ACCOUNT_GETTAOBAOOAUTHURL = BASE_URL + "/account/gettaobaooauthurl";
    public static final String ACCOUNT_GETWX = BASE_URL + "/account/getwx";
    public static final String ACCOUNT_GET_USERINFO = BASE_URL + "/account/get_userinfo";
    public static final String ACCOUNT_GOODS_DETAILS = BASE_URL + "/account/goods_details";
    public static final String ACCOUNT_GOODS_DETAILS_RECOMMEND = BASE_URL + "/account/goods_details_recommend";
    public static final String ACCOUNT_GOODS_GETPOPURL = BASE_URL + "/account/goods_getpopurl";
    public static final String ACCOUNT_GOODS_KILL = BASE_URL + "/account/goods_kill";
    public static final String ACCOUNT_GOODS_KILL_POINT = BASE_URL + "/account/goods_kill_point";
    public static final String ACCOUNT_GOODS_LIST = BASE_URL + "/account/goods_list";
    public static final String ACCOUNT_GOODS_SEARCH = BASE_URL + "/account/goods_search";
    public static final String ACCOUNT_HOT_KEYLIST = BASE_URL + "/account/hot_keylist";
    public static final String ACCOUNT_INCOMEDESC = BASE_URL + "/account/incomedesc";
    public static final String ACCOUNT_LOGINBYMOBILE = BASE_URL + "/account/loginbymobile";
    public static final String ACCOUNT_LOGINBYPWD = BASE_URL + "/account/loginbypwd";
    public static final String ACCOUNT_LOGINBYWX = BASE_URL + "/account/loginbywx";
    public static final String ACCOUNT_LOGINOUT = BASE_URL + "/account/loginout";
    public static final String ACCOUNT_MYINCOME = BASE_URL + "/account/myincome";
    public static final String ACCOUNT_MYORDER = BASE_URL + "/account/myorder";
    public static final String ACCOUNT_PAYMENTALIPAY = BASE_URL + "/account/paymentalipay";
    public static final String ACCOUNT_PERINCOME = BASE_URL + "/account/perincome";
    public static final String ACCOUNT_REBATE_LIST = BASE_URL + "/account/rebate_list";
    public static final String ACCOUNT_REGISTER = BASE_URL + "/account/register";
    public static final String ACCOUNT_SENDSMS = BASE_URL + "/account/sendsms";
    public static final String ACCOUNT_SETEXCLUSIVE = BASE_URL + "/account/setexclusive";
    public static final String ACCOUNT_SETUSERINFO = BASE_URL + "/account/setuserinfo";
    public static final String ACCOUNT_SHARE_COUNT = BASE_URL + "/account/share_count";
    public static final String ACCOUNT_TEAMORDER = BASE_URL + "/account/teamorder";
    public static final String ACCOUNT_TEAM_DETAILS = BASE_URL + "/account/team_details";
    public static final String ACCOUNT_TEAM_LIST = BASE_URL + "/account/team_list";
    public static final String ACCOUNT_TEAM_LIST35 = BASE_URL + "/account/team_list35";
    /**
     * HomePageControl requests this address and turns each returned category into a home tab.
     */
    public static final String ACCOUNT_TYPE_LIST = BASE_URL + "/account/type_list";
    public static final String ACCOUNT_USERFEEDBACK = BASE_URL + "/account/userfeedback";
    public static final String ACCOUNT_WITHDRAWALCREATE = BASE_URL + "/account/withdrawalcreate";
    public static final String ACCOUNT_WITHDRAWAL_INDEX = BASE_URL + "/account/withdrawal_index";
    public static final String ACCOUNT_WITHDRAWAL_LOG = BASE_URL + "/account/withdrawal_log";

    // 商品
    public static final String GOODS_ADDBROWSE = BASE_URL + "/goods/addbrowse";
    public static final String GOODS_ADVER = BASE_URL + "/goods/adver";
    public static final String GOODS_COOLECT_LIST = BASE_URL + "/goods/coolect_list";
    public static final String GOODS_CSG_TYPE = BASE_URL + "/goods/csg_type";
    public static final String GOODS_DELCOOLECT = BASE_URL + "/goods/delcoolect";
    /**
     * Unlike most addresses here, this one ends in a slash, so any text appended to it becomes a
     * further path segment.
     */
    public static final String GOODS_GASSTATION = BASE_URL + "/goods/gasstation/";
    public static final String GOODS_HOTSTYLE = BASE_URL + "/goods/hotstyle";
    public static final String GOODS_HOTSTYLE_GETCOMMENT = BASE_URL + "/goods/hotstyle_getcomment";
    public static final String GOODS_ISCOOLECT = BASE_URL + "/goods/iscoolect";
    public static final String GOODS_KING = BASE_URL + "/goods/king";
    public static final String GOODS_OPTION_RECOMMEND = BASE_URL + "/goods/option_recommend";
    public static final String GOODS_REGION_LIST = BASE_URL + "/goods/region_list";
    public static final String GOODS_REGION_TYPE = BASE_URL + "/goods/region_type";
    /**
     * This one also ends in a slash, like GOODS_SHRE_IMG below.
     */
    public static final String GOODS_SALESRANK = BASE_URL + "/goods/salesrank/";
    public static final String GOODS_SEARCH_LENOVO = BASE_URL + "/goods/search_lenovo";
    public static final String GOODS_SHARE_VIPSONP = BASE_URL + "/goods/share_vipsonp";
    public static final String GOODS_SHRE_AMBUSH = BASE_URL + "/goods/shre_ambush";
    public static final String GOODS_SHRE_IMG = BASE_URL + "/goods/shre_img/";

    // 生活
    public static final String LIFE_BASE = BASE_URL + "/life/base";
    public static final String LIFE_BUY = BASE_URL + "/life/buy";
    public static final String LIFE_CATS = BASE_URL + "/life/cats";
    public static final String LIFE_DETAILS = BASE_URL + "/life/details";
    public static final String LIFE_HOTKEY = BASE_URL + "/life/hotkey";
    public static final String LIFE_INCOME = BASE_URL + "/life/income";
    public static final String LIFE_LOCATION = BASE_URL + "/life/location";
    public static final String LIFE_ORDER_DETAILS = BASE_URL + "/life/order_details";
    public static final String LIFE_ORDER_LIST = BASE_URL + "/life/order_list";
    public static final String LIFE_REFUND = BASE_URL + "/life/refund";
    public static final String LIFE_SEARCH = BASE_URL + "/life/search";
    public static final String LIFE_WITHDRAW = BASE_URL + "/life/withdraw";

    // 任务
    public static final String TASK_FINISH = BASE_URL + "/task/finish";
    public static final String TASK_GETBALANCE = BASE_URL + "/task/getbalance";
    public static final String TASK_GETREQARD = BASE_URL + "/task/getreqard";
    public static final String TASK_REWARDRECORD = BASE_URL + "/task/rewardrecord";
    public static final String TASK_WITHDRAW = BASE_URL + "/task/withdraw";

    // 会员权益
    public static final String USER_PRIVILEGE = BASE_URL + "/user/privilege";
    public static final String USER_REPLACE_VERIFICATIONCODE = BASE_URL + "/user/replace_verificationcode";
    public static final String USER_UPGRADE_PRIVILEGE = BASE_URL + "/user/upgrade_privilege";
    public static final String USER_VIP_COUPON = BASE_URL + "/user/vip_coupon";
    public static final String USER_VIP_COUPON_GET = BASE_URL + "/user/vip_coupon_get";
    public static final String USER_VIP_COUPON_USE = BASE_URL + "/user/vip_coupon_use";
    public static final String USER_VIP_INTERESTS = BASE_URL + "/user/vip_interests";

    // 活动
    public static final String ACTIVE_ALERT = BASE_URL + "/active/alert";
    public static final String ACTIVE_DELWX = BASE_URL + "/active/delwx";
    public static final String ACTIVE_GETTOPWX = BASE_URL + "/active/gettopwx";
    public static final String ACTIVE_SETWECHAT = BASE_URL + "/active/setwechat";

    // VIP 充值
    public static final String VIP_COUPON = BASE_URL + "/vip/coupon";
    public static final String VIP_RECHARGE_BUY = BASE_URL + "/vip/recharge_buy";
    public static final String VIP_RECHARGE_LIST = BASE_URL + "/vip/recharge_list";
    public static final String VIP_RECHARGE_LOG = BASE_URL + "/vip/recharge_log";

    // 商学院
    public static final String COLLEGE_COURSE_DETAILS = BASE_URL + "/college/course_details";
    public static final String COLLEGE_COURSE_LIKE = BASE_URL + "/college/course_like";
    public static final String COLLEGE_COURSE_LIST = BASE_URL + "/college/course_list";
    public static final String COLLEGE_INFO = BASE_URL + "/college/info";

    // 首页
    public static final String HOME_ADVERT_FLOAT = BASE_URL + "/home/advert_float";
    public static final String HOME_NOTICLIST = BASE_URL + "/home/noticlist";
    public static final String HOME_NOTIC_DETAILS = BASE_URL + "/home/notic_details";

    // KOC
    public static final String KOC_GETSIGNUP = BASE_URL + "/koc/getsignup";
    public static final String KOC_SIGNUP = BASE_URL + "/koc/signup";

    // 海报
    public static final String POSTER_CENTER = BASE_URL + "/poster/center";
    public static final String POSTER_GETQR = BASE_URL + "/poster/getqr";

    // 红包
    public static final String RED_ENVELOPE_GET = BASE_URL + "/red_envelope/get";
    public static final String RED_ENVELOPE_ISGET = BASE_URL + "/red_envelope/isget";

    // 卡券
    public static final String CARD_BASE = BASE_URL + "/card/base";
    public static final String CARD_FREECHARGE = BASE_URL + "/card/freecharge";

    // 其他
    public static final String GET_OSS_TOKEN = BASE_URL + "/get_oss_token";
    public static final String GET_TAKEOUT_INFO = BASE_URL + "/get_takeout_info";
    public static final String GET_TASK_BASEDATA = BASE_URL + "/get_task_basedata";
    public static final String LOGIN_ZFB_AOUTINFO = BASE_URL + "/login_zfb_aoutinfo";
    public static final String SIGIN_REPAIR = BASE_URL + "/sigin_repair";
    public static final String TAOTAO_ISOATH = BASE_URL + "/taotao_isoath";
    /**
     * Despite the lower camel names, these two are built from BASE_URL like every other address.
     */
    public static final String getImgCode = BASE_URL + "/getimgcode";
    public static final String getVerficationCode = BASE_URL + "/getverficationcode";

    private static String localUrl() {
        // System properties are shared by the whole process, so a value set anywhere before API
        // loads applies to every address.
        String url = System.getProperty(BASE_URL_PROPERTY);
        // A missing or blank value means no override. Returning null lets every base fall back to
        // BuildConfig.
        if (url == null || url.trim().isEmpty()) return null;
        // Surrounding spaces are dropped before the slash check, so a value ending in a slash and
        // a space still loses its slash.
        url = url.trim();
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }
}
