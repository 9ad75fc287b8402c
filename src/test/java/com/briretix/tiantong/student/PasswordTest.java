/*
 * Covers two password paths: the forced new-password screen (FModifyPwActivity) that MainActivity
 * opens after a first sign-in, and the change-password screen reached from the settings list.
 * openForcedNewPassword follows sign-in through LoginActivity and MainActivity, and
 * openChangePassword clicks the first settings row. The tests check the local rules that run
 * before any request, then the server's stored password, the password saved in ShareUtil, and
 * where each screen goes afterwards. Every test starts from a reset server, a fresh store and a
 * signed-in account.
 */
package com.briretix.tiantong.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.briretix.tiantong.student.activity.ChangePasswordActivity;
import com.briretix.tiantong.student.activity.FModifyPwActivity;
import com.briretix.tiantong.student.activity.LoginActivity;
import com.briretix.tiantong.student.activity.MainActivity;
import com.briretix.tiantong.student.activity.SettingActivity;
import com.briretix.tiantong.student.utils.ShareUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Jobs 4 and 5: the forced new password after the first sign-in, and changing it from settings. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    /**
     * Matched against the server's call log to prove that validation stopped the request before it
     * was sent.
     */
    private static final String UPDATE_CALL = "POST /app/StudentUser/updatePWD";

    @Before
    public void setUp() {
        Backend.SERVER.reset();
        Backend.freshStore();
        Backend.signIn();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Whether a toast built from layout toast_prompt showed msg. */
    static boolean promptShown(String msg) {
        for (Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            // Prompts built from a custom layout have no plain text for ShadowToast to report, so
            // the msg TextView inside each shown toast's view is read; toasts without a view are
            // skipped.
            TextView v = t.getView() == null ? null : t.getView().findViewById(R.id.msg);
            if (v != null && msg.contentEquals(v.getText())) {
                return true;
            }
        }
        return false;
    }

    private static Activity openForcedNewPassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Backend.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        // The login intent is used unchanged, so MainActivity sees whatever sign-in put in it and
        // must start the new-password screen immediately.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(FModifyPwActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(FModifyPwActivity.class, next).setup().get();
    }

    private static Activity openChangePassword() {
        Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        RecyclerView rows = setting.findViewById(R.id.recyclerView);
        // The settings rows are bound only after the main looper runs, so it is idled before the
        // first row's holder is read.
        shadowOf(Looper.getMainLooper()).idle();
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.itemView_cardView).performClick();
        Intent next = shadowOf(setting).getNextStartedActivity();
        assertEquals(ChangePasswordActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ChangePasswordActivity.class, next).setup().get();
    }

    @Test
    public void firstSignInForcesNewPasswordThenBackToSignIn() {
        Activity modify = openForcedNewPassword();
        // Back must not close the forced screen: a new password has to be set before anything
        // else.
        modify.onBackPressed();
        assertFalse(modify.isFinishing());
        type(modify, R.id.et_pw, "abc12345");
        type(modify, R.id.et_pw_a, "abc12345");
        modify.findViewById(R.id.btn_submit).performClick();
        Backend.idleUntil(() -> shadowOf(modify).peekNextStartedActivity() != null);

        Intent next = shadowOf(modify).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // CLEAR_TASK means the new sign-in screen replaces the whole task, so back cannot return
        // to the earlier screens.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(modify.isFinishing());
        assertEquals("更新密码成功", ShadowToast.getTextOfLatestToast());
        assertEquals("abc12345", Backend.SERVER.password("20230001"));
        assertEquals("abc12345", ShareUtil.getInstance().getPassword());
    }

    @Test
    public void newPasswordRulesLengthMatchAndLettersWithDigits() {
        Activity modify = openForcedNewPassword();
        EditText pw = modify.findViewById(R.id.et_pw);
        // Spaces and the non-ASCII character are filtered out as they are typed, leaving abc123.
        // At six characters it is under the minimum of eight, so the length rule fires.
        pw.setText("ab c1 23中");
        assertEquals("abc123", pw.getText().toString());
        type(modify, R.id.et_pw_a, "abc123");
        modify.findViewById(R.id.btn_submit).performClick();
        assertEquals("新密码长度须为8~20位,必须包含字母和数字", ShadowToast.getTextOfLatestToast());

        type(modify, R.id.et_pw, "abc12345");
        type(modify, R.id.et_pw_a, "abc12346");
        modify.findViewById(R.id.btn_submit).performClick();
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());

        // Each value has at least eight characters but is digits only, letters only, or contains
        // an underscore, and each must be refused with the same message. Resetting ShadowToast
        // first ensures each check sees its own toast.
        for (String weak : new String[]{"12345678", "abcdefgh", "abc_12345"}) {
            ShadowToast.reset();
            type(modify, R.id.et_pw, weak);
            type(modify, R.id.et_pw_a, weak);
            modify.findViewById(R.id.btn_submit).performClick();
            assertEquals(weak, "新密码长度须为8~20位,必须包含字母和数字", ShadowToast.getTextOfLatestToast());
        }
        Backend.idleFor(300);
        // No update request was ever sent, so the server still holds the initial password.
        assertFalse(Backend.SERVER.calls().contains(UPDATE_CALL));
        assertEquals("123456", Backend.SERVER.password("20230001"));
    }

    @Test
    public void changePasswordFromSettingsThenRestarts() {
        Activity change = openChangePassword();
        // The button stays disabled until all three fields are filled.
        assertFalse(change.findViewById(R.id.change_password).isEnabled());
        type(change, R.id.password_edt, "123456");
        type(change, R.id.new_password, "abc12345");
        type(change, R.id.compare_new_password, "abc12345");
        assertTrue(change.findViewById(R.id.change_password).isEnabled());
        change.findViewById(R.id.change_password).performClick();
        Backend.idleUntil(() -> promptShown("密码修改成功"));
        assertEquals("abc12345", Backend.SERVER.password("20230001"));

        // After the success prompt, the screen's delayed step runs within two seconds and goes
        // through an exit that Backend.expectExit traps. Afterwards the saved password is empty
        // and the sign-in screen has been started.
        Backend.expectExit(() -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)));
        assertEquals("", ShareUtil.getInstance().getPassword());
        Intent restart = shadowOf(change).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), restart.getComponent().getClassName());
    }

    @Test
    public void changePasswordMismatchAndWrongOldPassword() {
        Activity change = openChangePassword();
        EditText old = change.findViewById(R.id.password_edt);
        old.requestFocus();
        type(change, R.id.password_edt, "111111");
        // Moving focus away from the old-password field checks it locally and shows a prompt
        // before any submit.
        change.findViewById(R.id.new_password).requestFocus();
        assertTrue(promptShown("原密码输入错误"));

        type(change, R.id.new_password, "abc12345");
        type(change, R.id.compare_new_password, "abc1234");
        change.findViewById(R.id.change_password).performClick();
        assertTrue(promptShown("新密码和确认新密码不一致"));
        Backend.idleFor(300);
        assertFalse(Backend.SERVER.calls().contains(UPDATE_CALL));

        type(change, R.id.compare_new_password, "abc12345");
        change.findViewById(R.id.change_password).performClick();
        // With the confirmation matching, the request is sent and the server rejects the old
        // password. Even 2 s later the screen stays open, and neither the server's password nor
        // the saved one changes.
        Backend.idleUntil(() -> promptShown("原密码错误"));
        Backend.idleFor(2000);
        assertFalse(change.isFinishing());
        assertEquals("123456", Backend.SERVER.password("20230001"));
        assertEquals("123456", ShareUtil.getInstance().getPassword());
    }
}
