/*
 * Marks a function or accessor for click throttling; value is the window in milliseconds, default
 * 1000.
 */
package com.jalrira.memorialhall.aop

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER)
@Retention(AnnotationRetention.RUNTIME)
annotation class SingleClick(val value:Long = 1000)
