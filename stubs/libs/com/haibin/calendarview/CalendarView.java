// Stand-in for the CalendarView library (com.haibin.calendarview): a month grid built in code
// (week header and six rows of day cells). A day is selected by a tap or by scrollToCurrent /
// scrollToPre / scrollToNext, and the listener hears it; days outside the range are grey and a
// tap on one reports onCalendarOutOfRange. Days in the scheme map carry a dot in their colour.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Months change here only through scrollToPre, scrollToNext and scrollToCurrent. The library's
 * CalendarView also pages months by swiping and draws its days through a MonthView class named in
 * its XML attributes.
 */
public class CalendarView extends LinearLayout {

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int TEXT_COLOR = 0xFF333333;
    private static final int DISABLED_COLOR = 0xFFCCCCCC;
    private static final int SELECTED_COLOR = 0xFF3BB0EB;

    /**
     * Calls come on the main thread, from the method or tap that caused them.
     */
    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    private final int curYear;
    private final int curMonth;
    private final int curDay;
    private final TextView[] cells = new TextView[42];
    private final float density;

    private int shownYear;
    private int shownMonth;
    private int selectedKey;
    private int minKey = 0;
    private int maxKey = Integer.MAX_VALUE;
    private Map<String, Calendar> schemes = new HashMap<>();
    private OnCalendarSelectListener listener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        // The attributes go only to LinearLayout, and none of the library's calendar attributes,
        // such as colours or the week start, are read here.
        super(context, attrs);
        setOrientation(VERTICAL);
        density = context.getResources().getDisplayMetrics().density;
        java.util.Calendar today = java.util.Calendar.getInstance();
        curYear = today.get(java.util.Calendar.YEAR);
        curMonth = today.get(java.util.Calendar.MONTH) + 1;
        curDay = today.get(java.util.Calendar.DAY_OF_MONTH);
        shownYear = curYear;
        shownMonth = curMonth;

        LinearLayout header = newRow();
        for (String name : WEEK) {
            TextView label = newCell();
            label.setText(name);
            label.setTextColor(0xFF999999);
            header.addView(label, new LayoutParams(0, (int) (32 * density), 1));
        }
        addView(header);
        for (int row = 0; row < 6; row++) {
            LinearLayout line = newRow();
            for (int col = 0; col < 7; col++) {
                final int index = row * 7 + col;
                TextView cell = newCell();
                cell.setOnClickListener(v -> onCellClick(index));
                cells[index] = cell;
                line.addView(cell, new LayoutParams(0, (int) (44 * density), 1));
            }
            addView(line);
        }
        render();
    }

    public int getCurYear() {
        return curYear;
    }

    public int getCurMonth() {
        return curMonth;
    }

    /**
     * Days from min to max (inclusive) can be selected. A max day beyond the month's end means
     * the month's last day.
     */
    public void setRange(int minYear, int minYearMonth, int minYearDay, int maxYear, int maxYearMonth, int maxYearDay) {
        minKey = key(minYear, minYearMonth, minYearDay);
        maxKey = key(maxYear, maxYearMonth, maxYearDay);
        render();
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the marks; the map is keyed by Calendar.toString() (yyyyMMdd).
     */
    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        schemes = schemeDates != null ? new HashMap<>(schemeDates) : new HashMap<>();
        render();
    }

    /**
     * Shows the current month and selects today.
     */
    public void scrollToCurrent() {
        moveTo(curYear, curMonth);
    }

    /**
     * Shows the month before and selects its first selectable day (today in the current month).
     * Does nothing when that month lies wholly outside the range.
     */
    public void scrollToPre() {
        moveTo(shownMonth == 1 ? shownYear - 1 : shownYear, shownMonth == 1 ? 12 : shownMonth - 1);
    }

    public void scrollToNext() {
        moveTo(shownMonth == 12 ? shownYear + 1 : shownYear, shownMonth == 12 ? 1 : shownMonth + 1);
    }

    private void moveTo(int year, int month) {
        int first = key(year, month, 1);
        int last = key(year, month, daysIn(year, month));
        if (last < minKey || first > maxKey) {
            return;
        }
        int day = (year == curYear && month == curMonth) ? curDay : 1;
        int wanted = Math.min(Math.max(key(year, month, day), Math.max(first, minKey)), Math.min(last, maxKey));
        shownYear = year;
        shownMonth = month;
        selectedKey = wanted;
        render();
        if (listener != null) {
            listener.onCalendarSelect(newCalendar(year, month, wanted % 100), false);
        }
    }

    private void onCellClick(int index) {
        int day = index - firstOffset() + 1;
        if (day < 1 || day > daysIn(shownYear, shownMonth)) {
            return;
        }
        int clicked = key(shownYear, shownMonth, day);
        Calendar calendar = newCalendar(shownYear, shownMonth, day);
        if (clicked < minKey || clicked > maxKey) {
            if (listener != null) {
                listener.onCalendarOutOfRange(calendar);
            }
            return;
        }
        selectedKey = clicked;
        render();
        if (listener != null) {
            listener.onCalendarSelect(calendar, true);
        }
    }

    private void render() {
        int offset = firstOffset();
        int days = daysIn(shownYear, shownMonth);
        int dot = (int) (6 * density);
        for (int i = 0; i < cells.length; i++) {
            TextView cell = cells[i];
            int day = i - offset + 1;
            if (day < 1 || day > days) {
                cell.setText("");
                cell.setEnabled(false);
                cell.setBackground(null);
                cell.setCompoundDrawables(null, null, null, null);
                continue;
            }
            int dayKey = key(shownYear, shownMonth, day);
            boolean inRange = dayKey >= minKey && dayKey <= maxKey;
            boolean selected = dayKey == selectedKey;
            boolean today = shownYear == curYear && shownMonth == curMonth && day == curDay;
            cell.setText(String.valueOf(day));
            cell.setEnabled(true);
            cell.setTextColor(selected ? Color.WHITE : !inRange ? DISABLED_COLOR : today ? SELECTED_COLOR : TEXT_COLOR);
            if (selected) {
                GradientDrawable circle = new GradientDrawable();
                circle.setShape(GradientDrawable.OVAL);
                circle.setColor(SELECTED_COLOR);
                cell.setBackground(circle);
            } else {
                cell.setBackground(null);
            }
            Calendar scheme = schemes.get(String.valueOf(dayKey));
            if (scheme != null) {
                GradientDrawable mark = new GradientDrawable();
                mark.setShape(GradientDrawable.OVAL);
                mark.setColor(scheme.getSchemeColor());
                mark.setBounds(0, 0, dot, dot);
                cell.setCompoundDrawables(null, null, null, mark);
            } else {
                cell.setCompoundDrawables(null, null, null, null);
            }
        }
    }

    private Calendar newCalendar(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        Calendar scheme = schemes.get(calendar.toString());
        if (scheme != null) {
            calendar.setScheme(scheme.getScheme());
            calendar.setSchemeColor(scheme.getSchemeColor());
        }
        return calendar;
    }

    /**
     * Empty cells before day 1 (weeks start on Sunday).
     */
    private int firstOffset() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(shownYear, shownMonth - 1, 1);
        // Weeks here always start on Sunday, while the library lets the first weekday be changed.
        return c.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY;
    }

    private static int daysIn(int year, int month) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    private static int key(int year, int month, int day) {
        return year * 10000 + month * 100 + day;
    }

    private LinearLayout newRow() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        return row;
    }

    private TextView newCell() {
        TextView cell = new TextView(getContext());
        cell.setGravity(Gravity.CENTER);
        cell.setCompoundDrawablePadding((int) (2 * density));
        return cell;
    }
}
