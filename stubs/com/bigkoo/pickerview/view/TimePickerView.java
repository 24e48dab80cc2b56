// Replacement for the Android-PickerView time picker (not served), written from the app's calls.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.Calendar;
import java.util.Date;

/**
 * Replacement for the time picker: the layout given to the builder, shown at the bottom of the
 * activity over a dimmed screen, with a wheel for each field that setType turns on. The wheels are
 * the WheelViews with ids year, month, day, hour, min and second in that layout; those it lacks are
 * added to its view with id "timepicker" (or to its root). The dates stay within setRangDate.
 */
public class TimePickerView {
    private static final String[] WHEEL_IDS = {"year", "month", "day", "hour", "min", "second"};
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};
    private static final int YEAR = 0;
    private static final int MONTH = 1;
    private static final int DAY = 2;
    private static final int HOUR = 3;
    private static final int MINUTE = 4;
    private static final int SECOND = 5;

    private final PickerOptions mOptions;
    private final FrameLayout mRootView;
    private final WheelView[] mWheels = new WheelView[6];
    private final Calendar mStart;
    private final Calendar mEnd;

    public TimePickerView(PickerOptions options) {
        mOptions = options;
        Context context = options.context;
        mStart = options.startDate != null ? (Calendar) options.startDate.clone() : calendar(1900, 1, 1);
        mEnd = options.endDate != null ? (Calendar) options.endDate.clone() : calendar(2100, 12, 31);

        mRootView = new FrameLayout(context);
        mRootView.setBackgroundColor(0x60000000);
        mRootView.setClickable(true);
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOptions.outSideCancelable) {
                    dismiss();
                }
            }
        });
        View content;
        if (options.layoutRes != 0) {
            content = LayoutInflater.from(context).inflate(options.layoutRes, mRootView, false);
        } else {
            content = new LinearLayout(context);
            content.setBackgroundColor(0xFFFFFFFF);
        }
        content.setClickable(true);
        FrameLayout.LayoutParams contentLp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        mRootView.addView(content, contentLp);

        ViewGroup container = findById(content, "timepicker") instanceof ViewGroup
                ? (ViewGroup) findById(content, "timepicker") : (ViewGroup) content;
        for (int i = 0; i < mWheels.length; i++) {
            View found = findById(content, WHEEL_IDS[i]);
            WheelView wheel;
            if (found instanceof WheelView) {
                wheel = (WheelView) found;
            } else {
                wheel = new WheelView(context);
                container.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            wheel.setTextSize(options.textSizeContent);
            wheel.setDividerColor(options.dividerColor);
            wheel.setLineSpacingMultiplier(options.lineSpacingMultiplier);
            wheel.setVisibility(options.type[i] ? View.VISIBLE : View.GONE);
            wheel.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(WheelView w, int value) {
                    updateRanges();
                    if (mOptions.timeSelectChangeListener != null) {
                        mOptions.timeSelectChangeListener.onTimeSelectChanged(getTime());
                    }
                }
            });
            mWheels[i] = wheel;
        }
        setDate(null);
        if (options.customListener != null) {
            options.customListener.customLayout(content);
        }
    }

    /** Turns the wheels to date (now when null), kept within the range. */
    public void setDate(Calendar date) {
        Calendar c = date != null ? (Calendar) date.clone() : Calendar.getInstance();
        if (c.before(mStart)) {
            c = (Calendar) mStart.clone();
        } else if (c.after(mEnd)) {
            c = (Calendar) mEnd.clone();
        }
        mWheels[YEAR].setRange(mStart.get(Calendar.YEAR), mEnd.get(Calendar.YEAR), LABELS[YEAR]);
        mWheels[YEAR].setValue(c.get(Calendar.YEAR));
        updateRanges();
        mWheels[MONTH].setValue(c.get(Calendar.MONTH) + 1);
        updateRanges();
        mWheels[DAY].setValue(c.get(Calendar.DAY_OF_MONTH));
        mWheels[HOUR].setRange(0, 23, LABELS[HOUR]);
        mWheels[HOUR].setValue(c.get(Calendar.HOUR_OF_DAY));
        mWheels[MINUTE].setRange(0, 59, LABELS[MINUTE]);
        mWheels[MINUTE].setValue(c.get(Calendar.MINUTE));
        mWheels[SECOND].setRange(0, 59, LABELS[SECOND]);
        mWheels[SECOND].setValue(c.get(Calendar.SECOND));
    }

    /** Limits the month and day wheels to the range and to the days of the chosen month. */
    private void updateRanges() {
        int year = mWheels[YEAR].getValue();
        int minMonth = year == mStart.get(Calendar.YEAR) ? mStart.get(Calendar.MONTH) + 1 : 1;
        int maxMonth = year == mEnd.get(Calendar.YEAR) ? mEnd.get(Calendar.MONTH) + 1 : 12;
        mWheels[MONTH].setRange(minMonth, maxMonth, LABELS[MONTH]);
        int month = mWheels[MONTH].getValue();
        Calendar first = calendar(year, month, 1);
        boolean startMonth = year == mStart.get(Calendar.YEAR) && month == mStart.get(Calendar.MONTH) + 1;
        boolean endMonth = year == mEnd.get(Calendar.YEAR) && month == mEnd.get(Calendar.MONTH) + 1;
        int minDay = startMonth ? mStart.get(Calendar.DAY_OF_MONTH) : 1;
        int maxDay = endMonth ? mEnd.get(Calendar.DAY_OF_MONTH) : first.getActualMaximum(Calendar.DAY_OF_MONTH);
        mWheels[DAY].setRange(minDay, maxDay, LABELS[DAY]);
    }

    /** The time the wheels show. */
    private Date getTime() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(mWheels[YEAR].getValue(), mWheels[MONTH].getValue() - 1, mWheels[DAY].getValue(),
                mWheels[HOUR].getValue(), mWheels[MINUTE].getValue(), mWheels[SECOND].getValue());
        return c.getTime();
    }

    /** Shows the picker over the activity it was built with. */
    public void show() {
        // The picker appears at once, with no slide-in animation as in the library's picker.
        if (mRootView.getParent() != null) {
            return;
        }
        ViewGroup decor = ((Activity) mOptions.context).getWindow().getDecorView().findViewById(android.R.id.content);
        decor.addView(mRootView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Removes the picker at once, with none of the library's exit animation.
     */
    public void dismiss() {
        if (mRootView.getParent() != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
    }

    /** Reports the time on the wheels to the OnTimeSelectListener. */
    public void returnData() {
        if (mOptions.timeSelectListener != null) {
            // The clicked view is always null here, while the library passes the view that was
            // clicked.
            mOptions.timeSelectListener.onTimeSelect(getTime(), null);
        }
    }

    private static View findById(View root, String name) {
        Context context = root.getContext();
        int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
        return id != 0 ? root.findViewById(id) : null;
    }

    private static Calendar calendar(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        return c;
    }
}
