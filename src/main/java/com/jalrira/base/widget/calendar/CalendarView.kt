/*
 * Lays out three equal-width WheelPickers for year, month and day. Each wheel position maps to a
 * number: the year is yearStart plus the position, and the month and day are the position plus 1.
 * Changing the year or month rebuilds the day wheel for that month's length, and setDate and
 * setCanSelectBefore run the same rebuild. getData reads the three wheels and passes the numbers
 * to a callback.
 */
package com.jalrira.base.widget.calendar

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.jalrira.base.R
import com.jalrira.base.util.ScreenUtil
import java.util.Calendar

/**
 * Year, month and day wheels for a "yyyy-MM-dd" date; the day wheel follows the chosen year and month.
 */
class CalendarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val wpYear = WheelPicker(context)
    private val wpMonth = WheelPicker(context)
    private val wpDay = WheelPicker(context)
    private var yearStart = 1900
    /**
     * The upper bound is fixed when the view is built, at the current year plus ten.
     */
    private val yearEnd = Calendar.getInstance().get(Calendar.YEAR) + 10

    init {
        orientation = HORIZONTAL
        listOf(wpYear, wpMonth, wpDay).forEach {
            it.layoutParams = LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
            it.setVisibleItemCount(5)
            it.setItemSpace(ScreenUtil.dpToPx(30))
            it.setIndicator(true)
            it.setIndicatorColor(ContextCompat.getColor(context, R.color.scroll_line))
            it.setIndicatorSize(3)
            it.setSelectedItemTextColor(ContextCompat.getColor(context, R.color.main_bottom_normal))
            it.setItemTextColor(ContextCompat.getColor(context, R.color.color_gary_03))
            it.setItemTextSize(ScreenUtil.dpToPx(16))
            addView(it)
        }
        wpYear.setOnItemSelectedListener { _, _, _ -> updateDays() }
        wpMonth.setOnItemSelectedListener { _, _, _ -> updateDays() }
        wpMonth.setData((1..12).map { "${it}月" })
        // The year wheel starts at 1900, and position 0 selects 1900.
        setCanSelectBefore(false)
    }

    /**
     * false keeps the years from 1900 on; true opens the wheel from year 1.
     */
    fun setCanSelectBefore(can: Boolean) {
        // The chosen year is kept across the range change. For example, 1950 sits at position 50
        // and moves to position 1949 when the wheel opens from year 1.
        val year = yearStart + wpYear.currentItemPosition
        yearStart = if (can) 1 else 1900
        wpYear.setData((yearStart..yearEnd).map { "${it}年" })
        wpYear.setSelectedItemPosition(year - yearStart)
        updateDays()
    }

    /**
     * Selects a "yyyy-MM-dd" date; anything else leaves the wheels as they are.
     */
    fun setDate(date: String) {
        // Parts that are not numbers are dropped, so "2020-x-05" leaves two parts and is ignored.
        // Values out of range are clamped by the wheels.
        val parts = date.split("-").mapNotNull { it.trim().toIntOrNull() }
        if (parts.size != 3) return
        wpYear.setSelectedItemPosition(parts[0] - yearStart)
        wpMonth.setSelectedItemPosition(parts[1] - 1)
        // The day wheel is rebuilt before the day is chosen, so day 31 can be selected after
        // moving from a 30-day month.
        updateDays()
        wpDay.setSelectedItemPosition(parts[2] - 1)
    }

    fun getData(callback: (year: Int, month: Int, day: Int) -> Unit) {
        callback(yearStart + wpYear.currentItemPosition, wpMonth.currentItemPosition + 1, wpDay.currentItemPosition + 1)
    }

    private fun updateDays() {
        val calendar = Calendar.getInstance()
        calendar.clear()
        calendar.set(yearStart + wpYear.currentItemPosition, wpMonth.currentItemPosition, 1)
        // Month positions are 0-based, like Calendar months. For example, February 2024 gives 29
        // days.
        val days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        wpDay.setData((1..days).map { "${it}日" })
    }
}
