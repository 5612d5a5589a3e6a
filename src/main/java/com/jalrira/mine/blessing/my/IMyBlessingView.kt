/*
 * View contract for the blessing screen, adding nothing to IBaseView.
 */
package com.jalrira.mine.blessing.my

import com.jalrira.base.IBaseView

interface IMyBlessingView : IBaseView
