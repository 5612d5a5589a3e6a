/*
 * Lays rows out linearly but reports no vertical scrolling, so the list never scrolls itself.
 */
package com.jalrira.home.main

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * 不能纵向滑动的线性LLM
 */
class RangeLayoutManager(context: Context?) : LinearLayoutManager(context) {
    override fun canScrollVertically(): Boolean {
        return false
    }
}
