/*
 * Holds process-wide state. onCreate publishes the instance for static access, initialises the
 * shared OkHttpControl and installs SmartRefreshLayout's default header and footer creators, all
 * before any screen is created. Screens then read and write the user info, the token and the
 * first-sign-in flag through that instance.
 */
package com.briretix.tiantong.student;

import android.app.Application;

import com.briretix.tiantong.student.bean.LoginResponse;
import com.briretix.tiantong.student.network.OkHttpControl;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Application-wide context for ShareUtil, ToastUtil and the interceptors, plus the signed-in
 * user's info and token, which live only in memory for this process.
 */
public class MyApplication extends Application {

    /**
     * Set in onCreate, so getContextObject returns null before then.
     */
    private static MyApplication instance;

    private LoginResponse.UserInfo userInfo;
    private String token;
    /**
     * True until the first automatic sign-in of this process has been tried.
     */
    private boolean frist = true;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Runs before any activity is created, so screens can make requests as soon as they start.
        OkHttpControl.getInstance().init();
        // SmartRefreshLayout shows no header or footer unless default creators are set.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new ClassicsHeader(context));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context));
    }

    public static MyApplication getContextObject() {
        return instance;
    }

    public LoginResponse.UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(LoginResponse.UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isFrist() {
        return frist;
    }

    /**
     * Nothing here sets it back to true, so once it is cleared it stays false until the process
     * restarts.
     */
    public void setFrist(boolean frist) {
        this.frist = frist;
    }
}
