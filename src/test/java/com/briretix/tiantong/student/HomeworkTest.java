/*
 * Robolectric tests of homework, where every screen is a WebView page. The test plays the part of
 * the page by calling methods on the "android" bridge. It reads the app's replies from the
 * JavaScript the app evaluates (getData, getClassList) or from the URL it loads
 * (showHomeworkList). Each test starts from a reset BackendServer, signing in either from the home
 * screen or with Backend.signIn.
 */
package com.briretix.tiantong.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.briretix.tiantong.student.activity.AnswerDetailsActivity;
import com.briretix.tiantong.student.activity.CourseListActivity;
import com.briretix.tiantong.student.activity.DoHomeworkActivity;
import com.briretix.tiantong.student.activity.HomeworkDetailActivity;
import com.briretix.tiantong.student.activity.HomeworkDetailEditActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Homework: class and homework lists (CourseListActivity), details, doing, editing and answers. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkTest {

    @Before
    public void setUp() {
        // Submitted answers and completion marks would otherwise carry over between tests.
        Backend.SERVER.reset();
    }

    /** The homework list page, its classes arrived. */
    private static CourseListActivity homeworkPage(CourseListActivity a) throws Exception {
        // Waits until the page has finished and the app has evaluated its first script, which
        // carries the class list.
        WebView web = Pages.finished(a, R.id.web_view);
        Backend.idleUntil(() -> shadowOf(web).getLastEvaluatedJavascript() != null);
        return a;
    }

    /** The page asks for one class's homework (done or not); returns the list the app hands back to it. */
    private static JSONArray homework(CourseListActivity a, int classId, int done) throws Exception {
        WebView web = a.findViewById(R.id.web_view);
        // isCompleted is sent as a string, 0 or 1, together with the name of the callback. The
        // list is read right after the call, from the last loaded URL.
        Pages.js(shadowOf(web).getJavascriptInterface("android"), "requestHomeworkList",
                "{\"classId\":" + classId + ",\"isCompleted\":\"" + done + "\"}", "showHomeworkList");
        return new JSONArray(Pages.arg(shadowOf(web).getLastLoadedUrl(), "showHomeworkList"));
    }

    private static Object bridge(Activity a) {
        return shadowOf((WebView) a.findViewById(R.id.web_view)).getJavascriptInterface("android");
    }

    private static String sent(Activity a) throws Exception {
        // The argument of the last getData call the app evaluated in the page.
        return Pages.arg(shadowOf((WebView) a.findViewById(R.id.web_view)).getLastEvaluatedJavascript(), "getData");
    }

    @Test
    public void doHomeworkFromHome() throws Exception {
        CourseListActivity list = homeworkPage(Pages.fromHome(R.id.lc_homework, CourseListActivity.class));
        WebView web = list.findViewById(R.id.web_view);
        assertEquals("file:///android_asset/dist/index.html#/student/courselist", shadowOf(web).getLastLoadedUrl());
        JSONArray classes = new JSONArray(Pages.arg(shadowOf(web).getLastEvaluatedJavascript(), "getClassList"));
        assertEquals("三年级数学提高班", classes.getJSONObject(0).getString("className"));
        // Class 11 reports one unfinished homework, which the next call lists.
        assertEquals(1, classes.getJSONObject(0).getInt("unfinishedCount"));

        JSONArray todo = homework(list, 11, 0);
        assertEquals(1, todo.length());
        JSONObject work = todo.getJSONObject(0);
        assertEquals("口算练习（三）", work.getString("title"));

        Pages.js(bridge(list), "openJobDetails", work.toString());
        HomeworkDetailActivity detail = Pages.start(list, HomeworkDetailActivity.class);
        Pages.finished(detail, R.id.web_view);
        // The detail screen must pass the page exactly the JSON it was opened with.
        assertEquals(work.toString(), sent(detail));

        Pages.js(bridge(detail), "doHomework", work.toString());
        DoHomeworkActivity doing = Pages.start(detail, DoHomeworkActivity.class);
        Pages.finished(doing, R.id.web_view);
        assertEquals(work.toString(), sent(doing));
        // Only after a successful submit does the screen finish and show 提交成功. The server then
        // holds the answer, and the done list for class 11 grows from 2 to 3.
        Pages.js(bridge(doing), "submitHomework", "{\"workId\":1,\"classId\":11,\"answer\":\"100, 6\"}");
        Backend.idleUntil(doing::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("100, 6", Backend.SERVER.homework(1).get("myAnswer").getAsString());
        assertEquals(3, homework(list, 11, 1).length());
    }

    @Test
    public void commitTypePicksTheScreenAndOnlyTypeOneIsDoneHere() throws Exception {
        Backend.signIn();
        CourseListActivity list = homeworkPage(Robolectric.buildActivity(CourseListActivity.class).setup().get());
        JSONArray done = homework(list, 11, 1);
        assertEquals(2, done.length());
        for (int i = 0; i < done.length(); i++) {
            JSONObject work = done.getJSONObject(i);
            Pages.js(bridge(list), "openJobDetails", work.toString());
            // getNextStartedActivity consumes the intent, so each pass of the loop sees only what
            // its own openJobDetails started.
            Intent next = shadowOf(list).getNextStartedActivity();
            // Homework 2 has commitType 0 and must open the edit screen. A done homework with
            // commitType 2 opens nothing.
            if (work.getInt("id") == 2) {
                assertEquals(0, work.getInt("commitType"));
                assertEquals(HomeworkDetailEditActivity.class.getName(), next.getComponent().getClassName());
            } else {
                assertEquals(2, work.getInt("commitType"));
                assertNull(next);
            }
        }

        JSONObject english = homework(list, 12, 0).getJSONObject(0);
        Pages.js(bridge(list), "openJobDetails", english.toString());
        HomeworkDetailActivity detail = Pages.start(list, HomeworkDetailActivity.class);
        // The replace relies on JSONObject.toString writing "type":1 with no spaces. With type 2,
        // doHomework starts nothing.
        Pages.js(bridge(detail), "doHomework", english.toString().replace("\"type\":1", "\"type\":2"));
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void editSubmittedHomeworkAndServerRefusals() throws Exception {
        Backend.signIn();
        HomeworkDetailEditActivity edit = Robolectric.buildActivity(HomeworkDetailEditActivity.class,
                new Intent().putExtra("workContent", Backend.SERVER.homework(2).toString())).setup().get();
        Pages.finished(edit, R.id.web_view);
        assertEquals("48支", new JSONObject(sent(edit)).getString("myAnswer"));
        // An empty answer is refused with the 答案不能为空 toast and the screen stays open. A non-empty
        // one then replaces the stored answer.
        Pages.js(bridge(edit), "submitHomework", "{\"workId\":2,\"classId\":11,\"answer\":\"\"}");
        Backend.idleUntil(() -> "答案不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());
        Pages.js(bridge(edit), "submitHomework", "{\"workId\":2,\"classId\":11,\"answer\":\"48 支笔\"}");
        Backend.idleUntil(edit::isFinishing);
        assertEquals("48 支笔", Backend.SERVER.homework(2).get("myAnswer").getAsString());

        // Homework 5 is past its deadline, so the submit shows 已过提交截止时间, the screen stays open and
        // the server records no doneAt.
        DoHomeworkActivity late = Robolectric.buildActivity(DoHomeworkActivity.class,
                new Intent().putExtra("json", Backend.SERVER.homework(5).toString())).setup().get();
        Pages.js(bridge(late), "submitHomework", "{\"workId\":5,\"classId\":12,\"answer\":\"Tom is a boy.\"}");
        Backend.idleUntil(() -> "已过提交截止时间".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(late.isFinishing());
        assertFalse(Backend.SERVER.homework(5).has("doneAt"));
    }

    @Test
    public void answersShowOnlyAfterHandingIn() throws Exception {
        Backend.signIn();
        CourseListActivity list = homeworkPage(Robolectric.buildActivity(CourseListActivity.class).setup().get());
        JSONObject done = homework(list, 11, 1).getJSONObject(0);
        // For handed-in homework the answer page receives the same id and the server's stored
        // answer.
        Pages.js(bridge(list), "lookAnswer", done.toString());
        AnswerDetailsActivity answer = Pages.start(list, AnswerDetailsActivity.class);
        WebView web = Pages.finished(answer, R.id.web_view);
        assertEquals("file:///android_asset/dist/index.html#/student/answer_details", shadowOf(web).getLastLoadedUrl());
        Backend.idleUntil(() -> shadowOf(web).getLastEvaluatedJavascript() != null);
        JSONObject shown = new JSONObject(sent(answer));
        assertEquals(done.getInt("id"), shown.getInt("id"));
        assertEquals(Backend.SERVER.homework(done.getInt("id")).get("answer").getAsString(), shown.getString("answer"));

        // For homework not yet done the answer page still opens, but it shows 提交作业后才能查看解析 and
        // nothing is sent to the page.
        JSONObject todo = homework(list, 11, 0).getJSONObject(0);
        Pages.js(bridge(list), "lookAnswer", todo.toString());
        AnswerDetailsActivity early = Pages.start(list, AnswerDetailsActivity.class);
        WebView earlyWeb = Pages.finished(early, R.id.web_view);
        Backend.idleUntil(() -> "提交作业后才能查看解析".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(earlyWeb).getLastEvaluatedJavascript());
    }
}
