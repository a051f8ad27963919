// Stand-in for CalendarView's CalendarLayout: a vertical LinearLayout holding the calendar and the
// content below it (no collapsing to a week row).
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CalendarLayout extends LinearLayout {
    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
