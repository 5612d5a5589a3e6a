package com.jalrira.memorial.aop

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

// 表示作用于方法和成员属性
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER)
// 表示在运行时生效
@Retention(AnnotationRetention.RUNTIME)
annotation class SingleClick(val value: Long = 1000)
