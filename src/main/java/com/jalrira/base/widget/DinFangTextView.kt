/*
 * A text view that always uses the DIN bold alternate font loaded from the app's assets. Every
 * constructor funnels into the three-argument one, which sets the typeface right after the view is
 * built.
 */
package com.jalrira.base.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 *    desc    : 加载 xml 中的 DIN Font
 */
class DinFangTextView : AppCompatTextView {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributes: AttributeSet?) : this(context, attributes, -1)
    constructor(context: Context, attributes: AttributeSet?, defStyleAttr: Int) : super(context, attributes, defStyleAttr) {
        initViews(context)
    }

    private fun initViews(context: Context) {
        typeface = Typeface.createFromAsset(context.assets, "fonts/DIN_BoldAlternate.otf")
    }

}
