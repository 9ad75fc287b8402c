/*
 * Shows the installed version name, read from the package manager and formatted into the
 * about_version string. The two buttons open PrivacyPolicyActivity or close the screen.
 */
package com.briretix.tiantong.student.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.briretix.tiantong.student.R;

/**
 * 关于: app name and version, and the entry to the privacy policy.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Stays empty if the lookup throws, so the version text still shows, just with no number.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        TextView tvVersion = findViewById(R.id.tv_version);
        tvVersion.setText(getString(R.string.about_version, version));
        // Each tap starts a new PrivacyPolicyActivity instance.
        findViewById(R.id.privacy_policy).setOnClickListener(v -> startActivity(new Intent(this, PrivacyPolicyActivity.class)));
        findViewById(R.id.go_back).setOnClickListener(v -> finish());
    }
}
