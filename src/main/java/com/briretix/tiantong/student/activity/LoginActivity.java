/*
 * Signs the student in and keeps the stored session data up to date. On open it fills the account
 * and password from preferences and keeps the login button enabled only while both fields are
 * non-empty. It then checks for an upgrade. Every outcome other than a required upgrade falls into
 * initLogin, which auto-logs in once when both fields were prefilled. login validates the input,
 * the environment switch and the agreement flag and the network before posting the credentials. On
 * success it stores the user info in MyApplication and ShareUtil, opens MainActivity and closes
 * this screen.
 */
package com.briretix.tiantong.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.briretix.tiantong.student.MyApplication;
import com.briretix.tiantong.student.R;
import com.briretix.tiantong.student.bean.LoginResponse;
import com.briretix.tiantong.student.bean.UpGradeResp;
import com.briretix.tiantong.student.bean.request.UpgradeReq;
import com.briretix.tiantong.student.config.Constant;
import com.briretix.tiantong.student.config.EnvConfig;
import com.briretix.tiantong.student.config.UrlSet;
import com.briretix.tiantong.student.network.HttpClient;
import com.briretix.tiantong.student.network.NetworkUtil;
import com.briretix.tiantong.student.network.OkHttpControl;
import com.briretix.tiantong.student.utils.GsonUtil;
import com.briretix.tiantong.student.utils.ShareUtil;
import com.briretix.tiantong.student.utils.ToastUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {
    private static final String TAG = "LoginActivity";


    @BindView(R.id.login_btn)
    TextView loginBtn;
    @BindView(R.id.account_clean)
    ImageView accountClean;
    @BindView(R.id.login_account)
    EditText loginAccount;
    @BindView(R.id.password_clean)
    ImageView passwordClean;
    @BindView(R.id.login_password)
    EditText loginPassword;
    @BindView(R.id.login_layout)
    LinearLayout loginLayout;
    @BindView(R.id.logo)
    ImageView logo;
    @BindView(R.id.point_out_tv)
    TextView pointOutTv;
    @BindView(R.id.develop)
    TextView develop;
    @BindView(R.id.iv_privacy_select)
    ImageView iv_privacy_select;
    @BindView(R.id.tv_user_agreement)
    TextView tv_user_agreement ;
    @BindView(R.id.tv_privacy_policy)
    TextView tv_privacy_policy ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // The checkbox mirrors the stored agreement flag. login reads that flag from preferences,
        // not from this view.
        iv_privacy_select.setSelected(ShareUtil.getInstance().getAgreement());

        String account = ShareUtil.getInstance().getAccountName();
        String password = ShareUtil.getInstance().getPassword();
        if (!TextUtils.isEmpty(account)) {
            loginAccount.setText(account);
        }
        if (!TextUtils.isEmpty(password)) {
            loginPassword.setText(password);
        }
        // When both values are prefilled the button stays enabled and gets the active background.
        // Otherwise it is only disabled, and its background stays as the layout set it.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            loginBtn.setEnabled(false);
        } else {
            loginBtn.setBackground(getResources().getDrawable(R.drawable.login_btn_bg));
        }

        // Each watcher checks its own new text together with the other field's current text, so
        // the button is enabled only while both fields are non-empty. For example, tapping
        // account_clean empties the account, which fires the account watcher and disables the
        // button.
        loginPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0 && loginAccount.getText().toString().length() > 0) {
                    loginBtn.setBackground(getResources().getDrawable(R.drawable.login_btn_bg));
                    loginBtn.setEnabled(true);
                } else {
                    loginBtn.setBackground(getResources().getDrawable(R.drawable.disable_login_btn_bg));
                    loginBtn.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
        loginAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0 && loginPassword.getText().toString().length() > 0) {
                    loginBtn.setBackground(getResources().getDrawable(R.drawable.login_btn_bg));
                    loginBtn.setEnabled(true);
                } else {
                    loginBtn.setBackground(getResources().getDrawable(R.drawable.disable_login_btn_bg));
                    loginBtn.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // 未切换环境时隐藏开发入口
        if (TextUtils.equals(ShareUtil.getInstance().getString(Constant.ENV_DEV, Constant.ENV_PRD), Constant.ENV_PRD)) {
            develop.setVisibility(View.GONE);
        }

        // Auto-login is started only from the upgrade result, so an upgrade check always comes
        // first.
        upgradeProcess();

    }


    @OnClick(R.id.login_btn)
    public void onViewClicked() {
        // An empty field shows the custom toast layout here, and login then runs its own checks as
        // well.
        if (TextUtils.isEmpty(loginAccount.getText()) || TextUtils.isEmpty(loginPassword.getText())) {
            Toast toast = new Toast(getApplication());
            toast.setView(View.inflate(getApplication(), R.layout.layout_toast, null));
            toast.show();
            return;
        }
        login();
    }

    @OnClick({R.id.account_clean, R.id.password_clean, R.id.develop,R.id.iv_privacy_select,R.id.tv_privacy_policy ,R.id.tv_user_agreement})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.account_clean:
                loginAccount.setText("");
                break;
            case R.id.password_clean:
                loginPassword.setText("");
                break;
            case R.id.develop:
                startActivity(new Intent(this, DevelopActivity.class));
                break;
            // The toggle is saved at once, so the choice survives restarts and login sees it
            // without reading the view.
            case  R.id.iv_privacy_select:
                boolean selected = iv_privacy_select.isSelected();
                ShareUtil.getInstance().setAgreement(!selected);
                iv_privacy_select.setSelected(!selected);
                break;
            case R.id.tv_user_agreement:
                WebActivity.showWebActivity(this,"https://www.school-app.example/userAgreement.html");
                break;
            case R.id.tv_privacy_policy:
                WebActivity.showWebActivity(this,"https://www.school-app.example/privacy.html");
                break;
        }
    }

    /**
     * 网络请求登录接口
     */
    private void login() {
        // login is also reached from initLogin, so it repeats these checks itself.
        if (TextUtils.isEmpty(loginAccount.getText())) {
            ToastUtil.show("请输入账号");
            return;
        }
        if (TextUtils.isEmpty(loginPassword.getText())) {
            ToastUtil.show("请输入密码");
            return;
        }
        String account = loginAccount.getText().toString();
        // When changeEnv accepts the account text, login stops here: no agreement check and no
        // request.
        if (EnvConfig.INSTANCE.changeEnv(account)) {
            return;
        }
        if (!ShareUtil.getInstance().getAgreement()){
            ToastUtil.show("请阅读并同意用户协议和隐私政策");
            return;
        }
        JSONObject jsonObj = new JSONObject();
        try {
            // Both values are trimmed before they are put into the request body.
            jsonObj.put("loginId", loginAccount.getText().toString().trim());
            jsonObj.put("password", loginPassword.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        // The network check runs before the dialog is created, so an offline attempt shows only
        // the toast.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.show("无可用网络连接，请检查网络设置!");
            return;
        }
        // The dialog is local to this attempt, and both callbacks dismiss it before doing anything
        // else.
        PromptDialog dialog = new PromptDialog(this);
        dialog.showLoading("登录中...");
        OkHttpControl.postRequest(this, UrlSet.LOGIN, jsonObj.toString(), new OkHttpControl.Callback() {
            @Override
            public void onFailed(Exception e) {
                dialog.dismiss();
                e.printStackTrace();
                ToastUtil.show(e.getMessage());
            }

            @Override
            public void onSuccess(String s) {
                dialog.dismiss();
                Log.i(TAG, "onSuccess: ");
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Success here is read from the boolean success field, not from a code value.
                    boolean success = jsonObject.optBoolean("success");
                    if (success) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        // The same reply is read twice. Gson gives the typed user info and token
                        // kept in MyApplication, while the raw JSON supplies the stored token and
                        // timestamp.
                        LoginResponse loginResponse = GsonUtil.GsonToBean(s, LoginResponse.class);

                        MyApplication.getContextObject().setUserInfo(loginResponse.getResult().getUserInfo());
                        MyApplication.getContextObject().setToken(loginResponse.getResult().getToken());

                        ShareUtil.getInstance().saveToken(data.optString("token"));
                        ShareUtil.getInstance().saveTimestamp(jsonObject.optLong("timestamp"));
                        // Appending "" makes strings of these values, so a null field is stored as
                        // the text "null".
                        ShareUtil.getInstance().saveId(loginResponse.getResult().getUserInfo().getId() + "");
                        ShareUtil.getInstance().savePassword(loginPassword.getText().toString());
                        ShareUtil.getInstance().saveAccountName(loginResponse.getResult().getUserInfo().getAccountName() + "");
                        ShareUtil.getInstance().saveStudentName(loginResponse.getResult().getUserInfo().getStudentName()+"");
                        String url = loginResponse.getResult().getUserInfo().getImageUrl();
                        if (TextUtils.isEmpty(url)) {
                            ShareUtil.getInstance().saveHeadUrl("");
                        } else if (url.startsWith("http://") || url.startsWith("https://")) {
                            ShareUtil.getInstance().saveHeadUrl(url);
                        } else {
                            url = "http://share.school-app.example/" + loginResponse.getResult().getUserInfo().getImageUrl();
                            ShareUtil.getInstance().saveHeadUrl(url);
                        }
                        ShareUtil.getInstance().saveAddress(loginResponse.getResult().getUserInfo().getAddress()+"");
                        ShareUtil.getInstance().saveMail(loginResponse.getResult().getUserInfo().getMail()+"");
                        ShareUtil.getInstance().saveSchoolId(loginResponse.getResult().getUserInfo().getSchoolId());

                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        // The flag from isEditPassWord tells MainActivity whether the user must
                        // change the password.
                        intent.putExtra(MainActivity.NEED_MODIFY_PASSWORD, loginResponse.getResult().getUserInfo().isEditPassWord());
                        startActivity(intent);
                        // Finishing removes the login screen, so Back from MainActivity does not
                        // return here.
                        LoginActivity.this.finish();
                    } else {
                        // A failed login shows the server message only when it is non-empty;
                        // otherwise nothing is shown.
                        String msg=jsonObject.optString("msg");
                        if (!TextUtils.isEmpty(msg)){
                            ToastUtil.show(msg);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.show(e.getMessage());
                }
            }
        });
    }

    /// 更新相关
    private void upgradeProcess(){
        // The request runs on the io scheduler and delivers its result on the main thread.
        // AutoDispose ties the subscription to this activity's lifecycle, so a late reply is
        // dropped after the matching lifecycle event. A non-zero code, null data, an error or
        // noUpGrade all lead to initLogin, and the forced and reminder upgrades both open
        // UpdateActivity.
        HttpClient.INSTANCE.getApiService()
                .upgrade(new UpgradeReq())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(response -> {
                    if (response.getCode() == 0) {
                        UpGradeResp data = response.getData();
                        if (data != null) {
                            data.upgradeOperation(new UpGradeResp.UpGradeOperation() {
                                @Override
                                public void forceUpGrade(final boolean label, final String tips) {
                                    LoginActivity.this.update(label, tips);
                                }

                                @Override
                                public void remindUpGrade(final boolean label, final String tips) {
                                    LoginActivity.this.update(label, tips);
                                }

                                @Override
                                public void noUpGrade() {
                                    LoginActivity.this.initLogin();
                                }
                            });
                        } else {
                            initLogin();
                        }
                    } else {
                        initLogin();
                    }
                }, throwable -> {
                    initLogin();
                });
    }

    /**
     * Passes the upgrade label and tips to UpdateActivity. This screen is not finished and stays
     * underneath.
     */
    final void update(boolean label, String tips) {
        Intent intent = new Intent(this, UpdateActivity.class);
        intent.putExtra(UpdateActivity.UPGRADE_LABEL, label);
        intent.putExtra(UpdateActivity.UPGRADE_TIPS, tips);
        startActivity(intent);
    }


    /**
     * Auto-login happens only when both fields hold text and the app-wide first flag is set. The
     * flag is cleared before login runs, so later calls skip it until something sets the flag
     * again.
     */
    final void initLogin(){
        if (!TextUtils.isEmpty(loginAccount.getText().toString()) &&
                !TextUtils.isEmpty(loginPassword.getText().toString()) &&
                MyApplication.getContextObject().isFrist()
        ) {
            MyApplication.getContextObject().setFrist(false);
            login();
        }
    }
}
