/*
 * Marker view interface for the background music screen; it adds nothing to IBaseView.
 */
package com.jalrira.bgmusic

import com.jalrira.base.IBaseView

interface IBackGroundMusicView : IBaseView
