/*
 * Reads the stored environment flag to label the screen with the current environment and
 * HOST_HTTP. The two environment buttons go to EnvConfig.changeEnv, and back only closes the
 * screen.
 */
package com.briretix.tiantong.student.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.briretix.tiantong.student.R;
import com.briretix.tiantong.student.config.Constant;
import com.briretix.tiantong.student.config.EnvConfig;
import com.briretix.tiantong.student.config.UrlSet;
import com.briretix.tiantong.student.utils.ShareUtil;

/**
 * 开发入口: shows the environment in use and switches between development and production.
 * A successful switch ends the app (EnvConfig.changeEnv), so the next start uses the new addresses.
 */
public class DevelopActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_develop);
        // An unset value means production, as in EnvConfig.
        boolean dev = TextUtils.equals(ShareUtil.getInstance().getString(Constant.ENV_DEV, ""), Constant.ENV_DEVELOP);
        TextView env = findViewById(R.id.tv_env);
        // Both labels come from resources, and HOST_HTTP is read when the screen is created.
        env.setText(getString(R.string.develop_current_env,
                getString(dev ? R.string.develop_env_dev : R.string.develop_env_prd), UrlSet.HOST_HTTP));
        findViewById(R.id.go_back).setOnClickListener(this);
        findViewById(R.id.btn_env_dev).setOnClickListener(this);
        findViewById(R.id.btn_env_prd).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One listener serves all three buttons, told apart by view id. Any other id does nothing.
        switch (v.getId()) {
            case R.id.go_back:
                finish();
                break;
            case R.id.btn_env_dev:
                EnvConfig.INSTANCE.changeEnv(Constant.ENV_DEVELOP);
                break;
            case R.id.btn_env_prd:
                EnvConfig.INSTANCE.changeEnv(Constant.ENV_PRD);
                break;
        }
    }
}
