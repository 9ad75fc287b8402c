/*
 * Robolectric tests for the weekly report screens. The first opens the week list from home, checks
 * that its WebView loads the weekly-newspaper page, and reads the weeks from the getData script
 * sent to it. It then picks a week through the page's "android" bridge and checks that the details
 * screen's page gets that week's report. The second starts the details screen directly with a week
 * that is not in the list and checks that the page is never sent data. setUp resets the shared
 * Backend.SERVER so calls recorded in one test do not show up in the next.
 */
package com.briretix.tiantong.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.briretix.tiantong.student.activity.LearnWeeklyReportDetailsActivity;
import com.briretix.tiantong.student.activity.LearningWeeklyActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Weekly reports: the list of weeks and one week's report. */
@RunWith(RobolectricTestRunner.class)
public class WeeklyReportTest {

    @Before
    public void setUp() {
        Backend.SERVER.reset();
    }

    @Test
    public void weeksFromHomeAndOneReport() throws Exception {
        LearningWeeklyActivity weekly = Pages.fromHome(R.id.lc_weekly, LearningWeeklyActivity.class);
        WebView web = Pages.finished(weekly, R.id.web_view);
        assertEquals("file:///android_asset/dist/index.html#/student/weeklynewspaper", shadowOf(web).getLastLoadedUrl());
        // The data arrives in a script evaluated after the page has loaded, so the test waits for
        // that script before reading it.
        Backend.idleUntil(() -> shadowOf(web).getLastEvaluatedJavascript() != null);
        // Pages.arg takes the argument of the getData call out of that script; for the list it
        // must parse as a JSON array.
        JSONArray weeks = new JSONArray(Pages.arg(shadowOf(web).getLastEvaluatedJavascript(), "getData"));
        assertEquals(4, weeks.length());
        // Index 1 is the second week in the list; its class and homework counts are checked
        // against the details report below.
        String lastWeek = weeks.getJSONObject(1).getString("week");

        Pages.js(shadowOf(web).getJavascriptInterface("android"), "openDetails", lastWeek);
        // The details activity here is the one that the openDetails call started from weekly.
        LearnWeeklyReportDetailsActivity details = Pages.start(weekly, LearnWeeklyReportDetailsActivity.class);
        WebView page = Pages.finished(details, R.id.web_view);
        assertEquals("file:///android_asset/dist/index.html#/student/weeklynewspaperdetail", shadowOf(page).getLastLoadedUrl());
        Backend.idleUntil(() -> shadowOf(page).getLastEvaluatedJavascript() != null);
        JSONObject report = new JSONObject(Pages.arg(shadowOf(page).getLastEvaluatedJavascript(), "getData"));
        assertEquals(lastWeek, report.getString("week"));
        assertEquals("李小明", report.getString("userName"));
        // The report must hold one class entry for each class the list counted for that week, and
        // likewise for homework.
        assertEquals(weeks.getJSONObject(1).getInt("classCount"), report.getJSONArray("classes").length());
        assertEquals(weeks.getJSONObject(1).getInt("homeworkCount"), report.getJSONArray("homework").length());
    }

    @Test
    public void unknownWeekSendsThePageNothing() {
        Backend.signIn();
        LearnWeeklyReportDetailsActivity details = Robolectric.buildActivity(LearnWeeklyReportDetailsActivity.class,
                new Intent().putExtra("week", "next week")).setup().get();
        WebView page = Pages.finished(details, R.id.web_view);
        // After the details request is seen, the test idles 300 ms more so a late answer has time
        // to reach the page; otherwise the null check could pass only because the reply had not
        // arrived yet.
        Backend.idleUntil(() -> Backend.SERVER.calls().contains("GET /app/student/center/weeklyReportDetail"));
        Backend.idleFor(300);
        assertNull(shadowOf(page).getLastEvaluatedJavascript());
    }
}
