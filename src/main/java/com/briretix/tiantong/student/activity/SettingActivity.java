/*
 * Lists the settings rows in a vertical RecyclerView. It handles the one row action the adapter
 * passes back, clearing the cache, through the OnClearAppCacheListener interface.
 */
package com.briretix.tiantong.student.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briretix.tiantong.student.R;
import com.briretix.tiantong.student.adapter.SettingAdapter;
import com.briretix.tiantong.student.utils.ClearCacheUtils;

/**
 * 设置: the SettingAdapter rows. Clearing the cache happens here, then the row shows the new size.
 */
public class SettingActivity extends AppCompatActivity implements SettingAdapter.OnClearAppCacheListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        SettingAdapter adapter = new SettingAdapter(this);
        adapter.setOnClearAppCacheListener(this);
        recyclerView.setAdapter(adapter);
        findViewById(R.id.go_back).setOnClickListener(v -> finish());
    }

    @Override
    public void onClearAppCache(TextView cacheSize) {
        ClearCacheUtils.clearAppCache();
        cacheSize.setText(ClearCacheUtils.getAppCache());
    }
}
