/*
 * Loads the answer-details route of the bundled web app. Each time that page finishes loading, it
 * asks LOOK_ANSWER for this student's answers to the work and class named in the answerContent
 * JSON, then hands the reply's data to the page's getData. The loading dialog shown in
 * onPageStarted is dismissed on each outcome of loadAnswer. The page can close the screen through
 * android.goBack.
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

import java.util.HashMap;
import java.util.Map;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the answers of one homework (extra answerContent) in the bundled page: LOOK_ANSWER is
 * loaded for it and its data goes to the page's getData.
 */
public class AnswerDetailsActivity extends AppCompatActivity {

    private static final String TAG = "AnswerDetailsActivity";
    WebView webView;
    PromptDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_details);
        webView = findViewById(R.id.web_view);
        findViewById(R.id.go_back).setOnClickListener(v -> finish());
        dialog = new PromptDialog(this);
        WebViewConfig.settingWebView(webView, new WebViewConfig.OnWebViewClientListener() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                dialog.showLoading("加载中...");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs on every page finish, so a reload requests the answers again.
                loadAnswer();
            }
        });

        // Exposed to the page as window.android. Bridge methods are called on a WebView background
        // thread, not the UI thread.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void goBack() {
                finish();
            }
        }, "android");
        webView.loadUrl("file:///android_asset/dist/index.html#/student/answer_details");
    }

    private void loadAnswer() {
        try {
            JSONObject jsonObject = new JSONObject(getIntent().getStringExtra("answerContent"));
            Map<String, String> params = new HashMap<>();
            // optInt yields 0 for a missing key, so the request then carries "0".
            params.put("classId", jsonObject.optInt("classId") + "");
            params.put("studentId", ShareUtil.getInstance().getId());
            params.put("workId", jsonObject.optInt("id") + "");
            OkHttpControl.getRequest(this, UrlSet.LOOK_ANSWER, params, null, new OkHttpControl.Callback() {
                @Override
                public void onFailed(Exception e) {
                    dialog.dismiss();
                    e.printStackTrace();
                }

                @Override
                public void onSuccess(String result) {
                    dialog.dismiss();
                    Log.i(TAG, "onSuccess: " + result);
                    try {
                        JSONObject object = new JSONObject(result);
                        // optString turns a numeric 0 into "0", so both 0 and "0" count as
                        // success.
                        if (object.optString("code").equals("0")) {
                            // String.valueOf gives "null" for a missing data and JSON text for an
                            // object or array. quote then wraps it as one JS string literal, so
                            // getData receives text, not an object.
                            String data = String.valueOf(object.opt("data"));
                            webView.evaluateJavascript("javascript:getData(" + JSONObject.quote(data) + ")", null);
                        } else {
                            ToastUtil.show(object.optString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (JSONException e) {
            dialog.dismiss();
            e.printStackTrace();
        }
    }
}
