/*
 * Shows a homework detail page from a bundled web app in a WebView. While a page loads, a loading
 * dialog is shown. When it finishes, the "workContent" intent extra is passed to the page's
 * getData function as an escaped string literal. The page calls back through the object exposed as
 * "android": doHomework opens DoHomeworkActivity when the JSON's type is 1. initData follows a
 * second route, requesting details over HTTP with the class, student and work ids, and passes the
 * "data" array to getData in the same way.
 */
package com.briretix.tiantong.student.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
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

import java.util.HashMap;
import java.util.Map;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeworkDetailActivity extends AppCompatActivity {

    private static final String TAG = "HomeworkDetailActivity";
    @BindView(R.id.title)
    ImageView title;
    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.go_back)
    ImageView goBack;
    PromptDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework_detail);
        ButterKnife.bind(this);
        dialog = new PromptDialog(this);
        // 初始化设置WebView
        WebViewConfig.settingWebView(webView, new WebViewConfig.OnWebViewClientListener() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                dialog.showLoading("请稍候...");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                dialog.dismiss();
                String workContent = getIntent().getStringExtra("workContent");
                // 以转义后的 JS 字符串字面量传入页面
                webView.evaluateJavascript("javascript:getData(" + JSONObject.quote(workContent) + ")", null);
            }
        });

        // Methods on this object are called by page scripts through window.android on a WebView
        // background thread, not the main thread.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface //仍然必不可少
            public void doHomework(String json) {
                Log.i(TAG, "doHomework: " + json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // optInt returns 0 when "type" is missing or not numeric, so only an explicit
                    // 1 starts DoHomeworkActivity; the raw JSON is forwarded unchanged.
                    int type = jsonObject.optInt("type");

                    if (type == 1) {
                        Intent intent = new Intent(HomeworkDetailActivity.this, DoHomeworkActivity.class);
                        intent.putExtra("json", json);
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, "android");
        // The hash part selects the homework_detail route inside the bundled single-page app.
        webView.loadUrl("file:///android_asset/dist/index.html#/student/homework_detail");
    }

    private void initData() {
        try {
            // The same "workContent" extra is parsed here as a JSON object, and its "classId" and
            // "id" become request parameters. A missing key becomes "0".
            JSONObject jsonObject = new JSONObject(getIntent().getStringExtra("workContent"));
        Map<String, String> params = new HashMap<>();
        params.put("classId", jsonObject.optInt("classId")+"");
        params.put("studentId", ShareUtil.getInstance().getId());
        params.put("workId", jsonObject.optInt("id")+"");
        OkHttpControl.getRequest(this, UrlSet.HOMEWORK_DETAIL, params, null, new OkHttpControl.Callback() {
            @Override
            public void onFailed(Exception e) {
                dialog.dismiss();
                e.printStackTrace();
            }

            @Override
            public void onSuccess(String str) {
                Log.i(TAG, "onSuccess: "+str);
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    String dataJson = jsonObject.optJSONArray("data").toString();
                    webView.evaluateJavascript("javascript:getData(" + JSONObject.quote(dataJson) + ")", null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.go_back)
    public void onViewClicked() {
        finish();
    }
}
