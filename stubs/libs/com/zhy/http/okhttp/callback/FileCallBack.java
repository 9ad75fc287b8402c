// Stand-in for the OkHttpUtils HTTP helper library (com.zhy.http.okhttp): callback that saves the
// response body as a file and reports the progress.
package com.zhy.http.okhttp.callback;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class FileCallBack extends Callback<File> {

    private final String destFileDir;
    private final String destFileName;

    /**
     * The body is written to destFileDir/destFileName; the folder is created if missing.
     */
    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    /**
     * Writes on the worker thread. inProgress gets the share written so far (0..1) and the total
     * length (-1 when the server sends none) on the main thread.
     */
    @Override
    public File parseNetworkResponse(Response response, final int id) throws IOException {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        ResponseBody body = response.body();
        final long total = body.contentLength();
        File dir = new File(destFileDir);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        File file = new File(dir, destFileName);
        long written = 0;
        int lastPercent = -1;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                written += read;
                int percent = total > 0 ? (int) (written * 100 / total) : -1;
                // Progress is posted only when the whole percent rises, and with no length only
                // once, as 1.0, at the end. OkHttpUtils posts it after every buffer that is read.
                if (percent > lastPercent) {
                    lastPercent = percent;
                    final float progress = written * 1.0f / total;
                    mainHandler.post(() -> inProgress(progress, total, id));
                }
            }
        }
        if (total <= 0) {
            mainHandler.post(() -> inProgress(1.0f, total, id));
        }
        return file;
    }
}
