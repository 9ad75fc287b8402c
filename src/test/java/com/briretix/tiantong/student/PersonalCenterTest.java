/*
 * Drives the "me" tab of the main screen under Robolectric against the fake Backend server.
 * signInToMain goes through the real sign-in screen to obtain the Intent the app itself builds,
 * and openMe then switches tabs and waits for the unread badge, so each test starts from the state
 * these helpers leave. The first test checks the profile, the counts the server reports and where
 * each entry leads. The second decodes the WeChat binding QR code with ZXing, checks the dimmed
 * window, and then checks the error toast once tokens have expired.
 */
package com.briretix.tiantong.student;

import static com.briretix.tiantong.student.Backend.tap;
import static com.briretix.tiantong.student.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.briretix.tiantong.student.activity.EditInfoActivity;
import com.briretix.tiantong.student.activity.LoginActivity;
import com.briretix.tiantong.student.activity.MainActivity;
import com.briretix.tiantong.student.activity.MessageNoticeActivity;
import com.briretix.tiantong.student.activity.SettingActivity;
import com.briretix.tiantong.student.activity.WebActivity;
import com.briretix.tiantong.student.config.Constant;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 11: the "me" tab (PersonalCenterFragment). */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterTest {

    /**
     * Backend.SERVER is static and shared by every test class, so its tokens, call log and stored
     * data are reset before each test.
     */
    @Before
    public void setUp() {
        Backend.SERVER.reset();
    }

    /** Signs in on the sign-in screen with the stored account, as the student does, and opens the main screen. */
    static MainActivity signInToMain() {
        // Stores the account so the login form is filled in; tapping the button then sends the
        // real sign-in request to the fake server.
        Backend.signIn();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login.findViewById(R.id.login_btn));
        // The main screen is started only after the sign-in reply is handled on the looper;
        // peeking waits without consuming the Intent taken on the next line.
        Backend.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Backend.idleFor(300); // the upgrade check's one-time auto sign-in may open the main screen again
        // Drains any further starts from that auto sign-in, so later getNextStartedActivity calls
        // see only what the tapped entries start.
        while (shadowOf(login).getNextStartedActivity() != null) {
        }
        // NEED_MODIFY_PASSWORD is forced to false so no password-change prompt interrupts the tab
        // tests.
        return Robolectric.buildActivity(MainActivity.class, next.putExtra(MainActivity.NEED_MODIFY_PASSWORD, false)).setup().get();
    }

    /** Signs in and switches to the "me" tab; returns once the unread count and points have arrived. */
    static MainActivity openMe() {
        MainActivity main = signInToMain();
        main.findViewById(R.id.my).performClick();
        // msg_count may not exist until the tab's layout is inflated, hence the null check before
        // reading its visibility.
        Backend.idleUntil(() -> main.findViewById(R.id.msg_count) != null
                && main.findViewById(R.id.msg_count).getVisibility() == View.VISIBLE);
        return main;
    }

    /**
     * Consumes the next started Intent from the shadow's queue; returns null if the tap started
     * nothing, so callers that dereference it fail there.
     */
    static Intent click(Activity a, int id) {
        tap(a.findViewById(id));
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void meTabShowsProfileCountsAndOpensEachEntry() {
        MainActivity main = openMe();
        assertEquals("李小明 (Tom)", text(main, R.id.name));
        assertEquals("阳光实验小学", text(main, R.id.tvSchoolName));
        // Expected values come from the server, not literals, so changing its seeded points or
        // unread count keeps this test valid.
        assertEquals(String.valueOf(Backend.SERVER.points()), text(main, R.id.integral));
        assertEquals(String.valueOf(Backend.SERVER.unreadCount()), text(main, R.id.msg_count));

        assertEquals(EditInfoActivity.class.getName(), click(main, R.id.head_portrait).getComponent().getClassName());
        assertEquals(MessageNoticeActivity.class.getName(), click(main, R.id.message).getComponent().getClassName());
        Intent setting = click(main, R.id.setting);
        assertEquals(SettingActivity.class.getName(), setting.getComponent().getClassName());
        // The bitmask check needs FLAG_ACTIVITY_CLEAR_TOP and passes whatever other flags are set.
        assertTrue((setting.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // webEntries and urls are parallel arrays: entry i must open WebActivity with urls[i],
        // e.g. the points view opens INTEGRAL_RECORD, so keep both in the same order.
        int[] webEntries = {R.id.integral, R.id.my_class, R.id.my_collection, R.id.my_weekly_report, R.id.teacher_sharing};
        String[] urls = {Constant.Weburl.INTEGRAL_RECORD, Constant.Weburl.MYCLASS, Constant.Weburl.MYCOLLECTION,
                Constant.Weburl.WEEKLYNEWSPAPER, Constant.Weburl.TEACHER_SHARE};
        for (int i = 0; i < webEntries.length; i++) {
            Intent web = click(main, webEntries[i]);
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(urls[i], web.getStringExtra(WebActivity.EXTRA_URL));
            // Every H5 page must sit under the server's student route, so these Constant URLs have
            // to be built from the fake server's base URL.
            assertTrue(urls[i].startsWith(Backend.SERVER.baseUrl() + "/h5/#/student/"));
        }
    }

    @Test
    public void wechatBindingShowsQrCodeAndClosing() throws Exception {
        MainActivity main = openMe();
        tap(main.findViewById(R.id.wechat_binding));
        // The popup appears only after the binding call returns, so the test waits on the
        // application's latest popup.
        Backend.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals(0.5f, main.getWindow().getAttributes().alpha, 0f);
        ImageView code = popup.getContentView().findViewById(R.id.qr_code);
        Bitmap bitmap = ((BitmapDrawable) code.getDrawable()).getBitmap();
        // The code is 200dp square, so density turns it into pixels, e.g. density 1.5 gives 300.
        int side = Math.round(200 * main.getResources().getDisplayMetrics().density);
        assertEquals(side, bitmap.getWidth());
        // Copies the pixels with stride side into ARGB ints, the form RGBLuminanceSource takes, so
        // ZXing decodes what was actually drawn.
        int[] pixels = new int[side * side];
        bitmap.getPixels(pixels, 0, side, 0, 0, side, side);
        String bind = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(side, side, pixels)))).getText();
        assertTrue(bind, bind.startsWith(Backend.SERVER.baseUrl() + "/wx/bind?scene="));
        tap(popup.getContentView().findViewById(R.id.close));
        assertEquals(1f, main.getWindow().getAttributes().alpha, 0f);

        // a failed call shows the network error instead of a code
        Backend.SERVER.expireTokens();
        // Clears earlier toasts so the wait below ends only on a toast from this second tap.
        ShadowToast.reset();
        tap(main.findViewById(R.id.wechat_binding));
        Backend.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(main.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        // The latest popup is still the first one, so the failed call opened none.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() == popup);
    }
}
