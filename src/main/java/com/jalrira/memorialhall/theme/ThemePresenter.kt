/*
 * Presenter that ties Bgpics items, ThemeModel and ThemeActivity together through the base list
 * presenter.
 */
package com.jalrira.memorialhall.theme

import com.jalrira.base.activity.list.BaseListPresenter
import com.jalrira.base.data.Bgpics

class ThemePresenter : BaseListPresenter<Bgpics, ThemeModel, ThemeActivity>()
