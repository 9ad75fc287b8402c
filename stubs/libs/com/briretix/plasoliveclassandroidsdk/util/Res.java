// Stand-in for the maker's live-class SDK (com.briretix.plasoliveclassandroidsdk): unit helper.
package com.briretix.plasoliveclassandroidsdk.util;

import android.content.Context;

public class Res {

    /**
     * dp to pixels at the context's density, rounded.
     */
    public static int dp2px(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
