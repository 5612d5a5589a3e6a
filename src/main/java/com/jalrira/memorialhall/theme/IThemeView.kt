/*
 * View contract for the theme picker; it adds nothing to the base view.
 */
package com.jalrira.memorialhall.theme

import com.jalrira.base.IBaseView

interface IThemeView : IBaseView
