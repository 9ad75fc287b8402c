/*
 * Shows the student's favourites in a WebView page and lets the page remove one. Each finished
 * page load runs request, which GETs a page of favourites and passes the "list" array to the
 * page's getData. The page can call android.deleteCollect(troveId), which POSTs to
 * UrlSet.FAVORITE. On code "0" the WebView reloads, onPageFinished fires again, and the list is
 * fetched afresh. Any other code shows the server's msg as a toast.
 */
package com.briretix.tiantong.student.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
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
import com.briretix.tiantong.student.utils.ToastUtil;
import com.briretix.tiantong.student.view.TextureVideoViewOutlineProvider;

import java.util.HashMap;
import java.util.Map;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCollectActivity extends AppCompatActivity {

    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.go_back)
    ImageView goBack;

    private final static String TAG = "MyCollectActivity";
    private PromptDialog dialog;
    /**
     * Sent as pageNo. Nothing shown changes it, so every fetch asks for page 0, with 10 items per
     * page.
     */
    private int pageNo = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collect);
        ButterKnife.bind(this);
        dialog = new PromptDialog(this);
        webView.setOutlineProvider(new TextureVideoViewOutlineProvider(40));
        webView.setClipToOutline(true);

        WebViewConfig.settingWebView(webView, new WebViewConfig.OnWebViewClientListener() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                dialog.showLoading("加载中...");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs on every load, including the reload after a delete; that reload is what
                // refreshes the list.
                request();
            }
        });

        // Exposes this object to the page's JavaScript under the name "android". Only methods
        // marked @JavascriptInterface can be called from the page.
        webView.addJavascriptInterface(new Object(){
            @JavascriptInterface
            public void deleteCollect(String troveId){
                Log.i(TAG, "deleteCollect: " + troveId);
                // MyCollectActivity.this is needed here. Without it the call would resolve to this
                // inner method of the same name and call itself.
                MyCollectActivity.this.deleteCollect(troveId);
            }
        }, "android");

        webView.loadUrl("file:///android_asset/dist/index.html#/student/mycollect");
    }

    /**
     * Posts a JSON body such as {"studentId":"<id>","troveId":"42","type":"0"} as a string to
     * UrlSet.FAVORITE. type is always "0".
     */
    private void deleteCollect(String troveId){
        JSONObject object = new JSONObject();
        try {
            object.put("studentId",ShareUtil.getInstance().getId());
            object.put("troveId",troveId);
            object.put("type","0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpControl.postRequest(this, UrlSet.FAVORITE, object.toString(), new OkHttpControl.Callback() {
            @Override
            public void onFailed(Exception e) {
                // A network failure is only logged, and the page does not change.
                e.printStackTrace();
            }

            @Override
            public void onSuccess(String response) {
                Log.i(TAG, "onSuccess: " + response);
                try{
                    // A success body that is not JSON is logged and otherwise ignored.
                    JSONObject object = new JSONObject(response);
                    // Only code "0" triggers the reload. Any other code toasts the msg field,
                    // which optString turns into an empty string when it is absent.
                    if (object.optString("code").equals("0")){
                        //刷新页面
                        // A closed screen has no WebView; its late reply is dropped.
                        if (webView != null) {
                            webView.reload();
                        }
                    }else {
                        //弹出提示
                        ToastUtil.show(object.optString("msg"));
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the GET to UrlSet.COLLECTION_DEATILS with studentId, pageNo (0 here) and pageSize 10.
     * Both callbacks close the loading prompt.
     */
    private void request(){
        Map<String, String> map = new HashMap<>();
        map.put("studentId",ShareUtil.getInstance().getId());
        map.put("pageNo",pageNo+"");
        map.put("pageSize","10");
        OkHttpControl.getRequest(MyCollectActivity.this, UrlSet.COLLECTION_DEATILS, map, null, new OkHttpControl.Callback() {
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

                // Bad JSON or a code other than "0" leaves the page unchanged. The loading dialog
                // has already been dismissed above.
                // A closed screen has no WebView; its late reply is dropped.
                if (object != null && object.optString("code").equals("0") && webView != null){
                    // getData receives the list as a quoted string, not an array, so the page must
                    // parse it.
                    String list = object.optJSONObject("data").optJSONArray("list").toString();
                    // pass the list as a properly escaped JS string literal
                    webView.evaluateJavascript("javascript:getData(" + JSONObject.quote(list) + ")", null);
                }
            }
        });
    }

    /**
     * Back-button handler wired by MyCollectActivity_ViewBinding; it closes the screen.
     */
    @OnClick(R.id.go_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Detaches the WebView from its parent, destroys it, then nulls the field that the request
        // callbacks test before using it. super.onDestroy runs last.
        webView.clearHistory();
        ((ViewGroup) webView.getParent()).removeView(webView);
        webView.destroy();
        webView = null;
        super.onDestroy();
    }
}
