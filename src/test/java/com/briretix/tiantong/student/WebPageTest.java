/*
 * Tests WebActivity and its WebFragment when opened from the signed-in student's home screen. It
 * checks the loaded URL and the extras handed to the page, plus history records, orientation, back
 * handling, share and download through the "android" JavaScript bridge. open starts WebActivity
 * from Pages.home's MainActivity through showWebActivity and returns the activity that results,
 * and web finds its WebView. Tests drive the page side through Robolectric's WebView shadow and
 * call bridge methods by name with Pages.js. They check what reaches the server, toasts, started
 * intents and files.
 */
package com.briretix.tiantong.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Environment;
import android.webkit.WebView;

import com.briretix.tiantong.student.activity.MainActivity;
import com.briretix.tiantong.student.activity.WebActivity;
import com.briretix.tiantong.student.config.Constant;
import com.briretix.tiantong.student.fragment.WebFragment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Web pages (WebActivity + WebFragment): URL and extras reach the page; share, history record, back and download. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    @Before
    public void setUp() {
        Backend.SERVER.reset();
        Backend.signIn();
    }

    /** Opens a page from the student's home screen, as the app's entries do. */
    private static WebActivity open(String url, Bundle extras) {
        MainActivity main = Pages.home();
        // The page is opened the way the app's entries do it, and Pages.start gives back the
        // WebActivity that this started.
        WebActivity.showWebActivity(main, url, extras);
        return Pages.start(main, WebActivity.class);
    }

    private static WebView web(WebActivity activity) {
        return activity.findViewById(R.id.web_view);
    }

    @Test
    public void replayPageGetsItsExtrasAndReportsProgress() throws Exception {
        Bundle extras = new Bundle();
        // The extras are JSON for the player plus a landscape flag; both must later reach the page
        // unchanged.
        extras.putString("ARG_VIDEO", "{\"list\":[{\"fileId\":\"1018\",\"type\":3}],\"option\":{\"updateProgress\":true}}");
        extras.putBoolean("landspace", true);
        WebActivity activity = open(Constant.Weburl.PLAY, extras);
        WebView web = web(activity);
        // PLAY resolves to the player route under the server's /h5 path, and the landscape extra
        // sets landscape orientation.
        assertEquals(Backend.SERVER.baseUrl() + "/h5/#/player", shadowOf(web).getLastLoadedUrl());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        // Finishing the page load makes the fragment evaluate a getData call; Pages.arg pulls out
        // its argument so the sent extras can be compared.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        JSONObject sent = new JSONObject(Pages.arg(shadowOf(web).getLastEvaluatedJavascript(), "getData"));
        assertEquals(extras.getString("ARG_VIDEO"), sent.getString("ARG_VIDEO"));
        assertTrue(sent.getBoolean("landspace"));

        Object bridge = shadowOf(web).getJavascriptInterface("android");
        // A history record sent over the bridge reaches the server asynchronously; the fileId
        // string "1018" arrives as the numeric historyId, and the duration is kept.
        Pages.js(bridge, "sendHistoryRecord", "{\"viewDuration\":42,\"originInfo\":{\"fileId\":\"1018\"}}");
        Backend.idleUntil(() -> Backend.SERVER.historyRecords().size() == 1);
        JSONObject record = new JSONObject(Backend.SERVER.historyRecords().get(0).toString());
        assertEquals(1018, record.getInt("historyId"));
        assertEquals(42, record.getInt("viewDuration"));

        // Passing false over the bridge asks for portrait.
        Pages.js(bridge, "setScreenOrientation", false);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void backGoesThroughPageHistoryThenPageHandlerThenCloses() throws Exception {
        WebActivity activity = open(Constant.Weburl.MYCLASS, null);
        WebView web = web(activity);
        Object bridge = shadowOf(web).getJavascriptInterface("android");

        // Back first walks the WebView's own history when it can go back, and the activity stays
        // open.
        shadowOf(web).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        // Once the page registers a back handler, back calls the page's backClick instead, even
        // though the WebView can still go back, so goBack stays at one.
        Pages.js(bridge, "setBackPressedInterface", true);
        activity.onBackPressed();
        assertEquals("javascript:backClick()", shadowOf(web).getLastEvaluatedJavascript());
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        // With no handler and no history left, back closes the activity.
        Pages.js(bridge, "setBackPressedInterface", false);
        shadowOf(web).setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareGoesToQqOnlyWhenItIsInstalled() throws Exception {
        WebActivity activity = open(Constant.Weburl.TEACHER_SHARE, null);
        Object bridge = shadowOf(web(activity)).getJavascriptInterface("android");
        String share = "{\"title\":\"老师分享\",\"description\":\"d\",\"url\":\"https://h5.example/s?id=1\",\"type\":\"qq\"}";

        // A QQ share without the QQ package installed only shows the install-first toast.
        Pages.js(bridge, "nativeShare", share);
        assertEquals("请先安装QQ再分享", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // The wx type shows no toast and starts nothing here.
        Pages.js(bridge, "nativeShare", share.replace("\"qq\"", "\"wx\""));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Registering the package with the shadow package manager is enough for it to count as
        // installed.
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(activity.getPackageManager()).installPackage(qq);
        Pages.js(bridge, "nativeShare", share);
        // The share is a send intent aimed at the QQ package; td_channelid=qq is appended with &
        // because the URL already has a query.
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.tencent.mobileqq", sent.getPackage());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("https://h5.example/s?id=1&td_channelid=qq"));
    }

    @Test
    public void downloadSavesTheFileAndRefusesBadRequests() throws Exception {
        WebActivity activity = open(Constant.Weburl.INTEGRAL_RECORD, null);
        Object bridge = shadowOf(web(activity)).getJavascriptInterface("android");
        String url = Backend.SERVER.baseUrl() + "/app.apk";

        // no storage permission yet: it is asked for, and the download runs once granted
        Pages.js(bridge, "download", "{\"url\":\"" + url + "\",\"name\":\"a.apk\"}");
        // The first download call only asks for write storage permission.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WebFragment fragment = (WebFragment) activity.getSupportFragmentManager().findFragmentById(R.id.ll_container);
        // The permission result is delivered to the fragment by hand, since Robolectric does not
        // answer the request itself.
        fragment.onRequestPermissionsResult(666, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
        // The file lands under the public Download directory with the given name, and the test
        // expects the full 64 KiB body.
        File saved = new File(Environment.getExternalStorageDirectory(), "Download/a.apk");
        Backend.idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("文件已保存到："));
        assertEquals("文件已保存到：" + saved.getPath(), ShadowToast.getTextOfLatestToast());
        assertEquals(64 * 1024, Files.readAllBytes(saved.toPath()).length);

        // Three bad requests, one with no name, one whose name climbs out with ../ and one for a
        // path the server does not serve, each end in the same network failure toast.
        for (String bad : new String[]{"{\"url\":\"" + url + "\"}", "{\"url\":\"" + url + "\",\"name\":\"../b.apk\"}",
                "{\"url\":\"" + Backend.SERVER.baseUrl() + "/nothing\",\"name\":\"c.apk\"}"}) {
            // The toast is cleared first so the wait sees only this request's result.
            ShadowToast.reset();
            Pages.js(bridge, "download", bad);
            Backend.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(bad, "网络异常，下载失败", ShadowToast.getTextOfLatestToast());
        }
        // Neither the climbing name nor the failed fetch leaves a file behind.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "b.apk").exists());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Download/c.apk").exists());
    }
}
