/*
 * Shows one week's study report inside a bundled web page and feeds it data from the server.
 * onCreate sets up the WebView and loads the local detail route. Each time a page finishes
 * loading, initData requests the report for the stored student id and the week passed in the
 * intent. The reply's data object gets the stored name and head picture added, then goes to the
 * page's getData function. The loading dialog opened in onPageStarted is closed by either request
 * callback. onDestroy releases the WebView and nulls the field that the callbacks check.
 */
package com.briretix.tiantong.student.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.briretix.tiantong.student.R;
import com.briretix.tiantong.student.config.UrlSet;
import com.briretix.tiantong.student.config.WebViewConfig;
import com.briretix.tiantong.student.network.OkHttpControl;
import com.briretix.tiantong.student.utils.ShareUtil;
import com.briretix.tiantong.student.view.TextureVideoViewOutlineProvider;

import java.util.HashMap;
import java.util.Map;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学习周报的详情页面
 */
public class LearnWeeklyReportDetailsActivity extends AppCompatActivity {

    private static final String TAG = "LearnWeeklyReportDetail";

    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.go_back)
    ImageView goBack;
    PromptDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learn_weekly_report_details);
        ButterKnife.bind(this);

        dialog = new PromptDialog(this);
        // Rounds the WebView's corners with an outline built from 40; setClipToOutline must also
        // be on, or the outline does not trim what the WebView draws.
        webView.setOutlineProvider(new TextureVideoViewOutlineProvider(40));
        webView.setClipToOutline(true);
        WebViewConfig.settingWebView(webView, new WebViewConfig.OnWebViewClientListener() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                dialog.showLoading("加载中...");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The request waits for the page to finish loading, so getData already exists in
                // the page when the reply arrives.
                initData();
            }
        });
        webView.loadUrl("file:///android_asset/dist/index.html#/student/weeklynewspaperdetail");
    }

    /**
     * 进行网络请求
     */
    private void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("studentId", ShareUtil.getInstance().getId());
        // The week comes from the extra that the weekly list screen's openDetails puts on the
        // intent.
        map.put("week", getIntent().getStringExtra("week"));
        OkHttpControl.getRequest(this, UrlSet.WEEKLY_REPORT_DETAIL, map, null, new OkHttpControl.Callback() {
            @Override
            public void onFailed(Exception e) {
                dialog.dismiss();
                e.printStackTrace();
            }

            @Override
            public void onSuccess(String s) {
                Log.i(TAG, "onSuccess: ");
                dialog.dismiss();
                try {
                    JSONObject object = new JSONObject(s);
                    JSONObject data = object.optJSONObject("data");
                    // Without a data object nothing is passed to the page, even when code is 0.
                    if (data == null) {
                        return;
                    }
                    // The page receives the server data plus these two stored fields, all in one
                    // object.
                    data.put("userName", ShareUtil.getInstance().getStudentName());
                    data.put("userPic", ShareUtil.getInstance().getHeadUrl());

                    String code = object.optString("code");//数据加载成功
                    // A closed screen has no WebView; its late reply is dropped.
                    if (code.equals("0") && webView != null) {
                        // 以转义后的字符串字面量传入页面
                        webView.evaluateJavascript("javascript:getData(" + JSONObject.quote(data.toString()) + ")", null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @OnClick(R.id.go_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // The WebView is detached from its parent before destroy. Nulling the field afterwards
        // makes late network callbacks skip evaluateJavascript.
        webView.clearHistory();
        ((ViewGroup) webView.getParent()).removeView(webView);
        webView.destroy();
        webView = null;
        super.onDestroy();
    }
}
