// Stand-in for CalendarView's MonthView: the app's month view, the class that the calendar's month_view
// attribute names. CalendarView makes it with its (Context) constructor and lets it draw over each day.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

public abstract class MonthView extends View {
    public MonthView(Context context) {
        super(context);
    }

    /** Draws over the day's cell (width x height, its number already drawn); isSelected for the picked day. */
    protected abstract void onDrawDay(Canvas canvas, Calendar calendar, int width, int height, boolean isSelected);
}
