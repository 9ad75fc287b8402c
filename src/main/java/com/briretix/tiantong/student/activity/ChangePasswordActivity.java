/*
 * Lets the user change their password by entering the current password, a new one and a
 * confirmation, then posting the old and new values to the server. Three text watchers keep the
 * submit button enabled only while all three fields are non-empty. A focus listener warns early
 * when the current password differs from the one ShareUtil holds. Tapping submit checks that the
 * two new entries match before updatePwd sends the request. When the server reports success, the
 * stored password is blanked and the whole app is relaunched after 1500 ms.
 */
package com.briretix.tiantong.student.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.briretix.tiantong.student.R;
import com.briretix.tiantong.student.config.UrlSet;
import com.briretix.tiantong.student.network.OkHttpControl;
import com.briretix.tiantong.student.utils.ShareUtil;
import com.briretix.tiantong.student.utils.ToastUtil;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ButterKnife.bind in onCreate fills the bound view fields, so they are null until that call and
 * must not be touched before it.
 */
public class ChangePasswordActivity extends AppCompatActivity {

    private static final String TAG = "ChangePasswordActivity";
    @BindView(R.id.password_edt)
    EditText passwordEdt;
    @BindView(R.id.new_password)
    EditText newPassword;
    @BindView(R.id.compare_new_password)
    EditText compareNewPassword;
    @BindView(R.id.change_password)
    Button changePassword;
    @BindView(R.id.go_back)
    ImageView goBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        ButterKnife.bind(this);
        // The button starts disabled because all three fields are empty on first show; the
        // watchers below enable it once each field has text.
        changePassword.setEnabled(false);

        // This listener only warns. A mismatch shows an error toast but does not disable the
        // button or block updatePwd, so the server still decides whether the old password is
        // right.
        passwordEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // 当EditText失去焦点时触发该事件
                if (!hasFocus && !ShareUtil.getInstance().getPassword().equals(passwordEdt.getText().toString())) {
                    // Builds a custom toast from the toast_prompt layout by swapping in the cuowu
                    // image and the message text. Every error toast in this class uses the same
                    // pattern.
                    View toastView = View.inflate(getApplication(), R.layout.toast_prompt, null);
                    ImageView img = toastView.findViewById(R.id.img);
                    Drawable drawable = getResources().getDrawable(R.mipmap.cuowu);
                    img.setImageDrawable(drawable);
                    TextView tvMsg = toastView.findViewById(R.id.msg);
                    tvMsg.setText("原密码输入错误");
                    ToastUtil.show(toastView);
                }
            }
        });


        // The three watchers share one rule, checked after every edit to any field: the button is
        // enabled with the jinru_ketang_bg2 background only when all three fields hold at least
        // one character, and is otherwise disabled with jinru_ketang_bg. For example, typing "a"
        // into each field enables it, and clearing any one field disables it again. Any change to
        // the rule must be made in all three watchers.
        passwordEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The check reads all three fields rather than the charSequence argument, because
                // the button depends on the whole form and not only on the field being edited.
                if (passwordEdt.getText().toString().length() > 0 && newPassword.getText().toString().length() > 0 && compareNewPassword.getText().toString().length() > 0) {
                    changePassword.setEnabled(true);
                    changePassword.setBackground(getResources().getDrawable(R.drawable.jinru_ketang_bg2));
                } else {
                    changePassword.setEnabled(false);
                    changePassword.setBackground(getResources().getDrawable(R.drawable.jinru_ketang_bg));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Same enable rule as the watcher on passwordEdt, triggered by edits to the new password.
        newPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (passwordEdt.getText().toString().length() > 0 && newPassword.getText().toString().length() > 0 && compareNewPassword.getText().toString().length() > 0) {
                    changePassword.setEnabled(true);
                    changePassword.setBackground(getResources().getDrawable(R.drawable.jinru_ketang_bg2));
                } else {
                    changePassword.setEnabled(false);
                    changePassword.setBackground(getResources().getDrawable(R.drawable.jinru_ketang_bg));
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Same enable rule again, triggered by edits to the confirmation field.
        compareNewPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (passwordEdt.getText().toString().length() > 0 && newPassword.getText().toString().length() > 0 && compareNewPassword.getText().toString().length() > 0) {
                    changePassword.setEnabled(true);
                    changePassword.setBackground(getResources().getDrawable(R.drawable.jinru_ketang_bg2));
                } else {
                    changePassword.setEnabled(false);
                    changePassword.setBackground(getResources().getDrawable(R.drawable.jinru_ketang_bg));
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


    }

    /**
     * One handler serves both bound ids. The go_back case closes the screen without sending
     * anything.
     */
    @OnClick({R.id.go_back, R.id.change_password})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.go_back:
                finish();
                break;
            case R.id.change_password:
                // The confirmation must equal the new password exactly, so "abc" against "abc "
                // counts as a mismatch and only the error toast is shown. Emptiness needs no check
                // here because the button stays disabled while any field is empty.
                if (compareNewPassword.getText().toString().equals(newPassword.getText().toString())) {
                    updatePwd();
                } else {
                    View toastView = View.inflate(getApplication(), R.layout.toast_prompt, null);
                    ImageView imageView = toastView.findViewById(R.id.img);
                    Drawable drawable = getResources().getDrawable(R.mipmap.cuowu);
                    imageView.setImageDrawable(drawable);
                    TextView tvMsg = toastView.findViewById(R.id.msg);
                    tvMsg.setText("新密码和确认新密码不一致");
                    ToastUtil.show(toastView);
                }
                break;
        }
    }

    /**
     * Shows a loading dialog, then posts {"oldPassword": ..., "newPassword": ...} as a JSON string
     * to UrlSet.UPDATE_PWD. The dialog is dismissed on both the failure and success callbacks
     * before the result is handled.
     */
    private void updatePwd() {

        PromptDialog promptDialog = new PromptDialog(this);
        promptDialog.showLoading("请稍候");

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("oldPassword", passwordEdt.getText().toString());
            jsonObject.put("newPassword", newPassword.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpControl.postRequest(this, UrlSet.UPDATE_PWD, jsonObject.toString(), new OkHttpControl.Callback() {
            @Override
            public void onFailed(Exception e) {

                ToastUtil.show(e.getMessage());
                promptDialog.dismiss();
            }

            @Override
            public void onSuccess(String s) {
                Log.i(TAG, "onSuccess: ");
                promptDialog.dismiss();
                try {
                    JSONObject reply = new JSONObject(s);

                    // Branches on the server's "success" flag. optBoolean yields false when the
                    // flag is missing, so such replies take the error branch and show the server's
                    // "message".
                    if (reply.optBoolean("success")) {

                        View toastView = View.inflate(getApplication(), R.layout.toast_prompt, null);
                        TextView tvMsg = toastView.findViewById(R.id.msg);
                        tvMsg.setText(reply.optString("message"));
                        ToastUtil.show(toastView);

                        // Waits 1500 ms so the success toast can be seen before the process ends.
                        // The stored password is set to "" first, so the relaunched app does not
                        // start with the old one.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ShareUtil.getInstance().savePassword("");
                                restartApplication();
                            }
                        }, 1500);

                    } else {

                        View toastView = View.inflate(getApplication(), R.layout.toast_prompt, null);
                        ImageView img = toastView.findViewById(R.id.img);
                        Drawable drawable = getResources().getDrawable(R.mipmap.cuowu);
                        img.setImageDrawable(drawable);
                        TextView tvMsg = toastView.findViewById(R.id.msg);
                        tvMsg.setText(reply.optString("message"));
                        ToastUtil.show(toastView);
                    }

                } catch (JSONException e) {
                    // A reply that is not valid JSON ends here with only a stack trace. The dialog
                    // was already dismissed above, so the user sees no message.
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * Starts the package's launch activity with FLAG_ACTIVITY_CLEAR_TOP, then System.exit(0) ends
     * the current process. Every activity and all in-memory state are dropped, and the app comes
     * up fresh from its launcher entry.
     */
    private void restartApplication() {
        PackageManager pm = getPackageManager();
        Intent restartIntent = pm.getLaunchIntentForPackage(getPackageName());
        restartIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(restartIntent);
        System.exit(0);
    }
}
