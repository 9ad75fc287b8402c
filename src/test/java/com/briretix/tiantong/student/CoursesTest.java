/*
 * Robolectric tests of the course screens against BackendServer, which is reset before each test.
 * Lists are read by forcing a fixed layout on the RecyclerView and reading each child's name and
 * state text. Waits go through Backend.idleUntil because the replies arrive on the main looper.
 * WebView screens are driven through their JavaScript bridges with Pages.js, and the expected
 * strings and ids come from the server's data.
 */
package com.briretix.tiantong.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import com.briretix.tiantong.student.activity.CourseDetailsActivity;
import com.briretix.tiantong.student.activity.CourseSearchActivity;
import com.briretix.tiantong.student.activity.CurriculumListActivity;
import com.briretix.tiantong.student.activity.VideoActivity;
import com.briretix.tiantong.student.adapter.CurriculumListAdapter;
import com.briretix.tiantong.student.bean.JoinBean;
import com.briretix.tiantong.student.utils.GsonUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Courses: the two lists, search, details with favourite and open class (-> VideoActivity). */
@RunWith(RobolectricTestRunner.class)
public class CoursesTest {

    @Before
    public void setUp() {
        // Favourites and view counts changed by one test would otherwise carry over into the next.
        Backend.SERVER.reset();
    }

    /** The list's rows once laid out, each as "name|state". */
    private static List<String> rows(RecyclerView list) {
        // An exact 1080 by 5000 layout makes the RecyclerView create child views. Only rows that
        // fit in that height become children, so only they are returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Each row layout must contain TextViews with ids name and state.
            out.add(((TextView) row.findViewById(R.id.name)).getText() + "|" + ((TextView) row.findViewById(R.id.state)).getText());
        }
        return out;
    }

    /**
     * The adapter's getItem must return the fragment the pager already shows, because its view is
     * read. The idle lets the page change take effect.
     */
    private static RecyclerView page(CurriculumListActivity a, int index) {
        ViewPager pager = a.findViewById(R.id.viewPage);
        pager.setCurrentItem(index);
        shadowOf(Looper.getMainLooper()).idle();
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView().findViewById(R.id.recyclerView);
    }

    private static List<String> loaded(RecyclerView list, int count) {
        // Waits for the adapter to report exactly count items, so a list with more or fewer items
        // times out instead of passing.
        Backend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        return rows(list);
    }

    @Test
    public void coursesFromHomeListDetailsFavouriteAndOpenClass() throws Exception {
        CurriculumListActivity courses = Pages.fromHome(R.id.lc_courses, CurriculumListActivity.class);
        TabLayout tabs = courses.findViewById(R.id.tab_layout);
        assertEquals("最新加入|最近学习", tabs.getTabAt(0).getText() + "|" + tabs.getTabAt(1).getText());
        // The progress text has three spaces after 学习进度, as the adapter writes it.
        assertEquals(Arrays.asList("分数的初步认识|未完成", "小学数学思维训练|学习进度   1/3", "英语自然拼读|学习进度   0/2",
                "古诗词鉴赏|已完成"), loaded(page(courses, 0), 4));
        RecyclerView recent = page(courses, 1);
        assertEquals(Arrays.asList("小学数学思维训练|学习进度   1/3", "古诗词鉴赏|已完成"), loaded(recent, 2));

        // Clicking a row on the recent tab opens the course details. That screen hands the course
        // to its page through a getData call, and Pages.arg pulls out the argument.
        recent.getChildAt(0).performClick();
        CourseDetailsActivity details = Pages.start(courses, CourseDetailsActivity.class);
        WebView web = Pages.finished(details, R.id.web_view);
        assertEquals("file:///android_asset/dist/index.html#/student/coursedetails", shadowOf(web).getLastLoadedUrl());
        JSONObject course = new JSONObject(Pages.arg(shadowOf(web).getLastEvaluatedJavascript(), "getData"));
        assertEquals("小学数学思维训练", course.getString("name"));
        assertEquals(3, course.getJSONArray("list").length());

        Object bridge = shadowOf(web).getJavascriptInterface("android");
        // Passes the course id as a string. The wait ends only once the server records course 5 as
        // a favourite.
        Pages.js(bridge, "collectState", "5");
        Backend.idleUntil(() -> Backend.SERVER.isFavorite(5));
        // Opening the class must start VideoActivity, whose player URL is the server's /h5/ path
        // carrying the same recordId.
        Pages.js(bridge, "openClassroom", "{\"id\":5,\"recordId\":20005}");
        Backend.idleUntil(() -> shadowOf(details).peekNextStartedActivity() != null);
        VideoActivity video = Pages.start(details, VideoActivity.class);
        String player = shadowOf((WebView) video.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(player, player.startsWith(Backend.SERVER.baseUrl() + "/h5/?") && player.contains("recordId=20005"));
        // The view count for course 5 reaching 2 shows that opening the class was reported to the
        // server.
        Backend.idleUntil(() -> Backend.SERVER.course(5).get("viewNum").getAsInt() == 2);
        // onClose on the player's upimeBridge must finish VideoActivity.
        Pages.js(shadowOf((WebView) video.findViewById(R.id.webView)).getJavascriptInterface("upimeBridge"), "onClose");
        assertTrue(video.isFinishing());
    }

    @Test
    public void lessonRowsOpenTheClassDirectlyAndToggleTheirFavourite() throws Exception {
        Backend.signIn();
        CurriculumListActivity courses = Robolectric.buildActivity(CurriculumListActivity.class).setup().get();
        RecyclerView joined = page(courses, 0);
        loaded(joined, 4);

        // On the joined tab, row 0 holds course 3 and row 3 holds course 9. One tap must add a
        // favourite and the other remove one, so both directions reach the server.
        joined.getChildAt(0).findViewById(R.id.collection).performClick();
        Backend.idleUntil(() -> Backend.SERVER.isFavorite(3));
        joined.getChildAt(3).findViewById(R.id.collection).performClick();
        Backend.idleUntil(() -> !Backend.SERVER.isFavorite(9));

        // On this tab a row opens the class directly, with recordId 20003, and the server then
        // records a viewAt for course 3.
        joined.getChildAt(0).performClick();
        Backend.idleUntil(() -> shadowOf(courses).peekNextStartedActivity() != null);
        VideoActivity video = Pages.start(courses, VideoActivity.class);
        assertTrue(shadowOf((WebView) video.findViewById(R.id.webView)).getLastLoadedUrl().contains("recordId=20003"));
        Backend.idleUntil(() -> Backend.SERVER.course(3).has("viewAt"));
    }

    @Test
    public void recreatedCourseListsKeepTheirOwnList() {
        Backend.signIn();
        ActivityController<CurriculumListActivity> controller = Robolectric.buildActivity(CurriculumListActivity.class).setup();
        loaded(page(controller.get(), 1), 2);
        CurriculumListActivity courses = controller.recreate().get();
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>". After
        // recreation the restored fragment at position 1 must load the recent list again, not the
        // joined list.
        Fragment recent = courses.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPage + ":1");
        assertEquals(Arrays.asList("小学数学思维训练|学习进度   1/3", "古诗词鉴赏|已完成"),
                loaded(recent.getView().findViewById(R.id.recyclerView), 2));
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void aLessonRowWithoutFavouriteStatusKeepsNoStateFromTheRowItsViewShowedBefore() {
        // Row a has progress counts, and row b has favoriteStatus -1 and no counts. Binding one
        // holder to a and then to b checks that b's state text is cleared to "" rather than left
        // showing a's progress.
        List<JoinBean.DataBean> data = GsonUtil.GsonToBean("{\"data\":[{\"name\":\"a\",\"type\":1,\"viewCount\":1,\"count\":3},"
                + "{\"name\":\"b\",\"type\":2,\"favoriteStatus\":-1}]}", JoinBean.class).getData();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView.Adapter adapter = new CurriculumListAdapter(activity, data);
        // The FrameLayout serves only as the parent for inflation, and 0 is the view type.
        RecyclerView.ViewHolder row = adapter.createViewHolder(new FrameLayout(activity), 0);
        adapter.bindViewHolder(row, 0);
        adapter.bindViewHolder(row, 1);
        assertEquals("", Backend.text(row.itemView, R.id.state));
    }

    @Test
    public void searchQueriesTheListOfTheSelectedTab() {
        Backend.signIn();
        CurriculumListActivity courses = Robolectric.buildActivity(CurriculumListActivity.class).setup().get();
        // The search screen must query the list of the selected tab. With the recent tab selected,
        // 古诗 finds one course.
        page(courses, 1);
        courses.findViewById(R.id.search).performClick();
        CourseSearchActivity search = Pages.start(courses, CourseSearchActivity.class);
        ((EditText) search.findViewById(R.id.editText)).setText("古诗");
        search.findViewById(R.id.search).performClick();
        assertEquals(Arrays.asList("古诗词鉴赏|已完成"), loaded(search.findViewById(R.id.recyclerView), 1));

        // With the joined tab selected, 数学 finds one course, and 物理 must finish loading with an
        // empty list instead of keeping the last results.
        page(courses, 0);
        courses.findViewById(R.id.search).performClick();
        CourseSearchActivity joined = Pages.start(courses, CourseSearchActivity.class);
        ((EditText) joined.findViewById(R.id.editText)).setText("数学");
        joined.findViewById(R.id.search).performClick();
        assertEquals(Arrays.asList("小学数学思维训练|学习进度   1/3"), loaded(joined.findViewById(R.id.recyclerView), 1));
        ((EditText) joined.findViewById(R.id.editText)).setText("物理");
        joined.findViewById(R.id.search).performClick();
        loaded(joined.findViewById(R.id.recyclerView), 0);
    }

    @Test
    public void classWithUnknownRecordShowsLoadFailure() throws Exception {
        Backend.signIn();
        // A minimal course JSON is enough to open the screen. recordId 99999 is unknown to the
        // server, so the 加载失败 toast appears and no activity is started.
        CourseDetailsActivity details = Robolectric.buildActivity(CourseDetailsActivity.class,
                new Intent().putExtra("data", "{\"id\":1}")).setup().get();
        WebView web = Pages.finished(details, R.id.web_view);
        Pages.js(shadowOf(web).getJavascriptInterface("android"), "openClassroom", "{\"id\":6,\"recordId\":99999}");
        Backend.idleUntil(() -> "加载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(details).peekNextStartedActivity());
    }
}
