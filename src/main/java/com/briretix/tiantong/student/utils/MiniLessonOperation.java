/*
 * Runs a recorded micro-lesson session through the StyleUpime SDK and uploads the result.
 * startMini creates a draft folder and launches the lesson. When the SDK reports a finished
 * lesson, mlGetSDKSign asks the server for a signature string and parses its query parameters.
 * sendToOss then uploads the lesson with the shared OSS keys. The server and upload outcomes end
 * in exit, which restarts AutoSize, reports a duration or -1 to the stored result interface, and
 * closes the board captured in onMiniLessonReady.
 */
package com.briretix.tiantong.student.utils;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import cn.briretix.upime.IMiniLessonListener;
import cn.briretix.upime.IResourceCallback;
import cn.briretix.upime.IResourceProvider;
import cn.briretix.upime.IUploadListener;
import cn.briretix.upime.LessonInfo;
import cn.briretix.upime.MiniLessonConfig;
import cn.briretix.upime.OSSParams;
import cn.briretix.upime.SignCallback;
import cn.briretix.upime.StyleUpime;
import cn.briretix.upime.UpimeBoard;
import cn.briretix.upime.UploadMLParams;

import com.briretix.tiantong.student.bean.BaseResponse;
import com.briretix.tiantong.student.bean.GetSDKSignReq;
import com.briretix.tiantong.student.bean.OssKeys;
import com.briretix.tiantong.student.network.HttpClient;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.Map;

import me.jessyan.autosize.AutoSizeConfig;

import org.apache.log4j.Logger;

public class MiniLessonOperation {
    private StyleUpime styleUpime ;
    /**
     * Static, so each new instance replaces the keys that every instance uploads with.
     */
    private static OssKeys ossKeys;
    private Logger logger = Logger.getLogger(MiniLessonOperation.class);
    private Context mContext ;
    public MiniLessonOperation(Context context ,OssKeys ossKey){
        mContext = context;
        ossKeys = ossKey;
    }
    public StyleUpime getStyleUpime(){
        if (styleUpime == null){
            // Created on first use with the provider below and reused on later calls.
            styleUpime =  StyleUpime.create(mContext,"sdk4u2",provider);
        }
        return styleUpime;
    }
    public void release(){
        if (styleUpime!=null){
            styleUpime.release();
        }
    }

    /**
     * A minimal provider: it reports no resource center, returns false for sign queries and never
     * answers getExtFileName.
     */
    IResourceProvider provider = new IResourceProvider() {
        @Override
        public boolean supportResourceCenter() {
            return false;
        }

        @Override
        public void showResourceCenter() {

        }

        @Override
        public void dismissResourceCenter() {

        }

        @Override
        public boolean signQuery(Map<String, Object> map, SignCallback signCallback) {
            return false;
        }

        @Override
        public void getExtFileName(Object resourceId, IResourceCallback callback) {
        }
    };

    private UpimeBoard upimeBoard;
    private UploadMLResultInterface resultInterface;
    public void startMini(UploadMLResultInterface resultInterface){
        this.resultInterface = resultInterface;
        MiniLessonConfig config = new MiniLessonConfig();

        // The timestamp suffix gives each launch its own topic.
        config.topic = "topic"+ System.currentTimeMillis();

        // The draft folder is named by epoch seconds under the app's external cache. For example,
        // 1234567890123 ms gives ".../1234567890".
        String fileTempPath = mContext.getExternalCacheDir().getAbsolutePath()+"/"+((int) (System.currentTimeMillis()/1000));

        File fileTemp = new File(fileTempPath);
        if (!fileTemp.exists()) {
            fileTemp.mkdirs();
        }
        config.draftPath = fileTempPath;
        getStyleUpime().launchMiniLesson(config, new IMiniLessonListener() {
            @Override
            public void onMiniLessonReady(UpimeBoard board) {
                upimeBoard = board;
            }

            @Override
            public void onSkinChanged(int skin) {
            }

            @Override
            public void onDraftSaved(LessonInfo lessonInfo) {
            }

            @Override
            public void onFinished(LessonInfo lessonInfo) {
                // A null lesson ends here without calling exit, so the result interface is not
                // told.
                if (lessonInfo!=null){
                    Log.e("测试id",lessonInfo.recordId);
                    mlGetSDKSign(lessonInfo.recordId,lessonInfo);
                }

            }

            @Override
            public void onClosed() {
            }
        });
    }
    private void mlGetSDKSign(String recordId, LessonInfo info) {
        GetSDKSignReq request = new GetSDKSignReq();
        request.recordId = recordId;
        HttpClient.INSTANCE.getApiService().mlGetSDKSign(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((BaseResponse<String> response) ->{
                    if (response.getCode() == 0) {
                        // The data is a bare query string, so a scheme prefix lets Uri parse it.
                        // For example, "signature=s&appId=a&validBegin=100" yields s, a and
                        // timestamp 100.
                        Uri uri=Uri.parse("http://?"+response.getData());

                        // A missing or non-numeric validBegin makes parseLong throw, and RxJava
                        // routes that to the error lambda below.
                        sendToOss(uri.getQueryParameter("signature"),
                                uri.getQueryParameter("appId"),
                                info,
                                Long.parseLong(uri.getQueryParameter("validBegin")));
                    } else {
                        exit("获取签名失败",-1);
                    }
                }, e -> {
                    exit("程序出错 "+e.toString(),-1);
                });

    }


    private void sendToOss(String signature, String appId,LessonInfo info,long timestamp) {
        UploadMLParams mlParams = new UploadMLParams();
        mlParams.localPath = info.path;
        mlParams.recordId = info.recordId;
        mlParams.buildBaseQuery(info.recordId, appId, (int)timestamp, 1800, signature);
        mlParams.ossParams = new OSSParams(ossKeys.accessKeyId, ossKeys.accessKeySecret, ossKeys.stsToken,
                ossKeys.region,ossKeys.bucket, ossKeys.uploadPathForML, 0);

        // This uses the styleUpime field directly, which getStyleUpime set during startMini.
        styleUpime.uploadMiniLesson(mlParams, new IUploadListener() {
            @Override
            public void onUploadProgress(String s, int i) {
                Log.e("测试进度",""+i);
            }

            @Override
            public void onUploadFinished(String s, int i, LessonInfo lessonInfo) {
                if (lessonInfo!=null){
                    // Integer division: a duration of 95400 reports 95.
                    exit("微课上传成功",((int)lessonInfo.duration)/1000);
                }else {
                    exit("微课上传失败",-1);
                }
            }
        });
    }
    /**
     * The result callback runs before the board is closed. The interface stored by the latest
     * startMini receives it.
     */
    private void  exit(String reason,int duration){
        logger.debug("退出原因："+reason);
        AutoSizeConfig.getInstance().restart();

        if (resultInterface != null) {
            resultInterface.result(duration);
        }

        if (upimeBoard != null) {
            upimeBoard.exit(reason);
        }
    }

    public interface UploadMLResultInterface{
        public void result(int duration);
    }
}
