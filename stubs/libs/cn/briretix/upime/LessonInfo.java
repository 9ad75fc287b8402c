// Stand-in for the maker's UPIME live-class / mini-lesson SDK (cn.briretix.upime): a recorded
// mini-lesson.
package cn.briretix.upime;

public class LessonInfo {
    public String recordId;
    /**
     * The lesson file.
     */
    public String path;
    /**
     * Length in milliseconds.
     */
    public long duration;
}
