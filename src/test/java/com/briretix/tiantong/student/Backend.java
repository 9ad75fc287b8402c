/*
 * Static helpers that the Robolectric tests share. Touching SERVER first starts BackendServer and
 * sets "tiantong.server" to its base URL. Network replies are posted back to the main looper, so
 * the wait helpers repeatedly idle that looper and sleep to let background threads progress.
 * signIn calls the login endpoint over plain HTTP and fills ShareUtil and MyApplication the way
 * sign-in does, so a test can build screens directly without going through the login screen.
 */
package com.briretix.tiantong.student;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.briretix.tiantong.student.utils.ShareUtil;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import stubserver.BackendServer;

/**
 * Test support: one backend stand-in per test JVM on a free port, the app pointed at it through
 * "tiantong.server" before any app class reads it, and waits on the main looper for background replies.
 */
public final class Backend {

    public static final BackendServer SERVER = start();

    private Backend() {
    }

    private static BackendServer start() {
        BackendServer server = BackendServer.start(0);
        System.setProperty("tiantong.server", server.baseUrl());
        return server;
    }

    /** Runs the main looper until done holds; fails after ten seconds. */
    public static void idleUntil(BooleanSupplier done) {
        // The deadline is fixed before the loop. The condition is tested after each idle, so a
        // condition already true returns after a single pass.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            // Checked after the condition, so a reply that lands right at the deadline still
            // counts.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting on the main looper");
            }
            try {
                // The 20 ms sleep gives background threads time to finish and post their replies
                // between idles.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper for a while, for replies a test expects to change nothing. */
    public static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A last idle runs anything posted during the final sleep before the caller makes its
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Drops ShareUtil's instance, which still holds an earlier test's preferences, so each test starts
     * with the empty store of a newly installed app.
     */
    public static void freshStore() {
        try {
            // Relies on the private static field being named sShareUtil. If it is renamed, every
            // call fails with an AssertionError, and the null receiver works only because the
            // field is static.
            java.lang.reflect.Field f = ShareUtil.class.getDeclaredField("sShareUtil");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs action, which must reach System.exit(0); the exit is stopped by a security manager and reported. */
    @SuppressWarnings("removal")
    public static void expectExit(Runnable action) {
        SecurityManager previous = System.getSecurityManager();
        // Every permission check is accepted, which lets reflection and the restore in finally
        // run. Only checkExit refuses, turning System.exit into a SecurityException whose message
        // starts with "exit ".
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            action.run();
        } catch (RuntimeException e) {
            // The cause chain is walked because the SecurityException can arrive wrapped in
            // another RuntimeException. Any other failure is thrown again unchanged.
            for (Throwable t = e; t != null; t = t.getCause()) {
                if (t instanceof SecurityException && String.valueOf(t.getMessage()).startsWith("exit ")) {
                    return;
                }
            }
            throw e;
        } finally {
            // The previous manager comes back whether the action exits, fails or returns.
            System.setSecurityManager(previous);
        }
        // Reached only when the action returned normally.
        throw new AssertionError("System.exit was not called");
    }

    /**
     * A student's tap: ButterKnife's click guard takes one tap per main-looper turn and re-opens on
     * the looper, so the looper runs after each tap.
     */
    public static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Throws a ClassCastException if the id is not a TextView, and a NullPointerException if it is
     * not found.
     */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Signs the seed student in at the stand-in and stores what sign-in stores for later calls. */
    public static void signIn() {
        try {
            // Posts the login JSON. The reply is expected to hold data.token and data.userInfo
            // with id, accountName and studentName.
            HttpURLConnection c = (HttpURLConnection) new URL(SERVER.baseUrl() + "/app/StudentUser/login").openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write("{\"loginId\":\"20230001\",\"password\":\"123456\"}".getBytes(StandardCharsets.UTF_8));
            }
            // For an HTTP error status getInputStream throws, and the catch below turns that into
            // an AssertionError.
            JSONObject reply = new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
            JSONObject data = reply.getJSONObject("data");
            JSONObject user = data.getJSONObject("userInfo");
            ShareUtil.getInstance().saveToken(data.getString("token"));
            ShareUtil.getInstance().saveId(user.getString("id"));
            ShareUtil.getInstance().saveAccountName(user.getString("accountName"));
            // The password is taken from the literal sent above, since the reply is not read for
            // one.
            ShareUtil.getInstance().savePassword("123456");
            ShareUtil.getInstance().saveStudentName(user.getString("studentName"));
            ShareUtil.getInstance().setAgreement(true);
            // The same userInfo JSON is converted with GsonUtil so the application holds the
            // signed-in user as sign-in leaves it.
            MyApplication.getContextObject().setUserInfo(com.briretix.tiantong.student.utils.GsonUtil.GsonToBean(
                    user.toString(), com.briretix.tiantong.student.bean.LoginResponse.UserInfo.class));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
