/*
 * Shows the privacy policy page from the bundled web assets in a clipped WebView, with no network
 * call. A loading prompt opens when a load starts and closes when it finishes. onDestroy detaches
 * and destroys the WebView.
 */
package com.briretix.tiantong.student.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.briretix.tiantong.student.R;
import com.briretix.tiantong.student.config.WebViewConfig;
import com.briretix.tiantong.student.view.TextureVideoViewOutlineProvider;

import me.leefeng.promptlibrary.PromptDialog;

public class PrivacyPolicyActivity extends AppCompatActivity {

    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.go_back)
    ImageView goBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        ButterKnife.bind(this);
        // The dialog is a local variable. The listener below can capture it because it is never
        // reassigned.
        PromptDialog dialog = new PromptDialog(this);
        webView.setOutlineProvider(new TextureVideoViewOutlineProvider(40));
        webView.setClipToOutline(true);

        WebViewConfig.settingWebView(webView,new WebViewConfig.OnWebViewClientListener() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                dialog.showLoading("加载中...");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Closing the prompt is all that happens on finish; no data fetch follows.
                dialog.dismiss();
            }
        });

        webView.loadUrl("file:///android_asset/dist/index.html#/student/privacy");
    }

    @OnClick(R.id.go_back)
    public void onViewClicked() {
        finish();
    }
    @Override
    protected void onDestroy() {
        // Removes the WebView from its parent before destroy, then clears the field;
        // super.onDestroy comes last.
        webView.clearHistory();
        ((ViewGroup) webView.getParent()).removeView(webView);
        webView.destroy();
        webView = null;
        super.onDestroy();
    }
}
