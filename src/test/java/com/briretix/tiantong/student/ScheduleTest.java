/*
 * Checks the timetable screen opened from the classroom tab: it starts on the current month, marks
 * days with classes, lists a chosen day's classes and steps to the next and previous months. The
 * server's seed puts a class on the 10th of next month and on the 20th of last month, and both
 * tests depend on that. settle, borrowed from TodayClassesTest, waits on a condition, while day
 * and courseNames read the calendar grid and the class list for these and other tests.
 */
package com.briretix.tiantong.student;

import static com.briretix.tiantong.student.TodayClassesTest.settle;
import static com.briretix.tiantong.student.Backend.tap;
import static com.briretix.tiantong.student.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briretix.tiantong.student.activity.MainActivity;
import com.briretix.tiantong.student.activity.ScheduleActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** Job 9: the timetable — marks on days with classes, one day's classes, the month before and after. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

    /**
     * Resets the shared server, stores a signed-in account and calls openClickGuard before any
     * screen is built.
     */
    @Before
    public void setUp() {
        Backend.SERVER.reset();
        Backend.signIn();
        TodayClassesTest.openClickGuard();
    }

    @Test
    public void timetableMarksClassDaysAndListsADaysClassesInNextAndPreviousMonths() {
        MainActivity main = TodayClassesTest.classroom();
        tap(main.findViewById(R.id.timetable));
        Intent next = shadowOf(main).getNextStartedActivity();
        ScheduleActivity schedule = Robolectric.buildActivity(ScheduleActivity.class, next).setup().get();
        // The first load is done once the class-table request appears in the server's call log.
        settle(() -> Backend.SERVER.calls().contains("GET /app/student/classroom/viewClassTable"));
        Calendar now = Calendar.getInstance();
        // The header shows a one-based month, so Calendar.MONTH + 1 turns January (0) into 1.
        assertEquals(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月", text(schedule, R.id.time));
        assertEquals("今日课程", text(schedule, R.id.tvCurrentDay));

        // Seed: next month has a class on the 10th, the month before one on the 20th.
        int calls = Backend.SERVER.calls().size();
        tap(schedule.findViewById(R.id.next_month));
        // getCompoundDrawables()[3] is the bottom drawable, the mark under a day with classes; the
        // 20th of next month must have none.
        settle(() -> Backend.SERVER.calls().size() > calls && day(schedule, 10).getCompoundDrawables()[3] != null);
        assertNull(day(schedule, 20).getCompoundDrawables()[3]);
        tap(day(schedule, 10));
        assertTrue(courseNames(schedule).contains("期末复习（一）;"));

        int back = Backend.SERVER.calls().size();
        tap(schedule.findViewById(R.id.last_month));
        settle(() -> Backend.SERVER.calls().size() > back);
        Backend.idleFor(300); // this month's reply lands before the month before is asked for
        tap(schedule.findViewById(R.id.last_month));
        // now moves back one month to build the expected header and label; Calendar rolls the
        // year, so January steps back to December of the prior year.
        now.add(Calendar.MONTH, -1);
        settle(() -> text(schedule, R.id.time).equals(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月")
                && day(schedule, 20).getCompoundDrawables()[3] != null);
        tap(day(schedule, 20));
        // A chosen day other than today is labelled with its month and day instead of 今日课程.
        assertEquals((now.get(Calendar.MONTH) + 1) + "月20日课程", text(schedule, R.id.tvCurrentDay));
        assertTrue(courseNames(schedule).contains("开学第一课;"));
    }

    @Test
    public void aDayWithoutClassesShowsTheEmptyState() {
        ScheduleActivity schedule = Robolectric.buildActivity(ScheduleActivity.class).setup().get();
        tap(schedule.findViewById(R.id.next_month));
        // Waiting for the 10th's mark shows next month's data has arrived, so the 20th is truly
        // empty rather than not yet loaded.
        settle(() -> day(schedule, 10).getCompoundDrawables()[3] != null);
        tap(day(schedule, 20));
        assertEquals(View.GONE, schedule.findViewById(R.id.rvSchedule).getVisibility());
        View empty = schedule.findViewById(R.id.stateSchedule);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("当天无课程", text(empty, R.id.tv_default_dsc));
    }

    /** The calendar cell showing that day of the shown month. */
    static TextView day(ScheduleActivity schedule, int day) {
        // The loop starts at child 1, so only the rows after the first child are searched; every
        // cell is cast to TextView.
        ViewGroup calendar = schedule.findViewById(R.id.calendarView);
        for (int r = 1; r < calendar.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) calendar.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                TextView cell = (TextView) row.getChildAt(c);
                // Returns the first cell, in row then column order, whose text equals the day
                // number.
                if (cell.getText().toString().equals(String.valueOf(day))) return cell;
            }
        }
        // A missing day fails the test here rather than as a null dereference later.
        throw new AssertionError("no day " + day);
    }

    /** The names of the chosen day's classes. */
    static String courseNames(ScheduleActivity schedule) {
        RecyclerView rv = schedule.findViewById(R.id.rvSchedule);
        StringBuilder names = new StringBuilder();
        // Each name is followed by ';', e.g. rows A and B give "A;B;", which is why callers search
        // for "name;".
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            names.append(text(TodayClassesTest.row(rv, i), R.id.tvClassName)).append(';');
        }
        return names.toString();
    }
}
