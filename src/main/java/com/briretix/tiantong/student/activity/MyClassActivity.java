/*
 * Shows the student's class list in a WebView that renders a bundled web page. Each time the page
 * finishes loading, request fetches one page of classes for the stored student id. It then hands
 * the response's "list" array to the page's getData function as a JSON string. A loading prompt
 * opens when a load starts and closes when the request answers, with either outcome. onDestroy
 * tears the WebView down and nulls the field, and the request callback checks that field before
 * using it.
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

public class MyClassActivity extends AppCompatActivity {

    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.go_back)
    ImageView goBack;

    private final static String TAG = "MyClassActivity";
    private PromptDialog dialog;
    /**
     * Sent as pageNo. Nothing shown changes it, so every fetch asks for page 1.
     */
    private int pageNo = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_class);
        ButterKnife.bind(this);
        dialog = new PromptDialog(this);
        // Clips the WebView's drawing to the outline that TextureVideoViewOutlineProvider builds
        // from 40.
        webView.setOutlineProvider(new TextureVideoViewOutlineProvider(40));
        webView.setClipToOutline(true);

        WebViewConfig.settingWebView(webView, new WebViewConfig.OnWebViewClientListener() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                dialog.showLoading("加载中...");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The fetch waits until the page has finished loading, so getData exists in the
                // page when the answer is pushed in. Every reload runs it again.
                request();
            }
        });

        webView.loadUrl("file:///android_asset/dist/index.html#/student/myclass");
    }

    /**
     * Builds the query studentId=<stored id>, pageNo=1, pageSize=10 and issues a GET to
     * UrlSet.CLASS_DEATILS. Both callbacks close the loading prompt.
     */
    private void request(){
        Map<String, String> map = new HashMap<>();
        map.put("studentId",ShareUtil.getInstance().getId());
        map.put("pageNo",pageNo+"");
        map.put("pageSize","10");
        OkHttpControl.getRequest(MyClassActivity.this, UrlSet.CLASS_DEATILS, map, null, new OkHttpControl.Callback() {
            @Override
            public void onFailed(Exception e) {
                e.printStackTrace();
                dialog.dismiss();
            }

            @Override
            public void onSuccess(String response) {
                dialog.dismiss();
                Log.i(TAG, "onSuccess: " + response);
                JSONObject object = null;
                try{
                    object = new JSONObject(response);
                }catch (JSONException e){
                    e.printStackTrace();
                }

                // A response that is not JSON leaves object null. A code other than "0" is also
                // ignored. Either way the page stays as loaded, with the dialog already dismissed.
                // A closed screen has no WebView; its late reply is dropped.
                if (object != null && object.optString("code").equals("0") && webView != null){
                    // Reads data.list and turns it back into text. Because the text is then
                    // quoted, getData receives a string, not an array: a list [{"a":1}] arrives as
                    // the literal "[{\"a\":1}]", and the page has to parse it.
                    String list = object.optJSONObject("data").optJSONArray("list").toString();
                    // pass the list as a properly escaped JS string literal
                    webView.evaluateJavascript("javascript:getData(" + JSONObject.quote(list) + ")", null);
                }
            }
        });
    }

    /**
     * Back-button handler wired by MyClassActivity_ViewBinding; it closes the screen.
     */
    @OnClick(R.id.go_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // The WebView is detached from its parent before destroy. The field is then nulled so late
        // callbacks skip it, and super.onDestroy runs last.
        webView.clearHistory();
        ((ViewGroup) webView.getParent()).removeView(webView);
        webView.destroy();
        webView = null;
        super.onDestroy();
    }
}
