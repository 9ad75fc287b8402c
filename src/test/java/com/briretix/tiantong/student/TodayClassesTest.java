/*
 * Exercises the classroom tab of MainActivity. It covers the first page of today's classes,
 * load-more and refresh on the SmartRefreshLayout, the enter button's time window, refresh while
 * offline, and entering a live class. Each test signs in on a reset server and reopens
 * ButterKnife's click guard; classroom then builds MainActivity, taps the tab and waits until page
 * 0 of the pager has rows. settle waits while advancing the main looper clock, and pageView and
 * list find a pager page and its list. row binds an item view straight from the adapter so its
 * texts can be read without layout.
 */
package com.briretix.tiantong.student;

import static com.briretix.tiantong.student.Backend.tap;
import static com.briretix.tiantong.student.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.briretix.tiantong.student.activity.MainActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Job 7: today's classes in the classroom tab, refresh and paging, entering a live class. */
@RunWith(RobolectricTestRunner.class)
public class TodayClassesTest {

    @Before
    public void setUp() {
        Backend.SERVER.reset();
        Backend.signIn();
        // Without this, a debounced click left over from an earlier test could make taps here be
        // ignored.
        openClickGuard();
    }

    @Test
    public void todaysClassesShowAndEnteringOneOpensTheLiveClass() {
        MainActivity main = classroom();
        RecyclerView rv = list(main, 0);
        // Seed: 13 classes still to end, the tenth of them hidden; the first page shows the other 9.
        assertEquals(9, rv.getAdapter().getItemCount());
        assertEquals("共13节课", text(main, R.id.curriculum_count));
        View row = row(rv, 0);
        assertEquals("两位数乘法", text(row, R.id.title));
        assertEquals("王芳", text(row, R.id.teacher));
        // The first class started 10 minutes ago, so its distance label counts time since the
        // start.
        assertEquals("已开课10分钟", text(row, R.id.distanceDay));

        tap(row.findViewById(R.id.entering_classroom));
        // Entering ends in a log entry under the StyleUpime tag, which carries the parameters of
        // the opened class.
        settle(() -> !ShadowLog.getLogsForTag("StyleUpime").isEmpty());
        List<String> calls = Backend.SERVER.calls();
        // The class's student list must be fetched before the SDK sign request is made.
        assertTrue(calls.indexOf("GET /app/teacher/classroom/classStudentList") < calls.indexOf("POST /app/SDKRestful/getSDKSign"));
        String opened = ShadowLog.getLogsForTag("StyleUpime").get(0).msg;
        // The message holds meeting id 1, the student's listener name built from id 1001 and a
        // signature, and it ends with every member as name(student name).
        assertTrue(opened, opened.contains("meetingId=1&") && opened.contains("loginName=listener_1001&") && opened.contains("signature="));
        assertTrue(opened, opened.endsWith("members: listener_1001(李小明) listener_1002(张小红) listener_1003(赵小刚)"));
    }

    @Test
    public void loadMoreAddsTheNextPageUntilAllAreShownAndRefreshStartsAgain() {
        MainActivity main = classroom();
        SmartRefreshLayout srl = pageView(main, 0).findViewById(R.id.smartRefreshLayout);
        // Loading more appends the second page: 9 + 3 = 12 rows, with the layout back in its idle
        // state.
        srl.autoLoadMore();
        settle(() -> list(main, 0).getAdapter().getItemCount() == 12 && srl.getState() == RefreshState.None);
        // The call count is captured so the next load-more can be shown to reach no server.
        int calls = Backend.SERVER.calls().size();
        // The second page held fewer than 10 rows, so loading more is switched off.
        srl.autoLoadMore();
        settle(() -> srl.getState() == RefreshState.None);
        assertEquals(calls, Backend.SERVER.calls().size());

        // Refresh asks the server again and resets the list to the first page's 9 rows.
        srl.autoRefresh();
        settle(() -> Backend.SERVER.calls().size() > calls && list(main, 0).getAdapter().getItemCount() == 9);
    }

    @Test
    public void enterButtonOpensFromFiveMinutesBeforeTheStart() {
        MainActivity main = classroom();
        RecyclerView rv = list(main, 0);
        // Rows: started 10 minutes ago (live label), starts in 3 minutes, starts in 90 minutes.
        assertTrue(row(rv, 0).findViewById(R.id.entering_classroom).isEnabled());
        assertEquals("直播", text(row(rv, 0), R.id.tvClassLabel));
        // Three minutes ahead falls inside the five-minute window, so the button is on and there
        // is no live label; 90 minutes ahead is outside it, so the button is off.
        assertTrue(row(rv, 1).findViewById(R.id.entering_classroom).isEnabled());
        assertEquals(View.GONE, row(rv, 1).findViewById(R.id.tvClassLabel).getVisibility());
        assertEquals("距离开课还有3分钟", text(row(rv, 1), R.id.distanceDay));
        assertFalse(row(rv, 2).findViewById(R.id.entering_classroom).isEnabled());
    }

    @Test
    public void refreshWithoutNetworkSaysSo() {
        MainActivity main = classroom();
        int calls = Backend.SERVER.calls().size();
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the refresh stops before any request: the call count and the 9
        // rows stay, and only the no-network toast appears.
        shadowOf(cm).setActiveNetworkInfo(null);
        ((SmartRefreshLayout) pageView(main, 0).findViewById(R.id.smartRefreshLayout)).autoRefresh();
        settle(() -> "无可用网络连接，请检查网络设置!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(calls, Backend.SERVER.calls().size());
        assertEquals(9, list(main, 0).getAdapter().getItemCount());
    }

    /** MainActivity with the classroom tab chosen and today's first page shown. */
    static MainActivity classroom() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.classroom));
        // The pager check comes first so list is never called before the pager exists.
        settle(() -> main.findViewById(R.id.class_viewPage) != null && list(main, 0).getAdapter().getItemCount() > 0);
        return main;
    }

    /** Backend.idleUntil, also running the clock so refresh animations and delayed posts finish. */
    static void settle(BooleanSupplier done) {
        Backend.idleUntil(() -> {
            // Each poll advances the main looper by 200 ms of fake time, so delayed posts and
            // animations move forward during the wait.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return done.getAsBoolean();
        });
    }

    /** Page 0 (today) or 1 (past) of the classroom pager. */
    static ViewGroup pageView(MainActivity main, int page) {
        // The child index stands for the page number here, which holds while both pages are
        // attached as children in order.
        return (ViewGroup) ((ViewPager) main.findViewById(R.id.class_viewPage)).getChildAt(page);
    }

    static RecyclerView list(MainActivity main, int page) {
        return pageView(main, page).findViewById(R.id.recyclerView);
    }

    /** Re-opens ButterKnife's click guard in case an earlier test ended before its looper turn. */
    static void openClickGuard() {
        try {
            // The flag is static, so it is set through reflection with a null target.
            java.lang.reflect.Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            // A missing class or field fails the test at once rather than leaving clicks blocked.
            throw new AssertionError(e);
        }
    }

    /** The row view the list's adapter makes and binds for that position. */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView rv, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) rv.getAdapter();
        // The adapter's own view type for the position is used, so rows of any layout bind; the
        // holder is never attached to rv.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }
}
