/*
 * Marks the recharge screen as a view, adding nothing beyond IBaseView.
 */
package com.jalrira.mine.blessing.recharge

import com.jalrira.base.IBaseView

interface IRechargeFuView : IBaseView {
}
