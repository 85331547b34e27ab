// Stand-in for the haibin CalendarView; written from the app's calls. A month view: a title with
// previous/next arrows (a horizontal fling on the days also turns the month), a week-day row and
// six weeks of days. Tapping a day selects it (days of the neighbouring months turn to their month)
// and reports it to OnCalendarSelectListener; a long press goes to OnCalendarLongClickListener and,
// unless that listener was set to prevent it, selects the day too. Turning into another year is
// reported to OnYearChangeListener. Today is selected at the start.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CalendarView extends LinearLayout {

    public interface OnCalendarSelectListener {
        /**
         * This stub has no date range, so neither out-of-range callback is ever made; the library
         * calls them for days outside the range set on it.
         */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnCalendarLongClickListener {
        void onCalendarLongClick(Calendar calendar);

        void onCalendarLongClickOutOfRange(Calendar calendar);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    private static final int ACCENT = Color.rgb(0x3F, 0xA9, 0xF5);
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    private final Calendar mToday = new Calendar();
    private Calendar mSelected;
    private int mYear, mMonth;
    private final TextView mTitle;
    private OnCalendarSelectListener mSelectListener;
    private OnCalendarLongClickListener mLongClickListener;
    private boolean mPreventLongPressedSelected;
    private OnYearChangeListener mYearChangeListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        java.util.Calendar now = java.util.Calendar.getInstance();
        mToday.setYear(now.get(java.util.Calendar.YEAR));
        mToday.setMonth(now.get(java.util.Calendar.MONTH) + 1);
        mToday.setDay(now.get(java.util.Calendar.DAY_OF_MONTH));
        mSelected = mToday;
        mYear = mToday.getYear();
        mMonth = mToday.getMonth();

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER);
        header.addView(arrow("‹", -1));
        mTitle = new TextView(context);
        mTitle.setTextSize(16);
        mTitle.setGravity(Gravity.CENTER);
        header.addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        header.addView(arrow("›", 1));
        addView(header);

        LinearLayout week = new LinearLayout(context);
        for (String w : WEEK) {
            TextView t = new TextView(context);
            t.setText(w);
            t.setGravity(Gravity.CENTER);
            week.addView(t, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        addView(week);
        addView(new MonthGrid(context));
        updateTitle();
    }

    private TextView arrow(String text, final int step) {
        TextView t = new TextView(getContext());
        t.setText(text);
        t.setTextSize(22);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        t.setPadding(pad, 0, pad, 0);
        t.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                turnMonth(step);
            }
        });
        return t;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        mSelectListener = listener;
    }

    public void setOnCalendarLongClickListener(OnCalendarLongClickListener listener, boolean preventLongPressedSelected) {
        mLongClickListener = listener;
        mPreventLongPressedSelected = preventLongPressedSelected;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        mYearChangeListener = listener;
    }

    public int getCurYear() {
        return mToday.getYear();
    }

    public int getCurMonth() {
        return mToday.getMonth();
    }

    public int getCurDay() {
        return mToday.getDay();
    }

    private void turnMonth(int step) {
        int oldYear = mYear;
        int months = mYear * 12 + (mMonth - 1) + step;
        mYear = months / 12;
        mMonth = months % 12 + 1;
        updateTitle();
        if (mYear != oldYear && mYearChangeListener != null) {
            mYearChangeListener.onYearChange(mYear);
        }
    }

    private void updateTitle() {
        mTitle.setText(mYear + "年" + mMonth + "月");
        invalidateGrid();
    }

    private void invalidateGrid() {
        if (getChildCount() > 2) {
            getChildAt(2).invalidate();
        }
    }

    private void select(Calendar day) {
        if (day.getYear() != mYear || day.getMonth() != mMonth) {
            turnMonth(day.getYear() * 12 + day.getMonth() - (mYear * 12 + mMonth));
        }
        mSelected = day;
        invalidateGrid();
        if (mSelectListener != null) {
            mSelectListener.onCalendarSelect(day, true);
        }
    }

    /** The day shown in cell 0-41 of the current month page (weeks start on Sunday). */
    private Calendar dayAt(int cell) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(mYear, mMonth - 1, 1);
        c.add(java.util.Calendar.DAY_OF_MONTH, cell - (c.get(java.util.Calendar.DAY_OF_WEEK) - 1));
        Calendar day = new Calendar();
        day.setYear(c.get(java.util.Calendar.YEAR));
        day.setMonth(c.get(java.util.Calendar.MONTH) + 1);
        day.setDay(c.get(java.util.Calendar.DAY_OF_MONTH));
        return day;
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.getYear() == b.getYear() && a.getMonth() == b.getMonth() && a.getDay() == b.getDay();
    }

    private class MonthGrid extends View {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final GestureDetector mDetector;

        MonthGrid(Context context) {
            super(context);
            mPaint.setTextAlign(Paint.Align.CENTER);
            mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));
            mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    select(dayAt(cellAt(e)));
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    Calendar day = dayAt(cellAt(e));
                    if (mLongClickListener != null) {
                        mLongClickListener.onCalendarLongClick(day);
                    }
                    if (!mPreventLongPressedSelected) {
                        select(day);
                    }
                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    if (Math.abs(velocityX) > Math.abs(velocityY)) {
                        turnMonth(velocityX < 0 ? 1 : -1);
                        return true;
                    }
                    return false;
                }
            });
        }

        private int cellAt(MotionEvent e) {
            int col = Math.min(6, (int) (e.getX() * 7 / getWidth()));
            int row = Math.min(5, (int) (e.getY() * 6 / getHeight()));
            return row * 7 + col;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int rowHeight = (int) (44 * getResources().getDisplayMetrics().density);
            setMeasuredDimension(getDefaultSize(rowHeight * 7, widthMeasureSpec), resolveSize(rowHeight * 6, heightMeasureSpec));
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return mDetector.onTouchEvent(event);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cw = getWidth() / 7f, ch = getHeight() / 6f;
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            for (int cell = 0; cell < 42; cell++) {
                Calendar day = dayAt(cell);
                float cx = (cell % 7 + 0.5f) * cw, cy = (cell / 7 + 0.5f) * ch;
                int color = day.getMonth() == mMonth ? Color.DKGRAY : Color.LTGRAY;
                if (sameDay(day, mSelected)) {
                    mPaint.setColor(ACCENT);
                    canvas.drawCircle(cx, cy, Math.min(cw, ch) * 0.4f, mPaint);
                    color = Color.WHITE;
                } else if (sameDay(day, mToday)) {
                    color = ACCENT;
                }
                mPaint.setColor(color);
                canvas.drawText(String.valueOf(day.getDay()), cx, cy - (fm.ascent + fm.descent) / 2, mPaint);
            }
        }
    }
}
