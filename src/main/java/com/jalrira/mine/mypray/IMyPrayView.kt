/*
 * View contract for the prayer list; it exposes the type filter used in requests.
 */
package com.jalrira.mine.mypray

import com.jalrira.base.IBaseView

interface IMyPrayView : IBaseView {
    fun getPrayType(): Int
}
