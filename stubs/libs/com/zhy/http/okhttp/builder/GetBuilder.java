// Stand-in for the OkHttpUtils HTTP helper library (com.zhy.http.okhttp): GET request builder.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {

    private final Map<String, String> params = new LinkedHashMap<>();

    /**
     * Params go into the query string. A null name or value is not sent.
     */
    public GetBuilder addParams(String key, String val) {
        params.put(key, val);
        return this;
    }

    @Override
    public RequestCall build() {
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return new RequestCall(newRequestBuilder().url(urlBuilder.build()).get().build());
    }
}
