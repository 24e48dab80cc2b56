/*
 * Replacement for OkGo 3's Request (com.lzy.net:okgo, not served): url, tag, parameters and
 * headers of one call, sent through OkHttp by execute.
 */
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ResponseBody;

/**
 * Cache modes, retries, converters and the blocking execute() of OkGo 3's Request are absent; each
 * call goes out fresh through the shared client.
 */
public abstract class Request<T, R extends Request> {
    protected final String url;
    protected Object tag;
    protected final LinkedHashMap<String, String> params = new LinkedHashMap<>();
    protected final HttpHeaders headers = new HttpHeaders();

    protected Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(Map<String, String> params) {
        if (params != null) this.params.putAll(params);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R headers(HttpHeaders headers) {
        this.headers.put(headers);
        return (R) this;
    }

    /**
     * The OkHttp request for url, params and headers (GET: query string; POST: form body).
     */
    protected abstract okhttp3.Request generateRequest();

    // Builder with the headers and the tag set
    protected okhttp3.Request.Builder newBuilder() {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().tag(tag);
        for (String name : headers.getNames()) {
            builder.header(name, headers.get(name));
        }
        return builder;
    }

    /**
     * onStart on the main thread, then the call goes out; a 2xx reply goes through
     * convertResponse to onSuccess, anything else to onError, both on the main thread. Calls
     * cancelled through OkGo.cancelTag report nothing.
     */
    public void execute(final AbsCallback<T> callback) {
        OkGo.runOnUiThread(() -> {
            callback.onStart(this);
            okhttp3.Request request;
            try {
                request = generateRequest();
            } catch (RuntimeException e) {
                callback.onError(Response.<T>error(null, e));
                return;
            }
            OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    deliver(call, () -> callback.onError(Response.<T>error(null, e)));
                }

                @Override
                public void onResponse(Call call, okhttp3.Response raw) {
                    if (!raw.isSuccessful()) {
                        okhttp3.Response buffered;
                        try (ResponseBody body = raw.body()) {
                            // Read here so onError can read it again on the main thread.
                            buffered = raw.newBuilder().body(ResponseBody.create(body.contentType(), body.bytes())).build();
                        } catch (IOException e) {
                            deliver(call, () -> callback.onError(Response.<T>error(null, e)));
                            return;
                        }
                        IOException e = new IOException("HTTP " + raw.code() + " " + raw.message());
                        deliver(call, () -> callback.onError(Response.<T>error(buffered, e)));
                        return;
                    }
                    try {
                        T body = callback.convertResponse(raw);
                        deliver(call, () -> callback.onSuccess(Response.success(body, raw)));
                    } catch (Throwable t) {
                        deliver(call, () -> callback.onError(Response.<T>error(raw, t)));
                    } finally {
                        raw.close();
                    }
                }
            });
        });
    }

    private static void deliver(Call call, Runnable r) {
        if (call.isCanceled()) return;
        OkGo.runOnUiThread(() -> {
            if (!call.isCanceled()) r.run();
        });
    }
}
