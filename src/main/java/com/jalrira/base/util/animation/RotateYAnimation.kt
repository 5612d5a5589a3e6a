/*
 * Spins a view one full turn about its vertical axis over four seconds, with an overshoot.
 * initialize sets the centre pivot and the timing, and applyTransformation turns each frame's
 * progress into a camera rotation.
 */
package com.jalrira.base.util.animation

import android.graphics.Camera
import android.view.animation.Animation
import android.view.animation.OvershootInterpolator
import android.view.animation.Transformation

class RotateYAnimation: Animation() {

    var camera : Camera = Camera()
    var centerX: Int = 0
    var centerY: Int = 0

    override fun initialize(width: Int, height: Int, parentWidth: Int, parentHeight: Int) {
        super.initialize(width, height, parentWidth, parentHeight)
        centerX = width / 2
        centerY = height / 2
        duration = 4000
        interpolator = OvershootInterpolator()
    }

    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        val matrix = t.matrix
        camera.save()
        camera.setLocation(0f, 0f, 360f)
        camera.rotateY(360 * interpolatedTime)
        camera.getMatrix(matrix)
        // Moving the centre to the origin before the rotation and back after it makes the view
        // turn about its own middle rather than its left edge.
        matrix.preTranslate(-centerX.toFloat(), -centerY.toFloat())
        matrix.postTranslate(centerX.toFloat(), centerY.toFloat())
        camera.restore()
    }
}
