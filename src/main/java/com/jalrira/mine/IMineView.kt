/*
 * View contract for the mine screen that adds control of the VIP block's visibility.
 */
package com.jalrira.mine

import com.jalrira.base.IBaseView

interface IMineView: IBaseView {
    fun setVIPVisibility(visible: Int)
}
