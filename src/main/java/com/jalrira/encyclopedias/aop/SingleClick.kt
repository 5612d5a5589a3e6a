package com.jalrira.encyclopedias.aop

/**
 * @Description: Marks a method whose repeated calls within [value] milliseconds are ignored
 */
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER)
@Retention(AnnotationRetention.RUNTIME)
annotation class SingleClick(val value : Long = 1000)
