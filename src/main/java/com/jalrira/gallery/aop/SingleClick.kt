/*
 * Marks a function or property accessor with a Long value that defaults to 1000 and is readable at
 * runtime.
 */
package com.jalrira.gallery.aop

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_SETTER, AnnotationTarget.PROPERTY_GETTER)
@Retention(AnnotationRetention.RUNTIME)
 annotation class SingleClick(val value: Long = 1000L)
