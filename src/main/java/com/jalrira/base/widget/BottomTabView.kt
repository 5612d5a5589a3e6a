/*
 * Builds a horizontal row of equal-width radio buttons, each with a title and an optional top
 * icon, and reports the index of the checked one to a listener. setRadioButton replaces all tabs
 * and checks the first. The group's checked-change callback maps the checked id back to a child
 * index, and getCheckIndex, getCheckId and setCheckIndex read or set the selection by position.
 */
package com.jalrira.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.content.ContextCompat
import com.jalrira.base.R

/**
 *    desc    : 底部 TabView
 */
class BottomTabView: RadioGroup {

    /**
     * Tab ids derive from this base: the tab at index n gets base + n * 10, so index 2 gets base +
     * 20.
     */
    private val baseID = R.id.bottom_tab_child_view

    private var onItemSelectListener: OnItemSelectListener?= null
    interface OnItemSelectListener {
        fun selected(index: Int)
    }
    fun setOnItemSelectListener(listener: OnItemSelectListener) {
        onItemSelectListener = listener
    }

    data class BottomTabViewData(
        val title: String,
        val drawable: Int?
    )

    private val bottomTabDatas: MutableList<BottomTabViewData> = mutableListOf()

    constructor(context: Context): this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?): super(context, attributeSet) {
        init()
    }

    private fun init() {
        orientation = HORIZONTAL
        setPadding(0, 5, 0, 10)
        // When the check is cleared, findViewById finds no child, so indexOfChild gives -1 and the
        // listener receives -1.
        setOnCheckedChangeListener { group, checkedId ->
            onItemSelectListener?.selected(group.indexOfChild(group.findViewById(checkedId)))
        }
    }

    /**
     * Returns the position of the first checked RadioButton. It also returns 0 when there are no
     * children or no child is checked, so 0 alone does not prove the first tab is checked.
     */
    fun getCheckIndex(): Int {
        val childCount = this.childCount
        if (childCount <= 0) return 0
        for (index in 0 until childCount) {
            val view = getChildAt(index)
            if (view is RadioButton) {
                if (view.isChecked) {
                    return index
                }
            }
        }
        return 0
    }

    /**
     * As with getCheckIndex, 0 also stands for no children or no checked tab.
     */
    fun getCheckId(): Int {
        val childCount = this.childCount
        if (childCount <= 0) return 0
        for (index in 0 until childCount) {
            val view = getChildAt(index)
            if (view is RadioButton) {
                if (view.isChecked) {
                    return view.id
                }
            }
        }
        return 0
    }

    fun setRadioButton(data: List<BottomTabViewData>) {
        // Tabs from an earlier call are replaced, and their checked id forgotten, since the new
        // tabs reuse the same ids.
        if (childCount > 0) clearCheck()
        removeAllViews()
        bottomTabDatas.clear()
        bottomTabDatas.addAll(data)
        bottomTabDatas.forEachIndexed { index, data ->
            val radioButton = RadioButton(context, null)
            // A width of zero with weight 1 splits the row evenly among the tabs.
            radioButton.layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
            radioButton.buttonDrawable = null
            radioButton.gravity = Gravity.CENTER
            radioButton.id = baseID + index * 10
            radioButton.background = null
            radioButton.setTextColor(context.resources.getColorStateList(R.color.main_bottom_text))
            radioButton.text = data.title
            data.drawable?.let {
                radioButton.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(context, it), null, null)
            }
            radioButton.compoundDrawablePadding = 5
            radioButton.isChecked = false
            addView(radioButton)
        }
        // The first child is checked once all tabs are added. A listener already set then receives
        // index 0, after -1 for the cleared check when earlier tabs were replaced.
        if (childCount > 0) {
            val view = getChildAt(0)
            if (view is RadioButton) {
                view.isChecked = true
            }
        }
    }

    /**
     * The index must lie within 0 until childCount; outside that range getChildAt yields null and
     * reading its id throws.
     */
    fun setCheckIndex(index: Int) {
        check(getChildAt(index).id)
    }
}
