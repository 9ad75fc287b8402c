/*
 * Turns a comma-separated file description into a URL for the whiteboard SDK's IResourceCallback.
 * getUrl takes the object name from the second field and the type from the third. A PPT type is
 * answered at once with a fixed prefix plus the name and "_p". Any other type asks the server
 * through getStsUrl and passes the returned data, or an empty string on error, to the callback on
 * the main thread.
 */
package com.briretix.tiantong.student.utils;

import android.text.TextUtils;
import android.util.Log;

import cn.briretix.upime.IResourceCallback;

import com.briretix.tiantong.student.bean.request.GetStsUrlReq;
import com.briretix.tiantong.student.network.HttpClient;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class OssUrlUtil {
    private static final String PPT_TYPE = "PPT";
    private static final String VIDEO_TYPE = "VIDEO";
    private static final String AUDIO_TYPE = "AUDIO";
    private String content = "";
    private static final OssUrlUtil instance = new OssUrlUtil();
    public static OssUrlUtil getInstance() {
        return instance;
    }
    public void getUrl(String fileData, IResourceCallback callback) {
        content = "";
        // Empty or null input returns without ever calling the callback.
        if (!TextUtils.isEmpty(fileData)) {
            try {
                String[] split = fileData.split(",");
                // Fields are zero-based, so "x,doc/a.ppt, P P T" gives name "doc/a.ppt" and type
                // "PPT". Input with fewer than three fields throws; the exception is printed and
                // the callback is never called.
                String type = split[2].replaceAll(" ", "");
                String objName = split[1].trim();
                Log.i("TAG", objName + "    " + type);
                if (TextUtils.equals(type, PPT_TYPE)) {
                    content = "https://oss-bucket.example/"+ objName + "_p";
                    callback.onFilePath(content);
                } else {
                    GetStsUrlReq req = new GetStsUrlReq();
                    req.fileName = objName;
                    HttpClient.INSTANCE.getApiService().getStsUrl(req)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(response ->
                            {
                                if (response.getCode() == 0) {
                                    content = response.getData();
                                } else {
                                    content = "";
                                }
                                callback.onFilePath(content);
                            }, e -> {
                                content ="";
                                callback.onFilePath(content);
                            });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
