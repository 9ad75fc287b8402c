// Stand-in for the OkHttpUtils HTTP helper library (com.zhy.http.okhttp): the result callback of
// an asynchronous request.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {

    /**
     * Runs on the OkHttp worker thread and turns a successful response into the result.
     */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    /**
     * Download progress, 0..1 of total bytes; called on the main thread.
     */
    public void inProgress(float progress, long total, int id) {
    }

    /**
     * Called on the main thread.
     */
    public abstract void onError(Call call, Exception e, int id);

    /**
     * Called on the main thread.
     */
    public abstract void onResponse(T response, int id);
}
