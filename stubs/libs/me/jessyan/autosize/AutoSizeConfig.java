// Stand-in for the AndroidAutoSize screen-adaptation library (me.jessyan.autosize). The stand-in
// rescales no screen, so the activities always keep the system density and stop/restart have
// nothing to change.
package me.jessyan.autosize;

import android.app.Activity;

public class AutoSizeConfig {

    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Would stop adapting activity; it already shows at the system density.
     */
    public void stop(Activity activity) {
    }

    /**
     * Would resume adapting after stop.
     */
    public void restart() {
    }
}
