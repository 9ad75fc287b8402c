// Stand-in for the maker's UPIME live-class / mini-lesson SDK (cn.briretix.upime): what a
// mini-lesson recording starts with.
package cn.briretix.upime;

public class MiniLessonConfig {
    public String topic;
    /**
     * Folder the lesson file is saved in.
     */
    public String draftPath;
}
