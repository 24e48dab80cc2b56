// Replacement for CalendarView (not served), written from the app's calls.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for the month calendar view: a row of weekdays over a month grid (weeks start on
 * Sunday) that pages month by month within the range. Tapping a day in the range selects it;
 * today is selected at first.
 */
public class CalendarView extends LinearLayout {
    private static final String[] WEEKDAYS = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int ROWS = 6;

    private final ViewPager mViewPager;
    private final List<LinearLayout> mLivePages = new ArrayList<>();
    private final Calendar mToday;
    private Calendar mMin = new Calendar(1971, 1, 1);
    private Calendar mMax = new Calendar(2055, 12, 31);
    private Calendar mSelected;
    private OnMonthChangeListener mMonthChangeListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        // Only the layout attributes reach the parent here; the library's view also reads its
        // colors, sizes and week start from XML, while this one fixes them in code.
        super(context, attrs);
        setOrientation(VERTICAL);
        java.util.Calendar now = java.util.Calendar.getInstance();
        mToday = new Calendar(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1,
                now.get(java.util.Calendar.DAY_OF_MONTH));
        mSelected = mToday;

        LinearLayout week = new LinearLayout(context);
        for (String name : WEEKDAYS) {
            TextView tv = new TextView(context);
            tv.setText(name);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(0xFF666666);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            week.addView(tv, new LayoutParams(0, dp(32), 1));
        }
        addView(week, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mViewPager = new ViewPager(context);
        mViewPager.setId(View.generateViewId());
        mViewPager.setAdapter(new MonthAdapter());
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (mMonthChangeListener != null) {
                    int[] ym = monthAt(position);
                    mMonthChangeListener.onMonthChange(ym[0], ym[1]);
                }
            }
        });
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, dp(44) * ROWS));
        showMonth(mSelected.getYear(), mSelected.getMonth());
    }

    /** Days before the min date or after the max date can't be selected. */
    public void setRange(int minYear, int minYearMonth, int minYearDay,
                         int maxYear, int maxYearMonth, int maxYearDay) {
        mMin = new Calendar(minYear, minYearMonth, minYearDay);
        mMax = new Calendar(maxYear, maxYearMonth, maxYearDay);
        if (mSelected.key() < mMin.key()) {
            mSelected = mMin;
        } else if (mSelected.key() > mMax.key()) {
            mSelected = mMax;
        }
        mLivePages.clear();
        mViewPager.setAdapter(new MonthAdapter());
        showMonth(mSelected.getYear(), mSelected.getMonth());
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        mMonthChangeListener = listener;
    }

    public Calendar getSelectedCalendar() {
        return mSelected;
    }

    /** Shows the month of the given day and selects that day when it is in the range. */
    public void scrollToCalendar(int year, int month, int day) {
        Calendar target = new Calendar(year, month, day);
        if (inRange(target)) {
            mSelected = target;
            refreshPages();
        }
        showMonth(year, month);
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

    private boolean inRange(Calendar day) {
        return day.key() >= mMin.key() && day.key() <= mMax.key();
    }

    private int monthCount() {
        return (mMax.getYear() - mMin.getYear()) * 12 + mMax.getMonth() - mMin.getMonth() + 1;
    }

    private int[] monthAt(int position) {
        int index = mMin.getYear() * 12 + mMin.getMonth() - 1 + position;
        return new int[]{index / 12, index % 12 + 1};
    }

    private void showMonth(int year, int month) {
        int position = (year - mMin.getYear()) * 12 + month - mMin.getMonth();
        if (position >= 0 && position < monthCount()) {
            mViewPager.setCurrentItem(position, false);
        }
    }

    private void refreshPages() {
        for (LinearLayout page : mLivePages) {
            fillPage(page);
        }
    }

    private void fillPage(LinearLayout page) {
        int[] ym = (int[]) page.getTag();
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.clear();
        first.set(ym[0], ym[1] - 1, 1);
        int lead = first.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY;
        int days = first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        for (int cell = 0; cell < ROWS * 7; cell++) {
            TextView tv = (TextView) ((ViewGroup) page.getChildAt(cell / 7)).getChildAt(cell % 7);
            int dayOfMonth = cell - lead + 1;
            if (dayOfMonth < 1 || dayOfMonth > days) {
                tv.setText("");
                tv.setBackground(null);
                tv.setOnClickListener(null);
                tv.setClickable(false);
                continue;
            }
            final Calendar day = new Calendar(ym[0], ym[1], dayOfMonth);
            tv.setText(String.valueOf(dayOfMonth));
            boolean enabled = inRange(day);
            boolean selected = day.equals(mSelected);
            if (selected) {
                GradientDrawable circle = new GradientDrawable();
                circle.setShape(GradientDrawable.OVAL);
                circle.setColor(0xFF3296FA);
                tv.setBackground(circle);
                tv.setTextColor(Color.WHITE);
            } else {
                tv.setBackground(null);
                tv.setTextColor(!enabled ? 0xFFCCCCCC : day.equals(mToday) ? 0xFF3296FA : 0xFF333333);
            }
            if (enabled) {
                tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mSelected = day;
                        refreshPages();
                    }
                });
            } else {
                tv.setOnClickListener(null);
                tv.setClickable(false);
            }
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private class MonthAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return Math.max(0, monthCount());
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Context context = container.getContext();
            LinearLayout page = new LinearLayout(context);
            page.setOrientation(VERTICAL);
            for (int r = 0; r < ROWS; r++) {
                LinearLayout row = new LinearLayout(context);
                for (int c = 0; c < 7; c++) {
                    TextView tv = new TextView(context);
                    tv.setGravity(Gravity.CENTER);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
                    lp.setMargins(dp(4), dp(2), dp(4), dp(2));
                    row.addView(tv, lp);
                }
                page.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
            }
            page.setTag(monthAt(position));
            fillPage(page);
            container.addView(page);
            mLivePages.add(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            mLivePages.remove(object);
        }
    }

    /**
     * No setter takes this listener and no tap calls it, whereas the library's view reports taps
     * through setOnCalendarSelectListener.
     */
    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    /**
     * Also never set or called here, unlike the library's setOnCalendarInterceptListener.
     */
    public interface OnCalendarInterceptListener {
        boolean onCalendarIntercept(Calendar calendar);

        void onCalendarInterceptClick(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }
}
