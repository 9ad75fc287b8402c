/*
 * Hosts one route of the bundled web app. Once the page loads, the intent extra named by extra is
 * passed to getData. The page hands its answer back through android.submitHomework, and submit
 * adds studentId and posts it to submitUrl. Subclasses retarget the screen by overwriting the four
 * package-private fields in their constructor.
 */
package com.briretix.tiantong.student.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.briretix.tiantong.student.R;
import com.briretix.tiantong.student.config.UrlSet;
import com.briretix.tiantong.student.config.WebViewConfig;
import com.briretix.tiantong.student.network.OkHttpControl;
import com.briretix.tiantong.student.utils.ShareUtil;
import com.briretix.tiantong.student.utils.ToastUtil;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edits a submitted homework (commitType 0) in the bundled page: the workContent extra goes to
 * getData, and the page's answer is sent to MODIFY_HOMEWORK. The screen closes once it is saved.
 * DoHomeworkActivity does a homework the same way with its own layout, extra, route and address.
 */
public class HomeworkDetailEditActivity extends AppCompatActivity {

    private static final String TAG = "HomeworkDetailEdit";
    /**
     * Package-private so a subclass in this package can overwrite them. Its constructor runs after
     * these initializers and onCreate reads them later, so the subclass values are the ones used.
     */
    int layout = R.layout.activity_homework_detail_edit;
    String extra = "workContent";
    String route = "homework_detail_edit";
    String submitUrl = UrlSet.MODIFY_HOMEWORK;
    WebView webView;
    PromptDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);
        webView = findViewById(R.id.web_view);
        findViewById(R.id.go_back).setOnClickListener(v -> finish());
        dialog = new PromptDialog(this);
        WebViewConfig.settingWebView(webView, new WebViewConfig.OnWebViewClientListener() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                dialog.showLoading("请稍候...");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs on each page finish, so a reload gets the extra again. quote makes it a
                // single JS string literal, so quotes inside it cannot break the call.
                dialog.dismiss();
                String content = getIntent().getStringExtra(extra);
                webView.evaluateJavascript("javascript:getData(" + JSONObject.quote(content) + ")", null);
            }
        });

        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void submitHomework(String answer) {
                Log.i(TAG, "submitHomework: " + answer);
                // Bridge calls arrive on a WebView background thread. submit shows a dialog and
                // starts a request, so it is posted to the UI thread.
                runOnUiThread(() -> submit(answer));
            }

            @JavascriptInterface
            public void goBack() {
                finish();
            }
        }, "android");
        webView.loadUrl("file:///android_asset/dist/index.html#/student/" + route);
    }

    /**
     * Posts the page's answer object with the student's id added.
     */
    private void submit(String answer) {
        String content;
        // An answer that is not a JSON object is logged and dropped before any dialog shows, so
        // the page gets no response. A parsed object such as {"x":1} gains a studentId entry.
        try {
            JSONObject jsonObject = new JSONObject(answer);
            jsonObject.put("studentId", ShareUtil.getInstance().getId());
            content = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        dialog.showLoading("提交中...");
        OkHttpControl.postRequest(this, submitUrl, content, new OkHttpControl.Callback() {
            @Override
            public void onFailed(Exception e) {
                // After a failure the screen stays open and shows the exception's message.
                dialog.dismiss();
                e.printStackTrace();
                ToastUtil.show(e.getMessage());
            }

            @Override
            public void onSuccess(String result) {
                dialog.dismiss();
                Log.i(TAG, "onSuccess: " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only code "0" closes the screen. Any other code shows msg and leaves the
                    // page open for another try.
                    if (jsonObject.optString("code").equals("0")) {
                        ToastUtil.show("提交成功");
                        finish();
                    } else {
                        ToastUtil.show(jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
