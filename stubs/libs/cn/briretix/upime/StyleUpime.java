// Stand-in for the maker's UPIME live-class / mini-lesson SDK (cn.briretix.upime): the host that
// opens live classes and records and uploads mini-lessons. It has no class server or drawing
// board: a live class opens at once and stays open until its board exits; a mini-lesson is saved
// at once (a small file with its topic, length 0) and finished; an upload reads the lesson file
// and reports it sent. Listeners hear everything on the main thread.
package cn.briretix.upime;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StyleUpime {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<UpimeBoard> openBoards = new ArrayList<>();
    private final Map<String, LessonInfo> lessons = new HashMap<>();

    /**
     * The stand-in needs neither the key nor the provider's resources.
     */
    public static StyleUpime create(Context context, String key, IResourceProvider provider) {
        return new StyleUpime();
    }

    /**
     * Opens the class at config.classURL (logged with its members under "StyleUpime"):
     * onLiveClassReady with its board, then onExited(0) when the board exits. Without a class
     * address only onExited(-1) comes.
     */
    public void launchLiveClass(ClassConfig config, final ILiveClassListener listener) {
        if (config == null || TextUtils.isEmpty(config.classURL)) {
            mainHandler.post(() -> listener.onExited(-1));
            return;
        }
        StringBuilder members = new StringBuilder();
        if (config.classMember != null) {
            for (cn.briretix.data.User user : config.classMember) {
                members.append(' ').append(user.loginName).append('(').append(user.userName).append(')');
            }
        }
        Log.i("StyleUpime", "live class open: " + config.classURL + " members:" + members);
        final UpimeBoard board = new UpimeBoard(mainHandler, openBoards, () -> listener.onExited(0));
        mainHandler.post(() -> listener.onLiveClassReady(board));
    }

    /**
     * onMiniLessonReady with the board, then the lesson is saved in config.draftPath:
     * onDraftSaved and onFinished with it. onClosed comes when the board exits (at once if the
     * lesson cannot be saved).
     */
    public void launchMiniLesson(MiniLessonConfig config, final IMiniLessonListener listener) {
        final UpimeBoard board = new UpimeBoard(mainHandler, openBoards, listener::onClosed);
        mainHandler.post(() -> listener.onMiniLessonReady(board));

        final LessonInfo info = new LessonInfo();
        info.recordId = String.valueOf(System.currentTimeMillis());
        File file = new File(config.draftPath, info.recordId + ".lesson");
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(("topic=" + config.topic + "\nrecordId=" + info.recordId + "\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            board.exit("lesson not saved: " + e);
            return;
        }
        info.path = file.getPath();
        lessons.put(info.recordId, info);
        mainHandler.post(() -> {
            listener.onDraftSaved(info);
            listener.onFinished(info);
        });
    }

    /**
     * On a worker thread: reads params.localPath, reporting the percent read, then
     * onUploadFinished(recordId, 0, lesson). A lesson this host did not record, a missing file or
     * missing OSS parameters or signed query give onUploadFinished(recordId, -1, null).
     */
    public void uploadMiniLesson(final UploadMLParams params, final IUploadListener listener) {
        final String recordId = params.recordId;
        final LessonInfo info = lessons.get(recordId);
        new Thread(() -> {
            File file = params.localPath == null ? null : new File(params.localPath);
            if (info == null || file == null || !file.isFile() || params.ossParams == null || params.baseQuery == null) {
                mainHandler.post(() -> listener.onUploadFinished(recordId, -1, null));
                return;
            }
            long total = Math.max(1, file.length());
            long sent = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = new FileInputStream(file)) {
                int read;
                while ((read = in.read(buffer)) != -1) {
                    sent += read;
                    final int percent = (int) (sent * 100 / total);
                    mainHandler.post(() -> listener.onUploadProgress(recordId, percent));
                }
            } catch (IOException e) {
                mainHandler.post(() -> listener.onUploadFinished(recordId, -1, null));
                return;
            }
            mainHandler.post(() -> listener.onUploadFinished(recordId, 0, info));
        }).start();
    }

    /**
     * Exits every board still open.
     */
    public void release() {
        for (UpimeBoard board : new ArrayList<>(openBoards)) {
            board.exit("release");
        }
    }
}
