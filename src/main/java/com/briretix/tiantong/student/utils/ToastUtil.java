/*
 * Shows short toasts through the application context, and simple one-button alert dialogs through
 * a Context supplied by the caller. Each toast overload builds a new Toast, stores it in the
 * static field, shows it and returns it. A caller can keep the returned toast to cancel it later.
 */
package com.briretix.tiantong.student.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.briretix.tiantong.student.MyApplication;

public class ToastUtil {

    /**
     * This field holds only the most recent toast. The earlier toasts are replaced here, not
     * cancelled.
     */
    private static Toast toast;

    public static Toast show(String msg) {
        toast = Toast.makeText(MyApplication.getContextObject(), msg, Toast.LENGTH_SHORT);
        toast.show();
        return toast;
    }

    public static Toast show(String msg, int gravity) {
        toast = Toast.makeText( MyApplication.getContextObject(), msg, Toast.LENGTH_SHORT);
        // The x and y offsets are zero, so the toast sits exactly at the given gravity.
        toast.setGravity(gravity,0,0);
        toast.show();
        return toast;
    }

    public static Toast show(View view) {
        // A toast built with a custom view uses the default duration and is always centered.
        toast = new Toast(MyApplication.getContextObject());
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        return toast;
    }

    public static void showPositiveAlert(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {

                    }
                })
                .create()
                .show();
    }

    public static void showAlert(Context context, String title, String message, String confirm) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        // Back presses and taps outside the dialog do not close it. Only the confirm button does.
        dialog.setCancelable(false);
        // A null listener still dismisses the dialog when the button is tapped.
        dialog.setPositiveButton(confirm, null);
        dialog.show();
    }

}
