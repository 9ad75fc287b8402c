/*
 * Uploads files to and downloads them from an OSS bucket, using temporary STS credentials passed
 * in on each call. getOSSClient builds a new client per call with 15-second timeouts, at most 5
 * concurrent requests and 2 retries. upload is synchronous: it stores the file as public-read and
 * returns its public URL, or an empty string on any failure. download is asynchronous: on success
 * it reads the whole object into memory, writes it to the target path and reports through
 * OSSDownloadInterface.
 */
package com.briretix.tiantong.student.utils;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class OSSPublicMessageUtil {
    private static OSSPublicMessageUtil instance = new OSSPublicMessageUtil();
    public  static OSSPublicMessageUtil getInstance(){
        return  instance;
    }
    private final static String TAG = OSSPublicMessageUtil.class.getSimpleName();
    private static OSS getOSSClient(Context context, String accessKeyId, String accessKeySecret, String stsToken, String expiration_oss,String endpoint) {
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次

        OSSFederationCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {
            @Override
            public OSSFederationToken getFederationToken() throws ClientException {
                // Each time the SDK asks, it gets a token built from the same arguments. Fresh
                // credentials need a new client.
                return new OSSFederationToken(accessKeyId, accessKeySecret, stsToken, expiration_oss);
            }
        };

        return new OSSClient(context, endpoint, credentialProvider);
    }
    public static String upload( Context context, String accessKeyId, String accessKeySecret, String stsToken, String expiration_oss,
                                 String endpoint, String endpoint_bucket,
                             String fileName, String localPath){


        // The object key is fileName in bucket endpoint_bucket, with contents read from localPath.
        PutObjectRequest putObjectRequest = new PutObjectRequest(endpoint_bucket, fileName, localPath);

        ObjectMetadata metadata = new ObjectMetadata();
        // This header makes the object publicly readable, which the public URL built below relies
        // on.
        metadata.setHeader("x-oss-object-acl", "public-read");

        putObjectRequest.setMetadata(metadata);

        try {

            OSS client = getOSSClient(context, accessKeyId, accessKeySecret, stsToken, expiration_oss,endpoint);
            // putObject blocks until the upload ends, so call upload off the main thread.
            client.putObject(putObjectRequest);

            String url = client.presignPublicObjectURL(endpoint_bucket,fileName);
            Log.i(TAG, String.format("PublicObjectURL:%s", url));
            return url;
        } catch (Exception e) {
            // Errors are only logged; callers detect failure by the empty return value.
            Log.i(TAG, "upload: result="+e.toString());
        }
        return "";
    }
    public  static void download( Context context, String accessKeyId, String accessKeySecret, String stsToken, String expiration_oss,
                                  String endpoint,String endpoint_bucket,
                                 String fileName,  final  String filePathName ,OSSDownloadInterface downloadInterface){

        // 构造下载文件请求
        GetObjectRequest get = new GetObjectRequest(endpoint_bucket, fileName);

        OSS client = getOSSClient(context, accessKeyId, accessKeySecret, stsToken, expiration_oss,endpoint);

        client.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                // 请求成功
                long contentLength = result.getContentLength();
                // The whole object is held in one array sized from the reported length, so it must
                // fit in memory.
                byte[] buffer = new byte[(int) contentLength];
                // 将输入流读取到字节数组中
                int bytesRead = 0;
                // One read may return fewer bytes than asked, so reads repeat until contentLength
                // bytes are in. A stream that ends early or throws fails the download.
                try (InputStream content = result.getObjectContent()) {
                    while (bytesRead < contentLength) {
                        int read = content.read(buffer, bytesRead, buffer.length - bytesRead);
                        if (read == -1) {
                            throw new IOException("stream ended after " + bytesRead + " bytes");
                        }
                        bytesRead += read;
                    }
                } catch (Exception e) {
                    downloadInterface.failed();
                    return;
                }
                // 将byte[]保存为文件
                try (FileOutputStream fos = new FileOutputStream(filePathName)) {
                    // The file is written only after a complete read. A failure to open or write
                    // it reports failed.
                    fos.write(buffer);
                    fos.close();
                    // succeed is called inside the try, so an exception thrown by the callback
                    // also triggers failed.
                    downloadInterface.succeed(filePathName);
                } catch (Exception e) {
                    downloadInterface.failed();
                }
            }
            @Override
            public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常
                downloadInterface.failed();
            }
        });
    }
    public interface OSSDownloadInterface {
        void succeed(String path);
        void failed();
    }
}
