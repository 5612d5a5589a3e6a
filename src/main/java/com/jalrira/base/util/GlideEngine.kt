/*
 * Supplies PictureSelector with image loading done through Glide. Plain, folder and grid loads go
 * straight into the ImageView, and folder and grid loads are centre-cropped. The long-image
 * variant uses the SubsamplingScaleImageView only when that view is visible. In that case it loads
 * a Bitmap and hands it over as a cached source, and otherwise it falls back to the plain load.
 */
package com.jalrira.base.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.listener.OnImageCompleteCallback
import com.luck.picture.lib.widget.longimage.ImageSource
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView

/**
 * PictureSelector 图片加载引擎（Glide）
 */
object GlideEngine : ImageEngine {
    /**
     * Returns the single object for callers that expect a factory method.
     */
    fun createGlideEngine() = this

    override fun loadImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).load(url).into(imageView)
    }

    override fun loadImage(
        context: Context, url: String, imageView: ImageView,
        longImageView: SubsamplingScaleImageView?, callback: OnImageCompleteCallback?
    ) {
        // A null long-image view also counts as not visible and leads to the plain load.
        if (longImageView?.visibility != View.VISIBLE) {
            loadImage(context, url, imageView)
            return
        }
        Glide.with(context).asBitmap().load(url).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                longImageView.setImage(ImageSource.cachedBitmap(resource))
            }

            // Left empty, so a cleared request does not reset the long-image view.
            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }

    override fun loadFolderImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).load(url).centerCrop().into(imageView)
    }

    override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).load(url).centerCrop().into(imageView)
    }
}
