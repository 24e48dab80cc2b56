/*
 * Integer codes, 1 to 6, that ExceptionHandler puts into ResponseThrowable.code to classify a
 * failure by its kind.
 */
package com.framework.network.constant;

public class ErrorCodeConstant {

    /**
     * http请求失败
     */
    public static final int HTTP_ERROR = 1;
    /**
     * json 解析错误
     */
    public static final int PARSE_ERROR = 2;
    /**
     * 连接失败
     */
    public static final int NETWORK_ERROR = 3;
    /**
     * 证书出错
     */
    public static final int SSL_ERROR = 4;
    /**
     * 连接超时
     */
    public static final int TIMEOUT_ERROR = 5;

    /**
     * Fallback for any throwable that none of ExceptionHandler's type checks matches.
     */
    public static final int UNKNOWN = 6;
}
