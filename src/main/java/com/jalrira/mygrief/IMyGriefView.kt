/*
 * View contract for the grief list, adding nothing to IBaseView.
 */
package com.jalrira.mygrief

import com.jalrira.base.IBaseView

interface IMyGriefView : IBaseView {
}
