/*
 * Runtime-visible marker for functions and property accessors, holding a Long defaulting to 1000.
 */
package com.jalrira.message.aop

@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_SETTER, AnnotationTarget.PROPERTY_GETTER)
@Retention(AnnotationRetention.RUNTIME)
annotation class SingleClick(val value: Long = 1000L)
