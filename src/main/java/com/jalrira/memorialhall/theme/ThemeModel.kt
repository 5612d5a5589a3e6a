/*
 * List model for the theme picker; it adds nothing to BaseListModel.
 */
package com.jalrira.memorialhall.theme

import com.jalrira.base.activity.list.BaseListModel

class ThemeModel : BaseListModel()
