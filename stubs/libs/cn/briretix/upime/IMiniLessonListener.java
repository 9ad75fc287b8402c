// Stand-in for the maker's UPIME live-class / mini-lesson SDK (cn.briretix.upime): hears a
// mini-lesson recording. Calls come on the main thread.
package cn.briretix.upime;

public interface IMiniLessonListener {
    void onMiniLessonReady(UpimeBoard board);

    void onSkinChanged(int skinId);

    void onDraftSaved(LessonInfo lessonInfo);

    void onFinished(LessonInfo lessonInfo);

    void onClosed();
}
