/*
 * Shows the student's points exchange records in a WebView page loaded from the app's bundled
 * assets. The callbacks given to WebViewConfig drive the flow: page start shows the loading
 * dialog, and page finish calls requestData. requestData fetches up to 100 records and, when the
 * code is 0, passes the list to the page's getData JavaScript function. onDestroy detaches and
 * destroys the WebView and sets the field to null, and the reply handler checks for that null.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeRecordOfPointsActivity extends AppCompatActivity {

    private static final String TAG = "ExchangeRecordOfPointsA";
    @BindView(R.id.go_back)
    ImageView goBack;
    @BindView(R.id.web_view)
    WebView webView;

    PromptDialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_record_of_points);
        ButterKnife.bind(this);
        dialog = new PromptDialog(this);
        // clipToOutline makes the WebView draw only inside the outline supplied by the provider.
        webView.setOutlineProvider(new TextureVideoViewOutlineProvider(40f));
        webView.setClipToOutline(true);
        WebViewConfig.settingWebView(webView, new WebViewConfig.OnWebViewClientListener() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                dialog.showLoading("加载中...");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // requestData runs each time onPageFinished fires, so the data is fetched again on
                // every finished load.
                requestData();
            }
        });
        // The fragment after "#" selects the records route inside the bundled page.
        webView.loadUrl("file:///android_asset/dist/index.html#/student/forrecord");
    }

    private void requestData() {
        Map<String, String> params = new HashMap<>();
        // Only the first page of up to 100 records is requested, and no further pages are fetched.
        params.put("pageNo","1");
        params.put("pageSize","100");
        params.put("studentId", ShareUtil.getInstance().getId());
        OkHttpControl.getRequest(this, UrlSet.PAGE_RECORD, params, null, new OkHttpControl.Callback() {
            @Override
            public void onFailed(Exception e) {
                e.printStackTrace();
                // On failure the dialog closes and the page stays without data.
                dialog.dismiss();
            }

            @Override
            public void onSuccess(String json) {
                Log.i(TAG, "onSuccess: "+json);
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // code is compared as a string, so both a numeric 0 and "0" match.
                    // A closed screen has no WebView; its late reply is dropped.
                    if(jsonObject.optString("code").equals("0") && webView != null){
                        // Expects a data object that holds a list array; the opt methods return
                        // null when either is missing.
                        JSONArray jsonArray = jsonObject.optJSONObject("data").optJSONArray("list");
                        // pass the records as an escaped string literal so quotes in the data cannot break the script
                        webView.evaluateJavascript( "javascript:getData("+ JSONObject.quote(jsonArray.toString())+")",null);
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only printed, and the page keeps its empty state.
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
        // The WebView is removed from its parent before destroy, and the field is set to null so
        // that late replies are skipped.
        webView.clearHistory();
        ((ViewGroup) webView.getParent()).removeView(webView);
        webView.destroy();
        webView = null;
        super.onDestroy();
    }
}
