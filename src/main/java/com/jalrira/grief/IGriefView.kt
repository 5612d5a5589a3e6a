/*
 * Extends the base view with the memorial id the presenter requests lists for.
 */
package com.jalrira.grief

import com.jalrira.base.IBaseView

interface IGriefView:IBaseView {
  fun getMemorialId(): Int
}
