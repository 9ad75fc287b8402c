/*
 * Helpers that build blocking dialogs for the rest of the app. The two ProgressDialog helpers call
 * show before returning, so the caller gets a dialog already on screen. getMyDialog only returns
 * what LoadingDialog.Builder.create gives, so showing it is left to the caller. The helpers share
 * no state, and each call makes a new dialog.
 */
package com.briretix.tiantong.student.view;

import android.app.ProgressDialog;
import android.content.Context;

public class MyProgressDialog extends ProgressDialog {
    public MyProgressDialog(Context context) {
        super(context);
    }

    /**
     * theme is passed straight to ProgressDialog, so it must be a style resource id, or 0 for the
     * context's default.
     */
    public MyProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * 加载会话框
     */
    public static ProgressDialog show(Context context, String title, String message) {
        // Indeterminate spinner that the back key cannot cancel. It returns a plain
        // ProgressDialog, not this class.
        return show(context, title, message, true, false);
    }

    /**
     * 进度框
     */
    public static ProgressDialog showProgress(Context context, String title, String content) {
        // Horizontal bar from 0 to 100 that neither the back key nor outside taps can close. The
        // caller must update the progress and dismiss it.
        ProgressDialog pd = new ProgressDialog(context);
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(false);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setTitle(title);
        pd.setMessage(content);
        pd.setProgress(0);
        pd.setMax(100);
        // Shown before it is returned, so the first setProgress a caller makes updates a bar that
        // is already visible.
        pd.show();
        return pd;
    }


    /**
     * msgId must be a string resource, or getString throws Resources.NotFoundException.
     */
    public static LoadingDialog getMyDialog(Context context, int msgId, boolean progress) {
        // The message is resolved once, here, so a later change of locale does not change the text
        // of a dialog already built.
        return new LoadingDialog.Builder(context)
                .setMessage(context.getString(msgId))
                .setShowProgress(progress)
                .setCancelable(false)
                .create();
    }

}
