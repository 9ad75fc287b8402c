// Stand-in for the maker's util library (com.briretix.util): a blocking HTTP download that
// reports its progress.
package com.briretix.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Http {

    /**
     * Callbacks run on the thread that called downloadWithProgress.
     */
    public interface DownloadProgress {
        /**
         * Percent written, 0..100; 100 comes once the file is complete and closed.
         */
        void progress(int percent);

        void success();

        void error();
    }

    /**
     * Saves url to savePath (parent folders are created), blocking the calling thread, so it must
     * not run on the main thread. Reports progress whenever the percent grows, then 100 and
     * success; any failure, or a status outside 200-299, deletes the partial file and reports
     * error.
     */
    public static void downloadWithProgress(String url, String savePath, DownloadProgress listener) {
        File file = new File(savePath);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            int code = connection.getResponseCode();
            if (code < 200 || code > 299) {
                throw new IOException("HTTP " + code);
            }
            long total = connection.getContentLengthLong();
            File parent = file.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                throw new IOException("Cannot create " + parent);
            }
            long written = 0;
            int lastPercent = -1;
            byte[] buffer = new byte[8192];
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    written += read;
                    // 100 is held back until the file is closed.
                    int percent = total > 0 ? (int) Math.min(99, written * 100 / total) : -1;
                    if (percent > lastPercent) {
                        lastPercent = percent;
                        listener.progress(percent);
                    }
                }
            }
        } catch (IOException | RuntimeException e) {
            file.delete();
            listener.error();
            return;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        listener.progress(100);
        listener.success();
    }
}
