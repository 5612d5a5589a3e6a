/*
 * View contract for the member screen, adding nothing beyond the base view interface.
 */
package com.jalrira.memorialhall.member

import com.jalrira.base.IBaseView

interface IMemberView:IBaseView
