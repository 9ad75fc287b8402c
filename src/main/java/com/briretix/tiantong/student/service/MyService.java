/*
 * A started, unbound service whose main-thread handler runs tick once a minute. onStartCommand
 * resets the count and reschedules the ticks, and onDestroy stops them.
 */
package com.briretix.tiantong.student.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.briretix.tiantong.student.utils.ShareUtil;
import com.briretix.tiantong.student.utils.ToastUtil;

/**
 * 护眼模式: counts the minutes of use against the limit chosen in EyeCareModeActivity (extra "time",
 * e.g. "2小时"). The time used so far is kept with ShareUtil.saveEyesModel and announced by a
 * broadcast on every change; at the limit the student is told to rest and the count starts again.
 */
public class MyService extends Service {

    public static final String ACTION_TEXT = "com.briretix.tiantong.student.service.MyService.text";
    private static final long ONE_MINUTE = 60 * 1000L;

    /**
     * The handler uses the main looper, so tick and its ToastUtil call run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int limitMinutes;
    private int usedMinutes;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            usedMinutes++;
            // A limitMinutes of 0 turns the reminder off while counting continues. For example,
            // with a limit of 120, the 120th tick shows a toast with "2小时" and usedMinutes returns
            // to 0.
            if (limitMinutes > 0 && usedMinutes >= limitMinutes) {
                ToastUtil.show("您已连续使用" + formatMinutes(usedMinutes) + "，请休息一下眼睛");
                usedMinutes = 0;
            }
            saveUsedTime();
            // Reposting at the end keeps a single pending tick; each delay is measured after the
            // previous run.
            handler.postDelayed(this, ONE_MINUTE);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Each start sets the new limit and counts from zero. When the system restarts the service
     * without an intent, the limit stored in minutes is used.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String time = intent == null ? null : intent.getStringExtra("time");
        // Every non-digit is dropped, so "2小时" gives "2" and a limit of 120 minutes. Text with no
        // digits falls back to the stored limit.
        String hours = time == null ? "" : time.replaceAll("\\D", "");
        limitMinutes = TextUtils.isEmpty(hours) ? ShareUtil.getInstance().getEyesProtectedTime()
                : Integer.parseInt(hours) * 60;
        usedMinutes = 0;
        // The pending tick is removed first so that a repeated start does not run two tick chains
        // at once.
        handler.removeCallbacks(tick);
        saveUsedTime();
        handler.postDelayed(tick, ONE_MINUTE);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(tick);
        super.onDestroy();
    }

    private void saveUsedTime() {
        ShareUtil.getInstance().saveEyesModel(formatMinutes(usedMinutes));
        sendBroadcast(new Intent(ACTION_TEXT).setPackage(getPackageName()));
    }

    /**
     * e.g. 45 -> "45分钟", 125 -> "2小时5分钟"
     */
    private static String formatMinutes(int minutes) {
        if (minutes < 60) {
            return minutes + "分钟";
        }
        return minutes / 60 + "小时" + (minutes % 60 == 0 ? "" : minutes % 60 + "分钟");
    }
}
