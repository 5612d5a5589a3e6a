/*
 * A text view that draws an asterisk, red by default, at its left edge to mark a required field.
 * initViews reads the flag and color, sizes the star's paint from the text paint and reserves the
 * star's width as left padding. onDraw then paints the star over that padding when required is
 * true, and setRequired toggles the star and asks for a redraw.
 */
package com.jalrira.base.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet

import com.jalrira.base.R

class RequiredItemTextView : PingFangTextView {
    private val requiredPaint =
        Paint()
    private var required: Boolean = true
    private var requiredColor = -1

    constructor(
        context: Context
    ) : this(
        context,
        null
    )

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : this(
        context,
        attrs,
        -1
    )

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initViews(attrs)
    }

    private val requiredStr = "*"
    private fun initViews(attrs: AttributeSet?) {
        val styledAttrs = context.obtainStyledAttributes(
            attrs,
            R.styleable.RequiredItemTextView
        )
        required = styledAttrs.getBoolean(R.styleable.RequiredItemTextView_require_text, true)
        requiredColor = styledAttrs.getColor(R.styleable.RequiredItemTextView_require_text_color, Color.parseColor("#F01111"))
        styledAttrs.recycle()
        requiredPaint.color = requiredColor
        requiredPaint.style = Paint.Style.FILL
        requiredPaint.isAntiAlias = true
        // The star's size is copied once here, so later text size changes do not resize it.
        requiredPaint.textSize = paint.textSize
        // Replaces all padding, so top, right and bottom become 0; the left padding stays reserved
        // even when required is false.
        setPadding(requiredPaint.measureText(requiredStr).toInt(), 0, 0, 0)
    }

    /**
     * 绘制
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (required && canvas != null) {
            // Drawn at x 0, with the star's baseline on the view's bottom edge.
            canvas.drawText(requiredStr, 0f, measuredHeight.toFloat(), requiredPaint)
        }
    }

    /**
     * 设置是否显示必填标识
     */
    fun setRequired(required: Boolean) {
        this.required = required
        requestLayout()
        invalidate()
    }


}
