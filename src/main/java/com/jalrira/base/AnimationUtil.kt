/*
 * Starts and stops view animations. translate moves a view once between absolute pixel offsets,
 * and rotationAnimation spins a view endlessly around its centre; both keep their end state
 * through fillAfter. stopAnimation clears whichever animation is running, which is the only way
 * the spin ends.
 */
package com.jalrira.base

import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.view.animation.TranslateAnimation

object AnimationUtil {
    /**
     * 平移动画
     */
    fun translate(
        view: View, fromXDelta: Float, toXDelta: Float, fromYDelta: Float, toYDelta: Float,
        duration: Long, listener: Animation.AnimationListener?
    ) {
        // ABSOLUTE makes the deltas pixel offsets from the laid-out position; for example,
        // fromXDelta 0 and toXDelta 100 slide the view 100 px right.
        val animation = TranslateAnimation(
            Animation.ABSOLUTE, fromXDelta,
            Animation.ABSOLUTE, toXDelta, Animation.ABSOLUTE, fromYDelta, Animation.ABSOLUTE, toYDelta
        )
        animation.duration = duration
        animation.repeatCount = 0
        animation.repeatMode = Animation.RESTART
        animation.setAnimationListener(listener)
        // Only the drawing stays at the end offset; the view's layout position and touch area do
        // not move.
        animation.fillAfter = true
        view.startAnimation(animation)
    }

    /**
     * 按中心转圈
     */
    fun rotationAnimation(view: View) {
        val animation: Animation = RotateAnimation(
            0f, 360f,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
        )
        animation.fillAfter = true
        animation.duration = 800 // 旋转一周的时间
        // With 800 ms per turn, Int.MAX_VALUE repeats make the spin effectively endless until
        // stopAnimation.
        animation.repeatCount = Int.MAX_VALUE
        view.startAnimation(animation)
    }

    fun stopAnimation(view: View) {
        view.clearAnimation()
    }
}
