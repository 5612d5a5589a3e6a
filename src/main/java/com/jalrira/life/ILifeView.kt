/*
 * Marker view type for the life screen with no extra members.
 */
package com.jalrira.life

import com.jalrira.base.IBaseView

interface ILifeView: IBaseView {
}
