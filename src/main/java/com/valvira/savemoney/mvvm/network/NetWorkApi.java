/*
 * Sets up the shared network client with the app's base URL, a request interceptor that signs each
 * call, and a response mapper that turns failing server codes into errors. The interceptor puts a
 * random nonce, a timestamp in seconds and the request parameters into one map. For GET and DELETE
 * the parameters come from the decoded query, and for other methods from the JSON body. It signs
 * that map through SignatureUtils and adds the result, together with the token, as headers. If
 * reading the parameters throws, the request goes out unsigned. The error mapper throws for any
 * BaseResponse whose code is not SUCCESS.
 */
package com.valvira.savemoney.mvvm.network;

import android.text.TextUtils;

import com.framework.network.base.NetworkApi;
import com.framework.network.beans.BaseResponse;
import com.framework.network.errorhandler.ExceptionHandler;
import com.valvira.savemoney.base.MyApplication;
import com.valvira.savemoney.httpRequest.API;
import com.valvira.savemoney.mvvm.eventbus.EventBusUtils;
import com.valvira.savemoney.mvvm.eventbus.EventType;
import com.valvira.savemoney.mvvm.eventbus.MyEvent;
import com.valvira.savemoney.mvvm.manager.UserManager;
import com.valvira.savemoney.mvvm.utils.FastJsonUtils;
import com.valvira.savemoney.mvvm.utils.Logger;
import com.valvira.savemoney.mvvm.utils.SignatureUtils;
import com.valvira.savemoney.mvvm.utils.ToastUtils;

import io.reactivex.functions.Function;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public class NetWorkApi extends NetworkApi {
    private static NetWorkApi sInstance;

    public static synchronized NetWorkApi getInstance() {
        if (sInstance == null) {
            sInstance = new NetWorkApi(API.BASE_URL);
        }
        return sInstance;
    }

    /**
     * Protected so that instances come from getInstance, which passes API.BASE_URL.
     */
    protected NetWorkApi(String baseUrl) {
        super(baseUrl);
    }

    @Override
    protected Interceptor getInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                //加密签名
                Request request = chain.request();
                Charset UTF8 = Charset.forName("UTF-8");
                // nonce and timestamp go in first, so a request parameter with either name
                // overwrites them in the signed map while the headers still carry the generated
                // values.
                Map<String, Object> keyValue = new HashMap<>();
                // Lower-cased and trimmed so the GET/DELETE check below matches however the method
                // string is written.
                String method = request.method().toLowerCase().trim();
                HttpUrl httpUrl = request.url();
                String nonce = SignatureUtils.getRandomNonce();
                // Milliseconds divided by 1000 give whole seconds. The same string is both signed
                // and sent as a header.
                String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                keyValue.put("nonce", nonce);
                keyValue.put("timestamp", timestamp);
                if (method.equals("get") || method.equals("delete")) {
                    if (httpUrl.encodedQuery() != null) {
                        try {
                            // Values are signed in decoded form: for example, name=a%20b adds name
                            // with the value a b.
                            String query = URLDecoder.decode(request.url().encodedQuery(), "utf-8");
                            Map<String, Object> value = SignatureUtils.stringToMap(query);
                            keyValue.putAll(value);
                        } catch (Exception e) {
                            // Any parse failure sends the original request with no signature,
                            // nonce, timestamp or token headers.
                            Logger.e("加密异常====》", e.toString());
                            e.printStackTrace();
                            //加密失败
                            return chain.proceed(request);
                        }
                    }
                } else {
                    RequestBody requestBody = request.body();
                    if (requestBody != null) {
                        try {
                            // Writes the body into a local buffer so its text can be read as UTF-8
                            // and parsed as JSON.
                            Buffer buffer = new Buffer();
                            requestBody.writeTo(buffer);
                            String body = buffer.readString(UTF8).trim();
                            // A blank body adds no parameters, which leaves only nonce and
                            // timestamp to sign.
                            if (!TextUtils.isEmpty(body)) {
                                Map<String, Object> value = SignatureUtils.jsonToMap(body);
                                for (Map.Entry<String, Object> entry : value.entrySet()) {
                                    keyValue.put(entry.getKey(), entry.getValue());
                                }
                            }
                        } catch (Exception e) {
                            // Same fallback as the query branch: the request goes out with none of
                            // the extra headers.
                            Logger.e("加密异常====》", e.toString());
                            return chain.proceed(request);
                        }

                    }
                }
                Request.Builder newBuilder = request.newBuilder();
                // getSignatureParams builds the parameter string from the whole map. That string
                // is signed with the same timestamp that is sent in the header.
                String signature = SignatureUtils.signature(SignatureUtils.getSignatureParams(keyValue), timestamp);
                newBuilder.addHeader("nonce", nonce);
                newBuilder.addHeader("timestamp", timestamp);
                newBuilder.addHeader("signature", signature);
                newBuilder.addHeader("channel", "default");
                // The login state comes from UserManager but the token from MyApplication.mUser,
                // so that field needs to be set whenever UserManager reports a login.
                if (UserManager.getInstance().isLogin()) {
                    newBuilder.addHeader("token", MyApplication.mUser.getToken());
                }
                request = newBuilder.build();
                return chain.proceed(request);
            }
        };
    }

    @Override
    protected <T> Function<T, T> getAppErrorHandler() {
        // Applied to each decoded response. Objects that are not a BaseResponse pass through
        // unchanged.
        return new Function<T, T>() {
            @Override
            public T apply(T response) throws Exception {
                if (response instanceof BaseResponse) {
                    BaseResponse baseResponse = (BaseResponse) response;
                    if (baseResponse.code != ResponseCode.SUCCESS) {
                        // Copies the code and message and turns data back into JSON, so the error
                        // carries the server's payload to subscribers.
                        ExceptionHandler.ServerException exception = new ExceptionHandler.ServerException();
                        exception.code = baseResponse.code;
                        exception.message = baseResponse.msg;
                        exception.data = FastJsonUtils.convertObjectToJSON(baseResponse.data);
                        // Code 540 posts a SOCKET_LOGOUT event with the server message instead of
                        // showing a toast. Every other failing code is shown as a toast.
                        if (ResponseCode.LOGIN_INVALID == baseResponse.code) {//登录失效
                            EventBusUtils.post(new MyEvent<>(EventType.SOCKET_LOGOUT, exception.message));
                        } else {
                            ToastUtils.show(exception.message);
                        }
                        // Thrown in both cases so the stream fails and a failed response never
                        // reaches callers as data.
                        throw exception;
                    }
                }
                return response;
            }
        };
    }
}
