/*
 * OkHttp interceptor that adds a source header of android to every request, and an appVersion
 * header from the INetworkRequiredInfo when one was given.
 */
package com.framework.network.interceptor;

import com.framework.network.base.INetworkRequiredInfo;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CommonRequestInterceptor implements Interceptor {
    public String TAG = "CommonRequestInterceptor";
    private INetworkRequiredInfo requiredInfo;

    public CommonRequestInterceptor(INetworkRequiredInfo requiredInfo) {
        this.requiredInfo = requiredInfo;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        // addHeader appends, so a header of the same name already on the original request stays
        // alongside the new one.
        Request.Builder newRequest = original.newBuilder();
        newRequest.addHeader("source", "android");
        if (requiredInfo != null) {
            newRequest.addHeader("appVersion", requiredInfo.getAppVersionCode());
        }
        Request request = newRequest.build();
        return chain.proceed(request);
    }


}
