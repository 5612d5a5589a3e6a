/*
 * Splash model with no members of its own; everything comes from BaseModel.
 */
package com.jalrira.othermiss.splash

import com.jalrira.base.BaseModel

class SplashModel : BaseModel() {
}
