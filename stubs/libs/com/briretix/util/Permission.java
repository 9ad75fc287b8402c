// Stand-in for the maker's util library (com.briretix.util): asks for the runtime permissions the
// live class needs.
package com.briretix.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

public class Permission {

    private static final int REQUEST_CODE_CA = 1001;

    /**
     * Asks for CAMERA and RECORD_AUDIO, those not yet granted, with request code REQUEST_CODE_CA;
     * does nothing when both are granted.
     */
    public static void permissionCA(Activity activity) {
        List<String> missing = new ArrayList<>();
        for (String permission : new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}) {
            if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE_CA);
        }
    }
}
