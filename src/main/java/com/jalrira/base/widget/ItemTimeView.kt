/*
 * Draws a horizontal row of equal square tiles, each with its text centered in bold, with an
 * optional colon in each gap between tiles. Tile size, colon visibility and the two colors come
 * from XML attributes; the gap is always a quarter of the tile size. The view ignores the parent's
 * measure specs and sizes itself from the number of items. setContent replaces the texts and
 * triggers both relayout and redraw, while setIsOver switches between two fixed color schemes.
 */
package com.jalrira.base.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import com.jalrira.base.R

class ItemTimeView : View {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)
    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        // Runs after the property initializers, so XML attributes override those defaults; the
        // one- and two-argument constructors reach it by delegation.
        initAll(context, attributeSet)
    }

    /* attr */
    //item宽高
    private var itemHW = 90f
    //是否显示冒号
    private var showColon = false
    //item背景颜色
    private var bgColor = ContextCompat.getColor(context, R.color.scroll_line)
    //item 字体颜色
    private var textColor = ContextCompat.getColor(context, R.color.color_gary_03)

    //每项的间距
    private var space = 0f
    private val colonStr = ":"

    /**
     * paint draws the tile text, colonPaint the separators and bgPaint the tile backgrounds;
     * onDraw reads these paints, not the color fields.
     */
    private val paint: Paint = Paint()
    private val colonPaint: Paint = Paint()
    private val bgPaint: Paint = Paint()

    //设置的时间选项
    private val items = mutableListOf<String>()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (items.size > 0) {
            // The width is n tiles plus n-1 gaps, e.g. a tile of 90 with a gap of 22.5 and three
            // items gives 270 + 45 = 315 by 90.
            setMeasuredDimension((itemHW * items.size + space * (items.size - 1)).toInt(), itemHW.toInt())
        } else {
            // With no items the view takes no space at all.
            setMeasuredDimension(0, 0)
        }
    }

    /**
     * 初始化
     */
    private fun initAll(context: Context, attributeSet: AttributeSet?) {
        if (attributeSet != null) {
            val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.ItemTimeView)
            itemHW = typedArray.getDimension(R.styleable.ItemTimeView_item_wh, itemHW)
            showColon = typedArray.getBoolean(R.styleable.ItemTimeView_show_colon, showColon)
            bgColor = typedArray.getColor(R.styleable.ItemTimeView_item_bg_color, bgColor)
            textColor = typedArray.getColor(R.styleable.ItemTimeView_item_text_color, textColor)
            // The recycle call has to come after every read from the typed array.
            typedArray.recycle()
        }
        // Computed only after the attributes are read, so it follows a custom item_wh, e.g. 90
        // gives 22.5.
        space = itemHW / 4
        paint.style = Paint.Style.FILL
        // The tile text is 70% of the tile size, e.g. 63 for 90.
        paint.textSize = 0.7f * itemHW
        paint.textAlign = Paint.Align.CENTER
        paint.typeface = Typeface.DEFAULT_BOLD
        paint.color = textColor

        colonPaint.style = Paint.Style.FILL
        // The colon size is a fixed 40 pixels whatever the tile size, and its color is set only
        // here.
        colonPaint.textSize = 40f
        colonPaint.textAlign = Paint.Align.CENTER
        colonPaint.typeface = Typeface.DEFAULT_BOLD
        colonPaint.color = ContextCompat.getColor(context, R.color.color_gary_02)

        bgPaint.color = bgColor
        bgPaint.style = Paint.Style.FILL
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.run {
            // Tile i starts at i × (tile + gap), e.g. index 2 with 90 and 22.5 spans 225 to 315.
            // The baseline offset of half the font height minus its bottom centers the text
            // vertically in the tile.
            items.forEachIndexed(action = { index, item ->
                var rect = RectF(index * (itemHW + space), 0f, index * (itemHW + space) + itemHW, itemHW)
                //绘制item背景
                drawRoundRect(rect, itemHW / 10, itemHW / 10, bgPaint)
                //绘制item文字 自适应高度
                val fontMetrics = paint.fontMetrics
                val dy = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom
                val baseLine = rect.centerY() + dy
                drawText(item, rect.centerX(), baseLine, paint)

                if (!showColon || index == items.size - 1) {
                    // No colon is drawn after the last tile or when colons are off; otherwise it
                    // goes in the middle of the gap.
                    return@forEachIndexed
                }
                val fontMetrics2 = colonPaint.fontMetrics
                val dy2 = (fontMetrics2.bottom - fontMetrics2.top) / 2 - fontMetrics2.bottom
                val baseLine2 = rect.centerY() + dy2
                drawText(colonStr, rect.right + space / 2, baseLine2, colonPaint)
            })

        }
    }

    fun setContent(vararg arg: String) {
        setContent(arg.toMutableList())
    }

    fun setContent(arg: MutableList<String>) {
        // The strings are copied into items, so later changes to the caller's list do not show.
        // requestLayout is needed because the width depends on the count.
        items.clear()
        items.addAll(arg)
        requestLayout()
        invalidate()
    }

    /**
     * Each setter updates both the field and the paint that onDraw reads, then redraws.
     */
    private fun setColonVisible(visible: Boolean) {
        showColon = visible
        invalidate()
    }

    private fun setBgColor(color: Int) {
        bgColor = color
        bgPaint.color = color
        invalidate()
    }

    private fun setTextColor(color: Int) {
        textColor = color
        paint.color = color
        invalidate()
    }

    /**
     * true restores the resource colors used as initial defaults, not any XML values, and hides
     * colons; false shows colons with the other scheme.
     */
    fun setIsOver(over: Boolean) {
        if (over) {
            setColonVisible(false)
            setBgColor(ContextCompat.getColor(context, R.color.scroll_line))
            setTextColor(ContextCompat.getColor(context, R.color.color_gary_03))
        } else {
            setColonVisible(true)
            setBgColor(ContextCompat.getColor(context, R.color.color_gary_01))
            setTextColor(ContextCompat.getColor(context, R.color.color_main_01))
        }
    }
}
