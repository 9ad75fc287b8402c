/*
 * Fills a read-only profile screen from values kept in ShareUtil, with the school name taken from
 * MyApplication's user info. Back closes the screen.
 */
package com.briretix.tiantong.student.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.briretix.tiantong.student.MyApplication;
import com.briretix.tiantong.student.R;
import com.briretix.tiantong.student.utils.ShareUtil;

/**
 * 个人信息: the profile stored at sign-in (avatar, name, account, school, address, mail).
 */
public class EditInfoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_info);
        ShareUtil share = ShareUtil.getInstance();
        String headUrl = share.getHeadUrl();
        // With no stored avatar, Glide is not called and the layout's own image stays.
        if (!TextUtils.isEmpty(headUrl)) {
            Glide.with(this).load(headUrl).into((ImageView) findViewById(R.id.head_portrait));
        }
        ((TextView) findViewById(R.id.tv_name)).setText(share.getStudentName());
        ((TextView) findViewById(R.id.tv_account)).setText(share.getAccountName());
        // userInfo is null until setUserInfo runs in this process. In that case the school line
        // keeps its layout text instead of failing.
        if (MyApplication.getContextObject() != null && MyApplication.getContextObject().getUserInfo() != null) {
            ((TextView) findViewById(R.id.tvSchoolName)).setText(MyApplication.getContextObject().getUserInfo().getSchoolName());
        }
        ((TextView) findViewById(R.id.tv_address)).setText(share.getAddress());
        ((TextView) findViewById(R.id.tv_mail)).setText(share.getMail());
        findViewById(R.id.go_back).setOnClickListener(v -> finish());
    }
}
