// Stand-in for the PromptDialog library (me.leefeng.promptlibrary): a loading dialog over the
// activity that shows a spinner and its text. Views are built in code.
package me.leefeng.promptlibrary;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class PromptDialog {

    private final Activity activity;
    private Dialog dialog;
    private TextView textView;

    public PromptDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Shows the dialog with text, or changes the text when it is already showing. May be called
     * from any thread; the work is done on the main thread. Back closes it, a touch outside does
     * not.
     */
    public void showLoading(final String text) {
        activity.runOnUiThread(() -> {
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            if (dialog == null) {
                dialog = createDialog();
            }
            textView.setText(text);
            if (!dialog.isShowing()) {
                dialog.show();
            }
        });
    }

    /**
     * Closes the dialog if it is showing; from any thread.
     */
    public void dismiss() {
        // Closes at once, the same as dismissImmediately; the library's dismiss first plays the
        // dialog's closing animation and only then removes it.
        dismissImmediately();
    }

    public void dismissImmediately() {
        activity.runOnUiThread(() -> {
            if (dialog != null && dialog.isShowing() && !activity.isDestroyed()) {
                dialog.dismiss();
            }
        });
    }

    private Dialog createDialog() {
        float density = activity.getResources().getDisplayMetrics().density;
        int padding = (int) (20 * density);

        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(8 * density);

        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setPadding(padding, padding, padding, padding);
        content.setMinimumWidth((int) (120 * density));
        content.setBackground(background);

        content.addView(new ProgressBar(activity));
        textView = new TextView(activity);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, padding / 2, 0, 0);
        content.addView(textView);

        Dialog created = new Dialog(activity);
        created.requestWindowFeature(Window.FEATURE_NO_TITLE);
        created.setContentView(content);
        created.setCanceledOnTouchOutside(false);
        if (created.getWindow() != null) {
            created.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return created;
    }
}
