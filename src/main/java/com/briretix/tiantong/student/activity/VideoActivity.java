/*
 * Loads the page named by the "url" extra in a WebView and wraps it in a
 * BriretixVideoLiveClassManager. It also posts the student id, plus "fineId" when present, to
 * UrlSet.NEW_STUDENT_FINE. The activity plays two roles. As the manager's WebViewInterface it
 * forwards script injection, evaluation and destruction to its WebView. It is also exposed to page
 * script as "upimeBridge", so the page can call onSelectPic, onTakePhoto and onClose. The
 * lifecycle methods pause, resume and finally tear down the WebView, and the live-class status
 * callbacks are left empty.
 */
package com.briretix.tiantong.student.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.briretix.plasoliveclassandroidsdk.BriretixVideoLiveClassManager;
import com.briretix.tiantong.student.R;
import com.briretix.tiantong.student.config.UrlSet;
import com.briretix.tiantong.student.network.OkHttpControl;
import com.briretix.tiantong.student.utils.ShareUtil;

import java.util.HashMap;
import java.util.Map;

public class VideoActivity extends AppCompatActivity implements BriretixVideoLiveClassManager.WebViewInterface {

    private static final String TAG = "VideoActivity";
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.view)
    RelativeLayout view;
    private String url;
    private BriretixVideoLiveClassManager mManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ButterKnife.bind(this);
        url  = getIntent().getStringExtra("url");
        String id = getIntent().getStringExtra("id");
        // mManager is assigned before the page loads because onClose, which the page can reach
        // through the bridge, dereferences it.
        mManager = new BriretixVideoLiveClassManager(this, this, view, false);
        loadingWebPage();

        Map<String, String> params = new HashMap<>();
        // studentId is always sent, but fineId only when the intent carried an "id" extra.
        if (id != null) {
            params.put("fineId", id);
        }
        params.put("studentId", ShareUtil.getInstance().getId());
        // The reply is only logged and a failure only printed. Page loading does not wait on this
        // request or depend on it.
        OkHttpControl.postRequest(this, UrlSet.NEW_STUDENT_FINE, params, null, new OkHttpControl.Callback() {
            @Override
            public void onSuccess(String result) {
                Log.i(TAG, "onSuccess: " + result);
            }

            @Override
            public void onFailed(Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onDestroy() {
        // The WebView is detached from its parent before destroy. Afterwards the field is null, so
        // the forwarding methods below must not run past this point.
        webView.clearHistory();
        ((ViewGroup) webView.getParent()).removeView(webView);
        webView.destroy();
        webView = null;
        super.onDestroy();

    }


    private void loadingWebPage() {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onPermissionRequest(PermissionRequest request) {
                // Grants every resource the page asks for, with no prompt shown to the user.
                request.grant(request.getResources());
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

        //设置支持Javascript
        webView.getSettings().setJavaScriptEnabled(true);
        // Lets media in the page start playing without a user tap.
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.getSettings().setDomStorageEnabled(true);
        // 1024 * 1024 * 8 = 8,388,608 bytes, which is 8 MB.
        webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);

        // Only methods marked @JavascriptInterface on this activity become callable from script as
        // upimeBridge.
        webView.addJavascriptInterface(this, "upimeBridge");
        webView.loadUrl(url);
    }


    /**
     * 直播SDK对内容提供者接口
     */

    @Override
    public void webSocketConnected() {
    }

    @Override
    public void uploadLiveClassLog(String error) {

    }

    @Override
    public void recvTestCmd(String cmd) {

    }

    @Override
    public void updateStatus(int status) {

    }

    @Override
    public void showTimer(int time) {

    }

    @Override
    public void updateUserScore(int score) {

    }

    @Override
    public void updateThemeMode(int mode) {

    }

    @Override
    public void setRedBagRain() {

    }

    @Override
    public void openScreenShare(boolean open) {

    }

    @Override
    public void pptPlaying(boolean state) {

    }

    @Override
    public void rankingMessage(String message) {

    }

    @Override
    public void redPacketCmd(String cmd) {

    }

    @Override
    public void showingDialog(boolean showing) {

    }

    /**
     * The manager injects its own bridge objects through this method rather than holding the
     * WebView itself.
     */
    @Override
    public void webViewAddJavascriptInterface(Object object, String upimeBridge) {
        webView.addJavascriptInterface(object, upimeBridge);
    }

    @Override
    public void webViewEvaluateJavascript(String script, ValueCallback<String> resultCallback) {
        // Script results come back asynchronously through resultCallback.
        webView.evaluateJavascript(script, resultCallback);
    }

    @Override
    public void webViewDestroy() {
        webView.destroy();
    }

    @Override
    public View getWebView() {
        return webView;
    }

    /**
     * onSelectPic and onTakePhoto both pass the same fixed data URI to the page's
     * player.prepareImage with autoResize enabled.
     */
    @JavascriptInterface
    public void onSelectPic() {
        // Bridge calls arrive off the UI thread, where the WebView must be used.
        runOnUiThread(() -> webView.evaluateJavascript("javascript:player.prepareImage(\"data:image/png;base64,base64\", {autoResize: true})", null));

    }

    @JavascriptInterface
    public void onTakePhoto() {
        runOnUiThread(() -> webView.evaluateJavascript("javascript:player.prepareImage(\"data:image/png;base64,base64\", {autoResize: true})", null));
    }

    /**
     * 退出
     */

    @JavascriptInterface
    public void onClose() {
        // The manager is closed before the activity finishes, so its resources are released while
        // the WebView still exists.
        mManager.close();
        this.finish();
    }
}
