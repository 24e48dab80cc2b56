/*
 * Holds at most one running rotation for imageView. Starting a new one cancels the old one, and
 * stopAnimator cancels it and forgets it.
 */
package com.valvira.savemoney.tools

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator
import android.widget.ImageView

/**
 * Endless rotation of an image (the light rays behind reward popups).
 */
class AnimatorUtils(private val imageView: ImageView) {

    private var animator: ObjectAnimator? = null

    /**
     * Turns the image a full circle every duration ms, without end, until stopAnimator.
     */
    fun rotateAnimation(duration: Long) {
        // Cancelling first keeps two animators from fighting over the same rotation property.
        animator?.cancel()
        val rotation = ObjectAnimator.ofFloat(imageView, "rotation", 0f, 360f)
        rotation.duration = duration
        rotation.repeatCount = ValueAnimator.INFINITE
        // Linear timing keeps the speed even through each turn: with duration 3000 the image turns
        // 120 degrees per second.
        rotation.interpolator = LinearInterpolator()
        rotation.start()
        animator = rotation
    }

    fun stopAnimator() {
        animator?.cancel()
        animator = null
    }
}
