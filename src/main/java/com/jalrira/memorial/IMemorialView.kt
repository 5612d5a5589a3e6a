/*
 * Marker view contract for the memorial screen, adding nothing to IBaseView.
 */
package com.jalrira.memorial

import com.jalrira.base.IBaseView

interface IMemorialView: IBaseView {
}
