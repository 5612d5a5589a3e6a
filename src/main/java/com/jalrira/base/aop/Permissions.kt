package com.jalrira.base.aop

/**
 * Marks a method that needs the given Android permissions.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class Permissions(vararg val value: String)
