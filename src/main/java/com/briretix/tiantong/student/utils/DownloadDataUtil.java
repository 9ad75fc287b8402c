/*
 * Downloads a file described by a JSON string into a folder on external storage, with a dialog
 * shown while the download runs. download checks the input and its url and name fields, then shows
 * the dialog held in the shared dialog field. It hands off to downloadProcess, which creates the
 * folder, rejects names that resolve outside it, creates an empty target file and starts a thread
 * that calls Http.downloadWithProgress. The success and error callbacks switch to the UI thread to
 * dismiss the dialog and show a toast.
 */
package com.briretix.tiantong.student.utils;

import android.app.Activity;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.briretix.tiantong.student.R;
import com.briretix.tiantong.student.view.LoadingDialog;
import com.briretix.tiantong.student.view.MyProgressDialog;
import com.briretix.util.Http;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.Logger;
import org.json.JSONObject;

public class DownloadDataUtil {
    private Logger logger = Logger.getLogger(DownloadDataUtil.class);
    public void download(String fileData, Activity activity){
        logger.debug("下载信息："+fileData);
        if (TextUtils.isEmpty(fileData)){
            Toast.makeText(activity,activity.getResources().getString(R.string.dialog_content_network_err),Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // Malformed JSON throws here and is only logged, so no dialog or toast appears.
            JSONObject jsonObject = new JSONObject(fileData);
            String url = jsonObject.optString("url");//下载路径
            String name = jsonObject.optString("name");//文件名
            // optString returns an empty string for an absent key, so a missing field is caught by
            // this check.
            if (TextUtils.isEmpty(url)||TextUtils.isEmpty(name)){
                Toast.makeText(activity,activity.getResources().getString(R.string.dialog_content_network_err),Toast.LENGTH_SHORT).show();
                return;
            }
            // The dialog is kept in the field so that downloadProcess and the download callbacks
            // can dismiss it.
            dialog = MyProgressDialog.getMyDialog(activity, R.string.update_wait,false);
            dialog.show();
            downloadProcess(name,url,activity);
        }catch (Exception e){
            logger.debug(e.toString());
        }
    }
    private void downloadProcess(String fileName,String url,Activity activity){
        String sdCardRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
        String path = sdCardRoot + "/" + activity.getResources().getString(R.string.downloadFile);
        //判断文件夹是否存在
        File f = new File(path);
        if (!f.exists()) {
            // mkdir creates only the last directory level, and its result is not checked.
            f.mkdir();
        }
        final String savePath = path + "/"+ fileName;

        File file = new File(savePath);
        // Canonical paths collapse "..", so a name like "../x" falls outside the folder. The
        // folder prefix ends with a separator, so a sibling such as "<folder>X/a" does not match
        // either.
        if (!isInsideFolder(f, file)) {
            logger.debug("文件名无效：" + fileName);
            if (dialog!=null){
                dialog.dismiss();
            }
            Toast.makeText(activity,activity.getResources().getString(R.string.dialog_content_network_err),Toast.LENGTH_SHORT).show();
            return;
        }
        if (!file.exists()) {
            try {
                // A creation failure is ignored, and the download still receives the same path.
                file.createNewFile();
            } catch (Exception e) {
            }
        }

        // The network call runs on its own thread. Progress updates are ignored.
        final Thread downloadThread = new Thread(() -> {
            Http.downloadWithProgress(url, savePath, new Http.DownloadProgress() {
                    @Override
                    public void progress(int progress) {

                    }

                    @Override
                    public void success() {
                        activity.runOnUiThread(() -> {
                            if (dialog!=null){
                                dialog.dismiss();
                            }
                            // downloadTip is a format string whose placeholder receives savePath.
                            Toast.makeText(activity,String.format(activity.getResources().getString(R.string.downloadTip),savePath),Toast.LENGTH_LONG).show();
                        });
                    }

                    @Override
                    public void error() {
                        activity.runOnUiThread(() -> {
                            if (dialog!=null){
                                dialog.dismiss();
                            }
                            Toast.makeText(activity,activity.getResources().getString(R.string.dialog_content_network_err),Toast.LENGTH_SHORT).show();
                        });
                    }

            });
        });
        downloadThread.start();

    }
    private static boolean isInsideFolder(File folder, File file) {
        try {
            // An IOException while resolving either path counts as outside the folder.
            String folderPath = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(folderPath);
        } catch (IOException e) {
            return false;
        }
    }
    /**
     * Shared by download, downloadProcess and the callbacks; each call to download replaces it.
     */
    LoadingDialog dialog;
}
