/*
 * Checks the screens that host bundled web pages. Each screen loads its asset URL, and once the
 * page reports it has finished, the native side pushes server data into it by evaluating a
 * javascript: call. pageData plays the page finishing through the WebView client and waits for
 * that call. start builds whatever activity an intent names, and the favourite test calls the
 * object the screen registered under "android" just as page script would. One test closes screens
 * before their replies arrive, to check that late replies and bridge calls on a destroyed screen
 * do not throw.
 */
package com.briretix.tiantong.student;

import static com.briretix.tiantong.student.PersonalCenterTest.click;
import static com.briretix.tiantong.student.Backend.tap;
import static com.briretix.tiantong.student.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.briretix.tiantong.student.activity.CourseListActivity;
import com.briretix.tiantong.student.activity.EditInfoActivity;
import com.briretix.tiantong.student.activity.ExchangeRecordOfPointsActivity;
import com.briretix.tiantong.student.activity.LearnWeeklyReportDetailsActivity;
import com.briretix.tiantong.student.activity.LearningWeeklyActivity;
import com.briretix.tiantong.student.activity.MainActivity;
import com.briretix.tiantong.student.activity.MyClassActivity;
import com.briretix.tiantong.student.activity.MyCollectActivity;
import com.briretix.tiantong.student.activity.PrivacyPolicyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.List;

/** Job 18: my class, my favourites, points exchange record, privacy policy page, profile. */
@RunWith(RobolectricTestRunner.class)
public class MyPagesTest {

    @Before
    public void setUp() {
        // Only the server is reset here; each test signs in itself, either directly or through
        // PersonalCenterTest.signInToMain.
        Backend.SERVER.reset();
    }

    private static ShadowWebView web(Activity a) {
        return shadowOf((WebView) a.findViewById(R.id.web_view));
    }

    /** Opens the screen the intent names, lets its page finish and returns what native code handed the page. */
    private static String pageData(Activity a) {
        ShadowWebView web = web(a);
        WebView view = a.findViewById(R.id.web_view);
        // The shadow WebView does not run the page, so onPageFinished is invoked by hand with the
        // last loaded URL. This is what makes the screen request its data.
        web.getWebViewClient().onPageFinished(view, web.getLastLoadedUrl());
        // The data reply arrives asynchronously, so the looper is idled until the screen has
        // evaluated some script; the last script evaluated is returned.
        Backend.idleUntil(() -> web.getLastEvaluatedJavascript() != null);
        return web.getLastEvaluatedJavascript();
    }

    private static Activity start(Intent intent) throws Exception {
        // The class is resolved by name from the intent's component, so one helper can build any
        // screen the main screen starts.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
    }

    @Test
    public void myPagesShowTheirData() throws Exception {
        MainActivity main = PersonalCenterTest.signInToMain();
        Activity myClass = start(click(main, R.id.lc_my_class));
        assertEquals("file:///android_asset/dist/index.html#/student/myclass", web(myClass).getLastLoadedUrl());
        String classes = pageData(myClass);
        // The list is handed to the page as one JSON string literal inside getData(...), so the
        // check covers the prefix and both class names.
        assertTrue(classes, classes.startsWith("javascript:getData(\"[") && classes.contains("三年级数学提高班")
                && classes.contains("三年级英语阅读班"));

        Activity record = start(click(main, R.id.lc_points_record));
        assertEquals("file:///android_asset/dist/index.html#/student/forrecord", web(record).getLastLoadedUrl());
        assertTrue(pageData(record).contains("彩色橡皮（4块）"));

        Activity privacy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        assertEquals("file:///android_asset/dist/index.html#/student/privacy", web(privacy).getLastLoadedUrl());

        tap(main.findViewById(R.id.my));
        Backend.idleFor(100);
        Intent info = click(main, R.id.head_portrait);
        assertEquals(EditInfoActivity.class.getName(), info.getComponent().getClassName());
        Activity profile = start(info);
        assertEquals("李小明", text(profile, R.id.tv_name));
        assertEquals("20230001", text(profile, R.id.tv_account));
        assertEquals("阳光实验小学", text(profile, R.id.tvSchoolName));
        assertEquals("北京市海淀区学院路1号", text(profile, R.id.tv_address));
        assertEquals("xiaoming@school.example", text(profile, R.id.tv_mail));
    }

    @Test
    public void removingAFavouriteReloadsTheListAndAFailureShowsTheServerMessage() throws Exception {
        Backend.signIn();
        MyCollectActivity collect = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        assertEquals("file:///android_asset/dist/index.html#/student/mycollect", web(collect).getLastLoadedUrl());
        String favourites = pageData(collect);
        // The list arrives as escaped JSON inside a quoted argument, so the id field is matched
        // together with its backslash-escaped quotes.
        assertTrue(favourites.contains("古诗词鉴赏") && favourites.contains("\\\"troveId\\\":1018"));

        Object bridge = web(collect).getJavascriptInterface("android");
        // The bridge class is not visible to the test, so deleteCollect is found by reflection and
        // called with the id as a string, as the page passes it.
        Method delete = bridge.getClass().getMethod("deleteCollect", String.class);
        delete.setAccessible(true);
        delete.invoke(bridge, "9");
        // A successful delete reloads the page exactly once; only favourite 9 is removed, and 1018
        // stays.
        Backend.idleUntil(() -> web(collect).getReloadInvocations() == 1);
        assertFalse(Backend.SERVER.isFavorite(9));
        assertTrue(Backend.SERVER.isFavorite(1018));

        // For an id the server does not know, the server's message appears as a toast and the
        // reload count stays at 1.
        delete.invoke(bridge, "424242");
        Backend.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("收藏对象不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(1, web(collect).getReloadInvocations());
    }
    @Test
    public void aBundledPageScreenClosedBeforeItsReplyDropsTheReply() throws Exception {
        Backend.signIn();
        // The week extra is this week's Monday in LocalDate's yyyy-MM-dd form, and one intent
        // serves every screen in the loop.
        Intent intent = new Intent().putExtra("week", LocalDate.now().with(DayOfWeek.MONDAY).toString());
        for (Class<? extends Activity> screen : List.of(MyClassActivity.class, MyCollectActivity.class,
                ExchangeRecordOfPointsActivity.class, LearningWeeklyActivity.class, LearnWeeklyReportDetailsActivity.class,
                CourseListActivity.class)) {
            ActivityController<? extends Activity> page = Robolectric.buildActivity(screen, intent).setup();
            int calls = Backend.SERVER.calls().size();
            // Finishing the page starts the data request, and the screen is then destroyed before
            // the reply comes back. Idling until the server has logged the call, plus 300 ms,
            // delivers the reply to a dead screen; the test passes as long as nothing throws.
            Pages.finished(page.get(), R.id.web_view);
            page.pause().stop().destroy();
            Backend.idleUntil(() -> Backend.SERVER.calls().size() > calls);
            Backend.idleFor(300);
        }

        ActivityController<MyCollectActivity> collect = Robolectric.buildActivity(MyCollectActivity.class).setup();
        Object bridge = web(collect.get()).getJavascriptInterface("android");
        // A delete behaves the same way: the request reaches the server after the screen is gone,
        // as favourite 9 disappearing shows.
        Pages.js(bridge, "deleteCollect", "9");
        collect.pause().stop().destroy();
        Backend.idleUntil(() -> !Backend.SERVER.isFavorite(9));
        Backend.idleFor(300);

        ActivityController<CourseListActivity> courses = Robolectric.buildActivity(CourseListActivity.class).setup();
        bridge = web(courses.get()).getJavascriptInterface("android");
        courses.pause().stop().destroy();
        // Here the bridge is called after destroy, so the request itself starts from a closed
        // screen.
        Pages.js(bridge, "requestHomeworkList", "{\"classId\":11,\"isCompleted\":0}", "getHomeworkList");
    }

    @Test
    public void aHomeworkListReplyWithoutDataSendsThePageNothing() throws Exception {
        Backend.signIn();
        CourseListActivity courses = Robolectric.buildActivity(CourseListActivity.class).setup().get();
        // With tokens expired, the homework reply carries no data; the page receives no script and
        // its URL stays the course-list page.
        Backend.SERVER.expireTokens();
        Pages.js(web(courses).getJavascriptInterface("android"), "requestHomeworkList", "{\"classId\":11}", "getHomeworkList");
        assertEquals("file:///android_asset/dist/index.html#/student/courselist", web(courses).getLastLoadedUrl());
    }
}
