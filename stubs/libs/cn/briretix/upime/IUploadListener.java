// Stand-in for the maker's UPIME live-class / mini-lesson SDK (cn.briretix.upime): hears a
// mini-lesson upload. Calls come on the main thread.
package cn.briretix.upime;

public interface IUploadListener {
    /**
     * recordId and percent sent, 0..100.
     */
    void onUploadProgress(String recordId, int percent);

    /**
     * code 0 with the lesson on success; -1 with null on failure.
     */
    void onUploadFinished(String recordId, int code, LessonInfo lessonInfo);
}
