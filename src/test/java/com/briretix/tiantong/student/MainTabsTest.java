/*
 * Drives MainActivity under Robolectric to check three things: each of the four bottom tabs shows
 * exactly one app fragment and colours only its own label orange, the home tab's entries start the
 * expected screens, and the home tab's shop entry switches to the shop tab. openMain signs in,
 * builds LoginActivity, waits for the screen it starts and builds MainActivity from that intent.
 * assertTab idles briefly and then inspects the fragment manager and the four RadioButtons. Both
 * tests rely on setUp clearing server and store state first.
 */
package com.briretix.tiantong.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RadioButton;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.briretix.tiantong.student.activity.CourseListActivity;
import com.briretix.tiantong.student.activity.CurriculumListActivity;
import com.briretix.tiantong.student.activity.ExchangeRecordOfPointsActivity;
import com.briretix.tiantong.student.activity.LearningWeeklyActivity;
import com.briretix.tiantong.student.activity.LoginActivity;
import com.briretix.tiantong.student.activity.MainActivity;
import com.briretix.tiantong.student.activity.MyClassActivity;
import com.briretix.tiantong.student.activity.MyCollectActivity;
import com.briretix.tiantong.student.fragment.LearningCenterFragment;
import com.briretix.tiantong.student.fragment.PersonalCenterFragment;
import com.briretix.tiantong.student.fragment.RealTimeClassroomFragment;
import com.briretix.tiantong.student.fragment.ShoppingMallFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

/** Job 6: MainActivity's tabs and the home screen's way to the shop. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    /**
     * Runs before every test, so neither test sees the other's server state or stored data.
     */
    @Before
    public void setUp() {
        Backend.SERVER.reset();
        Backend.freshStore();
    }

    /** Signs in with the stored account and opens the main screen it leads to (password already changed). */
    static MainActivity openMain() {
        Backend.signIn();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // LoginActivity starts its next screen only after the sign-in reply arrives, so the looper
        // is idled until an intent is queued; peek leaves it in place for the get below.
        Backend.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        // Forcing the extra to false keeps MainActivity from starting the new-password screen,
        // which PasswordTest shows it does when the login intent is used unchanged.
        Intent next = shadowOf(login).getNextStartedActivity().putExtra(MainActivity.NEED_MODIFY_PASSWORD, false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Gives the first tab's fragment and its loading 300 ms to settle before callers inspect
        // views.
        Backend.idleFor(300);
        return main;
    }

    /** Checks that only the app fragment of class shown is visible and only tab's label is orange. */
    static void assertTab(MainActivity main, Class<? extends Fragment> shown, int tab) {
        Backend.idleFor(200);
        // Only fragments that are added and not hidden count, and the package prefix drops library
        // fragments. After tapping shop, for example, the list must be exactly
        // [ShoppingMallFragment].
        List<Class<?>> visible = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.isAdded() && !f.isHidden() && f.getClass().getName().startsWith("com.briretix"))
                .map(Object::getClass).collect(Collectors.toList());
        // Comparing with a one-element list also fails when two app fragments are visible at once,
        // not only when the wrong one is.
        assertEquals(List.of(shown), visible);
        int orange = ContextCompat.getColor(main, R.color.colorOrange);
        for (int id : new int[]{R.id.home, R.id.classroom, R.id.shop, R.id.my}) {
            RadioButton b = main.findViewById(id);
            // The label text is the failure message. A label must be orange exactly when its id is
            // tab, so a second orange label fails as surely as a missing one.
            assertEquals(b.getText().toString(), id == tab, b.getCurrentTextColor() == orange);
        }
    }

    @Test
    public void tabsShowTheirScreens() {
        MainActivity main = openMain();
        assertTab(main, LearningCenterFragment.class, R.id.home);
        main.findViewById(R.id.classroom).performClick();
        assertTab(main, RealTimeClassroomFragment.class, R.id.classroom);
        main.findViewById(R.id.shop).performClick();
        assertTab(main, ShoppingMallFragment.class, R.id.shop);
        main.findViewById(R.id.my).performClick();
        assertTab(main, PersonalCenterFragment.class, R.id.my);
        main.findViewById(R.id.home).performClick();
        assertTab(main, LearningCenterFragment.class, R.id.home);

        // entries and pages are parallel arrays: clicking entries[i] must start pages[i].
        // getNextStartedActivity removes each intent, so every iteration sees only the one its own
        // click queued.
        int[] entries = {R.id.lc_courses, R.id.lc_homework, R.id.lc_weekly, R.id.lc_my_class,
                R.id.lc_my_collect, R.id.lc_points_record};
        Class<?>[] pages = {CurriculumListActivity.class, CourseListActivity.class, LearningWeeklyActivity.class,
                MyClassActivity.class, MyCollectActivity.class, ExchangeRecordOfPointsActivity.class};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            assertEquals(pages[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void goToShopFromHomeThenBackHome() {
        MainActivity main = openMain();
        // The home fragment's shop entry must switch tabs inside MainActivity rather than start a
        // screen, and it must uncheck the home button.
        main.findViewById(R.id.lc_shop).performClick();
        assertTab(main, ShoppingMallFragment.class, R.id.shop);
        assertFalse(((RadioButton) main.findViewById(R.id.home)).isChecked());
        main.findViewById(R.id.home).performClick();
        assertTab(main, LearningCenterFragment.class, R.id.home);
    }
}
