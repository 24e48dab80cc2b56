/*
 * Stores the API's base URL at construction. Each concrete subclass supplies the interceptor added
 * to its requests and a function applied to every reply for app-level errors.
 */
package com.framework.network.base;

import io.reactivex.functions.Function;
import okhttp3.Interceptor;

/**
 * Base of the Retrofit/RxJava2 API singletons: holds the base URL; a subclass gives the request
 * interceptor and the app-level error handler applied to each reply.
 */
public abstract class NetworkApi {
    protected String mBaseUrl;

    protected NetworkApi(String baseUrl) {
        this.mBaseUrl = baseUrl;
    }

    protected abstract Interceptor getInterceptor();

    /**
     * This is generic per call, so one handler can be typed to whatever reply a stream carries; it
     * maps a value to one of the same type.
     */
    protected abstract <T> Function<T, T> getAppErrorHandler();
}
