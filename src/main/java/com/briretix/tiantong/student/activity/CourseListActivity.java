/*
 * Shows the student's classes in a bundled web page and connects that page to native screens.
 * initData configures the WebView, registers a bridge object under the name "android" and loads
 * the courselist route. Each finished page load calls loadClassList, which fetches the student's
 * classes and hands them to the page's getClassList function. The page calls back through the
 * bridge to open homework, answers and course details, to fetch homework lists, or to close the
 * screen. The loading dialog appears when a page starts and is dismissed when the class request
 * ends. onDestroy nulls webView, and late replies check for that.
 */
package com.briretix.tiantong.student.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.briretix.tiantong.student.R;
import com.briretix.tiantong.student.config.UrlSet;
import com.briretix.tiantong.student.config.WebViewConfig;
import com.briretix.tiantong.student.network.OkHttpControl;
import com.briretix.tiantong.student.utils.ShareUtil;
import com.briretix.tiantong.student.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseListActivity extends AppCompatActivity {

    private static final String TAG = "CourseListActivity";

    @BindView(R.id.web_view)
    WebView webView;

    private PromptDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_list);
        ButterKnife.bind(this);
        dialog = new PromptDialog(this);
        initData();
    }

    private void initData() {
        WebViewConfig.settingWebView(webView, new WebViewConfig.OnWebViewClientListener() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // This is dismissed only in loadClassList's callbacks, so each page start must be
                // followed by the class-list request made in onPageFinished.
                dialog.showLoading("加载中...");
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                // This runs after every finished load, so a reload fetches the class list again.
                // The page's getClassList function must already exist when the reply arrives.
                loadClassList();
            }
        });

        // Transparent, so the activity background shows behind the page.
        webView.setBackgroundColor(Color.TRANSPARENT);
        // Page scripts call these as android.<method>. WebView runs bridge methods on its own
        // background thread rather than the UI thread, which is why jump and the homework reply
        // hand their work to runOnUiThread.
        webView.addJavascriptInterface(new Object() {

            //跳转作业详情
            @JavascriptInterface
            public void openJobDetails(String obj) {

                Log.i(TAG, "openJobDetails: " + obj);
                Intent intent = null;
                try {

                    // commitType 1 opens HomeworkDetailActivity and 0 opens
                    // HomeworkDetailEditActivity. A missing commitType reads as 0 through optInt,
                    // so it also opens the edit screen. Any other number leaves intent null, and
                    // nothing opens.
                    JSONObject jsonObject = new JSONObject(obj);

                    if (jsonObject.optInt("commitType") == 1) {

                        intent = new Intent(CourseListActivity.this, HomeworkDetailActivity.class);

                    } else if (jsonObject.optInt("commitType") == 0) {

                        intent = new Intent(CourseListActivity.this, HomeworkDetailEditActivity.class);

                    }
                    if (intent == null) {
                        return;
                    }
                    // The raw JSON string from the page is forwarded whole, not the parsed object.
                    intent.putExtra("workContent", obj);
                    startActivity(intent);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            //查看作业答案
            @JavascriptInterface
            public void lookAnswer(String obj) {

                Log.i(TAG, "lookAnswer: " + obj);
                // The page's payload is passed through unparsed and unchecked.
                Intent intent = new Intent(CourseListActivity.this, AnswerDetailsActivity.class);
                intent.putExtra("answerContent", obj);
                startActivity(intent);
            }


            //请求作业列表
            @JavascriptInterface
            public void requestHomeworkList(String json, String funName) {

                try {

                    // A missing classId or isCompleted is sent as an empty string, because
                    // optString returns that. pageNo 1 and pageSize 100 are fixed, so only the
                    // first 100 entries are ever requested.
                    JSONObject object = new JSONObject(json);

                    Map<String, String> params = new HashMap<>();
                    params.put("classId", object.optString("classId"));
                    params.put("pageNo", "1");
                    params.put("pageSize", "100");
                    params.put("studentId", ShareUtil.getInstance().getId());
                    params.put("isCompleted", object.optString("isCompleted"));

                    // This is a blocking request on the bridge thread; the method returns only
                    // after the reply has been parsed.
                    String result = OkHttpControl.getSynRequest(CourseListActivity.this, UrlSet.COMPLETED_LIST, params, null);
                    JSONObject reply = new JSONObject(result);
                    // A reply without a data array, such as an error reply, throws JSONException.
                    JSONArray list = reply.getJSONArray("data");
                    String listJson = list.toString();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A closed screen has no WebView; its late reply is dropped.
                            if (webView == null) {
                                return;
                            }
                            Log.i(TAG, "run: " + listJson.replaceAll("\\\\", "\\\\\\\\"));
                            // funName names the page's callback. The list goes inside a
                            // single-quoted JavaScript string, so backslashes are doubled first
                            // and single quotes are escaped after that. For example, it's becomes
                            // it\'s, and a JSON \n becomes \\n, so the page receives the original
                            // JSON text. Reversing the order would double the backslash added
                            // before each quote.
                            webView.loadUrl("javascript:" + funName + "('" + listJson.replaceAll("\\\\", "\\\\\\\\").replace("'", "\\'") + "')");
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            //关闭页面
            @JavascriptInterface
            public void goBack() {

                // Closing the screen runs onDestroy, which tears down the WebView.
                finish();
            }

            @JavascriptInterface
            public void jump(String url) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(CourseListActivity.this, CourseDetailsActivity.class);
                        String pageUrl = "file:///android_asset/dist/index.html#/student/" + url;
                        intent.putExtra("url", pageUrl);
                        startActivity(intent);
                    }
                });
            }
        }, "android");
        // This initial route's finished load triggers the first class-list request.
        webView.loadUrl("file:///android_asset/dist/index.html#/student/courselist");
    }

    private void loadClassList() {

        Map<String, String> params = new HashMap<>();
        // The student id stored in ShareUtil is the only parameter sent.
        params.put("studentId", ShareUtil.getInstance().getId());

        OkHttpControl.getRequest(CourseListActivity.this, UrlSet.BELONG_CLASS_LIST, params, null, new OkHttpControl.Callback() {
            @Override
            public void onFailed(Exception e) {
                e.printStackTrace();
                // Dismissing here too keeps the onPageStarted loading dialog from staying up after
                // a failure.
                dialog.dismiss();
            }

            @Override
            public void onSuccess(String result) {

                dialog.dismiss();
                Log.i(TAG, "onSuccess: " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    // Only code "0" counts as success. Any other code shows the server's msg, and
                    // the page gets no list.
                    if (jsonObject.optString("code").equals("0")) {

                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // A closed screen has no WebView; its late reply is dropped.
                        if (webView == null) {
                            return;
                        }

                        // Passes the class array to the page's getClassList function as an
                        // escaped string literal.
                        webView.evaluateJavascript("javascript:getClassList(" + JSONObject.quote(jsonArray.toString()) + ")", null);

                    } else {

                        ToastUtil.show(jsonObject.optString("msg"));
                    }

                } catch (JSONException e) {

                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The view is detached from its parent before destroy. The field is then set to null so
        // that pending callbacks see null and stop.
        webView.clearHistory();
        ((ViewGroup) webView.getParent()).removeView(webView);
        webView.destroy();
        webView = null;
        super.onDestroy();
    }
}
