package com.jalrira.base.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Draws its text top to bottom in columns, from right to left; a new column starts at the bottom edge or a line break.
 */
class VerticalTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    override fun onDraw(canvas: Canvas) {
        val p = paint
        p.color = currentTextColor
        p.textAlign = Paint.Align.CENTER
        val fm = p.fontMetrics
        val columnWidth = p.textSize * 1.4f
        val top = paddingTop - fm.ascent
        var x = width - paddingRight - columnWidth / 2
        var y = top
        for (c in text) {
            if (c == '\n' || y + fm.descent > height - paddingBottom) {
                x -= columnWidth
                y = top
                if (c == '\n') continue
            }
            if (x < paddingLeft) break
            canvas.drawText(c.toString(), x, y, p)
            y += fm.descent - fm.ascent
        }
    }
}
