/*
 * Checks how the app reacts when the server rejects a request. An expired token, whether seen by
 * the main screen's client or by the password-change client, must send the student to sign-in with
 * the task cleared and the stored password emptied. A failure reply must only show its messages as
 * toasts. Helpers drain the application's queue of started activities, wait for the next start and
 * submit the same new password in both fields.
 */
package com.briretix.tiantong.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.briretix.tiantong.student.activity.FModifyPwActivity;
import com.briretix.tiantong.student.activity.LoginActivity;
import com.briretix.tiantong.student.activity.MainActivity;
import com.briretix.tiantong.student.utils.ShareUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 19: an expired token sends the student back to sign-in; a server's failure message shows. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    @Before
    public void setUp() {
        Backend.SERVER.reset();
        // The fresh store drops any account a previous test left signed in.
        Backend.freshStore();
    }

    /** Forgets the screens started so far (MainActivity's permission request among them). */
    private static void forgetStarted() {
        // Activities started through the application queue on its shadow; draining them lets
        // nextFromApp see only starts made after this point.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drained
        }
    }

    private static Intent nextFromApp() {
        Application app = RuntimeEnvironment.getApplication();
        Backend.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    private static void assertBackToSignIn(Intent next) {
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK drops the screens behind, so back cannot return to the expired
        // session.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("", ShareUtil.getInstance().getPassword());
    }

    private static Activity submitNewPassword() {
        // Both fields get the same value so the screen's own checks pass and the request reaches
        // the server.
        Activity modify = Robolectric.buildActivity(FModifyPwActivity.class).setup().get();
        ((EditText) modify.findViewById(R.id.et_pw)).setText("abc12345");
        ((EditText) modify.findViewById(R.id.et_pw_a)).setText("abc12345");
        modify.findViewById(R.id.btn_submit).performClick();
        return modify;
    }

    @Test
    public void expiredTokenReturnsToSignInFromEitherClient() {
        MainActivity main = MainTabsTest.openMain();
        forgetStarted();
        // Tokens expire after the main screen is up, so the request made when the me tab opens is
        // the rejected one.
        Backend.SERVER.expireTokens();
        main.findViewById(R.id.my).performClick();
        assertBackToSignIn(nextFromApp());
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The form keeps the stored account but shows an empty password.
        assertEquals("20230001", ((EditText) login.findViewById(R.id.login_account)).getText().toString());
        assertEquals("", ((EditText) login.findViewById(R.id.login_password)).getText().toString());

        // Signs in again so the password client starts from a valid session before its token
        // expires too.
        Backend.signIn();
        Backend.SERVER.expireTokens();
        forgetStarted();
        submitNewPassword();
        assertBackToSignIn(nextFromApp());
        // The server still holds the old password, so the rejected change was not applied.
        assertEquals("123456", Backend.SERVER.password("20230001"));
    }

    @Test
    public void serverFailureMessageShowsAsToast() {
        Backend.signIn();
        // A wrong stored old password makes the server send a failure message rather than reject
        // the token.
        ShareUtil.getInstance().savePassword("999999");
        Activity modify = submitNewPassword();
        Backend.idleUntil(() -> ShadowToast.showedToast("更新密码失败"));
        assertTrue(ShadowToast.showedToast("原密码错误"));
        assertEquals("123456", Backend.SERVER.password("20230001"));
        // No screen starts on failure; the student stays on the change screen.
        assertEquals(null, shadowOf(modify).getNextStartedActivity());
    }
}
