/*
 * Runs a password-change screen that the back button cannot leave. A text watcher removes Han
 * characters and spaces from both fields as the user types. Submitting first runs checkPwd, which
 * requires 8 to 20 characters made only of letters and digits, including both kinds, with the two
 * entries equal. It then sends the stored old password and the new one to updatePwd. On response
 * code 0 it saves the new password locally and restarts the task at LoginActivity; otherwise it
 * shows a failure toast.
 */
package com.briretix.tiantong.student.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.briretix.tiantong.student.R;
import com.briretix.tiantong.student.bean.request.PwdRequest;
import com.briretix.tiantong.student.network.HttpClient;
import com.briretix.tiantong.student.utils.ShareUtil;
import com.briretix.tiantong.student.utils.ToastUtil;
import com.briretix.util.MD5;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FModifyPwActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText mEtPw;
    private EditText mEtPwA;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Window features must be requested before setContentView, which is called next.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_f_modify_pw);
        initView();
    }

    private void initView() {
        mEtPw = findViewById(R.id.et_pw);
        mEtPwA = findViewById(R.id.et_pw_a);

        findViewById(R.id.btn_submit).setOnClickListener(this);

        addListener(mEtPw);
        addListener(mEtPwA);
    }

    @Override
    public void onClick(View v) {
        if (checkPwd()) {
            // The old password comes from local storage, not from user input. The new password is
            // the raw field text, while the checks use the trimmed text.
            updateInfo(ShareUtil.getInstance().getPassword(),mEtPw.getText().toString());
        }
        Log.i("TAGG", "test");
    }

    @Override
    public void onBackPressed() {
    }

    private void updateInfo(String oldPwd, String newPwd) {
        String password = getText(mEtPw);
        if (TextUtils.isEmpty(password)) {
            return;
        }
        // The MD5 result is only tested for emptiness here and is not part of the request.
        if (TextUtils.isEmpty(MD5.getMD5(password))) {
            return;
        }
        HttpClient.INSTANCE.getApiService().updatePwd(new PwdRequest(oldPwd, newPwd))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(FModifyPwActivity.this)))
                .subscribe(baseResponse -> {
                    if (baseResponse.getCode() == 0) {
                        ToastUtil.show("更新密码成功");
                        ShareUtil.getInstance().savePassword(newPwd);

                        Intent intent = new Intent(FModifyPwActivity.this, LoginActivity.class);
                        // These flags clear the existing back stack, so LoginActivity becomes the
                        // only activity in the new task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    } else {
                        ToastUtil.show("更新密码失败");
                    }
                }, throwable -> ToastUtil.show("网络异常"));
    }

    /**
     * The checks run in order: length, then equality, then the pattern, and the first failure
     * shows its toast and returns false. For example, "abc1234" fails on length (7), and
     * "abcdefgh" passes the length and equality checks but fails the pattern.
     */
    private boolean checkPwd() {
        String pw = getText(mEtPw);
        String pwA = getText(mEtPwA);
        if (TextUtils.isEmpty(pw) || pw.length() < 8 || pw.length() > 20) {
            ToastUtil.show("新密码长度须为8~20位,必须包含字母和数字");
            return false;
        }
        if (!TextUtils.equals(pwA, pw)) {
            ToastUtil.show("两次输入的新密码不一致");
            return false;
        } else {
            if (!match(pw)) {
                ToastUtil.show("新密码长度须为8~20位,必须包含字母和数字");
                return false;
            }
        }
        return true;
    }

    public String getText(TextView textView) {
        // A null view is treated as empty input instead of throwing.
        if (textView == null) {
            return "";
        }
        return textView.getText().toString().trim();
    }

    private void addListener(EditText et) {
        if (et == null) {
            return;
        }
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    for (int i = 0; i < s.length(); i++) {
                        char aChar = s.charAt(i);
                        // This range is the CJK Unified Ideographs block.
                        if (aChar >= 0x4E00 && aChar <= 0x9FFF) { //判断是否为汉字
                            s.delete(i, i + 1);
                        } else if (aChar == ' ') {
                            s.delete(i, i + 1);
                        }
                    }
                }
            }
        });
    }

    private boolean match(String str) {
        // The two lookaheads reject strings made only of digits or only of letters; for example,
        // "12345678" fails and "a1234567" passes. The class and quantifier limit the string to 8
        // to 20 ASCII letters and digits.
        Pattern p = Pattern.compile("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,20}$");
        Matcher m = p.matcher(str);

        return m.matches();
    }
}
