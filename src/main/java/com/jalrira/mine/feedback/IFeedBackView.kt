/*
 * View contract for the feedback screen, with no members beyond IBaseView.
 */
package com.jalrira.mine.feedback

import com.jalrira.base.IBaseView

interface IFeedBackView:IBaseView {
}
