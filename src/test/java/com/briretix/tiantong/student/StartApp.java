package com.briretix.tiantong.student;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: the backend stand-in, then the app's launcher activity in Robolectric against it,
 * printing which screen is up. Run with `mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        System.out.println("Backend stand-in listening on " + Backend.SERVER.baseUrl());
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The cast is unchecked, hence the suppression; it holds only while the launcher class is
        // an Activity.
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        Backend.idleUntil(() -> Backend.SERVER.calls().contains("POST /app/app/upgrade"));
        Backend.idleFor(500);
        Intent next = shadowOf(activity).getNextStartedActivity();
        System.out.println("Screen up: " + activity.getClass().getSimpleName()
                + (next == null ? "" : " -> " + next.getComponent().getShortClassName()));
    }
}
