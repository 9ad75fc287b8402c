// Stand-in for the OkHttpUtils HTTP helper library (com.zhy.http.okhttp): a built request, run
// through the client handed to OkHttpUtils.initClient.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {

    /**
     * No caller sets a request id, so every callback receives this one.
     */
    private static final int ID = 0;

    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    /**
     * Runs the request on the calling thread, which must not be the main thread. The caller
     * reads and closes the response.
     */
    public Response execute() throws IOException {
        return OkHttpUtils.getInstance().getOkHttpClient().newCall(request).execute();
    }

    /**
     * Runs the request on an OkHttp worker thread. The callback parses the response on that
     * thread; onResponse and onError are delivered on the Android main thread. A status outside
     * 200-299 and a cancelled call both end in onError.
     */
    public <T> void execute(final Callback<T> callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendError(mainHandler, call, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (call.isCanceled()) {
                        sendError(mainHandler, call, new IOException("Canceled"), callback);
                        return;
                    }
                    // The status check here is fixed to 200-299, while OkHttpUtils lets the
                    // callback override validateReponse.
                    if (!response.isSuccessful()) {
                        sendError(mainHandler, call, new IOException("HTTP " + response.code() + " " + response.message()), callback);
                        return;
                    }
                    final T result = callback.parseNetworkResponse(response, ID);
                    mainHandler.post(() -> callback.onResponse(result, ID));
                } catch (Exception e) {
                    sendError(mainHandler, call, e, callback);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void sendError(Handler mainHandler, final Call call, final Exception e, final Callback<?> callback) {
        mainHandler.post(() -> callback.onError(call, e, ID));
    }
}
