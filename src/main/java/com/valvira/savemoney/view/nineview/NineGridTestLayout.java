/*
 * Lays out image views in a square grid. setUrlList rebuilds one CENTER_CROP ImageView per URL, at
 * most nine, and starts a load into each through GlideLoadUtils. onMeasure and onLayout both
 * derive the column count and cell size from the current child count, the two flags and the width.
 * For that reason, changing a flag needs only a new layout pass, and the height follows from the
 * number of rows.
 */
package com.valvira.savemoney.view.nineview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valvira.savemoney.R;
import com.valvira.savemoney.listener.NineImgListener;
import com.valvira.savemoney.tools.GlideLoadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Up to nine square images in rows of three (a circle post's pictures). A tap on one is handed
 * to the NineImgListener with its position and the whole list.
 * setFourSingle(true): four images are laid out two by two. setASingleWidth(true): a lone image
 * is two cells wide instead of one.
 */
public class NineGridTestLayout extends ViewGroup {

    private static final int MAX_COUNT = 9;
    private static final int SPACING_DP = 3;

    private final int spacing;
    private final ArrayList<String> urlList = new ArrayList<>();
    private NineImgListener listener;
    private boolean fourSingle = false;
    private boolean aSingleWidth = false;

    public NineGridTestLayout(Context context) {
        this(context, null);
    }

    public NineGridTestLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NineGridTestLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The spacing is converted once from dp to pixels, e.g. 3 dp at density 2.75 is 8.25,
        // rounded to 8 px.
        spacing = Math.round(context.getResources().getDisplayMetrics().density * SPACING_DP);
    }

    public void setFourSingle(boolean fourSingle) {
        this.fourSingle = fourSingle;
        requestLayout();
    }

    public void setASingleWidth(boolean aSingleWidth) {
        this.aSingleWidth = aSingleWidth;
        requestLayout();
    }

    /**
     * Shows the first nine images of urls (null shows none).
     */
    public void setUrlList(List<String> urls, NineImgListener listener) {
        this.listener = listener;
        urlList.clear();
        if (urls != null) {
            // The sublist is copied into urlList, so later changes to the caller's list do not
            // reach the grid; more than nine URLs are cut to the first nine.
            urlList.addAll(urls.subList(0, Math.min(urls.size(), MAX_COUNT)));
        }
        removeAllViews();
        for (int i = 0; i < urlList.size(); i++) {
            final int position = i;
            final ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Each listener captures its own position and hands out a fresh copy of the list, so
            // the receiver cannot change urlList.
            imageView.setOnClickListener(v -> {
                if (this.listener != null) {
                    this.listener.onItemImgClickListener(position, urlList.get(position), new ArrayList<>(urlList), imageView);
                }
            });
            addView(imageView);
            GlideLoadUtils.getInstance().glideLoad(getContext(), urlList.get(i), imageView, R.mipmap.loadfail);
        }
        requestLayout();
    }

    private int columns() {
        int count = getChildCount();
        if (count == 4 && fourSingle) {
            return 2;
        }
        // Example: 2 images give 2 columns and 5 give 3; 4 give 3 columns (a row of three and one
        // below) unless fourSingle is set.
        return Math.min(count, 3);
    }

    private int cellSize(int width) {
        int content = width - getPaddingLeft() - getPaddingRight();
        // Three cells and two gaps fill the content width: 300 px of content with 8 px spacing
        // gives (300 - 16) / 3 = 94 px cells.
        int cell = (content - spacing * 2) / 3;
        if (getChildCount() == 1 && aSingleWidth) {
            // A lone wide image spans two cells plus the gap between them, e.g. 94 * 2 + 8 = 196
            // px.
            cell = cell * 2 + spacing;
        }
        return Math.max(cell, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        int height = getPaddingTop() + getPaddingBottom();
        if (count > 0) {
            int cell = cellSize(width);
            int columns = columns();
            // Ceiling division: 5 images in 3 columns give 2 rows.
            int rows = (count + columns - 1) / columns;
            int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
            for (int i = 0; i < count; i++) {
                getChildAt(i).measure(cellSpec, cellSpec);
            }
            height += rows * cell + (rows - 1) * spacing;
        }
        // resolveSize keeps the computed height unless the parent's spec caps it or fixes it.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        int cell = cellSize(r - l);
        int columns = columns();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int left = getPaddingLeft() + (i % columns) * (cell + spacing);
            int top = getPaddingTop() + (i / columns) * (cell + spacing);
            child.layout(left, top, left + cell, top + cell);
        }
    }
}
