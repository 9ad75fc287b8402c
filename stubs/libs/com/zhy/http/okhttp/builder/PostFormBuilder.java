// Stand-in for the OkHttpUtils HTTP helper library (com.zhy.http.okhttp): POST form builder.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;

public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {

    private final Map<String, String> params = new LinkedHashMap<>();

    /**
     * Params go into the form-encoded body. A null name or value is not sent.
     */
    public PostFormBuilder addParams(String key, String val) {
        params.put(key, val);
        return this;
    }

    @Override
    public RequestCall build() {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                body.add(entry.getKey(), entry.getValue());
            }
        }
        return new RequestCall(newRequestBuilder().url(url).post(body.build()).build());
    }
}
