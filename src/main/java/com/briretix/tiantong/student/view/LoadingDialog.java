/*
 * Builder collects the message, spinner and cancel settings. create inflates the layout, hides the
 * parts not wanted and sets up a titleless dialog with a transparent background. Nothing appears
 * until the caller calls show.
 */
package com.briretix.tiantong.student.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.briretix.tiantong.student.R;

/**
 * 加载对话框: an optional spinner above a message.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private String message;
        /**
         * By default the spinner is shown and the dialog is cancelable, so an untouched builder
         * gives a cancelable spinner with no message.
         */
        private boolean showProgress = true;
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * false hides the spinner and leaves only the message.
         */
        public Builder setShowProgress(boolean showProgress) {
            this.showProgress = showProgress;
            return this;
        }

        /**
         * Applies to the back key and to touches outside the dialog.
         */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public LoadingDialog create() {
            LoadingDialog dialog = new LoadingDialog(context);
            // The layout is inflated with a null parent, so layout parameters on its root view are
            // not applied.
            View view = LayoutInflater.from(context).inflate(R.layout.layout_loading_dialog, null);
            view.findViewById(R.id.loading_progress).setVisibility(showProgress ? View.VISIBLE : View.GONE);
            TextView messageView = view.findViewById(R.id.loading_message);
            messageView.setText(message);
            // A null or empty message hides the text view instead of leaving an empty gap.
            messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
            // requestWindowFeature must come before setContentView, otherwise the dialog throws.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            // A transparent window background lets the layout's own background show without the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
            return dialog;
        }
    }
}
