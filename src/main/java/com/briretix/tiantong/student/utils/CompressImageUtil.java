/*
 * Compresses a list of images off the main thread and reports where the results were written.
 * compressImage starts a CompressTask, which may show a loading dialog and then calls compressPic
 * in the background for each source path. compressPic writes each output as a JPEG under the save
 * folder, and the task joins the output paths with commas. After each compression attempt the
 * written file's size goes into the static list_size, which every task clears when it starts.
 * onPostExecute closes the dialog and passes the joined paths to the callback on the main thread.
 */
package com.briretix.tiantong.student.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.briretix.tiantong.student.R;
import com.briretix.tiantong.student.view.LoadingDialog;
import com.briretix.tiantong.student.view.MyProgressDialog;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class CompressImageUtil {
    Logger logger = Logger.getLogger(getClass());
    /**
     * Byte sizes of the compressed files, in compression order. A file that was never created adds
     * no entry, so an index here may not match the index of its source path.
     */
    public static List<Long> list_size=new ArrayList<>();
    public void compressPic(Context context,String path, String newFilePath) {
        Bitmap bitmap;
        File newFile = null;
        FileOutputStream out = null;
        try {
            File file = new File(path);
            // Compressor decodes the source and scales it to fit within 720 by 1080. The resulting
            // bitmap is then re-encoded below as JPEG at quality 60 into the target file.
            bitmap = new Compressor(context)
                    .setQuality(60)
                    .setMaxWidth(720)
                    .setMaxHeight(1080)
                    .setCompressFormat(Bitmap.CompressFormat.JPEG)
                    .compressToBitmap(file);
            newFile = new File(newFilePath);

            out = new FileOutputStream(newFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
            out.flush();

        } catch (FileNotFoundException e) {
            // A target path that cannot be opened lands here. The exception is only printed, and
            // the method returns normally.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            logger.error(e);
        }finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    logger.error(e);
                }
            }
            // 记录压缩后的文件大小
            if (newFile!=null){
                // This runs in finally, so a size is recorded whenever the target exists, even if
                // writing stopped partway.
                if (newFile.exists()){
                    list_size.add(newFile.length());
                }
            }
        }
    }
    public interface CompressCallBack{
        void success(String path);
    }
    /**
     * Returns at once, and the callback fires later on the main thread. AsyncTask.execute must
     * itself be called from the main thread.
     */
    public void compressImage(Context mContext, String localPath,List<String> picPath,boolean isShowDialog,CompressCallBack callBack){
        new CompressTask(mContext,localPath,picPath,isShowDialog,callBack).execute();
    }
    class CompressTask extends AsyncTask<Void,Integer,Integer>{
        List<String> picPath;
        CompressCallBack callBack;
        Context mContext;
        LoadingDialog myDialog ;
        String savePath;
        StringBuilder builder;
        boolean isShowDialog = false;
        public CompressTask(Context context, String localPath,List<String> path , boolean isShow, CompressCallBack compressCallBack){
            mContext = context;
            picPath = path;
            callBack = compressCallBack;
            savePath = localPath;
            isShowDialog = isShow;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (isShowDialog){
                myDialog = MyProgressDialog.getMyDialog(mContext, R.string.loading,true);
                myDialog.show();
            }

        }
        @Override
        protected Integer doInBackground(Void... voids) {
            builder = new StringBuilder();
            list_size.clear();
            for (int i = 0; i < picPath.size(); i++) {
                // The name is the current millisecond time modulo one billion. For example,
                // 1234567890123 % 1000000000 = 567890123 gives "<savePath>/567890123.jpg".
                String compressPath = savePath + "/"  + System.currentTimeMillis() % (1000*1000*1000) + ".jpg";

                try {
                    // Catching here keeps one failing image from stopping the loop. Its output
                    // path is still appended to the result.
                    compressPic(mContext,picPath.get(i), compressPath);//压缩图片
                }catch (Exception e){
                    logger.debug("压缩图片出错--图片源路径："+picPath.get(i)+"\n"+e.toString());
                }
                // Commas go only between entries, so three images give "a,b,c" with no trailing
                // comma.
                if (i==picPath.size()-1){
                    builder.append(compressPath);
                }else {
                    builder.append(compressPath+",");
                }
            }
            // The return value is unused; onPostExecute reads builder instead.
            return null;
        }
        /**
         * Runs on the main thread. The dialog exists only when isShowDialog was set. An empty
         * picPath gives the callback an empty string.
         */
        protected void onPostExecute(Integer key) {
            super.onPostExecute(key);
            if (isShowDialog){
                myDialog.dismiss();
            }
            callBack.success(builder.toString());
        }
        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }
    }


}
