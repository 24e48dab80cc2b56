/*
 * Sends signed GET and POST requests through OkGo and turns each reply into the caller's BaseBean
 * subclass. Each public request method first checks the stored login token: if login is required
 * and there is no token, it opens LoginActivity and reports failure without sending anything.
 * Otherwise it adds the token, a nonce, a timestamp and a signature to the parameters and attaches
 * the shared headers when the request starts. The reply is parsed with Gson in convertResponse.
 * disposeSuccess then sends code 0 to onSuccess and every other code to onFailed, while transport
 * errors go through disposeError. Requests carry a tag so that cancelHttp can stop them.
 */
package com.valvira.savemoney.httpRequest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.valvira.savemoney.activity.account.LoginActivity;
import com.valvira.savemoney.base.MyApplication;
import com.valvira.savemoney.bean.BaseBean;
import com.valvira.savemoney.tools.LoginOutUtils;
import com.valvira.savemoney.tools.MD5Utils;
import com.valvira.savemoney.tools.PackageUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.net.ConnectException;
import java.util.Map;

import stren.Stren;

public class HttpRequest {
    private String TAG = "HttpRequest";
    private Context mContext;
    /**
     * Shared by every request this instance sends; filled once by initHeader and attached in each
     * callback's onStart.
     */
    private HttpHeaders headers = new HttpHeaders();

    public HttpRequest(Context context) {
        mContext = context;
        initHeader();
    }

    private void initHeader() {
        headers.put("Content-Type", "application/x-www-form-urlencoded;android/json;charset=utf-8");
        headers.put("accept", "application/x-www-form-urlencoded;android/json;charset=utf-8");
        headers.put("plt", "android");
        // Sends the app's version name from PackageUtils with every request.
        headers.put("version", PackageUtils.getVersionName(mContext));
    }


    /**
     * When needLogin is true and no token is stored, opens LoginActivity from mActivity and passes
     * an empty BaseBean to onFailed without sending. The caller's params map is changed in place:
     * token and signing fields are added to it.
     */
    public void toPostRequest(String url, Object tag, Map<String, String> params, final Class<? extends BaseBean> mBean, final HttpCallBack mCallBack, final boolean needLogin, final Activity mActivity) {

        String token = MyApplication.mUser.getToken();
        if (needLogin && TextUtils.isEmpty(token)) {
            mActivity.startActivity(new Intent(mActivity, LoginActivity.class));
            mCallBack.onFailed(new BaseBean());
            return;
        }
        // If login is not required, a stored token is still sent; with no token the key is left
        // out entirely.
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }
        // The tag is what cancelHttp uses to cancel this request later.
        PostRequest<BaseBean> post = OkGo.<BaseBean>post(url).tag(tag);
        post.params(getSignMap(params));
        post.execute(new AbsCallback<BaseBean>() {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                disposeSuccess(response, mCallBack, mActivity);
            }

            @Override
            public void onError(Response<BaseBean> response) {
                disposeError(response, mBean, mCallBack);
            }

            @Override
            public BaseBean convertResponse(okhttp3.Response response) {
                // Parsing happens here, so a parse failure comes back as a code 999 bean, which
                // reaches onSuccess and is then routed to onFailed by disposeSuccess rather than
                // through onError.
                return publicConvertResponse(response, mBean);
            }

            @Override
            public void onStart(Request<BaseBean, ? extends Request> request) {
                super.onStart(request);
                // Headers are applied per request at start, so every call gets the same shared
                // set.
                request.headers(headers);
            }

        });
    }


    /**
     * Same login check, signing and reply handling as toPostRequest, but the signed params are
     * sent as GET parameters.
     */
    public void toGetRequest_T(String url, Object tag, Map<String, String> param, final Class<? extends BaseBean> mBean, final HttpCallBack mCallBack, final boolean needLogin, final Activity mActivity) {

        String token = MyApplication.mUser.getToken();
        if (needLogin && TextUtils.isEmpty(token)) {
            mActivity.startActivity(new Intent(mActivity, LoginActivity.class));
            mCallBack.onFailed(new BaseBean());
            return;
        }
        if (!TextUtils.isEmpty(token)) {
            param.put("token", token);
        }
        GetRequest<BaseBean> get = OkGo.<BaseBean>get(url).tag(tag);
        get.params(getSignMap(param));
        get.execute(new AbsCallback<BaseBean>() {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                disposeSuccess(response, mCallBack, mActivity);
            }

            @Override
            public void onError(Response<BaseBean> response) {
                disposeError(response, mBean, mCallBack);
            }

            @Override
            public BaseBean convertResponse(okhttp3.Response response) {
                return publicConvertResponse(response, mBean);
            }

            @Override
            public void onStart(Request<BaseBean, ? extends Request> request) {
                super.onStart(request);
                request.headers(headers);
            }
        });
    }

    /**
     * 常规返回
     *
     * @param response
     * @param back
     */
    private void disposeSuccess(Response<BaseBean> response, HttpCallBack back, Activity activity) {
        BaseBean bean = response.body();
        // Only code 0 counts as success; any other code, including 999 from a parse failure, goes
        // to onFailed.
        if (bean.code == 0) {
            back.onSuccess(bean);
        } else {
            // Code -1 or the unknown-user message resets the stored login info through
            // LoginOutUtils before the failure is reported.
            if (bean.code == -1 || "未知用户".equals(bean.msg)) {
                LoginOutUtils.INSTANCE.resetInfo(activity);
            }

            back.onFailed(bean);
        }
    }

    /**
     * 错误返回
     *
     * @param response
     * @param beanClass
     * @param back
     */
    private void disposeError(Response<BaseBean> response, Class<? extends BaseBean> beanClass, HttpCallBack back) {
        // The fallback bean starts with the HTTP status code and message; a ConnectException swaps
        // in the network-failure text.
        Log.d(TAG, "onError>>>errCode" + response.code() + "=====errmsg=" + response.message() + ">>>body:" + response.getRawResponse());
        BaseBean bean = new BaseBean();
        bean.code = response.code();
        bean.msg = response.message();
        if (response.getException() instanceof ConnectException) {
            bean.msg = "网络链接失败！";
        }
        // If the server answered, its body is parsed into beanClass and replaces the fallback
        // bean; if that parsing throws, the fallback bean is kept. With no raw response the bean
        // is marked isNetError.
        if (response.getRawResponse() != null) {
            try {
                bean = new Gson().fromJson(response.getRawResponse().body().string(), beanClass);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "onError数据解析异常：" + e.getMessage());
            }
        } else {
            bean.isNetError = true;
            bean.msg = "网络链接失败！";
        }

        back.onFailed(bean);
    }

    /**
     * Reads the body once and removes an empty data value ("" or [], but only when preceded by a
     * comma, and only the first pattern that matches) before parsing. The bean's data field then
     * stays at its default, e.g. {"code":0,"data":""} becomes {"code":0}.
     */
    private BaseBean publicConvertResponse(okhttp3.Response response, Class<? extends BaseBean> beanClass) {
        BaseBean bean = new BaseBean();
        try {
            String bodyStr = response.body().string();
            Log.d("toGetRequest_T", "原型bodyStr:" + bodyStr);
            // 去掉空的 "data" 字段
            if (bodyStr.contains(",\"data\":\"\"")) {
                bodyStr = bodyStr.replace(",\"data\":\"\"", "");
            } else if (bodyStr.contains(",\"data\":[]")) {
                bodyStr = bodyStr.replace(",\"data\":[]", "");
            }
            if (bodyStr.contains("str3")) {
                bodyStr = bodyStr.replace(",\"data\":[]", "\"recommend_good0\":\"");
            }
            bean = new Gson().fromJson(bodyStr, beanClass);
        } catch (Exception e) {
            Log.d("toGetRequest_T", "IOException:" + e.getMessage());
            e.printStackTrace();
            // Any failure, whether reading the body or malformed JSON, is returned as code 999
            // with the exception message rather than thrown.
            bean.code = 999;
            bean.msg = "数据异常！errMsg:" + e.getMessage();
        }
        return bean;
    }

    /**
     * Cancels every pending request that was started with this tag.
     */
    public void cancelHttp(Object tag) {
        if (OkGo.getInstance() != null)
            OkGo.getInstance().cancelTag(tag);
    }

    /**
     * GET variant that always sends a token key, which is empty when no user is logged in, and
     * parses through publicConvertResponse1.
     */
    public void toGetRequest_T0(String url, Object tag, Map<String, String> param, final Class<? extends BaseBean> mBean, final HttpCallBack mCallBack, final boolean needLogin, final Activity mActivity) {

        String token = MyApplication.mUser.getToken();
        // Turns a null token into "" so that the put below never stores null; the login check
        // still treats "" as missing.
        if (TextUtils.isEmpty(token)) token = "";
        if (needLogin && TextUtils.isEmpty(token)) {
            mActivity.startActivity(new Intent(mActivity, LoginActivity.class));
            mCallBack.onFailed(new BaseBean());
            return;
        }
        param.put("token", token);
        GetRequest<BaseBean> get = OkGo.<BaseBean>get(url).tag(tag);
        get.params(getSignMap(param));
        get.execute(new AbsCallback<BaseBean>() {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                disposeSuccess(response, mCallBack, mActivity);
            }

            @Override
            public void onError(Response<BaseBean> response) {
                disposeError(response, mBean, mCallBack);
            }

            @Override
            public BaseBean convertResponse(okhttp3.Response response) {
                return publicConvertResponse1(response, mBean);
            }

            @Override
            public void onStart(Request<BaseBean, ? extends Request> request) {
                super.onStart(request);
                request.headers(headers);
            }
        });
    }

    /**
     * Renames every string-valued "recommend_good" key to "recommend_good0" before parsing, so the
     * value is read under that key. Unlike publicConvertResponse, it keeps empty data fields.
     */
    private BaseBean publicConvertResponse1(okhttp3.Response response, Class<? extends BaseBean> beanClass) {
        BaseBean bean = new BaseBean();
        try {
            String bodyStr = response.body().string();
            if (bodyStr.contains("\"recommend_good\":\"")) {
                bodyStr = bodyStr.replace("\"recommend_good\":\"", "\"recommend_good0\":\"");
            }
            bean = new Gson().fromJson(bodyStr, beanClass);
        } catch (Exception e) {
            Log.d("toGetRequest_T", "IOException:" + e.getMessage());
            e.printStackTrace();
            bean.code = 999;
            bean.msg = "数据异常！errMsg:" + e.getMessage();
        }
        return bean;
    }

    /**
     * 获取签名信息
     *
     * @return
     */
    private Map<String, String> getSignMap(Map<String, String> params) {
        // Seconds since the epoch, taken as the first 10 digits of the millisecond clock; this
        // equals millis/1000 while the millisecond value has 13 digits.
        String timestamp = String.valueOf(System.currentTimeMillis()).substring(0, 10);
        // A 32-character random nonce makes requests signed within the same second differ.
        params.put("nonce", MD5Utils.makeRandomStr(32));
        params.put("timestamp", timestamp);

        // The signature covers the JSON of every parameter already in the map, including token,
        // nonce and timestamp, so it must be added last. Gson writes the map in its iteration
        // order, so the signed text depends on the map type the caller passed.
        params.put("signature", Stren.code(new Gson().toJson(params), timestamp));

        return params;
    }

}
