/*
 * Marks a function for click throttling; value is the minimum gap, in milliseconds, between
 * repeated identical calls.
 */
package com.jalrira.familyandfriends.aop

/**
 * 表示防止抖动点击，在一定时间间隔内不可重复触发
 */

@Target(AnnotationTarget.FUNCTION,
        AnnotationTarget.PROPERTY_GETTER,
        AnnotationTarget.PROPERTY_SETTER)
@Retention(AnnotationRetention.RUNTIME)
annotation class SingleClick(val value: Long = 1000L)
