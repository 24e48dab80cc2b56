/*
 * HTTP status codes named as switch cases in ExceptionHandler, where each of them and any other
 * status share one retry-later message.
 */
package com.framework.network.constant;

public class HttpCodeConstant {
    public static final int UNAUTHORIZED = 401;
    public static final int FORBIDDEN = 403;
    public static final int NOT_FOUND = 404;
    public static final int REQUEST_TIMEOUT = 408;
    public static final int INTERNAL_SERVER_ERROR = 500;
    public static final int BAD_GATEWAY = 502;
    public static final int SERVICE_UNAVAILABLE = 503;
    public static final int GATEWAY_TIMEOUT = 504;

}
