// Stand-in for CalendarView: a month grid of day TextViews (tag "yyyy-MM-dd", weeks start Sunday)
// under a "‹ yyyy年M月 ›" row; tapping a day selects it and calls onCalendarSelect(day, true). The
// MonthView that the layout's month_view attribute names draws over each day.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

public class CalendarView extends LinearLayout {
    private static final int MIN_YEAR = 1900, MAX_YEAR = 2099;
    private static final int SELECTED_BG = 0xFF4A90E2;

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    private OnCalendarSelectListener selectListener;
    private OnYearChangeListener yearListener;
    private OnMonthChangeListener monthListener;
    private int shownYear, shownMonth; // month 1..12
    private int selYear, selMonth, selDay;
    private final TextView title;
    private final LinearLayout grid;
    private MonthView monthView;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        java.util.Calendar now = java.util.Calendar.getInstance();
        selYear = shownYear = now.get(java.util.Calendar.YEAR);
        selMonth = shownMonth = now.get(java.util.Calendar.MONTH) + 1;
        selDay = now.get(java.util.Calendar.DAY_OF_MONTH);
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("month_view".equals(attrs.getAttributeName(i))) {
                try {
                    monthView = (MonthView) Class.forName(attrs.getAttributeValue(i)).getConstructor(Context.class).newInstance(context);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalArgumentException("month_view " + attrs.getAttributeValue(i), e);
                }
            }
        }

        // A title row with arrows is built here, while the library's CalendarView has no such row
        // and changes month by swiping, with scrollToNext and scrollToPre for code.
        LinearLayout header = new LinearLayout(context);
        TextView prev = cell("‹", Color.DKGRAY);
        TextView next = cell("›", Color.DKGRAY);
        title = cell("", Color.BLACK);
        header.addView(prev, new LayoutParams(0, -2, 1));
        header.addView(title, new LayoutParams(0, -2, 5));
        header.addView(next, new LayoutParams(0, -2, 1));
        prev.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showMonth(shownMonth == 1 ? shownYear - 1 : shownYear, shownMonth == 1 ? 12 : shownMonth - 1);
            }
        });
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showMonth(shownMonth == 12 ? shownYear + 1 : shownYear, shownMonth == 12 ? 1 : shownMonth + 1);
            }
        });
        addView(header, new LayoutParams(-1, -2));
        LinearLayout week = new LinearLayout(context);
        for (String w : new String[]{"日", "一", "二", "三", "四", "五", "六"}) {
            week.addView(cell(w, Color.GRAY), new LayoutParams(0, -2, 1));
        }
        addView(week, new LayoutParams(-1, -2));
        grid = new LinearLayout(context);
        grid.setOrientation(VERTICAL);
        addView(grid, new LayoutParams(-1, -2));
        render();
    }

    private TextView cell(String text, int color) {
        return cell(new TextView(getContext()), text, color);
    }

    private TextView cell(TextView tv, String text, int color) {
        tv.setText(text);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        tv.setPadding(0, pad, 0, pad);
        return tv;
    }

    // Six weeks, starting on the Sunday on or before the 1st; days of other months are grey.
    private void render() {
        title.setText(shownYear + "年" + shownMonth + "月");
        grid.removeAllViews();
        java.util.Calendar now = java.util.Calendar.getInstance();
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(shownYear, shownMonth - 1, 1);
        c.add(java.util.Calendar.DAY_OF_MONTH, 1 - c.get(java.util.Calendar.DAY_OF_WEEK));
        for (int row = 0; row < 6; row++) {
            LinearLayout line = new LinearLayout(getContext());
            for (int col = 0; col < 7; col++) {
                final int y = c.get(java.util.Calendar.YEAR), m = c.get(java.util.Calendar.MONTH) + 1,
                        d = c.get(java.util.Calendar.DAY_OF_MONTH);
                boolean today = y == now.get(java.util.Calendar.YEAR) && m == now.get(java.util.Calendar.MONTH) + 1
                        && d == now.get(java.util.Calendar.DAY_OF_MONTH);
                boolean selected = y == selYear && m == selMonth && d == selDay;
                TextView tv = cell(new DayCell(new Calendar(y, m, d), selected), String.valueOf(d), selected ? Color.WHITE
                        : m != shownMonth ? Color.LTGRAY : today ? SELECTED_BG : Color.BLACK);
                if (selected) {
                    tv.setBackgroundColor(SELECTED_BG);
                }
                tv.setTag(String.format(Locale.US, "%04d-%02d-%02d", y, m, d));
                tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        select(y, m, d);
                    }
                });
                line.addView(tv, new LayoutParams(0, -2, 1));
                c.add(java.util.Calendar.DAY_OF_MONTH, 1);
            }
            grid.addView(line, new LayoutParams(-1, -2));
        }
    }

    /** A day of the grid, drawn over by the month view. */
    private class DayCell extends TextView {
        private final Calendar calendar;
        private final boolean selected;

        DayCell(Calendar calendar, boolean selected) {
            super(CalendarView.this.getContext());
            this.calendar = calendar;
            this.selected = selected;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (monthView != null) {
                // Only this per-day hook draws here, over a ready text cell, whereas the library's
                // MonthView draws the whole month itself through onDrawSelected, onDrawScheme and
                // onDrawText.
                monthView.onDrawDay(canvas, calendar, getWidth(), getHeight(), selected);
            }
        }
    }

    private void select(int y, int m, int d) {
        // The bounds are fixed at 1900 and 2099 here, unlike the library, whose range comes from
        // the min_year and max_year layout attributes.
        if (y < MIN_YEAR || y > MAX_YEAR) {
            if (selectListener != null) {
                selectListener.onCalendarOutOfRange(new Calendar(y, m, d));
            }
            return;
        }
        selYear = y;
        selMonth = m;
        selDay = d;
        if (y != shownYear || m != shownMonth) {
            showMonth(y, m);
        } else {
            render();
        }
        if (selectListener != null) {
            selectListener.onCalendarSelect(new Calendar(y, m, d), true);
        }
    }

    /**
     * Changing month here keeps the old selection and reports no selection, unlike the library's
     * default mode, which selects a day of the new month and calls onCalendarSelect with isClick
     * false.
     */
    private void showMonth(int y, int m) {
        if (y < MIN_YEAR || y > MAX_YEAR) {
            return;
        }
        boolean yearChanged = y != shownYear;
        shownYear = y;
        shownMonth = m;
        render();
        if (yearChanged && yearListener != null) {
            yearListener.onYearChange(y);
        }
        if (monthListener != null) {
            monthListener.onMonthChange(y, m);
        }
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        yearListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthListener = listener;
    }

    /** Today's year. */
    public int getCurYear() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
    }

    /** Today's month, 1..12. */
    public int getCurMonth() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1;
    }

    /** Redraws the month shown, through the month view. */
    public void update() {
        render();
    }
}
