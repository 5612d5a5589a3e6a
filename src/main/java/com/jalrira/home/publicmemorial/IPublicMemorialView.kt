package com.jalrira.home.publicmemorial

import com.jalrira.base.activity.list.IBaseListView

/**
 * @Description 公墓列表
 */
interface IPublicMemorialView<T>:IBaseListView<T> {
    /**
     * 类型
     */
    fun getTypeStr():String

    /**
     * 分类
     */
    fun getCateStr():String
}
