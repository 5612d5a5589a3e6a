/*
 * Draws a list of items as a vertical wheel centred on the selected row and lets the user drag it.
 * During a drag only offset changes, and it is clamped so neither end of the list can pass the
 * centre, while selected stays put. On release the offset is rounded to whole rows, the wheel
 * snaps back with offset 0, and the listener fires only if the row changed. setData and
 * setSelectedItemPosition change the row without calling the listener.
 */
package com.jalrira.base.widget.calendar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Vertical wheel of text rows: a drag scrolls it, release settles on the nearest row and reports it.
 */
class WheelPicker @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    fun interface OnItemSelectedListener {
        fun onItemSelected(picker: WheelPicker, data: Any?, position: Int)
    }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var items: List<Any?> = emptyList()
    private var visibleItemCount = 5
    private var itemSpace = 0
    private var indicator = false
    private var indicatorColor = Color.LTGRAY
    private var indicatorSize = 1
    private var atmospheric = false
    private var itemAlign = 0
    private var selectedItemTextColor = Color.BLACK
    private var itemTextColor = Color.GRAY
    private var itemTextSize = 40
    private var listener: OnItemSelectedListener? = null
    /**
     * Index of the centred row. It stays within 0 to size-1 and is 0 for an empty list.
     */
    private var selected = 0
    /**
     * Drag distance in pixels from the selected row. It is positive when dragged down, which shows
     * earlier rows.
     */
    private var offset = 0f
    private var lastY = 0f

    val data: List<Any?> get() = items
    val currentItemPosition: Int get() = selected

    /**
     * Row pitch is the text size plus the spacing, for example 48 + 90 = 138 px.
     */
    private val itemHeight get() = itemTextSize + itemSpace

    /**
     * Copies the list, so later changes by the caller do not reach the wheel, and keeps the old
     * index when it still fits.
     */
    fun setData(data: List<Any?>) {
        items = ArrayList(data)
        selected = selected.coerceIn(0, max(0, items.size - 1))
        offset = 0f
        requestLayout()
        invalidate()
    }

    /**
     * Clamps the position instead of failing, so -3 becomes 0 and anything past the end becomes
     * the last index.
     */
    fun setSelectedItemPosition(position: Int, animated: Boolean = false) {
        selected = position.coerceIn(0, max(0, items.size - 1))
        offset = 0f
        invalidate()
    }

    fun setOnItemSelectedListener(l: OnItemSelectedListener) { listener = l }
    fun setVisibleItemCount(count: Int) { visibleItemCount = count; requestLayout() }
    fun setItemSpace(space: Int) { itemSpace = space; requestLayout() }
    fun setIndicator(show: Boolean) { indicator = show; invalidate() }
    fun setIndicatorColor(color: Int) { indicatorColor = color; invalidate() }
    fun setIndicatorSize(size: Int) { indicatorSize = size; invalidate() }
    fun setAtmospheric(on: Boolean) { atmospheric = on; invalidate() }
    fun setItemAlign(align: Int) { itemAlign = align; invalidate() }
    fun setSelectedItemTextColor(color: Int) { selectedItemTextColor = color; invalidate() }
    fun setItemTextColor(color: Int) { itemTextColor = color; invalidate() }
    fun setItemTextSize(size: Int) { itemTextSize = size; requestLayout() }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        paint.textSize = itemTextSize.toFloat()
        // The width fits the widest item, and an empty list measures 0 plus padding.
        val textWidth = items.maxOfOrNull { paint.measureText(it.toString()) } ?: 0f
        setMeasuredDimension(
            resolveSize(textWidth.toInt() + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize(itemHeight * visibleItemCount + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        val h = itemHeight.toFloat()
        val centerY = height / 2f
        // Rows farther from the centre than half the visible count plus one row are skipped. With
        // 5 visible rows of 138 px, that limit is 3 rows, or 414 px.
        val reach = (visibleItemCount / 2 + 1) * h
        // Picks the row under the centre during a drag. With h at 138 and offset at 150, rounding
        // gives 1, so the row above selected is highlighted.
        val nearest = (selected - (offset / h).roundToInt()).coerceIn(0, max(0, items.size - 1))
        paint.textSize = itemTextSize.toFloat()
        paint.textAlign = when (itemAlign) { 1 -> Paint.Align.LEFT; 2 -> Paint.Align.RIGHT; else -> Paint.Align.CENTER }
        val x = when (itemAlign) { 1 -> paddingLeft.toFloat(); 2 -> (width - paddingRight).toFloat(); else -> width / 2f }
        items.forEachIndexed { i, item ->
            val y = centerY + (i - selected) * h + offset
            val distance = abs(y - centerY)
            if (distance > reach) return@forEachIndexed
            paint.color = if (i == nearest) selectedItemTextColor else itemTextColor
            // Alpha fades linearly to 0 at reach. When atmospheric is off, the alpha comes from
            // the colour set just above.
            if (atmospheric) paint.alpha = (255 * (1 - distance / reach)).toInt()
            // Shifts the baseline by half of descent plus ascent, so the glyphs are centred
            // vertically on y.
            canvas.drawText(item.toString(), x, y - (paint.descent() + paint.ascent()) / 2, paint)
        }
        if (indicator) {
            paint.color = indicatorColor
            // Draws two bars, each indicatorSize px thick, along the inner top and bottom edges of
            // the centre row.
            canvas.drawRect(0f, centerY - h / 2, width.toFloat(), centerY - h / 2 + indicatorSize, paint)
            canvas.drawRect(0f, centerY + h / 2 - indicatorSize, width.toFloat(), centerY + h / 2, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (items.isEmpty()) return false
        val h = itemHeight.toFloat()
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastY = event.y
                // Stops a scrolling parent from taking over the gesture once a drag starts here.
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                // An offset of selected*h puts row 0 at the centre, and (selected-size+1)*h puts
                // the last row there. For example, with selected 2 of 5 rows and h 100, the offset
                // range is -200 to 200.
                offset = (offset + event.y - lastY).coerceIn((selected - items.size + 1) * h, selected * h)
                lastY = event.y
                invalidate()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Finds the nearest row from the offset. For example, an offset of -160 with h 100
                // rounds to -2, so selected 2 becomes 4.
                val position = (selected - (offset / h).roundToInt()).coerceIn(0, items.size - 1)
                offset = 0f
                invalidate()
                // Snapping back to the same row reports nothing.
                if (position != selected) {
                    selected = position
                    listener?.onItemSelected(this, items[position], position)
                }
            }
        }
        // Consumes every event while there are items, so this view receives the whole gesture.
        return true
    }
}
