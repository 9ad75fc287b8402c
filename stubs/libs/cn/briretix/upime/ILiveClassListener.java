// Stand-in for the maker's UPIME live-class / mini-lesson SDK (cn.briretix.upime): hears a live
// class. Calls come on the main thread.
package cn.briretix.upime;

public interface ILiveClassListener {
    void onLiveClassReady(UpimeBoard board);

    void onSkinChanged(int skinId);

    /**
     * 0 when the class was left through UpimeBoard.exit or StyleUpime.release, -1 when it could
     * not start.
     */
    void onExited(int exitCode);
}
