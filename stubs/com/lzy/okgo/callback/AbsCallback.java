/*
 * Replacement for OkGo 3's AbsCallback (com.lzy.net:okgo, not served). convertResponse runs on
 * OkHttp's thread; onStart, onSuccess and onError on the main thread.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * No onFinish here; OkGo 3 calls it after onSuccess or onError.
 */
public abstract class AbsCallback<T> {

    /**
     * Turns a 2xx reply into the body handed to onSuccess; a throw goes to onError.
     */
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    /**
     * Before the request is built and sent; it may still add headers.
     */
    public void onStart(Request<T, ? extends Request> request) {
    }

    public abstract void onSuccess(Response<T> response);

    /**
     * A non-2xx reply (raw response kept, body readable), a failed conversion or no reply at all.
     */
    public void onError(Response<T> response) {
    }
}
