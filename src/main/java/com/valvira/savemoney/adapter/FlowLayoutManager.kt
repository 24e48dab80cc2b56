/*
 * onLayoutChildren places every item on each pass and records the content height in totalHeight.
 * scrollVerticallyBy moves all children and keeps verticalOffset between 0 and the amount by which
 * the content exceeds the list.
 */
package com.valvira.savemoney.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.max
import kotlin.math.min

/**
 * Lays items out like words in a paragraph: left to right, wrapping to a new line when the next
 * item does not fit (keyword tags). The list wraps its height around its lines; with
 * canScroll it scrolls vertically when the lines are taller than the list.
 */
class FlowLayoutManager(context: Context?, private val canScroll: Boolean) : RecyclerView.LayoutManager() {

    /**
     * How far the content is scrolled up, kept in 0..max(0, totalHeight - height).
     */
    private var verticalOffset = 0
    private var totalHeight = 0

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams =
        RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    override fun isAutoMeasureEnabled(): Boolean = true

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        // Every pass rebuilds all views and adds every item, not only the visible ones.
        detachAndScrapAttachedViews(recycler)
        if (itemCount == 0) {
            totalHeight = 0
            verticalOffset = 0
            return
        }
        val right = width - paddingRight
        var x = paddingLeft
        var y = paddingTop
        var lineHeight = 0
        for (i in 0 until itemCount) {
            val child = recycler.getViewForPosition(i)
            addView(child)
            measureChildWithMargins(child, 0, 0)
            val lp = child.layoutParams as RecyclerView.LayoutParams
            val w = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin
            val h = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin
            // A line breaks only when the item overflows and the line already holds something. An
            // item wider than the list therefore sits alone on its own line. Example: width 300
            // with no padding and items 120, 120 and 100 wide puts the third item at x = 0 on the
            // next line.
            if (x + w > right && x > paddingLeft) {
                x = paddingLeft
                y += lineHeight
                lineHeight = 0
            }
            // Subtracting verticalOffset keeps the current scroll position across a relayout.
            layoutDecoratedWithMargins(child, x, y - verticalOffset, x + w, y + h - verticalOffset)
            x += w
            lineHeight = max(lineHeight, h)
        }
        totalHeight = y + lineHeight + paddingBottom
        // Pulls back an offset left over from taller content. Example: offset 200, totalHeight 500
        // and height 400 give 100.
        verticalOffset = min(verticalOffset, max(0, totalHeight - height))
    }

    override fun canScrollVertically(): Boolean = canScroll && totalHeight > height

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        // Travel is clamped to at most verticalOffset upward and the remaining overflow downward.
        // Example: totalHeight 800, height 500, offset 250 and dy 100 give travel 50.
        val travel = max(-verticalOffset, min(dy, totalHeight - height - verticalOffset))
        verticalOffset += travel
        // Children move against the travel. The return value tells RecyclerView how much of dy was
        // consumed.
        offsetChildrenVertical(-travel)
        return travel
    }
}
