/*
 * View contract that adds todayHasMine to the base view callbacks.
 */
package com.jalrira.star

import com.jalrira.base.IBaseView

interface IStarView : IBaseView {
    fun todayHasMine()
}
