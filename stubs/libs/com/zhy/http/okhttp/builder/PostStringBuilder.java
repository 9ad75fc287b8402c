// Stand-in for the OkHttpUtils HTTP helper library (com.zhy.http.okhttp): POST builder whose body
// is one string.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PostStringBuilder extends OkHttpRequestBuilder<PostStringBuilder> {

    private static final MediaType TEXT_PLAIN = MediaType.get("text/plain;charset=utf-8");

    private String content;
    private MediaType mediaType;

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    /**
     * Without a media type the body is sent as text/plain.
     */
    public PostStringBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    @Override
    public RequestCall build() {
        // Here a null content becomes an empty body, while OkHttpUtils throws an
        // IllegalArgumentException instead.
        RequestBody body = RequestBody.create(content == null ? "" : content,
                mediaType == null ? TEXT_PLAIN : mediaType);
        return new RequestCall(newRequestBuilder().url(url).post(body).build());
    }
}
