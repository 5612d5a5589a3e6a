/*
 * Each item gets 5dp left and right, none above and 10dp below, so both rows and columns end up
 * 10dp apart.
 */
package com.jalrira.memorialhall.theme

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jalrira.base.util.ScreenUtil

/**
 * 主题网格间距
 */
class ThemeItemDecoration : RecyclerView.ItemDecoration() {
    private val space = ScreenUtil.dpToPx(5)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(space, 0, space, space * 2)
    }
}
