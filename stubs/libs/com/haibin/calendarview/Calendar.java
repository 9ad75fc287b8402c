// Stand-in for the CalendarView library (com.haibin.calendarview): one day of the calendar, with
// an optional scheme mark (text and colour).
package com.haibin.calendarview;

public class Calendar {

    private int year;
    private int month;
    private int day;
    private int schemeColor;
    private String scheme;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    /**
     * 1..12.
     */
    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getSchemeColor() {
        return schemeColor;
    }

    public void setSchemeColor(int schemeColor) {
        this.schemeColor = schemeColor;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    /**
     * Here isCurrentDay is worked out from the device date on each call, while the library's
     * Calendar returns a flag that its view sets when it builds the days.
     */
    public boolean isCurrentDay() {
        java.util.Calendar today = java.util.Calendar.getInstance();
        return year == today.get(java.util.Calendar.YEAR)
                && month == today.get(java.util.Calendar.MONTH) + 1
                && day == today.get(java.util.Calendar.DAY_OF_MONTH);
    }

    /**
     * The date as yyyyMMdd, e.g. "20240305"; CalendarView.setSchemeDate keys its map by this.
     */
    @Override
    public String toString() {
        return String.valueOf(year * 10000 + month * 100 + day);
    }
}
