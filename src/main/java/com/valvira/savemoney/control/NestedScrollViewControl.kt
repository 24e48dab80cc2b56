/*
 * Fades a header's background in as a NestedScrollView scrolls, setting the background drawable's
 * alpha from the scroll position.
 */
package com.valvira.savemoney.control

import android.view.View

import androidx.core.widget.NestedScrollView

import kotlin.math.roundToInt

object NestedScrollViewControl {
    /**
     * 监听页面滑动透明度渐变
     */
    fun initNestedScrollView(scrollView: NestedScrollView, headerView: View) {
        headerView.background.alpha = 0
        val startOffset = 40
        val gradualChange = 250.0F
        scrollView.setOnScrollChangeListener { v: NestedScrollView, _: Int, scrollY: Int, _: Int, oldScrollY: Int ->
            when {
                oldScrollY <= startOffset -> {
                    headerView.background.alpha = 0
                }
                oldScrollY < gradualChange -> {
                    // Uses oldScrollY, the previous position: 145 gives (145 − 40) / 250 × 255 ≈
                    // 107.1, rounded to 107.
                    val fmAlpha = ((oldScrollY - startOffset) / gradualChange * 255).roundToInt()
                    headerView.background.alpha = fmAlpha
                }
                oldScrollY >= gradualChange -> {
                    headerView.background.alpha = 255
                }
            }
        }
    }
}
