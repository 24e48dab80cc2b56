// Replacement for the Android-PickerView wheel (not served), written from the app's calls.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

/**
 * Replacement for the picker's wheel: a vertical wheel of the whole numbers min..max (each shown
 * with a label, e.g. "2021年"). It is dragged or flung and settles on the number in the middle,
 * between two divider lines; tapping a number above or below turns it there.
 */
public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 5;

    public interface OnItemSelectedListener {
        void onItemSelected(WheelView wheel, int value);
    }

    private int mMin;
    private int mMax;
    private String mLabel = "";
    private int mIndex;
    private float mOffset;
    private float mLineSpacingMultiplier = 2.0f;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller mScroller;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;
    private VelocityTracker mVelocityTracker;
    private float mDownY;
    private float mLastY;
    private boolean mDragging;
    private boolean mScrolling;
    private OnItemSelectedListener mListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics()));
        mDividerPaint.setColor(0xFFD5D5D5);
        mDividerPaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
    }

    /** Shows min..max, keeping the current value where it still fits. */
    public void setRange(int min, int max, String label) {
        int value = getValue();
        mMin = min;
        mMax = Math.max(min, max);
        mLabel = label != null ? label : "";
        moveTo(value - mMin);
    }

    public int getValue() {
        return mMin + mIndex;
    }

    public void setValue(int value) {
        moveTo(value - mMin);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    public void setTextSize(float sp) {
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                getResources().getDisplayMetrics()));
        mOffset = mIndex * itemHeight();
        requestLayout();
        invalidate();
    }

    public void setDividerColor(int color) {
        mDividerPaint.setColor(color);
        invalidate();
    }

    /** Row height as a multiple of the text size. */
    public void setLineSpacingMultiplier(float multiplier) {
        // No limit is applied here, unlike Android-PickerView's wheel, which keeps the multiplier
        // between 1.0 and 4.0.
        mLineSpacingMultiplier = multiplier;
        mOffset = mIndex * itemHeight();
        requestLayout();
        invalidate();
    }

    private int count() {
        return mMax - mMin + 1;
    }

    private float itemHeight() {
        return mTextPaint.getTextSize() * mLineSpacingMultiplier;
    }

    private void moveTo(int index) {
        mScroller.forceFinished(true);
        mScrolling = false;
        mIndex = Math.max(0, Math.min(count() - 1, index));
        mOffset = mIndex * itemHeight();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (mTextPaint.measureText(mMax + mLabel) + getPaddingLeft() + getPaddingRight()
                + 2 * mTextPaint.getTextSize());
        int height = (int) Math.ceil(itemHeight() * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
        float baselineShift = -(metrics.ascent + metrics.descent) / 2f;
        int first = (int) Math.floor((mOffset - centerY) / itemHeight) - 1;
        int last = (int) Math.ceil((mOffset + centerY) / itemHeight) + 1;
        for (int i = Math.max(0, first); i <= Math.min(count() - 1, last); i++) {
            float y = centerY + i * itemHeight - mOffset;
            float distance = Math.abs(y - centerY) / itemHeight;
            mTextPaint.setColor(distance < 0.5f ? 0xFF333333 : 0xFFAAAAAA);
            mTextPaint.setAlpha((int) (255 * Math.max(0.2f, 1f - distance / (VISIBLE_ITEMS / 2f + 1))));
            canvas.drawText((mMin + i) + mLabel, centerX, y + baselineShift, mTextPaint);
        }
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, mDividerPaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, mDividerPaint);
        mTextPaint.setColor(Color.BLACK);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mScrolling = false;
                mDownY = y;
                mLastY = y;
                mDragging = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(y - mDownY) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    mOffset = clampOffset(mOffset + mLastY - y);
                    invalidate();
                }
                mLastY = y;
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                    float velocity = mVelocityTracker.getYVelocity();
                    if (Math.abs(velocity) > mMinFlingVelocity) {
                        mScrolling = true;
                        mScroller.fling(0, (int) mOffset, 0, (int) -velocity, 0, 0, 0,
                                (int) ((count() - 1) * itemHeight()));
                        postInvalidateOnAnimation();
                    } else {
                        settle();
                    }
                } else {
                    // A tap turns the wheel to the number tapped.
                    int rows = Math.round((y - getHeight() / 2f) / itemHeight());
                    scrollToIndex(Math.max(0, Math.min(count() - 1, Math.round(mOffset / itemHeight()) + rows)));
                    performClick();
                }
                recycleTracker();
                return true;
            case MotionEvent.ACTION_CANCEL:
                settle();
                recycleTracker();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public void computeScroll() {
        if (mScrolling && mScroller.computeScrollOffset()) {
            mOffset = mScroller.getCurrY();
            invalidate();
            if (mScroller.isFinished()) {
                mScrolling = false;
                settle();
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    private void settle() {
        scrollToIndex(Math.max(0, Math.min(count() - 1, Math.round(mOffset / itemHeight()))));
    }

    private void scrollToIndex(int index) {
        float target = index * itemHeight();
        if (Math.abs(target - mOffset) >= 1f) {
            mScrolling = true;
            mScroller.startScroll(0, (int) mOffset, 0, (int) (target - mOffset), 200);
            postInvalidateOnAnimation();
            return;
        }
        mOffset = target;
        invalidate();
        if (index != mIndex) {
            mIndex = index;
            if (mListener != null) {
                mListener.onItemSelected(this, getValue());
            }
        }
    }

    private float clampOffset(float offset) {
        return Math.max(0, Math.min((count() - 1) * itemHeight(), offset));
    }

    private void recycleTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }
}
