// Stand-in for the OkHttpUtils HTTP helper library (com.zhy.http.okhttp): what every request
// builder shares (url, tag, headers).
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Request;

public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {

    protected String url;
    protected Object tag;
    protected final Map<String, String> headers = new LinkedHashMap<>();

    public T url(String url) {
        this.url = url;
        return self();
    }

    /**
     * The request carries tag, so OkHttpUtils.cancelTag(tag) can find it.
     */
    public T tag(Object tag) {
        this.tag = tag;
        return self();
    }

    /**
     * A later header with the same name replaces the earlier one. A null name or value is not
     * sent.
     */
    public T addHeader(String key, String val) {
        headers.put(key, val);
        return self();
    }

    public abstract RequestCall build();

    protected Request.Builder newRequestBuilder() {
        Request.Builder builder = new Request.Builder().tag(tag);
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        return builder;
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }
}
