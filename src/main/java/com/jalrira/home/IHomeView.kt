/*
 * Declares the home view contract, adding nothing to IBaseView; HomeFragment implements it.
 */
package com.jalrira.home

import com.jalrira.base.IBaseView

interface IHomeView : IBaseView
