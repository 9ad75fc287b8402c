/*
 * Checks the settings list and eye-care mode. The first test matches each row's label to its
 * string resource by position, fills the cache directory and clears it through the cache row,
 * follows the rows that open other screens, and sends feedback through the last row's dialog. The
 * second test turns eye-care on and picks a two-hour limit. It then runs MyService on the main
 * looper's fake clock to watch the minute count and the warning, and turns the mode off again.
 * setUp builds a fresh SettingActivity after resetting the server and signing in.
 */
package com.briretix.tiantong.student;

import static com.briretix.tiantong.student.Backend.tap;
import static com.briretix.tiantong.student.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briretix.tiantong.student.activity.AboutActivity;
import com.briretix.tiantong.student.activity.ChangePasswordActivity;
import com.briretix.tiantong.student.activity.EyeCareModeActivity;
import com.briretix.tiantong.student.activity.PrivacyPolicyActivity;
import com.briretix.tiantong.student.activity.SettingActivity;
import com.briretix.tiantong.student.activity.WebActivity;
import com.briretix.tiantong.student.service.MyService;
import com.briretix.tiantong.student.utils.ShareUtil;
import com.briretix.tiantong.student.view.ReflectDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** Job 13: settings (SettingActivity, AboutActivity, ReflectDialog) and eye-care mode (EyeCareModeActivity, MyService). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private SettingActivity settings;

    @Before
    public void setUp() {
        Backend.SERVER.reset();
        Backend.signIn();
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /**
     * A RecyclerView has no view holders until it is measured and laid out, so each call lays it
     * out at 1080x1920 before looking up the holder; this also rebinds changed items.
     */
    private View row(int position) {
        RecyclerView rv = settings.findViewById(R.id.recyclerView);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private Intent open(int position) {
        // The click listener is on the card inside the row; returns the Intent it started, or null
        // if none.
        row(position).findViewById(R.id.itemView_cardView).performClick();
        return shadowOf(settings).getNextStartedActivity();
    }

    @Test
    public void settingRowsClearCacheOpenPagesAndSendFeedback() throws Exception {
        // Row order is fixed: the row at index i must show the string resource named labels[i],
        // looked up by name at run time.
        String[] labels = {"modify_pwd", "eye_protected_mode", "clear_cache", "privacy_policy", "about", "reflect"};
        for (int i = 0; i < labels.length; i++) {
            int id = settings.getResources().getIdentifier(labels[i], "string", settings.getPackageName());
            assertEquals(settings.getString(id), ((TextView) row(i).findViewById(R.id.name)).getText().toString());
        }
        // 2048 bytes in the cache give 2048 / 1024 = 2.00KB on the size row.
        try (FileOutputStream out = new FileOutputStream(new File(settings.getCacheDir(), "page.tmp"))) {
            out.write(new byte[2048]);
        }
        // The size is read when the row binds, so the row is rebound after the file is written.
        settings.<RecyclerView>findViewById(R.id.recyclerView).getAdapter().notifyItemChanged(2);
        TextView size = row(2).findViewById(R.id.cache_size);
        assertEquals("2.00KB", size.getText().toString());
        // Clearing updates the same TextView read earlier, hence 0B on that view, and deletes the
        // file.
        row(2).findViewById(R.id.itemView_cardView).performClick();
        assertEquals("0B", size.getText().toString());
        assertFalse(new File(settings.getCacheDir(), "page.tmp").exists());

        assertEquals(ChangePasswordActivity.class.getName(), open(0).getComponent().getClassName());
        assertEquals(EyeCareModeActivity.class.getName(), open(1).getComponent().getClassName());
        Intent privacy = open(3);
        assertEquals(WebActivity.class.getName(), privacy.getComponent().getClassName());
        // Only the ending of the privacy URL is pinned, so its host may change.
        assertTrue(privacy.getStringExtra(WebActivity.EXTRA_URL).endsWith("privacy.html"));
        assertEquals(AboutActivity.class.getName(), open(4).getComponent().getClassName());

        Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("版本：1.0", text(about, R.id.tv_version));
        about.findViewById(R.id.privacy_policy).performClick();
        assertEquals(PrivacyPolicyActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());

        // feedback: empty text is refused, typed text reaches the server and the dialog closes
        row(5).findViewById(R.id.itemView_cardView).performClick();
        // The feedback dialog is the latest shown; an empty send keeps it open and shows a toast.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ReflectDialog && dialog.isShowing());
        dialog.findViewById(R.id.send).performClick();
        assertEquals("反馈内容不能为空哦", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.et_describe)).setText("回放有时卡顿");
        dialog.findViewById(R.id.send).performClick();
        // The dialog closes after the feedback call, so the test waits rather than checking at
        // once.
        Backend.idleUntil(() -> !dialog.isShowing());
        assertEquals(1, Backend.SERVER.userFeedback().size());
        assertEquals("回放有时卡顿", Backend.SERVER.userFeedback().get(0));
    }

    @Test
    public void eyeCareModeLimitStartsServiceThatWarnsAtTheLimit() {
        Activity eye = Robolectric.buildActivity(EyeCareModeActivity.class).setup().get();
        // The limit card stays hidden until the switch is on, and the switch state is stored under
        // EYE_PROTECT.
        View card = eye.findViewById(R.id.theEyecareTime);
        assertEquals(View.GONE, card.getVisibility());
        eye.findViewById(R.id.switchButton).performClick();
        assertEquals(View.VISIBLE, card.getVisibility());
        assertTrue(ShareUtil.getInstance().getBoolean("EYE_PROTECT", false));

        tap(eye.findViewById(R.id.limited_duration_use));
        // The duration chooser is a popup that dims the screen to half alpha while open.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(0.5f, eye.getWindow().getAttributes().alpha, 0f);
        popup.getContentView().findViewById(R.id.two_hour).performClick();
        assertFalse(popup.isShowing());
        assertEquals(1f, eye.getWindow().getAttributes().alpha, 0f);
        assertEquals("2小时", text(eye, R.id.time));
        // Two hours is stored as 120 minutes and sent to MyService as the text extra "time".
        assertEquals(120, ShareUtil.getInstance().getEyesProtectedTime());
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MyService.class.getName(), start.getComponent().getClassName());
        assertEquals("2小时", start.getStringExtra("time"));

        // the service counts minutes of use, announces each to the screen and warns at the limit
        ServiceController<MyService> service = Robolectric.buildService(MyService.class, start).create().startCommand(0, 1);
        // idleFor advances the main looper's clock and runs what falls due, so 45 minutes of the
        // service's per-minute work run at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(45));
        assertEquals("45分钟", text(eye, R.id.using_length));
        ShadowToast.reset();
        // 45 + 75 = 120 minutes reaches the two-hour limit, so the warning shows and the on-screen
        // count starts again at 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(75));
        assertEquals("您已连续使用2小时，请休息一下眼睛", ShadowToast.getTextOfLatestToast());
        assertEquals("0分钟", text(eye, R.id.using_length));

        // a new screen finds the stored limit; switching off stops the service and forgets the limit
        Activity again = Robolectric.buildActivity(EyeCareModeActivity.class).setup().get();
        assertEquals("2小时", text(again, R.id.time));
        assertEquals(View.VISIBLE, again.findViewById(R.id.theEyecareTime).getVisibility());
        again.findViewById(R.id.switchButton).performClick();
        assertEquals(View.GONE, again.findViewById(R.id.theEyecareTime).getVisibility());
        assertEquals("", text(again, R.id.time));
        assertEquals(0, ShareUtil.getInstance().getEyesProtectedTime());
        assertFalse(ShareUtil.getInstance().getBoolean("EYE_PROTECT", true));
        // Switching off stops MyService through the application, which records the stop.
        assertEquals(MyService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        // Destroys the service, then runs three more hours with toasts cleared, so no warning may
        // fire after it stops.
        service.destroy();
        ShadowToast.reset();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(180));
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
