/*
 * Gives every item 5dp on each side, so neighbouring items sit 10dp apart and the outer edges keep
 * 5dp.
 */
package com.jalrira.gallery

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jalrira.base.util.ScreenUtil

/**
 * 相册网格间距
 */
class SpacesItemDecoration : RecyclerView.ItemDecoration() {
    private val space = ScreenUtil.dpToPx(5)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(space, space, space, space)
    }
}
