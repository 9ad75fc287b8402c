/*
 * Exercises the past-classes list of the classroom tab in MainActivity and the screens it opens:
 * replay and report in WebActivity, favourites from a row's more popup, the time-period chooser
 * whose result reloads the list, the teacher-rating form and the rating details. history switches
 * to the list and waits for its first rows, and more opens a row's popup. choosePeriod and deliver
 * play the start-for-result round trip by hand, building the chosen screen and then passing its
 * result back to MainActivity. find walks the view tree to reach the date picker and its confirm
 * text.
 */
package com.briretix.tiantong.student;

import static com.briretix.tiantong.student.Backend.tap;
import static com.briretix.tiantong.student.TodayClassesTest.list;
import static com.briretix.tiantong.student.TodayClassesTest.row;
import static com.briretix.tiantong.student.Backend.text;
import static com.briretix.tiantong.student.TodayClassesTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.briretix.tiantong.student.activity.EvaluationDetailsActivity;
import com.briretix.tiantong.student.activity.EvaluationTeacherActivity;
import com.briretix.tiantong.student.activity.MainActivity;
import com.briretix.tiantong.student.activity.SelectTimePeriodActivity;
import com.briretix.tiantong.student.activity.WebActivity;
import com.briretix.tiantong.student.bean.extra.HistoryEvaluation;
import com.briretix.tiantong.student.utils.GsonUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/** Job 8: past classes, their time period, replay, report, favourite, rating the teacher and seeing the rating. */
@RunWith(RobolectricTestRunner.class)
public class PastClassesTest {

    @Before
    public void setUp() {
        Backend.SERVER.reset();
        Backend.signIn();
        TodayClassesTest.openClickGuard();
    }

    @Test
    public void pastClassesOpenReplayReportAndBecomeFavourites() {
        MainActivity main = history();
        assertEquals(View.VISIBLE, main.findViewById(R.id.change_time).getVisibility());
        assertEquals("这个月", text(main, R.id.tv_time));
        View first = row(list(main, 1), 0);
        assertEquals("除数是一位数的除法", text(first, R.id.title));
        assertEquals("王芳", text(first, R.id.teacher));

        tap(first);
        Intent replay = shadowOf(main).getNextStartedActivity();
        assertTrue(replay.getStringExtra(WebActivity.EXTRA_URL).endsWith("/h5/#/player"));
        // The replay intent carries the lesson's file id as a one-item list with progress updates
        // on, and asks for landscape.
        assertEquals("{\"list\":[{\"fileId\":\"1014\",\"type\":3}],\"option\":{\"updateProgress\":true}}", replay.getStringExtra("ARG_VIDEO"));
        assertTrue(replay.getBooleanExtra("landspace", false));

        View popup = more(main, 0);
        assertEquals("收藏", text(popup, R.id.collection));
        tap(popup.findViewById(R.id.report));
        Intent report = shadowOf(main).getNextStartedActivity();
        // The report opens the class report for live 14, the lesson whose row was tapped.
        assertTrue(report.getStringExtra(WebActivity.EXTRA_URL).endsWith("/h5/#/student/classReport?liveId=14"));

        tap(more(main, 0).findViewById(R.id.collection));
        // Tapping favourite sends the request; settle waits until the server lists 1014 as a
        // favourite.
        settle(() -> Backend.SERVER.isFavorite(1014));
    }

    @Test
    public void loadingMoreTodaysClassesLeavesThePastClassesNextPageAlone() {
        MainActivity main = history();
        // Today's list and the past list each have their own refresh layout, taken from pager
        // pages 0 and 1.
        SmartRefreshLayout today = (SmartRefreshLayout) TodayClassesTest.pageView(main, 0).findViewById(R.id.smartRefreshLayout);
        int visit = Backend.SERVER.calls().size();
        tap(main.findViewById(R.id.title)); // today's classes refresh on every visit
        // Returning to today's classes starts a refresh. The test waits for its request and for
        // the layout to go idle before loading more, so the two do not overlap.
        settle(() -> Backend.SERVER.calls().size() > visit && today.getState() == RefreshState.None);
        today.autoLoadMore();
        // Today's list must grow to 12 rows after its second page before the test goes back to
        // past classes.
        settle(() -> list(main, 0).getAdapter().getItemCount() == 12 && today.getState() == RefreshState.None);
        tap(main.findViewById(R.id.title));
        SmartRefreshLayout past = (SmartRefreshLayout) TodayClassesTest.pageView(main, 1).findViewById(R.id.smartRefreshLayout);
        // This baseline is for the past list's own load-more, which must add rows to its nine
        // first-page rows even though today's list has already loaded a second page.
        int calls = Backend.SERVER.calls().size();
        past.autoLoadMore();
        settle(() -> Backend.SERVER.calls().size() > calls && past.getState() == RefreshState.None);
        // The first page showed 9 of this month's classes; the second adds the rest.
        assertTrue(list(main, 1).getAdapter().getItemCount() > 9);
    }

    @Test
    public void aChosenTimePeriodReloadsPastClasses() throws Exception {
        MainActivity main = history();
        SelectTimePeriodActivity select = choosePeriod(main);
        tap(select.findViewById(R.id.tvSure)); // nothing chosen: the period stays
        deliver(main, select);
        assertEquals("这个月", text(main, R.id.tv_time));

        select = choosePeriod(main);
        tap(select.findViewById(R.id.seven_days));
        tap(select.findViewById(R.id.tvSure));
        deliver(main, select);
        // The last seven days hold five ended classes.
        settle(() -> list(main, 1).getAdapter().getItemCount() == 5);
        assertEquals("这周", text(main, R.id.tv_time));

        select = choosePeriod(main);
        Calendar now = Calendar.getInstance();
        tap(select.findViewById(R.id.start_time));
        // The picker has no ids to find it by, so the first NumberPicker found, searching from the
        // last-added view, leads to its parent, whose children are the wheels.
        ViewGroup wheels = (ViewGroup) find(select, NumberPicker.class, null).getParent();
        ((NumberPicker) wheels.getChildAt(0)).setValue(now.get(Calendar.YEAR) - 1); // year, month, day
        tap(find(select, TextView.class, "确定"));
        tap(select.findViewById(R.id.end_time));
        // The end date is confirmed without change, so the period ends today.
        tap(find(select, TextView.class, "确定"));
        tap(select.findViewById(R.id.tvSure));
        deliver(main, select);
        String today = new SimpleDateFormat("yyyy.MM.dd").format(new Date());
        // yearAgo keeps today's month and day from the yyyy.MM.dd text and replaces the first four
        // characters with last year, giving the label's start date.
        String yearAgo = (now.get(Calendar.YEAR) - 1) + today.substring(4);
        // The first page shows nine rows, while the count line reports all 15 classes in the
        // year-long period.
        settle(() -> list(main, 1).getAdapter().getItemCount() == 9 && text(main, R.id.tv_time).equals(yearAgo + "-" + today));
        assertEquals("共15节课", text(main, R.id.curriculum_count));
    }

    @Test
    public void aCustomPeriodMustStartBeforeItEnds() {
        SelectTimePeriodActivity select = Robolectric.buildActivity(SelectTimePeriodActivity.class).setup().get();
        tap(select.findViewById(R.id.end_time));
        // The end is confirmed before the start. The chooser must refuse the pair with time_tips
        // and stay open.
        tap(find(select, TextView.class, "确定"));
        tap(select.findViewById(R.id.start_time));
        tap(find(select, TextView.class, "确定"));
        tap(select.findViewById(R.id.tvSure));
        assertEquals(select.getString(R.string.time_tips), ShadowToast.getTextOfLatestToast());
        assertTrue(!select.isFinishing());
    }

    @Test
    public void ratingTheTeacherChecksTheFormThenSavesAndReloads() {
        MainActivity main = history();
        tap(more(main, 0).findViewById(R.id.evaluation));
        // The form is started for a result, so its finish can be handed back later to reload the
        // list.
        ShadowActivity.IntentForResult form = shadowOf(main).getNextStartedActivityForResult();
        EvaluationTeacherActivity rate = Robolectric.buildActivity(EvaluationTeacherActivity.class, form.intent).setup().get();
        View teacher = rate.findViewById(R.id.rv_teacher);
        // This lesson has no assistant, so only the teacher section is shown.
        assertEquals(View.GONE, rate.findViewById(R.id.rv_assistant).getVisibility());

        // Submit checks the comment first and the stars second: an empty comment gives one prompt,
        // and a comment with no stars gives another.
        tap(rate.findViewById(R.id.tv_submit));
        assertEquals("请评价老师", ShadowToast.getTextOfLatestToast());
        ((EditText) teacher.findViewById(R.id.et_eva)).setText("讲得很有趣");
        tap(rate.findViewById(R.id.tv_submit));
        assertEquals("请选择星级", ShadowToast.getTextOfLatestToast());
        tap(teacher.findViewById(R.id.iv_four));
        tap(rate.findViewById(R.id.tv_submit));
        settle(rate::isFinishing);
        // Index 1 is the new entry, since the server's evaluations already hold one at index 0.
        JsonObject saved = Backend.SERVER.evaluations().get(1).getAsJsonObject();
        assertEquals(14, saved.get("liveId").getAsInt());
        assertEquals(501, saved.get("teacherId").getAsInt());
        assertEquals(4, saved.get("level").getAsInt());
        assertEquals("讲得很有趣", saved.get("content").getAsString());

        int calls = Backend.SERVER.calls().size();
        // Handing the form's result back must make the past list reload, and that reload must be
        // the next logged call.
        deliver(main, rate);
        settle(() -> Backend.SERVER.calls().size() > calls);
        assertEquals("POST /app/student/classroom/liveRoomList", Backend.SERVER.calls().get(calls));
    }

    @Test
    public void aLessonWithAnAssistantSavesBothRatings() {
        // The lesson data is built directly (live 14, teacher 501, assistant 503), so the form
        // shows both sections without going through the list.
        String lesson = GsonUtil.GsonString(new HistoryEvaluation(14, 501, "王芳", 503, "刘洋"));
        EvaluationTeacherActivity rate = Robolectric.buildActivity(EvaluationTeacherActivity.class,
                new Intent().putExtra("data", lesson)).setup().get();
        View teacher = rate.findViewById(R.id.rv_teacher);
        View assistant = rate.findViewById(R.id.rv_assistant);
        ((EditText) teacher.findViewById(R.id.et_eva)).setText("讲得很有趣");
        tap(teacher.findViewById(R.id.iv_four));
        ((EditText) assistant.findViewById(R.id.et_eva)).setText("答疑很耐心");
        tap(assistant.findViewById(R.id.iv_five));
        tap(rate.findViewById(R.id.tv_submit));
        settle(rate::isFinishing);
        JsonArray saved = Backend.SERVER.evaluations();
        // One existing evaluation plus the two new ones, so index 2 is the assistant's.
        assertEquals(3, saved.size());
        JsonObject second = saved.get(2).getAsJsonObject();
        assertEquals(503, second.get("teacherId").getAsInt());
        assertEquals(5, second.get("level").getAsInt());
        assertEquals("答疑很耐心", second.get("content").getAsString());
    }

    @Test
    public void aRatedClassShowsItsRating() {
        MainActivity main = history();
        // Row 2 is already rated, so its popup offers the rating instead of the form.
        View popup = more(main, 2);
        assertEquals("已评价", text(popup, R.id.evaluation));
        tap(popup.findViewById(R.id.evaluation));
        Intent next = shadowOf(main).getNextStartedActivity();
        // The details screen receives rating id 16 as a string extra.
        assertEquals("16", next.getStringExtra("id"));
        EvaluationDetailsActivity details = Robolectric.buildActivity(EvaluationDetailsActivity.class, next).setup().get();
        settle(() -> text(details.getWindow().getDecorView(), R.id.tv_teacher_name).equals("王芳"));
        View d = details.getWindow().getDecorView();
        assertEquals("老师讲得很清楚", text(d, R.id.tv_teacher_conetent));
        Calendar twoDaysAgo = Calendar.getInstance();
        twoDaysAgo.add(Calendar.DAY_OF_MONTH, -2);
        // The stored rating is dated two days before today and is shown as yyyy-MM-dd.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(twoDaysAgo.getTime()), text(d, R.id.tv_teacher_time));
    }

    /** The classroom tab switched to past classes, the first page shown. */
    static MainActivity history() {
        MainActivity main = TodayClassesTest.classroom();
        tap(main.findViewById(R.id.title));
        settle(() -> list(main, 1).getAdapter().getItemCount() > 0);
        return main;
    }

    /** Taps a row's "more" and returns the popup it opens. */
    static View more(MainActivity main, int position) {
        try {
            Thread.sleep(1100); // the adapter takes one tap on "more" a second
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // The popup seen before the tap is kept, so the wait ends only when a new popup appears
        // rather than on one left from an earlier step.
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(row(list(main, 1), position).findViewById(R.id.more));
        settle(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    static SelectTimePeriodActivity choosePeriod(MainActivity main) {
        tap(main.findViewById(R.id.change_time));
        // peek leaves the for-result intent queued, and the chooser is built from it.
        Intent next = shadowOf(main).peekNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(SelectTimePeriodActivity.class, next).setup().get();
    }

    /** Hands the finished activity's result back to MainActivity, as the system does. */
    static void deliver(MainActivity main, Activity finished) {
        assertTrue(finished.isFinishing());
        // Passes the original request intent, so its request code matches, together with the
        // result code and data the finished screen set.
        shadowOf(main).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** Last-added view of that type (and text, when given) on the activity's screen. */
    static View find(Activity activity, Class<?> type, String text) {
        View found = find(activity.getWindow().getDecorView(), type, text);
        assertNotNull(found);
        return found;
    }

    /**
     * Depth-first search with children visited from last to first, so the most recently added
     * match wins, such as the picker dialog's confirm text. When text is given, a match must also
     * be a TextView showing exactly that text.
     */
    private static View find(View v, Class<?> type, String text) {
        if (type.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) return v;
        if (v instanceof ViewGroup) {
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) { // the picker is added last
                View f = find(((ViewGroup) v).getChildAt(i), type, text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
