/*
 * Turns any Throwable from a network call into a ResponseThrowable holding the original throwable,
 * a numeric code and a Chinese user-facing message. handlerException tests the type in a fixed
 * chain of instanceof checks and takes the first match. ServerException is the one case whose
 * code, message and data come from the exception instead of from ErrorCodeConstant.
 */
package com.framework.network.errorhandler;

import android.text.TextUtils;
import android.util.Log;

import com.framework.network.constant.ErrorCodeConstant;
import com.framework.network.constant.HttpCodeConstant;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

import retrofit2.HttpException;

/**
 * 常见请求异常处理
 */
public class ExceptionHandler {

    /**
     * Builds a new ResponseThrowable on every call and never returns null; the message is assigned
     * after construction because neither constructor sets it. Example: a SocketTimeoutException
     * yields code 5 with the connection-timeout message.
     */
    public static ResponseThrowable handlerException(Throwable throwable) {
        ResponseThrowable ex;
        if (throwable instanceof retrofit2.HttpException) {
            //http 错误
            retrofit2.HttpException httpException = (retrofit2.HttpException) throwable;
            ex = new ResponseThrowable(throwable, ErrorCodeConstant.HTTP_ERROR);

            // Every listed status falls through to default, so a 401 and a 503 both end with code
            // 1 and the same retry message.
            switch (httpException.code()) {
                case HttpCodeConstant.UNAUTHORIZED:
                case HttpCodeConstant.FORBIDDEN:
                case HttpCodeConstant.NOT_FOUND:
                case HttpCodeConstant.REQUEST_TIMEOUT:
                case HttpCodeConstant.GATEWAY_TIMEOUT:
                case HttpCodeConstant.INTERNAL_SERVER_ERROR:
                case HttpCodeConstant.BAD_GATEWAY:
                case HttpCodeConstant.SERVICE_UNAVAILABLE:
                default:
                    ex.message = "网络异常，请稍后重试";
                    break;
            }
        } else if (throwable instanceof ServerException) {
            ServerException exception = (ServerException) throwable;
            // Passes the server's own code and data through, so callers can act on business codes
            // that need not match any ErrorCodeConstant value.
            ex = new ResponseThrowable(throwable, exception.code, exception.data);
            ex.message = exception.message;
        } else if (throwable instanceof JSONException
                || throwable instanceof ParseException) {
            Log.e("====network",throwable.getMessage());
            ex = new ResponseThrowable(throwable, ErrorCodeConstant.PARSE_ERROR);
            ex.message = "解析错误";
        } else if (throwable instanceof ConnectException) {
            ex = new ResponseThrowable(throwable, ErrorCodeConstant.NETWORK_ERROR);
            ex.message = "网络异常，请稍后重试";
        } else if (throwable instanceof SSLHandshakeException) {
            ex = new ResponseThrowable(throwable, ErrorCodeConstant.SSL_ERROR);
            ex.message = "证书验证失败";
        } else if (throwable instanceof ConnectTimeoutException
                || throwable instanceof SocketTimeoutException) {
            ex = new ResponseThrowable(throwable, ErrorCodeConstant.TIMEOUT_ERROR);
            ex.message = "连接超时";
        } else if (throwable instanceof UnknownHostException) {
            // An unresolved host is reported like a refused connection, with code 3, so callers
            // see a single network-failure case.
            ex = new ResponseThrowable(throwable, ErrorCodeConstant.NETWORK_ERROR);
            ex.message = "网络异常，请稍后重试";
        } else {
            ex = new ResponseThrowable(throwable, ErrorCodeConstant.UNKNOWN);
            ex.message = "未知错误";
        }
        if (!TextUtils.isEmpty(ex.getMessage())) {
            Log.e("ExceptionHandler", ex.getMessage());
        }
        return ex;
    }

    public static class ServerException extends Exception {
        public int code;
        public String message;
        public String data;
    }

}
