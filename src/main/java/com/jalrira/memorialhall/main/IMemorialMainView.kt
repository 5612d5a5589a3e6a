/*
 * Screen contract that receives the bottom tab entries, a signal that the hall was deleted, and
 * the end of detail loading.
 */
package com.jalrira.memorialhall.main

import com.jalrira.base.IBaseView
import com.jalrira.base.widget.BottomTabView

interface IMemorialMainView : IBaseView {
    fun addBottomTabData(data: MutableList<BottomTabView.BottomTabViewData>)
    fun onMemorialDelete()
    fun onDetailComplete()
}
