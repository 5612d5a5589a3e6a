/*
 * View contract adding the memorial id lookup; presenters treat -1 as unavailable.
 */
package com.jalrira.gallery

import com.jalrira.base.IBaseView

interface IGalleryView : IBaseView {
    fun getMemorialId(): Int
}
