/*
 * Declares an annotation, kept at runtime, for functions and property accessors that carries a
 * fast-click interval defaulting to 1000.
 */
package com.jalrira.grief.aop

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

/**
 * 1、注解只能是运行时可见：@Retention(RetentionPolicy.RUNTIME)
 * 2、可能作用在方法、属性的getter、setter上
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(
    AnnotationTarget.FUNCTION,
    AnnotationTarget.PROPERTY_GETTER,
    AnnotationTarget.PROPERTY_SETTER
)
annotation class SingleClick(

    /**
     * 快速点击的间隔
     */
    val value: Long = 1000L
)
