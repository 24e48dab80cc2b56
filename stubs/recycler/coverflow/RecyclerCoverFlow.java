// Replacement for RecyclerCoverFlow (not served), written from the app's calls.
package recycler.coverflow;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Replacement for RecyclerCoverFlow: a horizontal list that settles with one item in the middle,
 * drawn on top at full size; the others shrink (and fade, with setAlphaItem) the farther they are
 * from the middle. Items start intervalRatio item-widths apart, so below 1 they overlap.
 */
public class RecyclerCoverFlow extends RecyclerView {
    private boolean mAlphaItem;
    private float mIntervalRatio = 0.5f;

    public RecyclerCoverFlow(Context context) {
        this(context, null);
    }

    public RecyclerCoverFlow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerCoverFlow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        setChildrenDrawingOrderEnabled(true);
        new LinearSnapHelper().attachToRecyclerView(this);
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                int width = itemWidth(view);
                int position = parent.getChildAdapterPosition(view);
                int count = state.getItemCount();
                int edge = Math.max(0, (parent.getWidth() - width) / 2);
                outRect.left = position == 0 ? edge : 0;
                outRect.right = position == count - 1 ? edge : (int) ((mIntervalRatio - 1f) * width);
            }
        });
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                transformChildren();
            }
        });
    }

    /** Whether items away from the middle fade. */
    public void setAlphaItem(boolean alphaItem) {
        mAlphaItem = alphaItem;
        transformChildren();
    }

    /** Distance between item starts, in item widths. */
    public void setIntervalRatio(float intervalRatio) {
        mIntervalRatio = intervalRatio;
        invalidateItemDecorations();
    }

    /** The adapter position of the item in the middle. */
    public int getSelectedPos() {
        int center = centerChildIndex();
        return center < 0 ? 0 : getChildAdapterPosition(getChildAt(center));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        transformChildren();
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // Left items first, then the right ones from the far end, the middle one last.
        int center = centerChildIndex();
        if (center < 0 || center >= childCount) {
            return i;
        }
        if (i < center) {
            return i;
        }
        if (i < childCount - 1) {
            return childCount - 1 - (i - center);
        }
        return center;
    }

    private int itemWidth(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null && lp.width > 0) {
            return lp.width;
        }
        if (view.getMeasuredWidth() == 0) {
            view.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        return view.getMeasuredWidth();
    }

    private int centerChildIndex() {
        int parentCenter = getWidth() / 2;
        int best = -1;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int distance = Math.abs((child.getLeft() + child.getRight()) / 2 - parentCenter);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = i;
            }
        }
        return best;
    }

    private void transformChildren() {
        float parentCenter = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float step = Math.max(1f, child.getWidth() * Math.max(mIntervalRatio, 0.1f));
            float distance = Math.abs((child.getLeft() + child.getRight()) / 2f - parentCenter) / step;
            float scale = Math.max(0.7f, 1f - 0.15f * distance);
            child.setScaleX(scale);
            child.setScaleY(scale);
            child.setAlpha(mAlphaItem ? Math.max(0.3f, 1f - 0.35f * distance) : 1f);
        }
        invalidate();
    }
}
