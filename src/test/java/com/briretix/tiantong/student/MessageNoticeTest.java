/*
 * Builds MessageNoticeActivity against the test backend and checks three things: the unread count
 * for each category, which list is visible when, and that opening a message or tapping read-all
 * marks messages read on the server only while something is unread. setUp waits until the score
 * list has rows, so every test starts with the first category's data bound. row() forces a layout
 * pass so the RecyclerView has view holders to click and inspect.
 */
package com.briretix.tiantong.student;

import static com.briretix.tiantong.student.Backend.tap;
import static com.briretix.tiantong.student.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briretix.tiantong.student.activity.MessageNoticeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 12: messages (MessageNoticeActivity), opened from the "me" tab's message icon. */
@RunWith(RobolectricTestRunner.class)
public class MessageNoticeTest {

    private MessageNoticeActivity activity;

    @Before
    public void setUp() {
        Backend.SERVER.reset();
        Backend.signIn();
        activity = Robolectric.buildActivity(MessageNoticeActivity.class).setup().get();
        // The wait is on the adapter count rather than a fixed delay, so no test reads counts
        // before the reply is bound.
        Backend.idleUntil(() -> list(R.id.scoreRv).getAdapter().getItemCount() > 0);
    }

    private RecyclerView list(int id) {
        return activity.findViewById(id);
    }

    private View row(int listId, int position) {
        RecyclerView rv = list(listId);
        // Measuring and laying out at a fixed 1080×1920 makes the RecyclerView bind holders for
        // its visible positions. Without a layout pass, findViewHolderForAdapterPosition can
        // return null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void tabsShowUnreadCountsAndReadOneThenAll() {
        assertEquals("1", text(activity, R.id.integral_msg_count));
        assertEquals("2", text(activity, R.id.homework_msg_count));
        assertEquals("1", text(activity, R.id.share_msg_count));
        assertEquals("1", text(activity, R.id.teacher_msg_count));
        assertEquals("1", text(activity, R.id.other_msg_count));
        // the first tab with messages is shown first
        assertTrue(shown(R.id.scoreRv) && shown(R.id.line1) && !shown(R.id.stateLayout));
        assertEquals(2, list(R.id.scoreRv).getAdapter().getItemCount());

        tap(activity.findViewById(R.id.homework_msg_layout));
        assertTrue(shown(R.id.homeworkRv) && shown(R.id.line2));
        assertFalse(shown(R.id.scoreRv) || shown(R.id.line1));
        assertEquals("王芳老师布置了新作业《口算练习（三）》",
                ((TextView) row(R.id.homeworkRv, 0).findViewById(R.id.expandable_text)).getText().toString());

        row(R.id.homeworkRv, 0).performClick();
        // Opening the first homework message must mark message 3 read on the server and lower the
        // homework badge from 2 to 1, while message 4 stays unread.
        Backend.idleUntil(() -> Backend.SERVER.isRead(3) && "1".equals(text(activity, R.id.homework_msg_count)));
        assertFalse(Backend.SERVER.isRead(4));
        assertEquals(View.GONE, row(R.id.homeworkRv, 0).findViewById(R.id.red_dot).getVisibility());
        assertEquals(View.VISIBLE, row(R.id.homeworkRv, 1).findViewById(R.id.red_dot).getVisibility());

        tap(activity.findViewById(R.id.tvReadAll));
        // Read-all applies to the shown tab only: the homework badge disappears and message 4
        // becomes read, but message 1 and the points badge are untouched.
        Backend.idleUntil(() -> !shown(R.id.homework_msg_count));
        assertTrue(Backend.SERVER.isRead(4));
        assertEquals(View.GONE, row(R.id.homeworkRv, 1).findViewById(R.id.red_dot).getVisibility());
        assertFalse(Backend.SERVER.isRead(1)); // other tabs stay unread
        assertTrue(shown(R.id.integral_msg_count));
    }

    @Test
    public void readMessagesAndReadAllCallOnlyWhileUnread() {
        // The call count is a baseline. A tap on an already-read row must leave it unchanged after
        // 300 ms of idling, so no request was sent.
        int calls = Backend.SERVER.calls().size();
        row(R.id.scoreRv, 1).performClick(); // already read
        Backend.idleFor(300);
        assertEquals(calls, Backend.SERVER.calls().size());

        row(R.id.scoreRv, 0).performClick();
        // Reading the one unread points message hides that tab's badge, which leaves read-all with
        // nothing to send.
        Backend.idleUntil(() -> !shown(R.id.integral_msg_count));
        calls = Backend.SERVER.calls().size();
        tap(activity.findViewById(R.id.tvReadAll)); // nothing left unread on this tab
        Backend.idleFor(300);
        assertEquals(calls, Backend.SERVER.calls().size());
    }
}
