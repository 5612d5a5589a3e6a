/*
 * Runtime-retained marker for functions and property accessors, holding a Long that defaults to
 * 1000.
 */
package com.jalrira.home.aop

@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER)
@Retention(AnnotationRetention.RUNTIME)
annotation class SingleClick(val value: Long = 1000)
