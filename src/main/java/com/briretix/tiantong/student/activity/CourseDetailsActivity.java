/*
 * Shows a course detail page from the app's bundled web assets and bridges that page to the
 * server. When the page finishes loading, the "data" string from the starting Intent is handed to
 * the page's getData function. The page calls back through an object registered as "android":
 * openClassroom fetches a signed player URL and opens VideoActivity, and collectState posts a
 * favorite request. Lifecycle overrides pause, resume and tear down the WebView along with the
 * activity.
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
import android.widget.FrameLayout;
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
import com.briretix.tiantong.student.utils.ToastUtil;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseDetailsActivity extends AppCompatActivity {

    private static final String TAG = "CourseDetailsActivity";
    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.title)
    ImageView title;
    @BindView(R.id.go_back)
    ImageView goBack;
    @BindView(R.id.frameLayout)
    FrameLayout frameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_details);
        ButterKnife.bind(this);
        initData();
    }

    /**
     * Must run after ButterKnife.bind, because it configures the bound webView. The listener is
     * registered before loadUrl so that the first load's start and finish events reach it.
     */
    private void initData() {
        // One dialog serves both page events: it is shown when a load starts and dismissed when
        // the load finishes.
        PromptDialog promptDialog = new PromptDialog(this);
        WebViewConfig.settingWebView(webView, new WebViewConfig.OnWebViewClientListener() {
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                promptDialog.showLoading("加载中...");
                Log.i(TAG, "onPageStarted: " + getIntent().getStringExtra("data"));

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // String.valueOf turns a missing extra into the text "null", so the page then
                // receives the string "null" rather than a JavaScript null.
                String data = getIntent().getStringExtra("data");
                // 以转义后的字符串字面量传给页面
                webView.evaluateJavascript("javascript:getData(" + JSONObject.quote(String.valueOf(data)) + ")", null);
                promptDialog.dismiss();


            }
        });
        webView.setBackgroundColor(Color.TRANSPARENT);
        // The page calls methods marked @JavascriptInterface on a thread other than the UI thread.
        // Each method therefore posts its work with runOnUiThread before starting dialogs or
        // activities.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void openClassroom(String data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject course = new JSONObject(data);
                            String id = course.optString("id");
                            String recordId = course.optString("recordId");

                            getCourseUrl(id, recordId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                });

            }

            @JavascriptInterface
            public void collectState(String id) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        favorite(id);
                    }
                });

            }


        }, "android");
        // Loads the bundled page at its course-details hash route. The interface above must be
        // added before this call for the page to see it.
        webView.loadUrl("file:///android_asset/dist/index.html#/student/coursedetails");
    }

    /**
     * Posts studentId from ShareUtil, the page-supplied id as troveId and type "0" to
     * UrlSet.FAVORITE. The reply is only logged, so the page gets no confirmation back.
     */
    private void favorite(String id) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("studentId", ShareUtil.getInstance().getId());
            jsonObject.put("troveId", id);
            jsonObject.put("type", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PromptDialog promptDialog = new PromptDialog(this);
        promptDialog.showLoading("请稍候...");

        OkHttpControl.postRequest(this, UrlSet.FAVORITE, jsonObject.toString(), new OkHttpControl.Callback() {
            @Override
            public void onFailed(Exception e) {
                e.printStackTrace();
                promptDialog.dismiss();
            }

            @Override
            public void onSuccess(String s) {
                Log.i(TAG, "onSuccess: " + s);
                promptDialog.dismiss();
            }
        });
    }

    /**
     * Requests a player signature for recordId with appType "player". When the reply's "code" is
     * the string "0", its "data" field goes to VideoActivity as "url" together with the course id.
     * Any other code, including a missing one that optString yields as "", shows the load-failed
     * toast.
     */
    private void getCourseUrl(String id, String recordId) {


        PromptDialog promptDialog = new PromptDialog(this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appType", "player");
            jsonObject.put("recordId", recordId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        promptDialog.showLoading("请稍候...");
        OkHttpControl.postRequest(this, UrlSet.GET_SDK_SIGN, jsonObject.toString(), new OkHttpControl.Callback() {
            @Override
            public void onFailed(Exception e) {
                ToastUtil.show(e.getMessage());
                promptDialog.dismiss();
            }

            @Override
            public void onSuccess(String s) {
                promptDialog.dismiss();
                Log.i(TAG, "onSuccess: " + s);

                try {
                    JSONObject reply = new JSONObject(s);
                    if (reply.optString("code").equals("0")) {
                        Intent intent = new Intent(CourseDetailsActivity.this, VideoActivity.class);
                        intent.putExtra("url", reply.optString("data"));
                        intent.putExtra("id", id);
                        startActivity(intent);
                    } else {
                        ToastUtil.show("加载失败");

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }


    /**
     * Bound to go_back only, so the handler takes no View argument.
     */
    @OnClick(R.id.go_back)
    public void onViewClicked() {
        finish();
    }


    //暂停Activity的时候网页要停止播放
    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();

    }

    //要保证Activity一运行就触发webView.onResume()
    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();

    }

    //退出时要销毁webView和Activity
    @Override
    protected void onDestroy() {

        // The WebView is detached from its parent before destroy, and the field is nulled
        // afterwards, so any later use of webView fails immediately instead of reaching a
        // destroyed view.
        webView.clearHistory();
        ((ViewGroup) webView.getParent()).removeView(webView);
        webView.destroy();
        webView = null;
        super.onDestroy();

    }
}
