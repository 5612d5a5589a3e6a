/*
 * Gives Glide a bitmap transformation that centre-crops to the requested size and draws the result
 * through a shader into a rounded rectangle. Corners flagged by setExceptCorner are painted again
 * as square blocks, each radius by radius, which cover the rounding there. The radius and the four
 * flags make up the key used for the disk cache and for equals and hashCode. Transforms with the
 * same settings therefore share cached results.
 */
package com.jalrira.base.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * Centre-crops to the target size and rounds the corners by radius px; corners named in
 * setExceptCorner stay square.
 */
class CornerTransform(context: Context, radius: Int) : BitmapTransformation() {
    private val radius = radius.toFloat()
    private var exceptLeftTop = false
    private var exceptRightTop = false
    private var exceptLeftBottom = false
    private var exceptRightBottom = false

    /**
     * The flags feed key(), so a transform with different flags gets its own cache entry.
     */
    fun setExceptCorner(leftTop: Boolean, rightTop: Boolean, leftBottom: Boolean, rightBottom: Boolean) {
        exceptLeftTop = leftTop
        exceptRightTop = rightTop
        exceptLeftBottom = leftBottom
        exceptRightBottom = rightBottom
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight)
        val w = source.width.toFloat()
        val h = source.height.toFloat()
        // The ARGB_8888 bitmap has alpha turned on, so the area outside the rounded corners stays
        // transparent.
        val result = pool.get(source.width, source.height, Bitmap.Config.ARGB_8888)
        result.setHasAlpha(true)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        val canvas = Canvas(result)
        canvas.drawRoundRect(RectF(0f, 0f, w, h), radius, radius, paint)
        // Each square takes the source pixels for its corner. For example, with radius 20 on a
        // 200x100 bitmap, the bottom-right square spans x 180 to 200 and y 80 to 100.
        if (exceptLeftTop) canvas.drawRect(0f, 0f, radius, radius, paint)
        if (exceptRightTop) canvas.drawRect(w - radius, 0f, w, radius, paint)
        if (exceptLeftBottom) canvas.drawRect(0f, h - radius, radius, h, paint)
        if (exceptRightBottom) canvas.drawRect(w - radius, h - radius, w, h, paint)
        // Detaches the canvas from result before the bitmap is returned.
        canvas.setBitmap(null)
        return result
    }

    private fun key() =
        "com.jalrira.base.util.CornerTransform:$radius:$exceptLeftTop$exceptRightTop$exceptLeftBottom$exceptRightBottom"

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(key().toByteArray(Charsets.UTF_8))
    }

    override fun equals(other: Any?) = other is CornerTransform && other.key() == key()

    override fun hashCode() = key().hashCode()
}
