// Replacement for NetWrapper (com.hss01248.net): a request whose answer Gson reads as T or as a list of T.
package com.hss01248.net.builder;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.hss01248.net.wrapper.MyNetListener;

import java.util.List;

public class JsonRequestBuilder<T> extends StringRequestBuilder<T> {

    private static final Gson GSON = new Gson();
    private final Class<T> clazz;

    public JsonRequestBuilder(String url, Class<T> clazz) {
        super(url);
        this.clazz = clazz;
    }

    @Override
    public JsonRequestBuilder<T> addParam(String key, String value) {
        super.addParam(key, value);
        return this;
    }

    @Override
    public JsonRequestBuilder<T> setCacheMode(int cacheMode) {
        super.setCacheMode(cacheMode);
        return this;
    }

    @Override
    public JsonRequestBuilder<T> callback(MyNetListener<?> listener) {
        super.callback(listener);
        return this;
    }

    @Override
    protected void deliver(final String body) {
        final String json = body.trim();
        if (json.isEmpty() || json.equals("null") || json.equals("[]")) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    listener.onEmpty();
                }
            });
            return;
        }
        try {
            if (json.startsWith("[")) {
                final List<T> list = GSON.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccessArr(list, body, false);
                    }
                });
            } else {
                final T item = GSON.fromJson(json, clazz);
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(item, body, false);
                    }
                });
            }
        } catch (JsonParseException e) {
            fail("数据解析错误: " + e.getMessage());
        }
    }
}
