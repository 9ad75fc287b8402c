// Stand-in for the maker's UPIME live-class / mini-lesson SDK (cn.briretix.upime): an open live
// class or mini-lesson board.
package cn.briretix.upime;

import android.os.Handler;
import android.util.Log;

import java.util.List;

public class UpimeBoard {

    private final Handler mainHandler;
    private final List<UpimeBoard> openBoards;
    private final Runnable onExit;

    UpimeBoard(Handler mainHandler, List<UpimeBoard> openBoards, Runnable onExit) {
        this.mainHandler = mainHandler;
        this.openBoards = openBoards;
        this.onExit = onExit;
        openBoards.add(this);
    }

    /**
     * Closes the board; its listener hears it on the main thread. Later calls do nothing.
     */
    public void exit(String reason) {
        if (!openBoards.remove(this)) {
            return;
        }
        Log.i("UpimeBoard", "exit: " + reason);
        mainHandler.post(onExit);
    }
}
