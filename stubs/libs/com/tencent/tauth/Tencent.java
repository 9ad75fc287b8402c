// Stand-in for the QQ open SDK (com.tencent.tauth): shareToQQ hands the title, summary and link
// to the QQ app through a plain text share (the image address is not sent).
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.share.QQShare;

public class Tencent {

    private static final String[] QQ_PACKAGES = {"com.tencent.mobileqq", "com.tencent.minihd.qq"};

    /**
     * The stand-in needs no app id; any id gives a working instance.
     */
    public static Tencent createInstance(String appId, Context context) {
        // The app id is ignored here, while the QQ SDK ties the instance to it.
        return new Tencent();
    }

    /**
     * Opens the installed QQ app's share screen; listener (may be null) hears onComplete once it
     * opened, or onCancel when no QQ app takes it.
     */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        StringBuilder text = new StringBuilder();
        for (String key : new String[]{QQShare.SHARE_TO_QQ_TITLE, QQShare.SHARE_TO_QQ_SUMMARY, QQShare.SHARE_TO_QQ_TARGET_URL}) {
            String value = params.getString(key);
            if (value != null && !value.isEmpty()) {
                text.append(text.length() > 0 ? "\n" : "").append(value);
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, params.getString(QQShare.SHARE_TO_QQ_TITLE));
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        for (String pkg : QQ_PACKAGES) {
            try {
                activity.startActivity(new Intent(intent).setPackage(pkg));
                if (listener != null) {
                    // onComplete fires as soon as the share screen opens, not when QQ reports how
                    // the share ended, as it does in the SDK.
                    listener.onComplete(null);
                }
                return;
            } catch (ActivityNotFoundException e) {
                // try the next QQ package
            }
        }
        if (listener != null) {
            listener.onCancel();
        }
    }
}
