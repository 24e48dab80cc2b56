/*
 * Gives named static accessors for small app settings, each stored as a String in its own
 * SharedPreferences file through a new SharedPreferencesHelper made per call. Each setter puts a
 * String under a fixed key. Each getter first checks that the key exists and returns the empty
 * string when it does not, so callers get "" rather than null for a missing value. Clear methods
 * wipe a whole file, not a single key. The life-site pair is written to one file and read back
 * from it together, with built-in defaults.
 */
package com.valvira.savemoney.tools.sharedpreferences;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class SharedPreferencesUtil {

    //保存搜索的关键字
    public static void setKeywords(Context context, String keywords){
        SharedPreferencesHelper information = new SharedPreferencesHelper(context, "searchKeywords");
        // put commits at once. keywords is expected to be non-null, since a null value reaches
        // toString() inside the helper.
        information.put("keyWords", keywords);
    }

    //获取搜索关键字
    public static String getKeywords(Context context){
        SharedPreferencesHelper information = new SharedPreferencesHelper(context, "searchKeywords");
        if (information.contain("keyWords")){
            // The empty-string default is a String, so the helper reads with getString. Every
            // setter here stores Strings, which keeps that read valid.
            return information.getSharedPreference("keyWords", "").toString();
        }else {
            return "";
        }
    }

    //清空搜索关键字
    public static void clearKeywords(Context context){
        SharedPreferencesHelper information = new SharedPreferencesHelper(context, "searchKeywords");
        // clear() removes every key in the searchKeywords file, not only keyWords.
        information.clear();
    }

    //保存生活搜索的关键字
    public static void setLifeKeywords(Context context, String keywords){
        SharedPreferencesHelper information = new SharedPreferencesHelper(context, "lifeSearch");
        information.put("keyWords", keywords);
    }

    //获取生活搜索关键字
    public static String getLifeKeywords(Context context){
        SharedPreferencesHelper information = new SharedPreferencesHelper(context, "lifeSearch");
        if (information.contain("keyWords")){
            return information.getSharedPreference("keyWords", "").toString();
        }else {
            return "";
        }
    }

    //清空生活搜索关键字
    public static void clearLifeKeywords(Context context){
        SharedPreferencesHelper information = new SharedPreferencesHelper(context, "lifeSearch");
        information.clear();
    }

    //保存剪切板key
    public static void setClipboardKey(Context context, String keywords){
        // The clipboard key, privacy flag, hint and device values follow the same pattern: one
        // file, one fixed key, String values, and the empty string when absent.
        SharedPreferencesHelper information = new SharedPreferencesHelper(context, "ClipboardKey");
        information.put("keyWords", keywords);
    }
    //获取剪切板key
    public static String getClipboardKey(Context context){
        SharedPreferencesHelper information = new SharedPreferencesHelper(context, "ClipboardKey");
        if (information.contain("keyWords")){
            return information.getSharedPreference("keyWords", "").toString();
        }else {
            return "";
        }
    }

    //保存是否已阅读隐私
    public static void setisReadPrivacy(Context context, String isRead){
        SharedPreferencesHelper information = new SharedPreferencesHelper(context, "ReadPrivacy");
        // The flag is kept as text, so callers compare strings rather than booleans; a flag that
        // was never saved reads back as "".
        information.put("isRead", isRead);
    }
    //获取是否已阅读隐私
    public static String getisReadPrivacy(Context context){
        SharedPreferencesHelper information = new SharedPreferencesHelper(context, "ReadPrivacy");
        if (information.contain("isRead")){
            return information.getSharedPreference("isRead", "").toString();
        }else {
            return "";
        }
    }

    //清空保存数据
    public static void clearShared(Context context, String keywords){
        // keywords here is a file name, not a stored value. For example, clearShared(context,
        // "Hint") empties the same file that getisHint reads.
        SharedPreferencesHelper information = new SharedPreferencesHelper(context, keywords);
        information.clear();
    }

    //保存提示框状态
    public static void setisHint(Context context, String isHint){
        SharedPreferencesHelper information = new SharedPreferencesHelper(context, "Hint");
        information.put("isHint", isHint);
    }
    //获取提示框状态
    public static String getisHint(Context context){
        SharedPreferencesHelper information = new SharedPreferencesHelper(context, "Hint");
        if (information.contain("isHint")){
            return information.getSharedPreference("isHint", "").toString();
        }else {
            return "";
        }
    }

    //保存设备信息(为空时不保存)
    public static void setDevice(Context context, String isDevice){
        // TextUtils.isEmpty treats both null and "" as empty, so neither one overwrites a device
        // value saved earlier.
        if (!TextUtils.isEmpty(isDevice)){
            SharedPreferencesHelper information = new SharedPreferencesHelper(context, "Device");
            information.put("isDevice", isDevice);
        }
    }
    //获取设备信息
    public static String getDevice(Context context){
        SharedPreferencesHelper information = new SharedPreferencesHelper(context, "Device");
        if (information.contain("isDevice")){
            return information.getSharedPreference("isDevice", "").toString();
        }else {
            return "";
        }
    }

    /**
     *   保存uid
     * @param context
     * @param isHint
     */
    public static void setBalanceVisibility(Context context, String isHint){
        SharedPreferencesHelper information = new SharedPreferencesHelper(context, "BalanceVisibility");
        // The value goes under key "uid" in the BalanceVisibility file, and getBalanceVisibility
        // reads that same pair.
        information.put("uid", isHint);
    }
    //获取uid
    public static String getBalanceVisibility(Context context){
        SharedPreferencesHelper information = new SharedPreferencesHelper(context, "BalanceVisibility");
        if (information.contain("uid")){
            return information.getSharedPreference("uid", "").toString();
        }else {
            return "";
        }
    }

    /**
     * 保存生活选择的站点
     * @param context
     * @param siteId
     * @param siteName
     */
    public static void setLifeSite(Context context,String siteId, String siteName){
        SharedPreferencesHelper information = new SharedPreferencesHelper(context, "SaveMoney");
        // Each put commits on its own, so siteId is written before siteName. A read between the
        // two sees only siteId and falls back to both defaults.
        information.put("siteId", siteId);
        information.put("siteName", siteName);
    }

    /**
     * 获取生活选择的站点
     * @param context
     * @return
     */
    public static Map<String, String> getLifeSite(Context context){
        Map<String, String> arr = new HashMap<>();
        // The defaults go in first, so the map always holds both keys, with siteId "0" paired with
        // the built-in default name.
        arr.put("siteId", "0"); arr.put("siteName", "重庆站");
        SharedPreferencesHelper information = new SharedPreferencesHelper(context, "SaveMoney");
        // Stored values replace the defaults only when both keys exist, so a file holding just one
        // of them still yields the default pair.
        if ( information.contain("siteName") && information.contain("siteId")){
            arr.put("siteId", information.getSharedPreference("siteId", "0").toString());
            arr.put("siteName", information.getSharedPreference("siteName", "重庆站").toString());
        }
        return arr;
    }
}
