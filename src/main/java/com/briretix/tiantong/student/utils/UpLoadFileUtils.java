/*
 * Uploads one local file to object storage using temporary credentials. initOSSData requests the
 * credentials, and when the reply has code 0 and non-null data it passes them with the
 * constructor's file path to uploadFileToOss. uploadFileToOss builds the object key and hands
 * everything to OSSPublicMessageUtil.upload, treating a non-empty returned path as success. On the
 * initOSSData path the callback is null, so a success is only logged. A failed request is logged,
 * while a non-zero code is dropped without any record.
 */
package com.briretix.tiantong.student.utils;

import android.content.Context;
import android.text.TextUtils;

import com.briretix.tiantong.student.bean.OssKeys;
import com.briretix.tiantong.student.network.HttpClient;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;

import org.apache.log4j.Logger;

public class UpLoadFileUtils {
    private Context context;
    private OssKeys bean;
    private String objectKey;
    private String filePath;
    private Logger logger =Logger.getLogger(UpLoadFileUtils.class);
    public UpLoadFileUtils( Context context, String path){
        this.context = context;
        this.filePath = path;
    }

    public void initOSSData(){
        // The request runs on the io scheduler, and the result is delivered on the main thread, so
        // uploadFileToOss is called from the main thread.
        HttpClient.INSTANCE.getApiService().getPriSts(4)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if(response.getCode() == 0){
                        bean = response.getData();
                        if (bean != null) {
                            // A null callback is passed here, so only the log records a successful
                            // upload.
                            uploadFileToOss(filePath,bean,null);
                        }
                    }
                }, throwable -> {
                    logger.debug("获取信息失败");
                });
    }

    public void uploadFileToOss(String path, OssKeys ossKey, final UploadSucceedInterface succeedInterface){
        // The object key is the credentials' upload folder plus the local file name. For example,
        // uploadPath "img/avatar" and path "/sdcard/a.png" give "img/avatar/a.png".
        objectKey = ossKey.uploadPath + "/"
                + new File(path).getName();
        String fullPath = OSSPublicMessageUtil.upload(context, ossKey.accessKeyId,ossKey.accessKeySecret,ossKey.stsToken,ossKey.expire,ossKey.endPoint,ossKey.bucket,objectKey,path);
        // A null or empty fullPath counts as failure, and nothing is logged or reported in that
        // case.
        if(!TextUtils.isEmpty(fullPath)){
            logger.debug("上传成功，路径："+fullPath);
            // The callback receives the local file path, not the remote fullPath.
            if (succeedInterface != null)
                succeedInterface.succeed(path);
        }
    }

    public interface UploadSucceedInterface{
        void succeed(String path);
    }
}
