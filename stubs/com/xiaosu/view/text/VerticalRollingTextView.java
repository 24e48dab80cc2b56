// Replacement for VerticalRollingTextView (not served), written from the app's calls.
package com.xiaosu.view.text;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Replacement for VerticalRollingTextView: shows one item's text on a single line; run() makes it
 * roll up to the next item every few seconds, round and round. A click reports the index shown.
 * Reads android:textSize and android:textColor from the layout.
 */
public class VerticalRollingTextView extends View {
    private static final long ITEM_DURATION = 3000;
    private static final long ROLL_DURATION = 500;

    public interface OnItemClickListener {
        void onItemClick(VerticalRollingTextView view, int index);
    }

    private final TextPaint mPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private DataSetAdapter<?> mAdapter;
    private int mIndex;
    private float mProgress;
    private boolean mRunning;
    private ValueAnimator mAnimator;
    private OnItemClickListener mListener;

    private final Runnable mRollTask = new Runnable() {
        @Override
        public void run() {
            if (!mRunning || mAdapter == null || mAdapter.getItemCount() < 2) {
                return;
            }
            mAnimator = ValueAnimator.ofFloat(0f, 1f);
            mAnimator.setDuration(ROLL_DURATION);
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mProgress = (float) animation.getAnimatedValue();
                    if (mProgress >= 1f) {
                        mProgress = 0f;
                        mIndex = (mIndex + 1) % mAdapter.getItemCount();
                        postDelayed(mRollTask, ITEM_DURATION);
                    }
                    invalidate();
                }
            });
            mAnimator.start();
        }
    };

    public VerticalRollingTextView(Context context) {
        this(context, null);
    }

    public VerticalRollingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textSize, android.R.attr.textColor});
        mPaint.setTextSize(a.getDimension(0, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics())));
        mPaint.setColor(a.getColor(1, 0xFF333333));
        a.recycle();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null && mAdapter != null && mAdapter.getItemCount() > 0) {
                    mListener.onItemClick(VerticalRollingTextView.this, mIndex);
                }
            }
        });
    }

    public void setDataSetAdapter(DataSetAdapter<?> adapter) {
        mAdapter = adapter;
        mIndex = 0;
        mProgress = 0f;
        requestLayout();
        invalidate();
    }

    public DataSetAdapter<?> getDataSetAdapter() {
        return mAdapter;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /** Starts rolling through the items. */
    public void run() {
        if (mRunning) {
            return;
        }
        mRunning = true;
        postDelayed(mRollTask, ITEM_DURATION);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(mRollTask);
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mProgress = 0f;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mRunning) {
            removeCallbacks(mRollTask);
            postDelayed(mRollTask, ITEM_DURATION);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float lineHeight = mPaint.getFontMetrics(null);
        int height = (int) Math.ceil(lineHeight) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mAdapter == null || mAdapter.getItemCount() == 0) {
            return;
        }
        int count = mAdapter.getItemCount();
        int left = getPaddingLeft();
        float available = getWidth() - left - getPaddingRight();
        float height = getHeight();
        float baseline = (height - mPaint.descent() - mPaint.ascent()) / 2f;
        float shift = mProgress * height;
        canvas.save();
        canvas.clipRect(0, 0, getWidth(), height);
        drawLine(canvas, mAdapter.getText(mIndex % count), left, baseline - shift, available);
        if (mProgress > 0f) {
            drawLine(canvas, mAdapter.getText((mIndex + 1) % count), left, baseline - shift + height, available);
        }
        canvas.restore();
    }

    private void drawLine(Canvas canvas, CharSequence text, float x, float y, float available) {
        CharSequence shown = TextUtils.ellipsize(text == null ? "" : text, mPaint, Math.max(0, available), TextUtils.TruncateAt.END);
        canvas.drawText(shown, 0, shown.length(), x, y, mPaint);
    }
}
