/*
 * Splash presenter binding SplashModel to SplashActivity through BasePresenter, adding nothing.
 */
package com.jalrira.othermiss.splash

import com.jalrira.base.BasePresenter

class SplashPresenter : BasePresenter<SplashModel, SplashActivity>() {
}
