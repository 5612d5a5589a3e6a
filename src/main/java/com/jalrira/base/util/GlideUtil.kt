/*
 * Wraps Glide so callers can load a URL string or resource id into an ImageView with one call,
 * optionally shaped with rounded corners, as a circle or through a banner CornerTransform. Most
 * loaders use the application context from OtherMissApplication, while the banner and circle
 * loaders take a caller's context. The short overloads hand off to fuller ones, which build a
 * single Glide request, optionally add centerCrop plus RoundedCorners, and send it into the view.
 * No state is kept between calls.
 */
package com.jalrira.base.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.Log
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.jalrira.base.OtherMissApplication
import com.jalrira.base.R
import com.jalrira.network.OtherException

object GlideUtil {
    /**
     * Corner 0 takes the no-transform path in the three-argument overload, so the image loads
     * unshaped.
     */
    fun loadImage(url: String, imageView: ImageView) {
        loadImage(url, imageView, 0)
    }

    fun loadImage(url: Int, imageView: ImageView) {
        loadImage(url, imageView, 0)
    }

    /**
     * 圆形图片
     */
    fun loadRoundImage(url: String, imageView: ImageView) {
        // Goes through loadCircle, so the default avatar shows as placeholder and on error.
        loadCircle(OtherMissApplication.context, url, imageView)
    }

    /**
     * 圆角半径取 imageView 宽度的一半，ImageView 高度和宽度相等时为圆形
     */
    fun loadRoundImage(resource: Int, imageView: ImageView) {
        var requestBuilder = Glide.with(OtherMissApplication.context).load(resource)
        // The radius depends on the view being measured: a 120 px wide view gives 60, while a view
        // not yet laid out has width 0, so the image loads with no rounding at all.
        val maxValue = imageView.width / 2
        if (maxValue > 0) {
            val requestOptions = RequestOptions().centerCrop()
                .transform(RoundedCorners(maxValue))
            requestBuilder = requestBuilder.apply(requestOptions)
        }
        requestBuilder.into(imageView)
    }


    fun loadBanner(context: Context?, url: String?, imageView: ImageView, size: Int) {
        // size is taken in dp and converted to pixels with the view's context before it is given
        // to CornerTransform.
        val transform = CornerTransform(
            imageView.context,
            SystemUtil.dp2px(imageView.context, size)
        )
        transform.setExceptCorner(false, false, false, false)
        // Without a context nothing is loaded and the view keeps its current content; only a log
        // line records it.
        if (null != context) {
            Glide.with(context).load(url).error(R.color.white).skipMemoryCache(false)
                .transform(transform)
                .into(imageView)
        } else {
            Log.i("TAG", "Picture loading failed,context is null")
        }

    }

    fun loadBanner(
        context: Context?,
        url: String?,
        imageView: ImageView,
        size: Int,
        drawable: Drawable?
    ) {
        val transform = CornerTransform(
            imageView.context,
            SystemUtil.dp2px(imageView.context, size)
        )
        transform.setExceptCorner(false, false, false, false)
        if (null != context) {
            // The same drawable serves as placeholder while loading and as error image.
            Glide.with(context).load(url).placeholder(drawable).error(drawable)
                .transform(transform)
                .into(imageView)
        } else {
            Log.i("TAG", "Picture loading failed,context is null")
        }

    }

    fun loadBanner(context: Context?, url: Int?, imageView: ImageView, size: Int) {
        // Here size is passed to CornerTransform as given, without the dp conversion the String
        // overloads apply.
        val transform = CornerTransform(imageView.context, size)
        transform.setExceptCorner(false, false, false, false)
        if (null != context) {
            Glide.with(context).load(url).error(R.color.white).skipMemoryCache(false)
                .transform(transform)
                .into(imageView)
        } else {
            Log.i("TAG", "Picture loading failed,context is null")
        }
    }

    fun loadCircle(
        context: Context?,
        url: String?,
        imageView: ImageView,
        drawable: Drawable?
    ) {
        val options = RequestOptions()
            .circleCrop()
            .placeholder(drawable)
            .error(drawable)
            .priority(Priority.HIGH)
        // context!! throws NullPointerException when context is null, unlike loadBanner, which
        // logs and returns.
        Glide.with(context!!).load(url).apply(options).into(imageView)
    }

    fun loadCircle(context: Context?, url: String?, imageView: ImageView) {
        // 占位图
        val placeholder = ContextCompat.getDrawable(context!!, R.mipmap.icon_default_avatar)
        loadCircle(context, url, imageView, placeholder)
    }

    /**
     *  url : 图片资源
     *  corner : 圆角半径，大于 0 时生效
     */
    fun loadImage(url: String, imageView: ImageView, corner: Int) {
        var requestBuilder = Glide.with(OtherMissApplication.context).load(url)
        // With corner 16, centerCrop runs first and then RoundedCorners(16) clips the cropped
        // bitmap; a corner of 0 or less skips both.
        if (corner > 0) {
            val requestOptions = RequestOptions().centerCrop()
                .transform(RoundedCorners(corner))
            requestBuilder = requestBuilder.apply(requestOptions)
        }
        requestBuilder.into(imageView)
    }


    /**
     *  url : 图片资源
     *  corner : 圆角半径，大于 0 时生效
     */
    fun loadImage(
        url: Int?,
        imageView: ImageView,
        corner: Int,
    ) {
        // A null resource id returns early, so the view is left unchanged.
        if (url == null) return
        var requestBuilder = Glide.with(OtherMissApplication.context).load(url)
        if (corner > 0) {
            val requestOptions = RequestOptions().centerCrop()
                .transform(RoundedCorners(corner))
            requestBuilder = requestBuilder.apply(requestOptions)
        }
        requestBuilder.into(imageView)
    }


    /**
     * 加载纪念馆资源图片
     */
    fun loadMemorialImage(
        url: String,
        imageView: ImageView,
        corner: Int,
    ) {
        // Only a placeholder is set; errorRes is null, so no separate error image is requested.
        loadImage(
            url,
            imageView,
            errorRes = null,
            placeRes = R.mipmap.bg_memorial_default_avatar,
            corner
        )
    }

    fun loadImage(
        content: Any,
        imageView: ImageView,
        errorRes: Int?,
        placeRes: Int?,
        corner: Int?,
    ) {
        // Only String and Int contents are accepted; anything else throws OtherException before
        // Glide is touched.
        if (content !is String && content !is Int) throw OtherException("Glide 资源类型无法识别")

        var requestBuilder = Glide.with(OtherMissApplication.context).load(content)

        errorRes?.let {
            requestBuilder.error(it)
        }

        placeRes?.let {
            requestBuilder.placeholder(it)
        }

        // corner is nullable here, so null behaves like 0 and leaves the image unshaped.
        if (corner != null && corner > 0) {
            val requestOptions = RequestOptions().centerCrop()
                .transform(RoundedCorners(corner))
            requestBuilder = requestBuilder.apply(requestOptions)
        }

        requestBuilder.into(imageView)
    }
}
