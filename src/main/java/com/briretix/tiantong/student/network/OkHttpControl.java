/*
 * Wraps OkHttp and the OkHttpUtils builders for the app's HTTP calls: form GET and POST, a raw
 * JSON POST, blocking GET and POST, multipart upload and file download. init must run before the
 * OkHttpUtils-based calls, because it installs the shared client with a 15 second connect timeout
 * and two interceptors. The form, JSON and blocking requests send the stored access token as
 * X-Access-Token; upload and download do not. getRequest, both postRequest overloads and
 * downloadFile first check connectivity or storage, then delegate to the singleton. The underscore
 * methods turn parameter and header maps into Param arrays through map2Params.
 */
package com.briretix.tiantong.student.network;

import android.app.Activity;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Environment;

import com.briretix.tiantong.student.network.interceptor.ExceptionInterceptor;
import com.briretix.tiantong.student.utils.ShareUtil;
import com.briretix.tiantong.student.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class OkHttpControl {

    /**
     * Created lazily by getInstance and holds no per-request state; every request builds its own
     * builder.
     */
    private static OkHttpControl mInstance;

    /**
     * Double-checked: the unlocked test skips locking once the instance exists, and the locked
     * test keeps two early callers from both constructing one.
     */
    public static OkHttpControl getInstance() {
        if (mInstance == null) {
            synchronized (OkHttpControl.class) {
                if (mInstance == null) {
                    mInstance = new OkHttpControl();
                }
            }
        }

        return mInstance;
    }

    public void init() {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // BASIC keeps the access token header and request bodies out of the log
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        // Interceptors run in the order added, so ExceptionInterceptor sees each request first and
        // its response last, with logging in between.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15L, TimeUnit.SECONDS)
                .addInterceptor(new ExceptionInterceptor())
                .addInterceptor(httpLoggingInterceptor)
                .build();

        // Sets the client OkHttpUtils uses for every builder call in this class; uploadFile builds
        // its own client and is not affected.
        OkHttpUtils.initClient(okHttpClient);
    }

    public static void cancelTag(Context context) {
        // Cancels the calls tagged with this context; their handlers see isCanceled and return, so
        // the caller gets neither onFailed nor onSuccess.
        OkHttpUtils.getInstance().cancelTag(context);
    }

    private void _postRequest(Activity activity, String url, Map<String, String> params, Map<String, String> headers, final Callback callback) {
        PostFormBuilder postFormBuilder = OkHttpUtils.post();

        // A null map gives an empty array, so the loops below add nothing.
        Param[] paramsArray = map2Params(params);
        Param[] headersArray = map2Params(headers);

        // The default headers are added first and the caller's headers after them.
        postFormBuilder.addHeader("X-Access-Token", ShareUtil.getInstance().getToken());
        postFormBuilder.addHeader("Content-Type", "application/json;charset=utf-8");
        if (paramsArray != null && paramsArray.length > 0) {
            for (Param p : paramsArray) {
                String key = null;
                String value = null;
                try {
                    key = p.key;
                    value = p.value;
                }catch(Exception e){
                    e.printStackTrace();
                }

                // On this builder the params become form fields in the body; on the GET builder
                // they are appended to the URL query.
                postFormBuilder.addParams(key, value);
            }
        }
        if (headersArray != null && headersArray.length > 0) {
            for (Param p : headersArray) {
                postFormBuilder.addHeader(p.key, p.value);
            }
        }

        // Tagged with the activity, so cancelTag(activity) can cancel it.
        postFormBuilder
                .tag(activity)
                .url(url)
                .build()
                .execute(new com.zhy.http.okhttp.callback.StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A canceled call is not reported as a failure; the callback receives
                        // nothing.
                        if (call.isCanceled()) {
                            return;
                        }

                        callback.onFailed(e);

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The body is passed on as raw text; parsing is left to the caller.
                        callback.onSuccess(response);
                    }
                });
    }

    private void _getRequest(Context context, String url, Map<String, String> params, Map<String, String> headers, final Callback callback) {
        GetBuilder getBuilder = OkHttpUtils.get();

        Param[] paramsArray = map2Params(params);
        Param[] headersArray = map2Params(headers);

        getBuilder.addHeader("X-Access-Token", ShareUtil.getInstance().getToken());
        getBuilder.addHeader("Content-Type", "application/json; charset=utf-8");

        if (paramsArray != null && paramsArray.length > 0) {
            for (Param p : paramsArray) {
                String key = null;
                String value = null;
                try {
                    key = p.key;
                    value = p.value;
                }catch(Exception e){
                    e.printStackTrace();
                }
                getBuilder.addParams(key, value);
            }
        }
        if (headersArray != null && headersArray.length > 0) {
            for (Param p : headersArray) {
                getBuilder.addHeader(p.key, p.value);
            }
        }

        // Tagged with the context, so cancelTag(context) reaches it.
        getBuilder.tag(context)
                .url(url)
                .build()
                .execute(new com.zhy.http.okhttp.callback.StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (call.isCanceled()) {
                            return;
                        }

                        callback.onFailed(e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        callback.onSuccess(response);
                    }
                });
    }

    /**
     * Blocks the calling thread until the response arrives, and Android forbids network access on
     * the main thread. Returns the body text, or null if an IOException occurs.
     */
    public String _postSynRequest(Context context, String url, Map<String, String> params, Map<String, String> headers){
        PostFormBuilder postFormBuilder = OkHttpUtils.post();

        Param[] paramsArray = map2Params(params);
        Param[] headersArray = map2Params(headers);

        postFormBuilder.addHeader("X-Access-Token", ShareUtil.getInstance().getToken());
        postFormBuilder.addHeader("Content-Type", "application/json; charset=utf-8");
        if (paramsArray != null && paramsArray.length > 0) {
            for (Param p : paramsArray) {
                String key = null;
                String value = null;
                try {
                    key = p.key;
                    value = p.value;
                }catch(Exception e){
                    e.printStackTrace();
                }

                postFormBuilder.addParams(key, value);
            }
        }
        if (headersArray != null && headersArray.length > 0) {
            for (Param p : headersArray) {
                postFormBuilder.addHeader(p.key, p.value);
            }
        }
        String resultJson = null;
        try {
            Response response = postFormBuilder.tag(context).url(url).build().execute();
            // string() reads the whole body and closes it; the status code is not checked, so an
            // error response's body is returned like any other.
            resultJson = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return resultJson;
    }

    /**
     * Unlike the async entry points, this performs no connectivity check first.
     */
    public static String postSynRequest(Context context, String url, Map<String, String> params, Map<String, String> headers){
        return getInstance()._postSynRequest(context, url, params, headers);
    }

    /**
     * Same flow as _postSynRequest, except that the params go into the query string.
     */
    public String _getSynRequest(Context context, String url, Map<String, String> params, Map<String, String> headers){
        GetBuilder getBuilder = OkHttpUtils.get();

        Param[] paramsArray = map2Params(params);
        Param[] headersArray = map2Params(headers);

        getBuilder.addHeader("X-Access-Token", ShareUtil.getInstance().getToken());
        getBuilder.addHeader("Content-Type", "application/json; charset=utf-8");

        if (paramsArray != null && paramsArray.length > 0) {
            for (Param p : paramsArray) {
                String key = null;
                String value = null;
                try {
                    key = p.key;
                    value = p.value;
                }catch(Exception e){
                    e.printStackTrace();
                }
                getBuilder.addParams(key, value);
            }
        }
        if (headersArray != null && headersArray.length > 0) {
            for (Param p : headersArray) {
                getBuilder.addHeader(p.key, p.value);
            }
        }
        String resultJson = null;
        try {
            Response response = getBuilder.tag(context).url(url).build().execute();
            resultJson = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return resultJson;
    }

    public static String getSynRequest(Context context, String url, Map<String, String> params, Map<String, String> headers){
        return getInstance()._getSynRequest(context, url, params, headers);
    }

    public static void getRequest(Context context, String url, Map<String, String> params, Map<String, String> headers, final Callback callback) {
        // When offline it shows a toast and returns without calling the callback, so a caller
        // waiting on it never gets onFailed.
        if(!NetworkUtil.isNetworkAvailable(context)){
            ToastUtil.show("无可用网络连接，请检查网络设置!");
            return;
        }

        OkHttpControl okHttpControl = OkHttpControl.getInstance();
        okHttpControl._getRequest(context, url, params, headers, callback);
    }

    /**
     * Does not use the client from init: a new plain OkHttpClient has default timeouts, no
     * interceptors, and sends no X-Access-Token header. Its callbacks run on an OkHttp worker
     * thread.
     */
    public static void uploadFile(String url, Map<String, String> params, final List<String> filePaths, final Callback callback){
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = getRequest(url, filePaths, params);
        Call call = okHttpClient.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailed(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is passed on whatever the status code; reading it also closes it.
                String result = response.body().string();
                callback.onSuccess(result);
            }
        });
    }

    private static Request getRequest(String url, List<String> filePaths, Map<String, String> formParams)
    {
        Request.Builder builder = new Request.Builder();
        builder.url(url).post(getRequestBody(filePaths, formParams));
        return builder.build();
    }

    /**
     * formParams and filePaths must not be null, because both are iterated directly. Example:
     * params {name=a} and paths [/x/a.jpg] give a form part name=a and a file part upload with
     * filename a.jpg.
     */
    private static RequestBody getRequestBody(List<String> filePaths, Map<String, String> formParams) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        //设置类型
        builder.setType(MultipartBody.FORM);
        //追加键值对参数
        for (String key : formParams.keySet()) {
            builder.addFormDataPart(key, formParams.get(key));

        }
        //追加文件参数
        for (int i = 0; i < filePaths.size(); i++)
        {
            File file = new File(filePaths.get(i));
            // The content type is read from media metadata, so a file that is not media gets
            // text/plain.
            String contentType = getMimeType(file.getPath());
            builder.addFormDataPart(
                    "upload",
                    file.getName(),
                    RequestBody.create(MediaType.parse(contentType), file)
            );
        }

        return builder.build();
    }

    /**
     * Returns "text/plain" when path is null, reading metadata throws or the file has no MIME type
     * in its metadata. Otherwise it returns what extractMetadata yields.
     */
    public static String getMimeType(String path)
    {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        String contentType = "text/plain";

        if (path != null)
        {
            try
            {
                // Throws a RuntimeException for files the retriever cannot read; the catch keeps
                // the text/plain fallback.
                retriever.setDataSource(path);
                String type = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
                if (type != null)
                {
                    contentType = type;
                }
            }
            catch (RuntimeException e)
            {

            }
            finally
            {
                try
                {
                    // Runs in finally so the retriever is released on both paths; its IOException
                    // is ignored so the chosen type is still returned.
                    retriever.release();
                }
                catch (IOException e)
                {

                }
            }
        }

        return contentType;
    }

    public void _downloadFile(String url, String fileName, final DownloadCallback callback){
        OkHttpUtils.get().url(url).build()
                .execute(new FileCallBack(Environment.getExternalStorageDirectory().getAbsolutePath() + "/eBomcFile/", fileName) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callback.onFailed(e);
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        // Progress values from FileCallBack are passed on unchanged.
                        callback.inProgress(progress, total);
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        callback.onSuccess(response);
                    }
                });
    }

    public static void postRequest(Activity activity, String url, Map<String, String> params, Map<String, String> headers, final Callback callback) {
        // Same offline rule as getRequest: a toast and no callback.
        if(!NetworkUtil.isNetworkAvailable(activity)){
            ToastUtil.show("无可用网络连接，请检查网络设置!");

            return;
        }

        OkHttpControl okHttpControl = OkHttpControl.getInstance();
        okHttpControl._postRequest(activity, url, params, headers, callback);
    }

    public static void postRequest(Activity activity, String url, String content, final Callback callback) {
        if(!NetworkUtil.isNetworkAvailable(activity)){
            ToastUtil.show("无可用网络连接，请检查网络设置!");

            return;
        }

        // Sends content as the raw body with a JSON media type; unlike the form overload it sets
        // no tag, so cancelTag cannot cancel it.
        PostStringBuilder postBuilder = OkHttpUtils.postString();
        postBuilder.
                url(url)
                .content(content)
                .addHeader("X-Access-Token", ShareUtil.getInstance().getToken())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new com.zhy.http.okhttp.callback.StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (call.isCanceled()) {
                            return;
                        }

                        callback.onFailed(e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        callback.onSuccess(response);
                    }
                });
    }

    public static void downloadFile(Context context, String url, String fileName, final DownloadCallback callback) {
        // Downloads only when external storage is mounted; otherwise it shows a toast and the
        // callback never runs.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            OkHttpControl okHttpControl = OkHttpControl.getInstance();
            okHttpControl._downloadFile(url, fileName, callback);
        } else {
            ToastUtil.show("无内存");
        }
    }

    /**
     * Keeps the map's iteration order; for example, a LinkedHashMap {page=1, size=10} becomes
     * [page=1, size=10]. A null map gives an empty array, never null.
     */
    private Param[] map2Params(Map<String, String> map) {
        if (map == null) {
            return new Param[0];
        }

        Param[] params = new Param[map.size()];

        Set<Map.Entry<String, String>> entrySet = map.entrySet();

        int index = 0;
        for (Map.Entry<String, String> entry : entrySet) {
            params[index] = new Param(entry.getKey(), entry.getValue());
            index++;
        }

        return params;
    }

    /**
     * A plain key and value pair; either can be null if the map held nulls.
     */
    public static class Param {
        String key;
        String value;

        public Param(String k, String v) {
            this.key = k;
            this.value = v;
        }
    }

    /**
     * onFailed receives the exception and onSuccess the body text; neither runs for a canceled
     * call or one skipped for lack of network.
     */
    public interface Callback {
        void onFailed(Exception e);
        void onSuccess(String result);
    }

    /**
     * inProgress may run many times before onSuccess receives the saved file, or before onFailed
     * receives the error.
     */
    public interface DownloadCallback {
        void onFailed(Exception e);
        void onSuccess(File file);
        void inProgress(float progress, long total);
    }


}
