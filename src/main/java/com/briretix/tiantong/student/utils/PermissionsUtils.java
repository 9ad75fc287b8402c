/*
 * Requests microphone recording permission when it is not yet granted, and the result arrives in
 * the activity's onRequestPermissionsResult with request code 1. Nothing is requested if
 * permission is already granted, and the call does not wait for the user.
 */
package com.briretix.tiantong.student.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

public class PermissionsUtils {
    private static String[] PERMISSION_AUDIO = {
            Manifest.permission.RECORD_AUDIO,
    };
    private static final int GET_RECORD_AUDIO = 1;
    public static void verifyAudioPermissions(Activity activity) {
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            //控制弹窗请求
            ActivityCompat.requestPermissions(activity, PERMISSION_AUDIO, GET_RECORD_AUDIO);
        }
    }
    interface OnVerifyPermissions {
    }

}
