// Replacement for NetWrapper (com.hss01248.net): runs a request with OkHttp and answers the listener
// on the main thread. The cache mode is taken and not used: every answer comes from the network.
package com.hss01248.net.builder;

import android.os.Handler;
import android.os.Looper;

import com.hss01248.net.config.GlobalConfig;
import com.hss01248.net.wrapper.MyNetListener;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class StringRequestBuilder<T> {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String url;
    private final Map<String, String> params = new LinkedHashMap<>();
    protected MyNetListener listener;

    public StringRequestBuilder(String url) {
        this.url = url;
    }

    public StringRequestBuilder<T> addParam(String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
        return this;
    }

    public StringRequestBuilder<T> setCacheMode(int cacheMode) {
        return this;
    }

    public StringRequestBuilder<T> callback(MyNetListener<?> listener) {
        this.listener = listener;
        return this;
    }

    /** GET with the params in the query. */
    public void getAsync() {
        HttpUrl httpUrl = HttpUrl.parse(fullUrl());
        if (httpUrl == null) {
            fail("网络异常: bad url " + fullUrl());
            return;
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            builder.addQueryParameter(e.getKey(), e.getValue());
        }
        send(new Request.Builder().url(builder.build()));
    }

    /** POST with the params as a form. */
    public void postAsync() {
        HttpUrl httpUrl = HttpUrl.parse(fullUrl());
        if (httpUrl == null) {
            fail("网络异常: bad url " + fullUrl());
            return;
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            form.add(e.getKey(), e.getValue());
        }
        send(new Request.Builder().url(httpUrl).post(form.build()));
    }

    private String fullUrl() {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        String base = GlobalConfig.getBaseUrl();
        if (base.endsWith("/") && url.startsWith("/")) {
            return base + url.substring(1);
        }
        return base + url;
    }

    private void send(Request.Builder request) {
        request.header("User-Agent", GlobalConfig.get().getUserAgent());
        CLIENT.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail("网络异常: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                if (!response.isSuccessful()) {
                    fail("网络异常: HTTP " + response.code());
                } else {
                    deliver(body);
                }
            }
        });
    }

    /** On OkHttp's thread: turns the body into the listener's calls. */
    protected void deliver(final String body) {
        onMain(new Runnable() {
            @Override
            public void run() {
                if (body.isEmpty()) {
                    listener.onEmpty();
                } else {
                    listener.onSuccess(body, body, false);
                }
            }
        });
    }

    protected void fail(final String msg) {
        onMain(new Runnable() {
            @Override
            public void run() {
                listener.onError(msg);
            }
        });
    }

    /** Runs r on the main thread when a listener was given. */
    protected void onMain(Runnable r) {
        if (listener != null) {
            MAIN.post(r);
        }
    }
}
