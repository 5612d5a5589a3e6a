/*
 * Marker interface giving the splash screen view the shared base view contract.
 */
package com.jalrira.othermiss.splash

import com.jalrira.base.IBaseView

public interface ISplashView : IBaseView {
}
