// Stand-in for the CalendarView library (com.haibin.calendarview): the container that holds the
// CalendarView and the content below it. Vertical unless the layout sets an orientation.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * This only stacks its children, while the library's layout also folds the month into a week row
 * when dragged.
 */
public class CalendarLayout extends LinearLayout {

    public CalendarLayout(Context context) {
        this(context, null);
    }

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "orientation") == null) {
            setOrientation(VERTICAL);
        }
    }
}
