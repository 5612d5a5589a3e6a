/*
 * A horizontal, centered row that shows a sequence of time values, each in a small square cell
 * followed by a unit label. setContent rebuilds the row from a list of strings. createTextView
 * records every value cell in valueViews, so setIsOver can later restyle only the value cells and
 * not the unit labels.
 */
package com.jalrira.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.jalrira.base.R
import com.jalrira.base.util.ScreenUtil

class NewItemTimeView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(
    context,
    attributeSet,
    defStyleAttr
) {

    /**
     * Holds only the value cells of the current content; setContent clears it together with the
     * child views.
     */
    private val valueViews = mutableListOf<TextView>()

    init {
        initAll()
    }

    private fun initAll() {
        gravity = Gravity.CENTER
        orientation = HORIZONTAL
    }

    /**
     * Each element adds two children, value then unit: ["2", "05", "30"] produces 2 天 05 时 30 分,
     * and a fourth element gets an empty unit label. Newly built cells have no background until
     * setIsOver is called again.
     */
    fun setContent(arg: List<String>) {
        removeAllViews()
        valueViews.clear()
        arg.forEachIndexed { index, s ->
            addView(createTextView(s))
            addView(createMiddleTextView(getMiddleText(index)))
        }
    }

    fun createTextView(content: String): TextView {

        // Value cells are fixed 13dp squares with 1dp horizontal margins, so longer strings do not
        // widen the cell.
        val wh = ScreenUtil.dpToPx(context!!, 13F)
        val margin = ScreenUtil.dpToPx(context!!, 1F)
        val lp = LayoutParams(
            LayoutParams(wh, wh)
        )
        lp.setMargins(margin, 0, margin, 0)
        val textView = TextView(context)
        textView.gravity = Gravity.CENTER
        textView.layoutParams = lp
        textView.text = content
        textView.setTextSize(10F)
        valueViews.add(textView)
        return textView
    }

    fun createMiddleTextView(content: String): TextView {
        val margin = ScreenUtil.dpToPx(context!!, 1F)
        val lp = LayoutParams(
            LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
            )
        )
        lp.setMargins(margin, 0, margin, 0)
        val textView = TextView(context)
        textView.layoutParams = lp
        textView.text = content
        textView.setTextSize(10F)
        return textView
    }

    /**
     * Indices 0, 1 and 2 get the day, hour and minute unit labels; any later index gets an empty
     * string.
     */
    private fun getMiddleText(index: Int): String {
        when (index) {
            0 -> {
                return "天"
            }
            1 -> {
                return "时"
            }
            2 -> {
                return "分"
            }
        }
        return ""
    }

    /**
     * Affects only the value cells present at the time of the call. When over is true they get the
     * gray background and gray text; otherwise they get the other background and the main color.
     */
    fun setIsOver(over: Boolean) {
        valueViews.forEachIndexed { _, textview ->
            textview.background = ContextCompat.getDrawable(
                context,
                if (over) {
                    R.drawable.shape_radio_gary_08
                } else {
                    R.drawable.shape_radio_gary_09
                }
            )
            textview.setTextColor(
                ContextCompat.getColor(
                    context,
                    if (over) {
                        R.color.color_gary_03
                    } else {
                        R.color.color_main_01
                    }
                )
            )
        }
    }
}
