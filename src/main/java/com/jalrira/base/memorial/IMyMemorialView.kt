/*
 * Extends the base view with the list type string this memorial screen supplies.
 */
package com.jalrira.base.memorial

import com.jalrira.base.IBaseView

/**
 * 纪念馆列表页面的view接口 提供列表的type
 **/
interface IMyMemorialView :IBaseView {
    fun getMemorialType():String?
}
