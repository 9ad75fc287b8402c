/*
 * Checks what LoginActivity does on start when credentials and agreement are already stored. With
 * no upgrade it signs in once and opens MainActivity; with a newer version it opens
 * UpdateActivity, either forced or optional. setUp leaves a reset server and a store holding an
 * earlier sign-in, and some tests change the server's version reply before starting.
 * startAndFollow builds the screen and waits for the first activity it starts, and logins counts
 * the login calls the server recorded.
 */
package com.briretix.tiantong.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.briretix.tiantong.student.activity.LoginActivity;
import com.briretix.tiantong.student.activity.MainActivity;
import com.briretix.tiantong.student.activity.UpdateActivity;
import com.briretix.tiantong.student.utils.ShareUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Job 2: the upgrade check on start, UpdateActivity, and the one automatic sign-in. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    /**
     * The exact string the server's call log holds for a login request; logins matches entries
     * with equals.
     */
    private static final String LOGIN_CALL = "POST /app/StudentUser/login";

    @Before
    public void setUp() {
        Backend.SERVER.reset();
        Backend.freshStore();
        // What an earlier sign-in left stored.
        ShareUtil.getInstance().saveAccountName("20230001");
        ShareUtil.getInstance().savePassword("123456");
        ShareUtil.getInstance().setAgreement(true);
    }

    private static long logins() {
        return Backend.SERVER.calls().stream().filter(LOGIN_CALL::equals).count();
    }

    /** Starts the app's sign-in screen and returns the screen it opens after the upgrade check. */
    private static Intent startAndFollow(LoginActivity[] out) {
        // The out array hands the activity back alongside the intent, so callers can check it is
        // finishing.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        out[0] = login;
        // Waiting with peek keeps the intent queued for the get below.
        Backend.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void noUpgradeSignsInOnceWithStoredCredentials() {
        LoginActivity[] login = new LoginActivity[1];
        Intent next = startAndFollow(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login[0].isFinishing());
        // One start, one login.
        assertEquals(1, logins());

        // A second start in the same run waits for its own upgrade call, the second in the log,
        // then 500 ms more; it opens nothing and adds no login, so the automatic sign-in runs
        // once.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Backend.idleUntil(() -> Backend.SERVER.calls().stream().filter("POST /app/app/upgrade"::equals).count() == 2);
        Backend.idleFor(500);
        assertNull(shadowOf(again).getNextStartedActivity());
        assertEquals(1, logins());
    }

    @Test
    public void forcedUpgradeDownloadsWithProgressAndRefusesForeignPackage() {
        // Per the test name and the assertions below, this version reply makes the upgrade forced;
        // the reply in the last test makes it optional.
        Backend.SERVER.setVersion("android_s", 3, 2, "必须升级");
        LoginActivity[] login = new LoginActivity[1];
        Intent next = startAndFollow(login);
        assertEquals(UpdateActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra(UpdateActivity.UPGRADE_LABEL, false));
        // No login runs while an upgrade is pending.
        assertEquals(0, logins());

        Activity update = Robolectric.buildActivity(UpdateActivity.class, next).setup().get();
        TextView content = update.findViewById(R.id.u_content);
        assertEquals("必须升级", content.getText().toString());
        assertEquals(View.GONE, update.findViewById(R.id.u_cancel).getVisibility());
        // A forced upgrade hides cancel, and onKeyDown returning true shows that back is consumed.
        assertTrue(update.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

        update.findViewById(R.id.u_ok).performClick();
        // Starting the download hides the button row.
        assertEquals(View.GONE, update.findViewById(R.id.ll_bt).getVisibility());
        // The served file is not the app's package, so after reaching 100% it is refused with the
        // failure toast.
        Backend.idleUntil(() -> ShadowToast.showedToast("升级失败，请重试"));
        assertEquals("正在下载，请稍候...100%", content.getText().toString());
        assertTrue(Backend.SERVER.calls().contains("GET /app.apk"));
        // After the refusal the screen finishes, starts no installer, and leaves no copy under
        // internal or external files.
        assertTrue(update.isFinishing());
        assertNull(shadowOf(update).getNextStartedActivity());
        assertFalse(new File(update.getFilesDir(), "Download/new.apk").exists());
        assertFalse(new File(update.getExternalFilesDir("Download"), "new.apk").exists());
    }

    @Test
    public void optionalUpgradeCanBePutOff() {
        // This reply makes the upgrade optional, so cancel is shown.
        Backend.SERVER.setVersion("android_s", 3, 1, "可以升级");
        LoginActivity[] login = new LoginActivity[1];
        Intent next = startAndFollow(login);
        assertEquals(UpdateActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra(UpdateActivity.UPGRADE_LABEL, true));

        Activity update = Robolectric.buildActivity(UpdateActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, update.findViewById(R.id.u_cancel).getVisibility());
        // Cancelling only closes the screen; no package is fetched.
        update.findViewById(R.id.u_cancel).performClick();
        assertTrue(update.isFinishing());
        assertFalse(Backend.SERVER.calls().contains("GET /app.apk"));
    }
}
