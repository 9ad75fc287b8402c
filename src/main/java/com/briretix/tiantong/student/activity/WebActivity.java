/*
 * Hosts a WebFragment for the URL passed as EXTRA_URL, optionally in landscape fullscreen. It also
 * offers native helpers that take JSON strings: sharing to WeChat or QQ, downloading a share
 * thumbnail, and reporting viewing history. Back presses go first to a registered
 * BackPressedInterface and then to the fragment's goBack. A WXShare is created and registered when
 * a WeChat share starts and is unregistered in onDestroy.
 */
package com.briretix.tiantong.student.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import butterknife.ButterKnife;

import com.briretix.tiantong.student.R;
import com.briretix.tiantong.student.fragment.WebFragment;
import com.briretix.tiantong.student.network.HttpClient;
import com.briretix.tiantong.student.share.WXShare;
import com.briretix.tiantong.student.utils.ToastUtil;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.Tencent;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.json.JSONObject;

public class WebActivity extends AppCompatActivity {
    public static final String EXTRA_URL = "EXTRA_URL";
    private WebFragment webFragment;
    /**
     * When non-null, it gets the first chance to handle a back press.
     */
    public BackPressedInterface backPressedInterface;
    /**
     * 打开前需校验url
     *
     * @param url
     */
    public static void showWebActivity(Context context, String url) {
        // Only a null context or an empty url is rejected here, and any other checking of the url
        // is left to the caller.
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }

        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    public static void showWebActivity(Context context, String url, Bundle extras) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        if (extras != null) {
            // The extras are applied after EXTRA_URL, so a bundle that also holds EXTRA_URL
            // replaces the url given.
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must be read before setContentView, because requestWindowFeature has no effect once
        // content is set and the platform throws instead.
        boolean landscape = getIntent().getBooleanExtra("landspace", false);
        if(landscape){
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setScreenOrientation(true);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_agent_web);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        String url = getIntent().getStringExtra(EXTRA_URL);
        // Without a url no fragment is added and the activity closes.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation, for example on rotation, the fragment manager has already restored the
        // fragment in ll_container. Looking it up first prevents adding a second copy. A new
        // fragment receives all of the intent's extras.
        webFragment = (WebFragment) fragmentManager.findFragmentById(R.id.ll_container);
        if (webFragment == null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            webFragment = WebFragment.newInstance(url, getIntent().getExtras());
            transaction
                    .add(R.id.ll_container, webFragment)
                    .commit();
        }
    }

    @Override
    public void onBackPressed() {
        // A handler that does not take the press leaves it to the page's history or finish.
        if (backPressedInterface != null && backPressedInterface.backClick()) {
            return;
        } else if (webFragment != null) {
            // While a fragment exists the activity never finishes itself here, so
            // WebFragment.goBack decides what happens when the page history is empty.
            webFragment.goBack();
        } else {
            finish();
        }
    }

    /**
     * false selects portrait and true selects landscape.
     */
    public void setScreenOrientation(boolean isLandscape) {
        setRequestedOrientation(!isLandscape ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    public void setBackPressedInterface(BackPressedInterface backPressedInterface) {
        this.backPressedInterface = backPressedInterface;
    }

    //微信分享到好友
    private static final String SHARE_TO_WX = "wx";
    //QQ分享
    private static final String SHARE_TO_QQ = "qq";
    private WXShare wxShare;

    @Override
    protected void onDestroy() {
        // Unregisters the WXShare from the most recent WeChat share, if one was started.
        if (wxShare != null) {
            wxShare.unregister();
        }
        super.onDestroy();
    }

    /**
     * Expects JSON with title, description, url, type and thumbnail. Type "qq" goes to QQ, and
     * every other type goes to WeChat. Within WeChat, "wx" means a session share and any other
     * value, including none, means moments. The channel tag is joined with "&", so for type "wx"
     * the url "p?a=1" becomes "p?a=1&td_channelid=wechat_session".
     */
    public void nativeShare(String params) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            String title = jsonObject.optString("title", "");
            String description = jsonObject.optString("description", "");
            // Without a fallback argument, optString returns an empty string when "url" is absent.
            String url = jsonObject.optString("url");
            String shareType = jsonObject.optString("type");
            String thumbnailUrl = jsonObject.optString("thumbnail", "");
            if (TextUtils.equals(shareType, SHARE_TO_QQ)) {
                if (!isQQClientAvailable(this)) {
                    ToastUtil.show("请先安装QQ再分享");
                    return;
                }
                shareImageText(this, url + "&td_channelid=qq", thumbnailUrl, title, description);
            } else {
                if (!TextUtils.isEmpty(thumbnailUrl)) {
                    // The callback runs on returnBitMap's worker thread. If the thumbnail cannot
                    // be fetched or decoded, the callback never runs and no share happens.
                    returnBitMap(thumbnailUrl, bitmap -> {
                        String channelId = "&td_channelid=wechat_moments";
                        if (TextUtils.equals(shareType, SHARE_TO_WX)) {
                            channelId = "&td_channelid=wechat_session";
                        }
                        String modifyUrl = url + channelId;
                        wxShare = new WXShare(this);
                        wxShare.register();
                        wxShare.shareUrl(TextUtils.equals(shareType, SHARE_TO_WX), modifyUrl, title, description, bitmap);
                    });
                } else {
                    String channelId = "&td_channelid=wechat_moments";
                    if (TextUtils.equals(shareType, SHARE_TO_WX)) {
                        channelId = "&td_channelid=wechat_session";
                    }
                    String modifyUrl = url + channelId;
                    wxShare = new WXShare(this);
                    wxShare.register();
                    wxShare.shareUrl(TextUtils.equals(shareType, SHARE_TO_WX), modifyUrl, title, description, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Tencent mTencent;

    /**
     * 分享到qq好友
     *
     * @param activity
     * @param url
     * @param iconUrl
     * @param title
     * @param summary
     */
    private void shareImageText(Activity activity, String url, String iconUrl, String title, String summary) {
        // Builds a default QQ share bundle, and adds the image URL only when one was given. A
        // fresh Tencent instance is created on each call with the app id from
        // R.string.qq_share_id, and the null listener means the share result is not reported back.
        final Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, summary);
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url);
        if (!TextUtils.isEmpty(iconUrl)) {
            params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, iconUrl);
        }
        mTencent = Tencent.createInstance(getString(R.string.qq_share_id), this);
        mTencent.shareToQQ(activity, params, null);
    }

    /**
     * Scans every installed package for either of the two QQ package names. The first name must
     * match case-sensitively, while the second is compared ignoring case.
     */
    private boolean isQQClientAvailable(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packages = packageManager.getInstalledPackages(0);
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                String packageName = packages.get(i).packageName;
                if (packageName.equals("com.tencent.mobileqq") || packageName.equalsIgnoreCase("com.tencent.minihd.qq")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Fetches and decodes the image on a new thread, and calls completeImage on that same thread,
     * not on the main thread. A malformed URL, an IO error or an undecodable response is logged or
     * dropped, and in those cases the callback is skipped.
     */
    public void returnBitMap(final String picUrl, BitmapURLInterface bitmapInterface) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                URL url = null;
                try {
                    url = new URL(picUrl);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    return;
                }
                try {
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream inputStream = conn.getInputStream();
                    Bitmap bmp = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                    // the response could not be decoded as an image
                    if (bmp == null) {
                        return;
                    }
                    // Flattening onto white makes transparent areas of the thumbnail appear white
                    // instead of black.
                    bmp = getBitmapByBg(bmp, Color.WHITE);
                    bitmapInterface.completeImage(bmp);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 替换整个Bitmap的背景色
     * <p>
     * bmp Bitmap
     *
     * @param bgColor 要改的颜色
     * @return Bitmap
     */

    private Bitmap getBitmapByBg(Bitmap bmp, int bgColor) {
        // Creates a same-sized canvas, fills it with bgColor, then draws the original at 0,0 on
        // top. ARGB_4444 uses 2 bytes per pixel, so a 200×200 image takes 80,000 bytes.
        Bitmap bitmap = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(),
                Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(bgColor);
        Paint paint = new Paint();
        canvas.drawBitmap(bmp, 0, 0, paint);
        return bitmap;
    }

    /**
     * backClick should return true when it handled the press, which stops onBackPressed from going
     * further.
     */
    public interface BackPressedInterface {
        boolean backClick();
    }

    /**
     * completeImage is called on a worker thread, so any UI work inside it has to switch threads
     * itself.
     */
    interface BitmapURLInterface {
        void completeImage(Bitmap bmp);
    }


    /**
     * Reads viewDuration and originInfo.fileId from the JSON, and optInt yields 0 for either one
     * when absent. A missing originInfo makes getJSONObject throw, which abandons the report.
     */
    public void sendHistoryRecord(String params) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            int viewDuration = jsonObject.optInt("viewDuration");
            JSONObject originInfo = jsonObject.getJSONObject("originInfo");
            int fileId = originInfo.optInt("fileId");

            // The request runs on the IO scheduler and delivers on the main thread. AutoDispose
            // disposes the subscription at the lifecycle event that matches when it was
            // subscribed, and both the result and any error are ignored.
            HttpClient.INSTANCE.getApiService().sendHistoryRecord(fileId, viewDuration)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                    .subscribe(data -> {
                    }, error -> {

                    });
        } catch (Exception e) {
            e.toString();
        }
    }
}
