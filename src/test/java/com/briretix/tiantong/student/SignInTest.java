/*
 * Drives LoginActivity under Robolectric against the Backend server through three paths: a
 * successful sign-in, the input and agreement checks that keep the user on the screen, and the
 * typed environment switch that leads to DevelopActivity. Each test starts from the reset server
 * and fresh store that setUp provides. Each then opens the screen through openLogin, which waits
 * for the startup upgrade check first, so later assertions on server calls are not mixed with
 * startup traffic. Results are read back from started intents, toasts and ShareUtil.
 */
package com.briretix.tiantong.student;

import static com.briretix.tiantong.student.Backend.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.briretix.tiantong.student.activity.DevelopActivity;
import com.briretix.tiantong.student.activity.LoginActivity;
import com.briretix.tiantong.student.activity.MainActivity;
import com.briretix.tiantong.student.utils.ShareUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1 and 3: signing in on LoginActivity, its checks, and switching environment. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Before
    public void setUp() {
        // Both run before every test so each starts from the same server and store; the
        // empty-token and stored-value assertions rely on that.
        Backend.SERVER.reset();
        Backend.freshStore();
    }

    /** Opens the sign-in screen and lets its upgrade check answer. */
    static LoginActivity openLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The screen sends the upgrade check on start; waiting for that call and then 300 ms more
        // lets its answer be handled before a test's own taps.
        Backend.idleUntil(() -> Backend.SERVER.calls().contains("POST /app/app/upgrade"));
        Backend.idleFor(300);
        return login;
    }

    static void type(Activity a, String account, String password) {
        ((EditText) a.findViewById(R.id.login_account)).setText(account);
        ((EditText) a.findViewById(R.id.login_password)).setText(password);
    }

    @Test
    public void signInOpensMainScreenAndStoresProfile() {
        LoginActivity login = openLogin();
        // The agreement checkbox must be ticked first; without it the button only shows a toast,
        // as the next test shows.
        tap(login.findViewById(R.id.iv_privacy_select));
        type(login, "20230001", "123456");
        tap(login.findViewById(R.id.login_btn));
        // Sign-in answers asynchronously, so the test waits for a started activity; peek leaves
        // the intent queued for the get below.
        Backend.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The NEED_MODIFY_PASSWORD extra is expected true for this account.
        assertTrue(next.getBooleanExtra(MainActivity.NEED_MODIFY_PASSWORD, false));
        assertTrue(login.isFinishing());
        // The profile fields come from the server's reply, while the account and password are kept
        // exactly as typed.
        ShareUtil store = ShareUtil.getInstance();
        assertTrue(store.getAgreement());
        assertFalse(store.getToken().isEmpty());
        assertEquals("1001", store.getId());
        assertEquals("20230001", store.getAccountName());
        assertEquals("123456", store.getPassword());
        assertEquals("李小明", store.getStudentName());
        assertEquals("xiaoming@school.example", store.getMail());
        assertEquals(7, store.getSchoolId());
    }

    @Test
    public void mistakesShowTheirMessageAndStayOnSignIn() {
        LoginActivity login = openLogin();
        View button = login.findViewById(R.id.login_btn);
        type(login, "20230001", "");
        // An empty password keeps the button disabled, yet the tap below still leads to exactly
        // one toast, whose view is checked rather than its text.
        assertFalse(button.isEnabled());
        tap(button);
        View toastView = ShadowToast.getLatestToast().getView();
        assertNotNull(toastView);
        assertEquals(1, ShadowToast.shownToastCount());

        type(login, "20230001", "123456");
        assertTrue(button.isEnabled());
        tap(button);
        // With both fields filled but the agreement unticked, a toast appears and no login request
        // reaches the server.
        assertEquals("请阅读并同意用户协议和隐私政策", ShadowToast.getTextOfLatestToast());
        assertFalse(Backend.SERVER.calls().contains("POST /app/StudentUser/login"));

        tap(login.findViewById(R.id.iv_privacy_select));
        type(login, "20230001", "654321");
        tap(button);
        // A wrong password does reach the server; after its error toast the extra 300 ms lets any
        // late navigation show up.
        Backend.idleUntil(() -> ShadowToast.showedToast("账号或密码错误"));
        Backend.idleFor(300);
        // Failure leaves the screen open, starts nothing and stores no token.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertTrue(ShareUtil.getInstance().getToken().isEmpty());
    }

    @Test
    public void typedEnvironmentSwitchStoresItAndDevelopScreenSwitchesBack() {
        LoginActivity login = openLogin();
        // In a fresh store the develop entry starts hidden.
        assertEquals(View.GONE, login.findViewById(R.id.develop).getVisibility());
        // Typing "d!" as the account with any password switches environment instead of signing in.
        type(login, "d!", "x");
        // The tap is wrapped in Backend.expectExit because the switch exits the app.
        Backend.expectExit(() -> tap(login.findViewById(R.id.login_btn)));
        assertEquals("d!", ShareUtil.getInstance().getString("ENV_DEV", ""));
        assertFalse(Backend.SERVER.calls().contains("POST /app/StudentUser/login"));

        LoginActivity again = openLogin();
        // A new sign-in screen reads the stored value and now shows the develop entry.
        assertEquals(View.VISIBLE, again.findViewById(R.id.develop).getVisibility());
        tap(again.findViewById(R.id.develop));
        Intent develop = shadowOf(again).getNextStartedActivity();
        assertEquals(DevelopActivity.class.getName(), develop.getComponent().getClassName());
        // The started intent is built by hand into DevelopActivity, since Robolectric only records
        // it.
        Activity screen = Robolectric.buildActivity(DevelopActivity.class, develop).setup().get();
        String env = ((TextView) screen.findViewById(R.id.tv_env)).getText().toString();
        // The label must name the development environment and the server's /app base URL; env
        // doubles as the failure message.
        assertTrue(env, env.contains("开发环境") && env.contains(Backend.SERVER.baseUrl() + "/app"));
        Backend.expectExit(() -> tap(screen.findViewById(R.id.btn_env_prd)));
        // Choosing production stores "p!" instead, and a later sign-in screen hides the develop
        // entry again.
        assertEquals("p!", ShareUtil.getInstance().getString("ENV_DEV", ""));
        assertEquals(View.GONE, openLogin().findViewById(R.id.develop).getVisibility());
    }
}
