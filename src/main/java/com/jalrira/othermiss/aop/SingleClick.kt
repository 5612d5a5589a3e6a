/*
 * A runtime-retained marker for functions and accessors that carries a debounce window in
 * milliseconds, 1000 by default.
 */
package com.jalrira.othermiss.aop

@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER)
@Retention(AnnotationRetention.RUNTIME)
annotation class SingleClick(val value: Long = 1000)
