/*
 * Turns an ImageView's drawable bounds into a screen rect, rounded to whole pixels.
 */
package com.valvira.savemoney.bigimg.util

import android.graphics.Rect
import android.graphics.RectF
import android.widget.ImageView

object JMatrixUtil {

    /**
     * 图片在屏幕上的显示区域：drawable 经 imageMatrix 变换，加上内边距和 ImageView 的屏幕位置；无图时为 null
     */
    fun getDrawableBoundsInView(imageView: ImageView): Rect? {
        val drawable = imageView.drawable ?: return null
        val rectF = RectF(drawable.bounds)
        imageView.imageMatrix.mapRect(rectF)
        val location = IntArray(2)
        imageView.getLocationOnScreen(location)
        // The padding is added because imageMatrix places the drawable inside the padded content
        // area. For example, a drawable at 10,20 in a view at 100,300 with 8 px padding gives left
        // 118 and top 328.
        rectF.offset((location[0] + imageView.paddingLeft).toFloat(), (location[1] + imageView.paddingTop).toFloat())
        val rect = Rect()
        rectF.round(rect)
        return rect
    }
}
