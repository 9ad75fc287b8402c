/*
 * Two static helpers: a dp conversion and a pass-through to NetworkUtil.
 */
package com.briretix.tiantong.student.utils;

import android.content.Context;

import com.briretix.tiantong.student.network.NetworkUtil;

public class ToolUtils {

    /**
     * dp to pixels for the screen density, rounded to the nearest pixel.
     */
    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values; for example, 10dp at density 2.75
        // gives 27.5 + 0.5 = 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static boolean isNetworkConnected(Context context) {
        return NetworkUtil.isNetworkAvailable(context);
    }
}
